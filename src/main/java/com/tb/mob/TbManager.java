/*
 * Entry point of the SDK. init stores the config, pre-initialises X5 when its classes exist, and
 * then either fetches base URLs through InitBaseUrlCallback or calls initAdSdks directly. Each
 * load first asks refuse, then sets its static guard, schedules the guard's reset through mark,
 * and posts to the stored ad request URL. The request carries a type-specific callback holding the
 * cached config as backupData. Guards are plain static booleans: set on the caller's thread and
 * cleared later on a pool thread. The show, play and destroy methods forward to AdLoader or to the
 * ad object.
 */
package com.tb.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tb.mob.bean.Constant;
import com.tb.mob.bean.FeedPosition;
import com.tb.mob.bean.NativePosition;
import com.tb.mob.bean.NativeShowRequest;
import com.tb.mob.bean.Position;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbDrawFeedConfig;
import com.tb.mob.config.TbFeedConfig;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbNativeConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.utils.TToast;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.network.Network;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.SdkPresenceChecker;
import com.tb.tb_lib.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import np.manager.Protect;

public class TbManager {
    // 必须先于其余静态字段执行
    static {
        Protect.classes5Init0(2);
    }

    /**
     * mark schedules every guard reset on this pool; a reset runs loadingTime after its load
     * starts.
     */
    public static ScheduledExecutorService threadPool = Executors.newScheduledThreadPool(36);
    public static Handler handlerMain = new Handler(Looper.getMainLooper());

    /**
     * Set by init before any network call; refuse treats null as not initialised, and
     * postAdRequest and reportFailure read the appId from it, so both need init first.
     */
    public static TbInitConfig config = null;
    /**
     * initAdSdks puts "gdt" here once the GDT SDK has been initialised.
     */
    public static Map<String, Boolean> initStateMap = new HashMap<>();
    /**
     * Load guards, one per ad type plus the API call. Each is true from the start of a load until
     * its reset task runs loadingTime later, whether or not the answer has arrived.
     */
    static boolean apiLoading = false;
    static boolean splashLoading = false;
    static boolean interactionLoading = false;
    static boolean bannerLoading = false;
    static boolean feedLoading = false;
    static boolean rewardVideoLoading = false;
    static boolean drawFeedLoading = false;

    /**
     * In milliseconds. Example: loadBanner at t=0 sets the guard, a second call at t=1s is
     * refused, and a call at t=3.1s is accepted once the reset task has run.
     */
    public static final long loadingTime = 3000;

    /**
     * Video orientation with a display label that getName returns.
     */
    public enum Orientation {
        VIDEO_HORIZONTAL("横版"),
        VIDEO_VERTICAL("竖版");

        Orientation(String name) {
            this.name = name;
        }

        private String name;

        public String getName() {
            return name;
        }
    }


    /**
     * onSuccess is reached through initAdSdks; onFail comes from InitBaseUrlCallback when the base
     * URL fetch fails or cannot be parsed.
     */
    public interface IsInitListener {
        /**
         * 初始化成功
         */
        void onSuccess();

        void onDpSuccess();

        void onFail(String msg);
    }

    public interface InteractionLoadListener {

        /**
         * 在插屏广告展示条件满足时，回调此方法。
         */
        void onExposure(Position position);

        void onClicked();

        void onDismiss();

        void onFail(String msg);

        void onVideoReady();

        void onVideoComplete();

        void getSDKID(Integer index, String sdkId);
    }



    public interface SplashLoadListener {
        void onExposure(Position position);

        //当开屏展示失败时调用
        void onFail(String msg);

        //当开屏广告点击时回调，此时应该跳转到具体页面。
        void onClicked();

        //当开屏广告关闭时回调。
        void onDismiss();

        void onTick(long millisUntilFinished);
    }

    public interface BannerLoadListener {
        //当 Banner 广告展示失败时调用
        void onFail(String msg);

        void onExposure(Position position);

        void onClicked();

        /**
         * banner广告关闭时回调，此时应该销毁banner广告。
         */
        void onDismiss();
    }

    public interface NewInteractionLoadListener {
        //加载回调
        void onLoad();
        //展示回调
        void onExposure(Position position);

        //当插屏广告点击时回调，此时应该跳转到具体页面。
        void onClicked();

        /**
         * 当插屏广告关闭时回调。
         */
        void onDismiss();

        void onFail(String msg);
    }

    public interface FeedLoadListener {
        //feed加载成功
        void onLoad(FeedPosition position);

        //当 feed 广告展示失败时调用
        void onFail(String msg);

        void onExposure(Position position);

        void onClicked();

        void onVideoComplete();

        void onVideoReady();

        void onDismiss();
    }

    public interface RewardVideoLoadListener {
        void getSDKID(Integer index, String sdkId);

        /**
         * 视频缓存成功
         */
        void onRewardVideoCached(RewardPosition position);

        /**
         * 视频广告页面展示
         */
        void onExposure(String instance, Position position);

        void onClick();

        void onClose();

