/*
 * Every load overload takes the same path. position() parses the config and checks that its sdk is
 * initialised. If that fails, listener.onFail(noConfig) runs before any ad object is made.
 * Otherwise an ad is built with the network codeId from the position, not the app's codeId. It is
 * kept under its kind, except for splash and draw feed, and loaded with an ADListener that
 * forwards the events that kind uses. loaded is one static map shared by all loads, and destroyAll
 * empties one kind of it.
 */
package com.tb.tb_lib;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.banner.UnifiedBannerView;
import com.qq.e.ads.draw.DrawExpressAD;
import com.qq.e.ads.feed.NativeExpressAD;
import com.qq.e.ads.interstitial.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.ADListener;
import com.qq.e.comm.GDTAd;
import com.tb.mob.TbManager;
import com.tb.mob.bean.FeedPosition;
import com.tb.mob.bean.NativePosition;
import com.tb.mob.bean.NativeShowRequest;
import com.tb.mob.bean.Position;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbDrawFeedConfig;
import com.tb.mob.config.TbFeedConfig;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbNativeConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an ad of each kind from the config that the server gave, or from the cached backup, with
 * the ad SDK that the config names ({"sdk":"gdt","codeId":"..."}), and hands that SDK's events to
 * the tb listener. Keeps the loaded ads per kind until they are destroyed.
 */
public class AdLoader {
    /**
     * Message passed to onFail whenever position() returns null, whether the config is not JSON or
     * names an sdk not marked initialised; AdErrorsTest checks both cases.
     */
    public static final String noConfig = "广告加载失败：广告配置无效或广告SDK未初始化";

    /**
     * Lists are keyed "interaction", "banner", "feed", "rewardVideo" and "native". Splash and
     * draw-feed ads are never added, so destroyAll has nothing to remove for them.
     */
    private static final Map<String, List<GDTAd>> loaded = new HashMap<>();

    /**
     * Fills the position with the config's sdk and codeId; null when the config can't be read or
     * its sdk is not initialised.
     */
    private static <T extends Position> T position(String config, T position) {
        // JSON.parseObject throws on text that is not JSON, such as "not json", and the catch
        // turns that into null.
        try {
            JSONObject json = JSON.parseObject(config);
            // Example: {"sdk":"gdt","codeId":"gdt-banner-1"} gives sdk gdt and codeId
            // gdt-banner-1. fastjson's getString leaves a field null when its key is missing.
            position.setSdk(json.getString("sdk"));
            position.setCodeId(json.getString("codeId"));
        } catch (RuntimeException e) {
            return null;
        }
        // Boolean.TRUE.equals treats an absent entry like false, so only an sdk that init marked
        // true passes. In AdErrorsTest a cached csj config fails here, while gdt passes.
        return Boolean.TRUE.equals(TbManager.initStateMap.get(position.getSdk())) ? position : null;
    }

    /**
     * Appends the ad to its kind's list, creating the list on first use, and returns the same ad
     * so a load can build, keep and use it in one expression. There is no duplicate check: every
     * load adds one entry.
     */
    private static <T extends GDTAd> T keep(String kind, T ad) {
        loaded.computeIfAbsent(kind, k -> new ArrayList<>()).add(ad);
        return ad;
    }

    public static void destroyAll(String kind) {
        // remove rather than get drops the kind's list first, so a later load starts a fresh one.
        // An unknown or already emptied kind does nothing.
        List<GDTAd> ads = loaded.remove(kind);
        if (ads != null)
            for (GDTAd ad : ads)
                ad.destroy();
    }

