/*
 * Runs the waiting screen for an image function. It reads the input path and flags from the launch
 * intent, plays a loading image, and raises a timed progress bar while the work runs. On a
 * background thread it either shows a rewarded ad at once, or first rotates, face-crops and saves
 * the picture and then shows the ad. When the ad closes or fails, filePath goes to the view model
 * call for the current function type. The view model's result or error stream then stops the
 * timer, opens the next screen or returns a result, and finishes the page.
 */
package com.valleria.aiong.activity

import ad.RewardAdHelper
import analytics.EventReporter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.activity.viewModels
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.valleria.aiong.R
import com.valleria.aiong.databinding.LayoutGeneratePictureWaitingBinding
import com.valleria.common.model.FunTypeEnum
import com.valleria.common.ui.base.BaseActivity
import manager.FunctionManager
import utils.BitmapHelper
import utils.FaceHelper
import utils.MmkvHelper
import utils.ToastHelper
import viewmodel.PhotoGeneratingViewModel

class PhotoGeneratingActivity : BaseActivity() {
    // 通过反射调用绑定类的 inflate 方法并设置为页面内容
    private val binding: LayoutGeneratePictureWaitingBinding by lazy {
        // The first access inflates through the static method yjSYXBzc, which is why the receiver
        // is null, and also calls setContentView. So the content view is set wherever binding is
        // first touched, here the title bar setup in initView.
        val inflated = LayoutGeneratePictureWaitingBinding::class.java
            .getMethod("yjSYXBzc", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as LayoutGeneratePictureWaitingBinding
        setContentView(inflated.root)
        inflated
    }
    /**
     * Created only in startCountdown from initView, so stopCountdown and onDestroy rely on
     * initView having run.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * When true, processImage loads the bitmap itself and then crops any face, instead of cropping
     * straight from the path.
     */
    var isBackLens = false
    var isResult = false // 判断是否需要结果
    var adHelper: RewardAdHelper? = null

    private val viewModel: PhotoGeneratingViewModel by viewModels()

    var filePath: String=""
    // The setter is renamed for the JVM: Activity has a setProgress(int) of its own.
    @set:JvmName("setProgressValue")
    var progress: Int = 0
    /**
     * 0 shows the ad without touching the image. Any other value processes the file first, and 3
     * also saves the result to the album.
     */
    var enterType=0


    companion object Launcher {
        /**
         * Sends no enterType, so the page opens with 0 and goes straight to the ad. isResult true
         * makes a sky result come back through setResult.
         */
        fun startForResult(
            activity: Activity,
            filePath: String,
            isResult: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("isResult", isResult)
            ActivityUtils.startActivityForResult(activity, intent, requestCode)
        }


        /**
         * Sends no isResult, so sky results open TemplateResultActivity instead of returning to a
         * caller.
         */
        fun start2(
            filePath: String,
            enterType: Int,
            isBackLens: Boolean? = null
        ) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("enterType", enterType)
            // A null isBackLens is stored as false, matching the default read in initView.
            intent.putExtra("isBackLens", isBackLens ?: false)
            ActivityUtils.startActivity(intent)
        }
    }


    override fun initData() {
        if (FunctionManager.getFunType() == FunTypeEnum.SKY_CODE.code) {
            // 百变天空生成页
            EventReporter.reportSkyPage(
                "百变天空生成页",
                FunctionManager.getCurrentSky().name
            )
        } else if (FunctionManager.getFunType() == FunTypeEnum.FACE_VAGUE_CODE.code) {
            EventReporter.reportFaceVaguePage("人脸模糊生成页")
        } else if (FunctionManager.getFunType() == FunTypeEnum.EXTRACT_CODE.code) {
            EventReporter.reportExtractPage("一键抠图生成页")
        }
        // Both branches run off the main thread, including the decoding, saving and finish call in
        // processAndFinish. The branch depends on enterType having been read in initView.
        Thread {
            if (enterType == 0) {
                showRewardAd("YOUR_REWARD_AD_ID", "假页面通用激励视频")
            } else {
                processAndFinish()
            }
        }.start()
    }

    override fun initView() {
        filePath = intent.getStringExtra("filePath") ?: ""
        isResult = intent.getBooleanExtra("isResult", false)
        isBackLens = intent.getBooleanExtra("isBackLens", false)
        enterType = intent.getIntExtra("enterType", 0)
        binding.titleBar.setBackModel(0)
        binding.titleBar.setStatusBarHeight(true)
        val loadingView = binding.ivLoading
        // Uses ImageDecoderDecoder on API 28 and later and GifDecoder below, so the loading
        // drawable can animate on either.
        val loader = ImageLoader.Builder(loadingView.context).components(
            ComponentRegistry.Builder()
                .add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoderDecoder.Factory() else GifDecoder.Factory())
                .build()
        ).build()

        loader.enqueue(
            ImageRequest.Builder(loadingView.context).data(R.drawable.ic_avatar_default)
                .target(loadingView).build()
        )