        /**
         * 激励视频跳过
         */
        void onSkippedVideo();

        void onRewardVerify();

        /**
         * 激励视频加载失败
         */
        void onFail(String msg);
    }

    public interface NativeShowListener {
        void onExposure(Position position);

        void onClicked();

        void onVideoCompleted();

        void onVideoLoaded(int videoDuration);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

    }

    public interface NativeLoadListener {
        void onFail(String msg);

        void onLoad(NativePosition adBean, List<NativeUnifiedADData> adList, NativeShowRequest showRequest);

    }

    public interface DrawFeedLoadListener {
        //当 feed 广告展示失败时调用
        void onFail(String msg);

        void getView(View view);

        void onRenderSuccess();

        void onRenderFail();

        void onClicked();

        void onVideoCompleted();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

    }

    /**
     * The presence check avoids touching QbSdk when the Tencent classes are not on the class path.
     */
    private static void preInitX5(Context context) {
        if (SdkPresenceChecker.areSdkClassesPresent(context, SdkPresenceChecker.tencentSdkClasses))
            QbSdk.preInit(context, new QbPreInitCallback());
    }

    /**
     * True when no ad request URL is stored or the last getBaseUrl answer is more than a day old.
     */
    public static boolean isGoHttp(Context context,String appId) {
        // The limit is 86,400,000 ms; an empty stored URL forces the request regardless of the
        // stored time.
        return TextUtils.isEmpty(StorageUtils.getAdRequestUrl(context))
                || new Date().getTime() - StorageUtils.getTime(context, Constant.init_getBaseUrl) > 24 * 60 * 60 * 1000L;
    }

    /**
     * Forwards to MdidSdkHelper.InitSdk; the identifier arrives through the listener, not as a
     * return value.
     */
    public static void getOaid(Context context, IIdentifierListener listener) {
        MdidSdkHelper.InitSdk(context, listener);
    }

    public static void init(Context context, TbInitConfig config, IsInitListener listener) {
        // Stored first, so postAdRequest and reportFailure can read the appId once the base URL
        // callback continues init.
        TbManager.config = config;
        TToast.init(context.getApplicationContext());
        preInitX5(context);
        // A fresh stored URL skips the network and goes straight to the ad SDK step, so onSuccess
        // can fire synchronously inside init.
        if (isGoHttp(context, config.getAppId()))
            Network.getBaseUrl(config.getBaseUrl(), config.getAppId(), new InitBaseUrlCallback(context, config, listener, config.getAppId()));
        else
            initAdSdks(context, config, listener, config.getAppId());
    }

    /**
     * For ad loads, params carries the marking, so the server sees the same id that the callback
     * later sends with its failure report.
     */
    private static void postAdRequest(Activity activity, NetworkCallback listener, String type, String content, String params) {
        Network.post(StorageUtils.getAdRequestUrl(activity), new JSONObject().fluentPut("appId", config.getAppId())
                .fluentPut("type", type).fluentPut("content", content).fluentPut("params", params), listener);
    }

    /**
     * Why a load can't start now, or null when it can: before init, or while a load of its kind
     * is still within loadingTime.
     */
    private static String refuse(boolean loading) {
        // The init check comes first: before init even a busy guard yields the init message.
        return config == null ? "请先初始化" : loading ? "请求过于频繁，请稍后再试" : null;
    }

    /**
     * Schedules the reset of a load guard after loadingTime and makes the marking of the load.
     */
    private static String mark(Runnable resetTask) {
        // The reset is scheduled before the request is posted, so the guard clears after
        // loadingTime even if no answer ever comes.
        threadPool.schedule(resetTask, loadingTime, TimeUnit.MILLISECONDS);
        return UUID.randomUUID().toString();
    }

    public static void loadApi(Activity activity, String content, String params) {
        // Unlike the ad loads, a busy call is dropped silently and config is not checked here,
        // though postAdRequest then reads it.
        if (apiLoading)
            return;
        apiLoading = true;
        mark(new ResetApiLoadingTask());
        // content is both the request content and the key under which ActivityNetworkCallback
        // stores the success time.
        postAdRequest(activity, new ActivityNetworkCallback(activity, content, new EmptyNetworkCallback()), "api", content, params);
    }

