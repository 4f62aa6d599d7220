/*
 * Runs the launch sequence. Once privacy consent is stored, it starts crash reporting, the
 * verification SDK and a pre-warmed WebView, then fetches a device ID, which starts a 15-second
 * progress timer and attribution tracking. An attribution result, either from the tracking
 * callback or saved by an earlier launch, sets the channel and the persisted isGenuine flag, feeds
 * the ad segment and a create-user request, and loads a splash ad. Ad callbacks or the timer's
 * finish lead to navigateNext, which routes on launchType and stored flags. The remote pay-URL
 * config and attribution both call tryShowWebView, and whichever arrives last can open an in-place
 * WebView.
 */
package com.valleria.aiong.activity

import ad.SplashAdLoader
import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.valleria.aiong.R
import com.valleria.app_real.activity.PayWebViewActivity
import com.valleria.app_real.activity.RealMainActivity
import com.valleria.common.CommonApplication
import com.valleria.common.model.ConfigModelReq
import com.valleria.common.model.CreateUserReq
import com.valleria.common.model.PayConfigModel
import com.valleria.common.model.ReYunBean
import com.valleria.common.ui.base.BaseActivity
import com.valleria.common.webView.WebViewCacheHolder
import com.valleria.common.webView.WebViewInitTask
import com.reyun.tracking.sdk.InitParameters
import com.reyun.tracking.sdk.Tracking
import com.tencent.bugly.crashreport.CrashReport
import constant.EntranceType
import databinding.ActivitySplashBinding
import device.DeviceIdCache
import dialog.PrivacyDialog
import stats.StatsHelper
import util.DeviceIdHelper
import util.EventReporter
import utils.MmkvHelper
import viewmodel.MainViewModel

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    private val TAG = "SplashActivity"

    companion object {
    }

    /**
     * Inflating also calls setContentView, so the first access to binding is what installs the
     * layout.
     */
    val binding by lazy { ActivitySplashBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    private val mainViewModel: MainViewModel by viewModels()
    private var adManager: SplashAdLoader? = null
    /**
     * Filled from the "launch_type" extra in initView; only value 1 has a route in navigateNext,
     * and any other value just finishes the activity.
     */
    var launchType = 1

    /**
     * Set by showWebView so that later calls to tryShowWebView, from config or from attribution,
     * never add a second WebView.
     */
    private var isNavigated = false
    /**
     * Turns true on a non-organic attribution result or a stored isGenuine flag; tryShowWebView
     * requires it.
     */
    private var isAttributed = false
    /**
     * Starts as "2" and becomes "1" for attributed users; the value goes both to the ad segment
     * and to createUser.
     */
    private var channel = "2"
    /**
     * Assigned in onDeviceIdAcquired and read later by the timer's onFinish.
     */
    var deviceId = ""
    /**
     * Takes the cached WebView, attaches it to webContainer and loads a URL chosen by the stored
     * isStrategyA flag; it is reached only through tryShowWebView on the UI thread.
     */
    private fun showWebView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val internalSplashWebView = WebViewCacheHolder.acquireWebViewInternal(this@SplashActivity)
        binding.webContainer.addView(internalSplashWebView)
        var payUrl = if (MmkvHelper.get().getBoolean("isStrategyA")) {
            MmkvHelper.get().getString("")
        } else {
            MmkvHelper.get().getString("")
        }
        internalSplashWebView.loadUrl(payUrl)
        isNavigated = true
    }

    /**
     * The timer is cancelled and the bar filled to 100 before leaving. For launchType 1, genuine
     * users who are VIP or not new go to RealMainActivity, other genuine users get the splash
     * order entrance saved and open PayWebViewActivity with URL A or B, and everyone else goes to
     * MainActivity. The activity finishes in every case.
     */
    private fun navigateNext() {
        timer?.cancel()
        timer?.updateProgress(100)
        when (launchType) {
            1 -> if (MmkvHelper.get().getBoolean("isGenuine")) {
                    if (MmkvHelper.get().getBoolean("is_vip") || MmkvHelper.get().getBoolean("is_not_new_people")) {
                        RealMainActivity.launch()
                    } else {
                        MmkvHelper.get().putString("tracker_order_entrance", EntranceType.SPLASH.value)
                        PayWebViewActivity.start(
                            if (MmkvHelper.get().getBoolean("isStrategyA")) {
                                MmkvHelper.get().getString( "isPayUrlA")
                            } else {
                                MmkvHelper.get().getString( "isPayUrlB")
                            }
                        )
                    }
                } else {
                    MainActivity.launch()
                }
        }
        finish()
    }

    /**
     * The raw result and today's date are saved first, so the next launch takes the
     * stored-attribution path in onDeviceIdAcquired. Only code 200 with a parsed info whose result
     * is not "organic" marks the user attributed, persists isGenuine and tries the WebView; other
     * codes or unparsable JSON leave channel unchanged. Stats, ad segment, splash ad and
     * createUser then run for every result.
     */
    private fun onAttributionResult(deviceId: String, code: Int, s: String?) {
        MmkvHelper.get().putString( "attribution", s)
        MmkvHelper.get().putString( "attribution_date", TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")))
        val segment = GMConfigUserInfoForSegment()
        if (code == 200) {
            val reYunBean = GsonUtils.fromJson(s, ReYunBean::class.java)
            if (reYunBean != null && reYunBean.info != null) {
                if ("organic" != reYunBean.info.result) {
                    channel = "1"
                    isAttributed = true

                    MmkvHelper.get().putBoolean( "isGenuine", true)
                    EventReporter.report("2")
                    tryShowWebView()
                }
                // The result is stored for organic users too, so a later createUser can read it.
                MmkvHelper.get().putString( "re_yun_info_result", reYunBean.info.result)
            }
        }
        StatsHelper.apply {
            setup(CommonApplication.getInstance(), "")
            setTag("")
            setPageName(resources.getString(2131951807))
        }
        segment.setChannel(channel)
        segment.setUserId(deviceId)
        GMMediationAdSdk.setUserInfoForSegment(segment)

        showSplashAd()
        createUser(deviceId, channel)
    }

    private fun onAuthResult(i: Int, s: String?) {
        Log.e("JIGUANG", (if (i == 8000) "" else "") + s)
    }

    /**
     * Initialises with a 5000 ms timeout; the callback only logs, so the launch never waits on it.
     */
    private fun initJVerification() {
        // 设置 SDK 初始化的超时时间，单位为毫秒
        JVerificationInterface.init(applicationContext, 5000) { i, s -> onAuthResult(i, s) }
        JVerificationInterface.setDebugMode(false)
        Log.e("JIGUANG", "setDebugMode++++++" + false)
        // 判断网络环境是否支持认证
        val verifyEnable: Boolean = JVerificationInterface.checkVerifyEnable(this@SplashActivity)
        // An unsupported network is only logged; the launch carries on.
        if (!verifyEnable) {
            Log.e("JIGUANG", "当前网络环境不支持认证")
        }
    }
    /**
     * The helper's callback hands the id to onDeviceIdReady, which moves the work onto the UI
     * thread.
     */
    private fun requestDeviceId() {
        DeviceIdHelper(
            { id ->
            onDeviceIdReady(id)
        }, this).fetch()
    }

    /**
     * Runs only after privacy consent, and its chain ends in requestDeviceId.
     */
    private fun initSdks() {
        CrashReport.initCrashReport(applicationContext, "", false)
        initJVerification()
        // h5 缓存
        initWebViewAndObserve()
    }

    /**
     * The WebView is prepared before any pay URL is known, so showWebView can take it at once. The
     * observer stores user info and sets is_vip when isMember equals "1"; navigateNext reads that
     * flag.
     */
    private fun initWebViewAndObserve() {
        val app = application
        WebViewInitTask.init(app)
        WebViewCacheHolder.prepareWebViewNow()

        mainViewModel.userInfoData().observe(this) { it ->
            if (it.succ) {
                MmkvHelper.get().putObject("user_info", it.data)
                MmkvHelper.get().putBoolean( "is_vip", "1" == it.data?.isMember)
            }
        }

        requestDeviceId()
    }

    /**
     * Needs all four conditions: not yet shown, attributed, and both stored pay URLs non-empty.
     * runOnUiThread keeps the view work on the main thread whichever callback thread calls it.
     */
    private fun tryShowWebView() {
        if (!isNavigated && isAttributed && MmkvHelper.get().getString("isPayUrlA").isNotEmpty() && MmkvHelper.get().getString("isPayUrlB").isNotEmpty()) {
            EventReporter.report("")
            runOnUiThread {
                showWebView()
            }
        }
    }

    

    private var timer: ProgressTimer? = null


    override fun initData() {
        
        // Requests the "pay_url" config. The observer parses profileValue as PayConfigModel,
        // returns without storing anything if parsing yields null, and otherwise saves URL A and B
        // before trying the WebView.
        lifecycleScope.launchWhenCreated {
            mainViewModel.getConfig(ConfigModelReq("016", "pay_url"))
        }
        mainViewModel.configData().observe(this) { it ->
            val configModel = GsonUtils.fromJson(
                it.data?.profileValue,
                PayConfigModel::class.java
            ) ?: return@observe
            MmkvHelper.get().putString( "isPayUrlA", configModel.url_a)
            MmkvHelper.get().putString( "isPayUrlB", configModel.url_b)
            tryShowWebView()
        }
    }

    override fun initView() {
        // Defaults to 1 when the intent or the extra is missing.
        launchType = intent?.getIntExtra("launch_type", 1) ?: 1
        checkPrivacyAndStart()
        
    }

    /**
     * On first launch the dialog decides: agreeing stores the flag and starts the SDKs, and
     * cancelling finishes the activity. Once the flag is stored, later launches skip the dialog.
     */
    private fun checkPrivacyAndStart() {
        if (!MmkvHelper.get().getBoolean("agreePrivacy")) {
            PrivacyDialog(object :
                PrivacyDialog.Callback {
                override fun onAgree() {
                    
                    MmkvHelper.get().putBoolean( "agreePrivacy", true)
                    initSdks()
                }

                override fun cancel() {
                    finish()
                }
            }).show(supportFragmentManager, "SplashDialog")
        } else {
            initSdks()
        }
    }

    /**
     * Failure, skip and dismiss all lead to navigation. onAdShow fills the bar and cancels the
     * timer, so its onFinish cannot navigate away while the ad is on screen. The ad IDs depend on
     * isGenuine.
     */
    private fun showSplashAd() {

        adManager = SplashAdLoader(this, object : SplashAdLoader.Listener() {
            override fun onAdFail() {
                navigateToMain()
            }

            override fun onAdSkip() {
                navigateToMain()
            }

            override fun onAdDismiss() {
                navigateToMain()
            }

            override fun onAdShow() {
                timer?.updateProgress(100)
                timer?.cancel()
            }
        })
        val csjId = if (MmkvHelper.get().getBoolean("isGenuine")) "" else ""
        adManager?.load(
            MmkvHelper.get().getString(""),
            csjId, if (MmkvHelper.get().getBoolean("isGenuine")) "" else "", binding.adContainer
        )
    }

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * An empty or null id falls back to the Android ID; the non-null assertion is reached only
     * after that check, which also covers null.
     */
    private fun onDeviceIdReady(id: String?) {
        runOnUiThread(Runnable {
            val deviceId = if (TextUtils.isEmpty(id) || "" == id) {
                DeviceUtils.getAndroidID()
            } else {
                id!!
            }
            onDeviceIdAcquired(deviceId)
        })
    }

    /**
     * The id is saved to MMKV and DeviceIdCache, then a 15 000 ms timer starts that ticks every 50
     * ms.
     */
    private fun onDeviceIdAcquired(deviceId: String) {

        MmkvHelper.get().putString( "", deviceId)
        DeviceIdCache.save(CommonApplication.getInstance(), deviceId)
        this.deviceId = deviceId
        // 开启15秒定时器
        timer = ProgressTimer(15_000, 50).apply { start() }
        if (deviceId.isNotEmpty()) {
            // 按设备 ID 末位字符的奇偶决定是否走策略 A
            val t = deviceId[deviceId.length - 1]
            MmkvHelper.get().putBoolean( "isStrategyA", t.code % 2 == 0)
        }
        // A previously stored attribution lets channel, ad segment, createUser and the splash ad
        // run at once, without waiting for the tracking callback. The stats setup argument depends
        // on whether the stored date is today.
        val attribution = MmkvHelper.get().getString( "attribution")
        if (attribution.isNotEmpty()) {
            StatsHelper.apply {
                setup(
                    CommonApplication.getInstance(),
                    if (TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")) == MmkvHelper.get().getString("attribution_date")) "" else ""
                )
                setTag("")
                setPageName(resources.getString(2131951807))
            }

            if (MmkvHelper.get().getBoolean( "isGenuine")) {
                channel = "1"
                isAttributed = true
            }

            val segment = GMConfigUserInfoForSegment()
            segment.channel = channel
            segment.userId = deviceId
            GMMediationAdSdk.setUserInfoForSegment(segment)
            createUser(deviceId, channel)

            showSplashAd()
        }

        // Tracking starts whether or not a stored attribution exists, so onAttributionResult may
        // still arrive later.
        val parameters = InitParameters()
        parameters.appKey = ""
        parameters.channelId = ""
        parameters.oid = ""
        parameters.oaid = deviceId
        // The listener is registered before init so the query result is not missed.
        Tracking.setAttributionQueryListener { code, result ->
            onAttributionResult(deviceId, code, result)
        }
        Tracking.initWithKeyAndChannelId(application, parameters)
        Tracking.setLoginSuccessBusiness(deviceId)
    }

    
    /**
     * source is the stored attribution result unless it is missing or organic. The androidId field
     * is left empty when deviceId is the Android ID fallback, while reqGender always carries the
     * Android ID and reqAge depends on the strategy flag.
     */
    private fun createUser(deviceId: String, channel: String) {
        val attribution = MmkvHelper.get().getString( "attribution")
        var source: String? = ""
        if (!TextUtils.isEmpty(attribution)) {

            val reYunBean = GsonUtils.fromJson(attribution, ReYunBean::class.java)
            source = if (reYunBean?.info == null || "organic" == reYunBean.info.result) "" else reYunBean.info.result
        }

        val reqReserved = DeviceUtils.getManufacturer()+" "+DeviceUtils.getModel()
        val bundleId = "" + AppUtils.getAppPackageName()
        val androidId = if (deviceId == DeviceUtils.getAndroidID()) "" else deviceId
        val reqAge = if (MmkvHelper.get().getBoolean("isStrategyA", false)) "" else ""
        val reqGender = DeviceUtils.getAndroidID()
        val req =
            CreateUserReq("016",deviceId, channel, reqReserved, bundleId, "", source, androidId, reqGender, reqAge)
        mainViewModel.createUser(req)
    }

    /**
     * Ad callbacks and the timer both go through here, so navigateNext always runs on the main
     * thread.
     */
    private fun navigateToMain() {
        runOnUiThread(Runnable {
            navigateNext()
        })

    }

    /**
     * The empty override keeps back presses from leaving the splash screen.
     */
    override fun onBackPressed() {
    }

    override fun onResume() {
        super.onResume()

        // Skipped until privacy is agreed, so stats are not touched before consent.
        if (MmkvHelper.get().getBoolean("agreePrivacy")) {
            StatsHelper.setPageName(resources.getString(2131951807))
        }
    }

    /**
     * Stops the timer and releases the ad loader when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        adManager?.destroy()
    }

    /**
     * Each tick calls updateProgress(1), which adds 1/3. 15 000 / 50 gives 300 ticks, or 100 in
     * total, so after 150 ticks the bar shows 50. Any call with 100 or more clamps progress to
     * 100.
     */
    inner class ProgressTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Colours the number with text_accent and removes the underline; clicks do nothing.
         */
        private inner class ProgressColorSpan(private val activity: SplashActivity) :
            ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = activity.resources.getColor(R.color.text_accent)
                ds.isUnderlineText = false
            }
        }

        var progress = 0f
        fun updateProgress(i: Int) {
            progress = if (i >= 100) {
                100f
            } else {
                progress + i * 1f / 3
            }
            binding.progressBar.progress = progress.toInt()
            val progressText =
                resources.getString(R.string.loading) + progress.toInt() + "%"
            val spannableString = SpannableString(progressText)
            val start = spannableString.indexOf("") + 1
            val end = spannableString.indexOf("%")
            spannableString.setSpan(
                ProgressColorSpan(this@SplashActivity), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // LinkMovementMethod is what lets the ClickableSpan draw its state, and the
            // transparent highlight hides the tap flash.
            binding.tvProgress.movementMethod = LinkMovementMethod.getInstance()
            binding.tvProgress.highlightColor = Color.TRANSPARENT
            binding.tvProgress.text = spannableString
        }

        override fun onTick(millisUntilFinished: Long) {
            // The isFinishing check stops view updates once navigation has begun.
            if (!isFinishing) updateProgress(1)
        }

        /**
         * If no attribution was stored within 15 s, the channel comes from the stored isGenuine
         * flag, and the ad segment, createUser and stats are set up here, without a splash ad.
         * Navigation happens in every case.
         */
        override fun onFinish() {
            if (!isFinishing) updateProgress(0)

            val attribution = MmkvHelper.get().getString( "attribution")
            if (attribution.isEmpty()) {
                channel = if (MmkvHelper.get().getBoolean( "isGenuine")) {
                    "1"
                } else {
                    "2"
                }
                val segment = GMConfigUserInfoForSegment()
                segment.channel = channel
                segment.userId = deviceId
                GMMediationAdSdk.setUserInfoForSegment(segment)
                
                createUser(deviceId, channel)
                StatsHelper.apply {
                    setup(CommonApplication.getInstance(), "")
                    setPageName(resources.getString(2131951807))
                    setTag("")
                }
            }

            navigateToMain()
        }
    }
}
