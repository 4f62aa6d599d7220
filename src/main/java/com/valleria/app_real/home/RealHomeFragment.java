/*
 * Home screen fragment that plays looping video previews of each feature and routes taps on the
 * feature entries through phone binding, reward ads and finally the matching activity. A tap calls
 * showRewardVideo, which goes through checkLoginThen and then startEffect. startEffect records the
 * type in currentEffectType and either opens the activity directly for VIP users or shows a reward
 * ad whose close callback calls launchSelectedFeature. Interstitial ads appear when the fragment
 * becomes visible, limited by a daily count in MMKV and a five-second gap since the last close.
 * Both ad managers are created in initView, so the interstitial path needs initView to have run.
 */
package com.valleria.app_real.home;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import bindingdelegate.BindingDelegates;
import bindingdelegate.BindingProperty;

import ad.InterstitialFullAdManager;
import ad.RewardVideoAdManager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import com.blankj.utilcode.util.TimeUtils;
import com.valleria.app_real.R;
import com.valleria.app_real.activity.PayWebViewActivity;
import com.valleria.app_real.activity.RealAiPaintingActivity;
import com.valleria.app_real.activity.RealCameraActivity;
import com.valleria.app_real.activity.RealTempleListActivity;
import com.valleria.common.CommonApplication;
import com.valleria.common.model.UserInfoModel;
import com.valleria.common.ui.widgets.SelfNestedScrollView;

import constant.EntranceType;

import databinding.FragmentRealHomeBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import track.EventTracker;

import base.BaseFragment;

import utils.AuditHelper;
import utils.MmkvHelper;
import utils.PhoneLoginHelper;

import viewmodel.RealHomeViewModel;

public final class RealHomeFragment extends BaseFragment {

    /**
     * Property metadata passed to bindingDelegate.getValue in getBinding; index 0 is the binding
     * property.
     */
    public static final KProperty<?>[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(RealHomeFragment.class,
            "binding", "getBinding()Lcom/valleria/app_real/databinding/FragmentRealHomeBinding;", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Time of the last interstitial close or error in ms. It stays 0 until then, so the first
     * check never falls inside the five-second gap.
     */
    public long lastAdCloseTime;
    /**
     * Feature type 1 to 6 chosen by the last startEffect. It is -1 until a feature is picked, and
     * launchSelectedFeature ignores that value.
     */
    public int currentEffectType = -1;
    public RewardVideoAdManager mRewardAdvertisement;
    public InterstitialFullAdManager mAdInterstitialFullManager;
    /**
     * Set to the current time at construction, at each startEffect and at each interstitial
     * attempt.
     */
    public long previousActionTimestamp = System.currentTimeMillis();
    public final Lazy viewModelDelegate;
    /**
     * Binding tied to the fragment's view through RealHomeFragment$ViewBinder; it is read through
     * getBinding.
     */
    public final BindingProperty bindingDelegate = BindingDelegates.fragmentBinding(this, RealHomeFragment$ViewBinder.INSTANCE);

    public RealHomeFragment() {
        super(R.layout.fragment_real_home);
        // All three providers share one owner lazy that resolves to this fragment, so the store,
        // extras and factory come from the same owner. LazyThreadSafetyMode.NONE means the lazy
        // uses no locking.
        RealHomeFragment$FragmentProvider fragmentProvider = new RealHomeFragment$FragmentProvider(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new RealHomeFragment$ViewModelOwnerProvider(fragmentProvider));
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RealHomeViewModel.class),
                new RealHomeFragment$ViewModelStoreProvider(ownerLazy), new RealHomeFragment$CreationExtrasProvider(null, ownerLazy),
                new RealHomeFragment$ViewModelFactoryProvider(this, ownerLazy));
    }