    public static void loadSplash(TbSplashConfig adBean, Activity activity, SplashLoadListener adListener) {
        String refused = refuse(splashLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        splashLoading = true;
        String marking = mark(new ResetSplashLoadingTask());
        // The cached config for the code id is read now, before the answer, and rides along as the
        // callback's fallback.
        postAdRequest(activity, new SplashLoadCallback(adBean, marking, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "splash", adBean.getCodeId(), marking);
    }

    public static void loadInteraction(TbInteractionConfig adBean, Activity activity, InteractionLoadListener adListener) {
        String refused = refuse(interactionLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        interactionLoading = true;
        String marking = mark(new ResetInteractionLoadingTask());
        // Same flow as loadSplash with the interstitial guard and type string.
        postAdRequest(activity, new InteractionLoadCallback(marking, adBean, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "interaction", adBean.getCodeId(), marking);
    }

    public static void loadBanner(TbBannerConfig adBean, Activity activity, BannerLoadListener adListener) {
        String refused = refuse(bannerLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        bannerLoading = true;
        String marking = mark(new ResetBannerLoadingTask());
        // Same flow as the other loads, using the banner guard and the type "banner".
        postAdRequest(activity, new BannerLoadCallback(marking, adBean, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "banner", adBean.getCodeId(), marking);
    }

    public static void loadFeed(TbFeedConfig adBean, Activity activity, FeedLoadListener adListener) {
        String refused = refuse(feedLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        feedLoading = true;
        String marking = mark(new ResetFeedLoadingTask());
        // Same flow, using the feed guard and the type "feed".
        postAdRequest(activity, new FeedLoadCallback(marking, adBean, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "feed", adBean.getCodeId(), marking);
    }

    public static void loadRewardVideo(TbRewardVideoConfig tbRewardVideoConfig, Activity activity, RewardVideoLoadListener adListener) {
        String refused = refuse(rewardVideoLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        rewardVideoLoading = true;
        String marking = mark(new ResetRewardVideoLoadingTask());
        // Same flow, using the reward video guard and the type "rewardVideo".
        postAdRequest(activity, new RewardVideoLoadCallback(marking, tbRewardVideoConfig, activity, adListener, StorageUtils.getAdConfig(activity, tbRewardVideoConfig.getCodeId())), "rewardVideo", tbRewardVideoConfig.getCodeId(), marking);
    }

    /**
     * Native loads have no guard of their own.
     */
    public static void loadNative(TbNativeConfig adBean, Activity activity, NativeLoadListener adListener) {
        // Passing false leaves only the init check, so native requests are never throttled.
        String refused = refuse(false);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        // The marking is made without mark, so no reset task is scheduled.
        String marking = UUID.randomUUID().toString();
        postAdRequest(activity, new NativeLoadCallback(marking, adBean, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "native", adBean.getCodeId(), marking);
    }

    public static void showNative(Activity activity, NativePosition nativeBean, NativeUnifiedADData nativeUnifiedADData, NativeShowRequest showRequest, NativeAdContainer nativeAdContainer, View view, MediaView mediaView, boolean source, NativeShowListener nativeShowListener) {
        // Forwards the ad data, container, view and listener to AdLoader.showNative.
        AdLoader.showNative(nativeBean, nativeUnifiedADData, nativeAdContainer, view, nativeShowListener);
    }

    public static void playRewardVideo(Activity activity, RewardPosition bean) {
        // Shows the ad held by the position delivered to onRewardVideoCached.
        bean.getAd().showAD();
    }

    public static void destroyInteractionAll() {
        // The type strings passed to destroyAll match those sent by the load methods, such as
        // "interaction" here.
        AdLoader.destroyAll("interaction");
    }

    public static void destroyRewardVideoAll() {
        AdLoader.destroyAll("rewardVideo");
    }

    public static void destroyBannerAll() {
        AdLoader.destroyAll("banner");
    }

    public static void destroyFeedAll() {
        AdLoader.destroyAll("feed");
    }

    public static void destroyNativeAll() {
        AdLoader.destroyAll("native");
    }

    public static void loadDrawFeed(TbDrawFeedConfig adBean, Activity activity, DrawFeedLoadListener adListener) {
        String refused = refuse(drawFeedLoading);
        if (refused != null) {
            adListener.onFail(refused);
            return;
        }
        drawFeedLoading = true;
        String marking = mark(new ResetDrawFeedLoadingTask());
        postAdRequest(activity, new DrawFeedLoadCallback(marking, adBean, activity, adListener, StorageUtils.getAdConfig(activity, adBean.getCodeId())), "drawFeed", adBean.getCodeId(), marking);
    }

    /**
     * Reports a failed ad request to the server's data upload URL.
     */
    static void reportFailure(final Context context, final String codeId, final String msg, final String marking,final String userId) {
        // Posts to the upload URL stored by InitBaseUrlCallback and ignores the answer; reads the
        // appId from config, so init must have run.
        Network.post(StorageUtils.getDataUploadUrl(context), new JSONObject().fluentPut("appId", config.getAppId()).fluentPut("codeId", codeId)
                .fluentPut("msg", msg).fluentPut("marking", marking).fluentPut("userId", userId), new EmptyNetworkCallback());
    }

    /**
     * Initialises each ad SDK that AdLoader serves and that is on the class path, then reports
     * success.
     */
    static void initAdSdks(Context context, TbInitConfig config, IsInitListener listener, String appId) {
        // GDT is initialised only when its classes are present.
        if (SdkPresenceChecker.areSdkClassesPresent(context, SdkPresenceChecker.gdtSdkClasses)) {
            GDTAdSdk.init(context, appId);
            initStateMap.put("gdt", true);
        }
        // Success is reported whether or not any SDK was found.
        listener.onSuccess();
    }

}
