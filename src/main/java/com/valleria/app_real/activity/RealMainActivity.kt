package com.valleria.app_real.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valleria.app_real.R
import com.valleria.app_real.home.RealHomeFragment
import com.valleria.app_real.mine.RealMineFragment
import com.valleria.common.model.ConfigModelReq
import com.valleria.common.ui.base.BaseActivity
import utils.MmkvHelper
import viewmodel.MainViewModel

/** The member's main screen: Home and Mine, switched by the two tabs, each shown or hidden. */
class RealMainActivity : BaseActivity() {

    private lateinit var tabHome: View
    private lateinit var tabMine: View
    private val mainViewModel: MainViewModel by viewModels()

    override fun initView() {
        setContentView(R.layout.activity_real_main)
        tabHome = findViewById(R.id.tab_home)
        tabMine = findViewById(R.id.tab_mine)
        if (supportFragmentManager.findFragmentByTag(TAG_HOME) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.real_main_container, RealHomeFragment(), TAG_HOME)
                .commitNow()
        }
        // After re-creation the fragment that was shown keeps showing; its tab is the selected one.
        val mineShown = supportFragmentManager.findFragmentByTag(TAG_MINE)?.isHidden == false
        tabHome.isSelected = !mineShown
        tabMine.isSelected = mineShown
        tabHome.setOnClickListener { switchTo(TAG_HOME) }
        tabMine.setOnClickListener { switchTo(TAG_MINE) }
    }

    /** Mine's refund row opens the stored refund_url: it comes from the server's config. */
    override fun initData() {
        mainViewModel.configData().observe(this) { MmkvHelper.get().putString("refund_url", it.data?.profileValue) }
        mainViewModel.getConfig(ConfigModelReq("016", "refund_url"))
    }

    /** Shows the tab's fragment and hides the other one; Mine is added on its first visit. */
    private fun switchTo(tag: String) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.findFragmentByTag(if (tag == TAG_HOME) TAG_MINE else TAG_HOME)?.let { transaction.hide(it) }
        val shown = fm.findFragmentByTag(tag)
        if (shown != null) {
            transaction.show(shown)
        } else {
            transaction.add(R.id.real_main_container, RealMineFragment(), tag)
        }
        transaction.commitNow()
        tabHome.isSelected = tag == TAG_HOME
        tabMine.isSelected = tag == TAG_MINE
    }

    companion object {
        private const val TAG_HOME = "home"
        private const val TAG_MINE = "mine"

        fun launch() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealMainActivity::class.java))
        }
    }
}