    @Override
    public void initView() {
        // Both ad managers are built before any click listener is set, because startEffect and
        // showInterstitialIfEligible use them.
        initRewardAd();
        initInterstitialAd();
        // 初始化视频+缩略图
        setupVideoBanner(getBinding().videoBanner, getBinding().ivBanner, R.raw.home_banner);
        setupVideoBanner(getBinding().videoItemZero, getBinding().ivItemZero, R.raw.home_item_zero);
        setupVideoBanner(getBinding().videoItemOne, getBinding().ivItemOne, R.raw.home_item_one);
        setupVideoBanner(getBinding().videoItemTwo, getBinding().ivItemTwo, R.raw.home_item_two);
        setupVideoBanner(getBinding().videoItemThree, getBinding().ivItemThree, R.raw.home_item_three);
        setupVideoBanner(getBinding().videoItemFour, getBinding().ivItemFour, R.raw.home_item_four);
        setupVideoBanner(getBinding().videoItemFive, getBinding().ivItemFive, R.raw.home_item_five);
        // 时光相机
        getBinding().bannerEntry.setOnClickListener(view -> onTimeCameraButtonClick(view));
        // AI换发型
        getBinding().hairstyleEntry.setOnClickListener(view -> onHairstyleClick(view));
        //AI换脸
        getBinding().faceSwapEntry.setOnClickListener(view -> onAiFaceSwapClick(view));
        // 时光相机
        getBinding().timeCameraEntry.setOnClickListener(view -> onTimeCameraClick(view));
        // 漫画脸
        getBinding().comicFaceEntry.setOnClickListener(view -> onComicFaceClick(view));
        // 替换背景
        getBinding().backgroundEntry.setOnClickListener(view -> onBackgroundChangeClick(view));
        // AI作画
        getBinding().aiPaintingEntry.setOnClickListener(view -> onAiPaintingClick(view));

        // During audit the order bar is GONE and gets no click listener or scroll callback. The
        // scroll callbacks switch only between VISIBLE and INVISIBLE, so they never undo GONE.
        if (AuditHelper.INSTANCE.isAuditing()) {
            getBinding().orderEntrance.setVisibility(View.GONE);
        } else {
            getBinding().orderEntrance.setVisibility(View.VISIBLE);
            getBinding().orderEntrance.setOnClickListener(view -> onPayBannerClick(view));
            getBinding().scrollView.setOnScrollCallBack(new SelfNestedScrollView.OnScrollCallBack() {
                @Override
                public void onScrollStop() {
                    if (AuditHelper.INSTANCE.isAuditing()) {
                        return;
                    }
                    // Only an INVISIBLE bar slides back in, so repeated stop events don't restart
                    // the animation.
                    if (getBinding().orderEntrance.getVisibility() == View.INVISIBLE) {
                        startBarAnimation(com.valleria.common.R.anim.ainm_bottom_in);
                        getBinding().orderEntrance.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onScrolling() {
                    if (AuditHelper.INSTANCE.isAuditing()) {
                        return;
                    }
                    // Hides the bar once per scroll. INVISIBLE keeps its layout space, unlike
                    // GONE.
                    if (getBinding().orderEntrance.getVisibility() == View.VISIBLE) {
                        startBarAnimation(com.valleria.common.R.anim.ainm_bottom_out);
                        getBinding().orderEntrance.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Each bind-phone response goes to the handler, which stores is_bind_phone on success so
        // later taps skip the login step.
        getViewModel().getBindPhoneResult().observe(this, o -> RealHomeFragment$BindPhoneHandler.INSTANCE.invoke(o));

        // Posted with a 300 ms delay instead of running at once, so the scroll happens after
        // initView has returned. The no-argument Handler uses the calling thread's looper.
        new Handler().postDelayed(() -> {
            getBinding().scrollView.smoothScrollTo(0, 0);
        }, 300L);
    }

    /**
     * Shows a frame of the raw video in thumbnailView, then plays the same video looping in
     * videoView and hides the thumbnail once video rendering starts. Either view may be null; with
     * a null videoView only the thumbnail is set. Any exception, checked or not, is rethrown
     * unchanged through rethrow$.
     */
    public final void setupVideoBanner(VideoView videoView, ImageView thumbnailView, int videoResId) {
        try {
            Uri uri = Uri.parse("android.resource://" + requireActivity().getPackageName() + "/" + videoResId);
            // 获取视频第一帧作为缩略图
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(CommonApplication.Companion.getContext(), uri);
            Bitmap bitmap = retriever.getFrameAtTime();
            if (thumbnailView != null) thumbnailView.setImageBitmap(bitmap);
            retriever.release();
            if (videoView != null) videoView.setVideoURI(uri);
            if (videoView != null)
                videoView.setOnPreparedListener((MediaPlayer player) -> {
                    // 播放时隐藏缩略图
                    player.start();
                    player.setLooping(true);
                    player.setOnInfoListener((mp, what, extra) -> {
                        // MEDIA_INFO_VIDEO_RENDERING_START arrives when the first video frame is
                        // drawn. Until then the thumbnail stays up and the view background is left
                        // as is.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // 移除视频背景，隐藏缩略图
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            if (thumbnailView != null) thumbnailView.setVisibility(View.GONE);
                        }
                        // Returning true marks every info event as handled.
                        return true;
                    });
                });
            if (videoView != null) videoView.start();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Each entry handler passes an ad scene label and a feature type to showRewardVideo. The type
     * later picks the activity: 1 and 2, 4 and 5 open RealCameraActivity with that type, 3 opens
     * RealTempleListActivity and 6 opens RealAiPaintingActivity.
     */
    private final void onBackgroundChangeClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页替换背景激励视频", 3);
    }

    /**
     * Records the main entrance as the order source before opening the pay page. The isStrategyA
     * flag picks which stored URL, isPayUrlA or isPayUrlB, is loaded.
     */
    private final void onPayBannerClick(View view) {
        // 用户订单入口
        MmkvHelper.get().putString("tracker_order_entrance", EntranceType.MAIN.getValue());
        if (MmkvHelper.get().getBoolean("isStrategyA")) {
            PayWebViewActivity.start(MmkvHelper.get().getString("isPayUrlA"));
        } else {
            PayWebViewActivity.start(MmkvHelper.get().getString("isPayUrlB"));
        }

    }

    private final void onTimeCameraClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页时光相机激励视频", 1);
    }

    private final void onAiFaceSwapClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页AI换脸激励视频", 2);
    }

    private final void onHairstyleClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页AI换发型激励视频", 5);
    }

    private final void onAiPaintingClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页AI作画激励视频", 6);
    }

    private final void onComicFaceClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页漫画脸激励视频", 4);
    }

    /**
     * Banner tap; it uses the same type 1 and scene as the time camera entry.
     */
    private final void onTimeCameraButtonClick(View view) {
        showRewardVideo("YOUR_REWARD_AD_POS_ID", "首页时光相机激励视频", 1);
    }

    /**
     * Both callbacks run startEffect with the same arguments, so the feature starts whether or not
     * the phone login step runs. No feature starts only when login ends through one of its two
     * other callbacks, which just dismiss loading.
     */
    public final void showRewardVideo(final String posId, final String scene, final int type) {
        checkLoginThen(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RealHomeFragment.this.startEffect(posId, scene, type);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RealHomeFragment.this.startEffect(posId, scene, type);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Runs onFailure at once unless the user is VIP and has no bound phone; only that case shows
     * loading and starts phone login. Examples: is_vip false gives onFailure; is_vip true with
     * is_bind_phone true gives onFailure; is_vip true with is_bind_phone false starts login.
     */
    public final void checkLoginThen(final Function0<Unit> onSuccess, final Function0<Unit> onFailure) {
        if (!MmkvHelper.get().getBoolean("is_vip") || MmkvHelper.get().getBoolean("is_bind_phone")) {
            onFailure.invoke();
            return;
        }
        showLoading();
        PhoneLoginHelper.INSTANCE.login(requireActivity(), new Function1<String, Unit>() {
            public final void handleLoginToken(String token) {
                Intrinsics.checkNotNullParameter(token, "loginToken");
                // Needs user_info to be stored in MMKV, because getUserId is called on the result
                // directly.
                UserInfoModel userInfoModel = MmkvHelper.get().getObject("user_info", UserInfoModel.class);
                String oaIdOrImei = MmkvHelper.get().getString("oaIdOrImei");
                String userId = userInfoModel.getUserId();
                RealHomeViewModel viewModel = RealHomeFragment.this.getViewModel();
                Intrinsics.checkNotNullExpressionValue(oaIdOrImei, "deviceId");
                // Loading is dismissed and onSuccess runs right after bindPhone is called.
                viewModel.bindPhone("016", oaIdOrImei, userId, token);
                RealHomeFragment.this.dismissLoading();
                onSuccess.invoke();
            }

            @Override
            public Unit invoke(String str) {
                handleLoginToken(str);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RealHomeFragment.this.dismissLoading();
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RealHomeFragment.this.dismissLoading();
                return Unit.INSTANCE;
            }
        });
    }

    public final RealHomeViewModel getViewModel() {
        return (RealHomeViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * onAdShow keeps a per-day count in MMKV under home_ad_day and home_ad_count. Both close and
     * error stamp lastAdCloseTime, which sets the start of the five-second gap.
     */
    public final void initInterstitialAd() {
        mAdInterstitialFullManager = new InterstitialFullAdManager(requireActivity(), new InterstitialFullAdManager.AdListener() {
            @Override
            public void onAdError() {
                lastAdCloseTime = System.currentTimeMillis();
            }

            @Override
            public void onAdShow() {
                // 判断今天是否是新的一天
                String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                // Example: the stored day is yesterday with count 3. The day is replaced with
                // today and the count reset to 0, then raised to 1 below.
                if (!today.equals(MmkvHelper.get().getStringOrDefault("home_ad_day", ""))) {
                    MmkvHelper.get().putString("home_ad_day", today);
                    MmkvHelper.get().putInt("home_ad_count", 0);
                }
                int currentCount = MmkvHelper.get().getInt("home_ad_count", 0);
                MmkvHelper.get().putInt("home_ad_count", currentCount + 1);
            }

            @Override
            public void onAdClose() {
                lastAdCloseTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * The reward listener ends the loading shown by startEffect. Only closing the ad launches the
     * feature held in currentEffectType; an error just dismisses loading.
     */
    public final void initRewardAd() {
        mRewardAdvertisement = new RewardVideoAdManager(requireActivity(), false, new RewardVideoAdManager.AdListener() {
            @Override
            public void onAdError() {
                dismissLoading();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                dismissLoading();
                launchSelectedFeature();
            }
        });
    }

    /**
     * Opens the activity for currentEffectType. Types 1, 2, 4 and 5 share RealCameraActivity with
     * the type as argument, and any other value, such as the initial -1, does nothing.
     */
    public final void launchSelectedFeature() {
        int type = currentEffectType;
        if (type == 1) {
            RealCameraActivity.start(1);
        } else if (type == 2) {
            RealCameraActivity.start(2);
        } else if (type == 3) {
            RealTempleListActivity.Companion.start();
        } else if (type == 4) {
            RealCameraActivity.start(4);
        } else if (type == 5) {
            RealCameraActivity.start(5);
        } else if (type == 6) {
            RealAiPaintingActivity.Companion.start();
        }
    }

    /**
     * Plays the given animation on the order bar with an accelerating interpolator, starting now.
     * Callers change the bar's visibility right after this call.
     */
    public final void startBarAnimation(int animRes) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        getBinding().orderEntrance.startAnimation(animation);
    }

    public final FragmentRealHomeBinding getBinding() {
        // Index 0 of delegatedProperties is the binding property metadata that the delegate
        // expects.
        return (FragmentRealHomeBinding) this.bindingDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The default here is true, while onResume uses false. With no stored is_not_new_people,
        // showing a hidden fragment tries an interstitial but a resume does not.
        if (!hidden && MmkvHelper.get().getBooleanOrDefault("is_not_new_people", true)) {
            showInterstitialIfEligible();
        }
    }

    /**
     * Shows the home interstitial only when all of these hold: not_show_interstitial_flag is true,
     * at least 5000 ms have passed since the last close or error, fewer than 3 were shown today,
     * and the user is not VIP. Example: a close at 10000 ms and a check at 13000 ms gives 3000 <
     * 5000, so nothing is shown.
     */
    public final void showInterstitialIfEligible() {
        if (MmkvHelper.get().getBoolean("not_show_interstitial_flag")) {
            if (System.currentTimeMillis() - this.lastAdCloseTime < 5000) {
                // 距上次广告关闭不足5秒则不展示
                return;
            }

            // A count stored on an earlier day is not today's, so it counts as 0.
            String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
            int shownToday = today.equals(MmkvHelper.get().getStringOrDefault("home_ad_day", ""))
                    ? MmkvHelper.get().getInt("home_ad_count", 0) : 0;
            if (shownToday < 3 && !MmkvHelper.get().getBoolean("is_vip")) {
                previousActionTimestamp = System.currentTimeMillis();
                InterstitialFullAdManager manager = mAdInterstitialFullManager;
                if (manager == null) {
                    // Throws if initInterstitialAd has not run.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdInterstitialFullManager");
                }
                // Loads and shows the ad with the stored device id; onAdShow in initInterstitialAd
                // then raises today's count.
                manager.loadAndShow(MmkvHelper.get().getString("oaIdOrImei"), "YOUR_INTERSTITIAL_AD_POS_ID", "首页插屏");
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the audit rule on each resume but switches only between GONE and VISIBLE, so a
        // bar left INVISIBLE by scrolling keeps that state.
        if (AuditHelper.INSTANCE.isAuditing()) {
            if (getBinding().orderEntrance.getVisibility() == View.VISIBLE) {
                getBinding().orderEntrance.setVisibility(View.GONE);
            }
        } else {
            if (getBinding().orderEntrance.getVisibility() == View.GONE) {
                getBinding().orderEntrance.setVisibility(View.VISIBLE);
            }
        }
        // isVisible is false for a hidden fragment; onHiddenChanged handles the interstitial for
        // that case.
        if (isVisible()) {
            if (MmkvHelper.get().getBooleanOrDefault("is_not_new_people", false)) {
                showInterstitialIfEligible();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reward manager is destroyed here; the field is null-checked because initView
        // may not have run.
        RewardVideoAdManager rewardAd = this.mRewardAdvertisement;
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    /**
     * Logs the loading event for the type, stores the type in currentEffectType, and then takes
     * one of two paths. A non-VIP user gets a reward ad whose close launches the feature through
     * launchSelectedFeature; a VIP user gets the feature at once. A type outside 1 to 6 logs
     * nothing and opens nothing.
     */
    public final void startEffect(final String posId, final String scene, final int type) {
        this.previousActionTimestamp = System.currentTimeMillis();
        switch (type) {
            case 1:
                EventTracker.onTimeCameraEvent("时光相机加载动画");
                break;
            case 2:
                EventTracker.onAiFaceSwapEvent("AI换脸加载动画");
                break;
            case 3:
                EventTracker.onBackgroundChangeEvent("替换背景加载动画", "加载动画");
                break;
            case 4:
                EventTracker.onComicFaceEvent("漫画脸加载动画");
                break;
            case 5:
                EventTracker.onHairstyleEvent("发型设计加载动画");
                break;
            case 6:
                EventTracker.onAiPaintingEvent("AI作画加载动画");
                break;
        }
        this.currentEffectType = type;

        // 检查VIP状态
        if (!MmkvHelper.get().getBoolean("is_vip")) {
            // The reward ad listener dismisses this loading on close or error.
            showLoading();
            RewardVideoAdManager rewardAd = this.mRewardAdvertisement;
            if (rewardAd != null) {
                rewardAd.loadAndShow(MmkvHelper.get().getString("oaIdOrImei"), posId, scene, 1);
            }
        } else {
            // VIP用户直接进入功能
            if (currentEffectType == 1) {
                RealCameraActivity.start(1);
            } else if (currentEffectType == 2) {
                RealCameraActivity.start(2);
            } else if (currentEffectType == 3) {
                RealTempleListActivity.Companion.start();
            } else if (currentEffectType == 4) {
                RealCameraActivity.start(4);
            } else if (currentEffectType == 5) {
                RealCameraActivity.start(5);
            } else if (currentEffectType == 6) {
                RealAiPaintingActivity.Companion.start();
            }
        }
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged, and
        // callers need no throws clause for checked exceptions. The RuntimeException return type
        // lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Empty companion holder; the DefaultConstructorMarker overload only delegates to the
     * no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
