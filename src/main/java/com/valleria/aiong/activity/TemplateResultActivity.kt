/*
 * Shows a generated photo beside a horizontal strip of templates for a morning or night slot, and
 * lets the user switch slot, pick another template and save the shown image. initData reads
 * filePath, urlResult and timeType from the launch extras, builds the title bar, list and click
 * handlers, then displays urlResult. switchTimeType reloads the list and calls resetPreview, which
 * sets lastInfo and currentIndex. An item click either shows a stored result through updatePreview
 * or starts PhotoGeneratingActivity, whose result returns through onActivityResult into
 * updatePreview. TemplateSession is flagged active from initData until onDestroy.
 */
package com.valleria.aiong.activity

import adapter.TempleAdapter
import analytics.Analytics
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.aiong.R
import com.valleria.aiong.base.ApiCacheActivity
import com.valleria.aiong.databinding.ActivityTemplateResultBinding
import com.valleria.aiong.model.TempleModel
import com.valleria.aiong.model.TimeEnum
import com.valleria.common.model.FunTypeEnum
import image.loadFile
import image.loadUrl
import session.TemplateSession
import source.TemplateSource
import util.ClickUtils
import utils.BitmapHelper
import utils.ToastHelper
import java.io.File

class TemplateResultActivity : ApiCacheActivity() {

    /**
     * 存放模板数据
     */
    lateinit var arrayData: ArrayList<TempleModel>

    /**
     * 外部存储路径
     */
    private var filePath: String = ""

    /**
     * 生成后的图片地址
     */
    private var urlResult: String = ""

    /**
     * 列表是否是默认排序
     */
    private var isDefaultList: Boolean = true

    /**
     * 当前的时间
     */
    private var timeType: Int = TimeEnum.MORNING_CODE.code

    /**
     * Template whose result is currently shown; item clicks compare against it, and updatePreview
     * clears its show flag before moving the highlight.
     */
    private lateinit var lastInfo: TempleModel

    /**
     * Template last clicked; it is kept across the PhotoGeneratingActivity round trip, so
     * onActivityResult records and highlights that same item.
     */
    private lateinit var newInfo: TempleModel

    private lateinit var adapter: TempleAdapter
    /**
     * Follows the shown template's index; the save button treats 0 as the unmodified original and
     * refuses to save.
     */
    var currentIndex = 0