        // adHelper must be set before showRewardAd runs, or the ad call is silently skipped.
        initAd()
        startCountdown()
        observeViewModel()

    }

    /**
     * 加载图片并判断处理
     */
    fun processImage(p: String): String {
        // Returns p untouched when the lens flag is off and no face is found. Otherwise it builds
        // a bitmap (loaded and then face-cropped when isBackLens, cropped straight from the path
        // otherwise), saves it and returns the saved path. A null bitmap or a failed save gives
        // "", which processAndFinish treats as an error.
        var file = p
        val isFace = FaceHelper.hasFace(p)
        if (isBackLens || isFace) {

            val loadBit: Bitmap? = if (isBackLens) {
                var bitmap = BitmapHelper.loadBitmap(this, p, true)
                if (isFace) {
                    bitmap = bitmap?.let { FaceHelper.cropFaceFromBitmap(it) }
                }
                bitmap
            } else {
                FaceHelper.cropFaceFromPath(p)
            }
            if (loadBit == null) {
                ToastHelper.show("图片生成出错")
                file = ""
            }
            // file takes the path passed to the success callback, or "" from the failure one. If
            // neither callback runs before return, the earlier value is returned.
            loadBit?.apply {
                BitmapHelper.saveBitmap(this, {
                    file = it
                }, {
                    // 保存文件失败
                    ToastHelper.show(it)
                    file = ""
                })
            }
        }
        return file
    }

    private fun startCountdown() {
        // 创建5秒的倒计时，每50毫秒触发一次
        countDownTimer = object : CountDownTimer(5000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                // 每次触发进度加 1
                updateProgress(1)
            }

            override fun onFinish() {
                updateProgress(0)
            }
        }


        // 启动倒计时
        countDownTimer.start()


    }

    private fun stopCountdown() {
        countDownTimer.cancel()
    }

    private fun initAd() {
        // Both an ad error and an ad close start the real request, so the image is processed
        // whether or not the ad plays.
        adHelper = RewardAdHelper(this, true, object : RewardAdHelper.AdListener {
            override fun onAdShow() {
            }

            override fun onAdError() {
                navigateByType()
            }

            override fun onAdClose() {
                navigateByType()
            }
        })

    }

    /**
     * For any other function type no request is made, so neither observer fires and the page stays
     * open.
     */
    private fun navigateByType() {
        if (FunctionManager.getFunType() == FunTypeEnum.SKY_CODE.code) {
            viewModel.generateSky(
                filePath,
                FunctionManager
                    .getCurrentSky().httpUrl,
            )
        } else if (FunctionManager.getFunType() == FunTypeEnum.FACE_VAGUE_CODE.code) {
            viewModel.faceVague(filePath)
        } else if (FunctionManager.getFunType() == FunTypeEnum.EXTRACT_CODE.code) {
            viewModel.extractImage(filePath)
        }
    }

    private fun processAndFinish() {
        // 检测是否有角度
        val degree = ImageUtils.getRotateDegree(filePath)
        filePath = if (degree > 0) {
            val decodeFile = BitmapFactory.decodeFile(filePath)
            // 有角度的
            val correctedBitmap =
                ImageUtils.rotate(decodeFile, degree, 0f, 0f)
            var fileName = ""
            BitmapHelper.saveBitmap(correctedBitmap, {
                fileName = processImage(it)
            }, {
                ToastHelper.show(it)
            })
            fileName
        } else {
            processImage(filePath)
        }
        if (filePath.isNullOrEmpty()) {
            finish()
            return
        }
        // Its callback ignores the outcome, so the ad follows either way.
        if (enterType == 3) {
            BitmapHelper.saveToAlbum(this, filePath) {

            }
        }

        showRewardAd(adId = "YOUR_REWARD_AD_ID", adName = "假页面通用激励视频")

    }

    /**
     *  展示广告
     */
    private fun showRewardAd(adId: String, adName: String) {

        // Passes the stored "oaIdOrImei" value along with the ad id and name.
        val oaIdOrImei = MmkvHelper.get().getString("oaIdOrImei")
        adHelper?.showAd(
            oaIdOrImei,
            adId, adName, 1
        )
    }

    private fun observeViewModel() {
        // Any result first stops the timer and forces 100%. Sky results go to returnResult, while
        // face blur and extract results open ActivityResult with the value. The page finishes in
        // every case.
        viewModel.resultData().observe(this) {
            stopCountdown()
            updateProgress(100)

            if (FunctionManager.getFunType() == FunTypeEnum.SKY_CODE.code) {
                returnResult(resultUrl = it)
            } else if (FunctionManager.getFunType() == FunTypeEnum.FACE_VAGUE_CODE.code || FunctionManager.getFunType() == FunTypeEnum.EXTRACT_CODE.code) {
                ActivityResult.start(it)
            }
            finish()

        }
        viewModel.errorData().observe(this) {
            ToastHelper.show(it)
            stopCountdown()
            ActivityResultFail.start()
            finish()
        }
    }

    private fun updateProgress(data: Int) {
        // Values under 100 are added to the current progress, and 100 or more sets exactly 100.
        // For example, 37 plus a tick of 1 gives 38, while updateProgress(100) gives 100 from any
        // value.
        progress = if (data < 100) {
            progress + data
        } else {
            100
        }
        binding.tvProgress.text = resources.getString(R.string.str_progress) + "$progress%"
        binding.progressBar.progress = progress

    }

    private fun returnResult(resultUrl: String) {
        // With isResult, the caller receives filePath, urlResult and timeType with RESULT_OK.
        // Without it, the template result screen opens with those values.
        if (isResult) {
            val intent = Intent()
            intent.putExtra("filePath", filePath)
            intent.putExtra("urlResult", resultUrl)
            intent.putExtra("timeType", FunctionManager.getTimeType())
            setResult(Activity.RESULT_OK, intent)
        } else {
            TemplateResultActivity.start(
                filePath,
                resultUrl,
                FunctionManager.getTimeType()
            )
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
        adHelper?.destroy()
    }

}