    /**
     * Splash: fetchAndShowIn both loads and shows in the container, so there is no receive step
     * and nothing is kept. In AdKindsTest the listener hears onExposure, three onTick calls and
     * onDismiss, and after that the container is empty.
     */
    public static void load(String config, TbSplashConfig splashConfig, String marking, Activity activity, String skipText, int fetchDelay, boolean fullScreen, TbManager.SplashLoadListener listener) {
        Position position = position(config, new Position());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        new SplashAD(activity, position.getCodeId()).fetchAndShowIn(splashConfig.getContainer(), new ADListener() {
            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADExposure() {
                // Exposure hands over the position, so the app learns which network and codeId
                // served the ad.
                listener.onExposure(position);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onADClosed() {
                listener.onDismiss();
            }
        });
    }

    /**
     * Interstitial: getSDKID is called with the sdk before the ad is made. The ad is shown as soon
     * as it is received, over the Activity's content, where AdKindsTest sees a second child in
     * android.R.id.content.
     */
    public static void load(String config, String marking, TbInteractionConfig interactionConfig, Activity activity, TbManager.InteractionLoadListener listener) {
        Position position = position(config, new Position());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        listener.getSDKID(0, position.getSdk());
        // The ad is kept before loadAD, so destroyAll can reach it while it is still loading.
        UnifiedInterstitialAD ad = keep("interaction", new UnifiedInterstitialAD(activity, position.getCodeId()));
        ad.loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                ad.show();
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADExposure() {
                listener.onExposure(position);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
    }

    /**
     * Banner: it is shown in the config's container on receipt, and TbManager.destroyBannerAll
     * removes it from there again, as AdKindsTest checks.
     */
    public static void load(String config, String marking, TbBannerConfig bannerConfig, Activity activity, TbManager.BannerLoadListener listener) {
        Position position = position(config, new Position());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        UnifiedBannerView ad = keep("banner", new UnifiedBannerView(activity, position.getCodeId()));
        ad.loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                ad.show(bannerConfig.getContainer());
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADExposure() {
                listener.onExposure(position);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
    }

    /**
     * Feed: the ad is not shown here. Its view is put into the FeedPosition for the app to place
     * itself. Only the receive, no-ad and click events are forwarded.
     */
    public static void load(String config, String marking, TbFeedConfig feedConfig, Activity activity, TbManager.FeedLoadListener listener) {
        FeedPosition position = position(config, new FeedPosition());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        NativeExpressAD ad = keep("feed", new NativeExpressAD(activity, position.getCodeId()));
        ad.loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                // setView must run before onLoad, because the app reads position.getView() inside
                // that callback.
                position.setView(ad.getView());
                listener.onLoad(position);
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
    }

    /**
     * Reward video: the ad is loaded but not played; onRewardVideoCached hands over the
     * RewardPosition that holds it. Playing it later through TbManager.playRewardVideo raises
     * exposure, reward and close on this same listener. Only this kind's onExposure also gets the
     * marking.
     */
    public static void load(String config, String marking, TbRewardVideoConfig rewardVideoConfig, Activity activity, TbManager.RewardVideoLoadListener listener) {
        RewardPosition position = position(config, new RewardPosition());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        listener.getSDKID(0, position.getSdk());
        // The ad is stored in the position before loadAD, so the position given to
        // onRewardVideoCached already holds it.
        position.setAd(keep("rewardVideo", new RewardVideoAD(activity, position.getCodeId())));
        position.getAd().loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                listener.onRewardVideoCached(position);
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADExposure() {
                listener.onExposure(marking, position);
            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onReward() {
                // onReward maps to onRewardVerify. AdKindsTest expects the order getSDKID,
                // onRewardVideoCached, onExposure, onRewardVerify, onClose.
                listener.onRewardVerify();
            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }
        });
    }

    /**
     * Native: nothing is bound to views here; that happens only in showNative. On receipt, onLoad
     * gets the position, a list with the loaded ad, and a NativeShowRequest that pairs the app's
     * codeId with the marking.
     */
    public static void load(String config, String marking, TbNativeConfig nativeConfig, Activity activity, TbManager.NativeLoadListener listener) {
        NativePosition position = position(config, new NativePosition());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        NativeUnifiedADData ad = keep("native", new NativeUnifiedADData(activity, position.getCodeId()));
        ad.loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                NativeShowRequest showRequest = new NativeShowRequest();
                showRequest.setCodeId(nativeConfig.getCodeId());
                showRequest.setMarking(marking);
                // Collections.singletonList is immutable, so a listener that tries to add to or
                // remove from the list gets an exception.
                listener.onLoad(position, Collections.singletonList(ad), showRequest);
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }
        });
    }

    /**
     * Binds a loaded native ad to the app's container and click view. From then on exposure and
     * clicks go to this show listener, not the load listener; in AdKindsTest a click on the title
     * view yields onClicked.
     */
    public static void showNative(NativePosition position, NativeUnifiedADData ad, NativeAdContainer container, View clickView, TbManager.NativeShowListener listener) {
        ad.bindAdToView(container, clickView, new ADListener() {
            @Override
            public void onADExposure() {
                listener.onExposure(position);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
    }

    /**
     * Draw feed: on receipt, getView hands over the rendered view and onRenderSuccess follows, in
     * that order. The ad is not kept, so no destroyAll kind covers it.
     */
    public static void load(String config, String marking, TbDrawFeedConfig drawFeedConfig, Activity activity, TbManager.DrawFeedLoadListener listener) {
        Position position = position(config, new Position());
        if (position == null) {
            listener.onFail(noConfig);
            return;
        }
        DrawExpressAD ad = new DrawExpressAD(activity, position.getCodeId());
        ad.loadAD(new ADListener() {
            @Override
            public void onADReceive() {
                listener.getView(ad.getView());
                listener.onRenderSuccess();
            }

            @Override
            public void onNoAD(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onADClicked() {
                listener.onClicked();
            }
        });
    }
}