    // 通过反射创建视图绑定并设置为内容视图
    private val binding: ActivityTemplateResultBinding by lazy {
        // The layout is attached by setContentView on the first access of binding, so the first
        // getViewBinding call in initData is what installs the view.
        val viewBinding = ActivityTemplateResultBinding::class.java
            .getMethod("yjSYXBzc", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityTemplateResultBinding
        setContentView(viewBinding.root)
        viewBinding
    }

    private fun getViewBinding() : ActivityTemplateResultBinding {
        return binding
    }

    companion object {
        /**
         * Starts from the application context through ActivityUtils, so no caller activity is
         * needed; the extra keys must match those initData reads.
         */
        fun start(filePath: String, urlResult: String, timeType: Int) {
            val intent = Intent(Utils.getApp(), TemplateResultActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("urlResult", urlResult)
            intent.putExtra("timeType", timeType)
            ActivityUtils.startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        arrayData = ArrayList<TempleModel>()
        adapter = TempleAdapter(arrayData)
        getViewBinding().recyclerView.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        getViewBinding().recyclerView.adapter = adapter
        switchTimeType(timeType)
        adapter.setOnItemClick { tempAdapter, view, position ->
            newInfo = tempAdapter.getItem(position) as TempleModel
            // Clicking the template that is already shown does nothing.
            if (lastInfo.index == newInfo.index) {
                return@setOnItemClick
            }
            // When getTemplateUrl gives nothing for this slot and index, the choice is recorded in
            // TemplateSession and PhotoGeneratingActivity is started with request code 274, the
            // code onActivityResult checks.
            val templateUrl = getTemplateUrl(timeType, newInfo.index)
            if (templateUrl.isNullOrEmpty()) {
                TemplateSession.recordChoice(newInfo, timeType, FunTypeEnum.SKY_CODE.code)
                PhotoGeneratingActivity.startForResult(
                    this,
                    filePath,
                    true,
                    274
                )
            } else {
                updatePreview(templateUrl)
            }
        }
    }

    /**
     * 加载“早晨”算法数据
     */
    private fun getMorningList(): ArrayList<TempleModel>? {
        // While isDefaultList is still true the session template's index is passed, otherwise -1;
        // resetPreview clears the flag after the first load, so only the first list requested gets
        // that index.
        return TemplateSource.load(
            TimeEnum.MORNING_CODE.code,
            if (isDefaultList) TemplateSession.getCurrentTemplate().index else -1
        )
    }

    // 更新预览view
    private fun updatePreview(templateUrl: String) {
        // A string containing "http" anywhere is loaded as a URL, anything else as a local path,
        // e.g. "/sdcard/a.jpg" goes to loadFile.
        if (templateUrl.indexOf("http") > -1 || templateUrl.indexOf("https") > -1) {
            getViewBinding().ivFilterContent.loadUrl(templateUrl)
        } else {
            getViewBinding().ivFilterContent.loadFile(File(templateUrl))
        }
        updateRecord(timeType, newInfo.index, templateUrl)
        // Each remove-and-add pair puts the updated item back at the position given by its index,
        // so positions must match indices; e.g. moving from index 2 to 5 clears show at position
        // 2, sets it at 5 and leaves currentIndex at 5.
        lastInfo.show = false
        arrayData.removeAt(lastInfo.index)
        arrayData.add(lastInfo.index, lastInfo)
        newInfo.show = true
        arrayData.removeAt(newInfo.index)
        arrayData.add(newInfo.index, newInfo)
        lastInfo = newInfo
        currentIndex = newInfo.index
        adapter.submitList(arrayData)
        adapter.notifyDataSetChanged()
    }

    override fun trackPage() {
        Analytics.logPage("百变天空照片结果页", TemplateSession.getCurrentTemplate().name)
    }

    /**
     * 重置预览图，指定为默认图
     */
    private fun resetPreview() {
        // The first call (isDefaultList true) clears the flag and takes the first item already
        // flagged show, recording it with urlResult without loading an image, since initData loads
        // urlResult itself; later calls reload the original from filePath and take the first item.
        // The first call expects at least one shown item.
        val firstInfo: TempleModel = if (isDefaultList) {
            isDefaultList = !isDefaultList
            val updateList: ArrayList<TempleModel> = ArrayList<TempleModel>()
            for (item in arrayData) {
                if (item.show) {
                    updateList.add(item)
                }
            }
            updateRecord(timeType, updateList[0].index, urlResult)
            updateList[0]
        } else {
            getViewBinding().ivFilterContent.loadFile(File(filePath))
            arrayData[0]
        }
        // Both branches then record index 0 with filePath before lastInfo and currentIndex follow
        // the chosen item.
        updateRecord(timeType, 0, filePath)
        lastInfo = firstInfo
        currentIndex = lastInfo.index
    }

    /**
     * 加载“夜晚”算法数据
     */
    private fun getNightList(): ArrayList<TempleModel>? {
        // Same index rule as getMorningList, for the night slot.
        return TemplateSource.load(
            TimeEnum.NIGHT_CODE.code,
            if (isDefaultList) TemplateSession.getCurrentTemplate().index else -1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 274 is handled; returned extras replace the paths
        // and slot, falling back to empty strings and the morning code, and updatePreview uses the
        // newInfo set by the click that started the request.
        if (resultCode == RESULT_OK && requestCode == 274) {
            data?.let {
                this.filePath = it.getStringExtra("filePath") ?: ""
                this.urlResult = it.getStringExtra("urlResult") ?: ""
                this.timeType = it.getIntExtra("timeType", TimeEnum.MORNING_CODE.code)
                updatePreview(urlResult)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Opens the main screen instead of calling super, so the default back handling does not
        // run.
        MainActivity.openMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with setActive(true) in initData.
        TemplateSession.setActive(false)
    }

    override fun initData() {
        TemplateSession.setActive(true)
        this.filePath = intent.getStringExtra("filePath") ?: ""
        this.urlResult = intent.getStringExtra("urlResult") ?: ""
        this.timeType = intent.getIntExtra("timeType", TimeEnum.MORNING_CODE.code)

        getViewBinding().topTitleBar.setBackModel(0)
        getViewBinding().topTitleBar.setStatusBarHeight(true)
        getViewBinding().topTitleBar.setSaveVisibility(true)
        // The title bar's back button does the same as the system back key and returns true.
        getViewBinding().topTitleBar.setBackListener(this@TemplateResultActivity) {
            MainActivity.openMain()
            true
        }
        // setupRecyclerView creates adapter and arrayData, which the tab listeners' switchTimeType
        // needs; the generated image is loaded afterwards because the first resetPreview loads
        // none.
        setupRecyclerView()
        bindClickListeners()
        getViewBinding().ivFilterContent.loadUrl(urlResult)
    }

    private fun bindClickListeners() {
        ClickUtils.onClick(getViewBinding().tvMorning) {
            switchTimeType(TimeEnum.MORNING_CODE.code)
        }
        ClickUtils.onClick(getViewBinding().tvNight) {
            switchTimeType(TimeEnum.NIGHT_CODE.code)
        }
        getViewBinding().topTitleBar.setSaveListener {
            if (currentIndex == 0){
                ToastHelper.show("原图暂无修改")
                return@setSaveListener
            }
            // Saves the bitmap currently displayed, so the result is whatever the last preview
            // loaded; on success the path goes to saveToAlbum, and both its message and any save
            // error are shown as toasts.
            val bitmap = (getViewBinding().ivFilterContent.drawable as BitmapDrawable).bitmap
            BitmapHelper.saveBitmap(bitmap!!,
                { path ->
                    // 保存成功
                    BitmapHelper.saveToAlbum(this, path) { message ->
                        ToastHelper.show(message)
                    }
                },
                { ToastHelper.show(it) }
            )
        }
    }

    /**
     * The selected tab gets full opacity and its icon, the other 0.4 opacity and no icon; the list
     * is then rebuilt from that slot's loader.
     */
    private fun switchTimeType(timeType: Int) {
        this.timeType = timeType
        arrayData.clear()
        arrayData = ArrayList()
        val items: ArrayList<TempleModel>?
        if (timeType == TimeEnum.MORNING_CODE.code) {
            getViewBinding().tvMorning.alpha = 1f
            getViewBinding().tvNight.alpha = 0.4f
            getViewBinding().tvNight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            getViewBinding().tvMorning.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_morning_sel,
                0,
                0,
                0
            )
            items = getMorningList()
        } else {
            getViewBinding().tvMorning.alpha = 0.4f
            getViewBinding().tvNight.alpha = 1f
            getViewBinding().tvMorning.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            getViewBinding().tvNight.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_night_sel,
                0,
                0,
                0
            )
            items = getNightList()
        }
        arrayData.addAll(items!!)
        adapter.submitList(arrayData)
        adapter.notifyDataSetChanged()
        // Runs after the list is filled because resetPreview reads arrayData to choose the
        // starting item.
        resetPreview()
    }
}
