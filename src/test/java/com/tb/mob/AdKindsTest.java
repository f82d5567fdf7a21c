/*
 * Each test starts from a completed init with APP_ID and an Activity whose content is a
 * FrameLayout container. It loads one kind through TbManager with a recording listener and waits
 * for a named callback. events holds the callback names in order, and calls holds each callback's
 * arguments. The tests read these to check the served Position, the cached config and the views in
 * the hierarchy. The server maps each app codeId to a gdt codeId with the prefix gdt-.
 */
package com.tb.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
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
import com.tb.tb_lib.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Each kind of ad loaded after init for a known codeId of the app, and destroyed by kind.
 */
public class AdKindsTest extends AdServerTestBase {
    Activity activity;
    FrameLayout container;

    @Before
    public void initSdk() {
        init(APP_ID);
        // Clears init's own callbacks, so each event list starts with the load's first callback.
        events.clear();
        activity = activity();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    void awaitCall(String name) {
        await(() -> events.contains(name));
    }

    /**
     * The network position that served the ad, and the config cached for the codeId.
     */
    void assertServedBy(String codeId, Position position) {
        // Example: banner-1 must be served as sdk gdt with codeId gdt-banner-1, and that config
        // must now be cached under banner-1, as the backup for a failed request.
        assertEquals("gdt", position.getSdk());
        assertEquals("gdt-" + codeId, position.getCodeId());
        assertTrue(StorageUtils.getAdConfig(app, codeId).contains("gdt-" + codeId));
    }

    ViewGroup content() {
        // The Activity's content frame, which holds the container and, while it is shown, the
        // interstitial.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void splashShowsInItsContainerTicksAndCloses() {
        TbSplashConfig config = new TbSplashConfig();
        config.setCodeId("splash-1");
        config.setContainer(container);
        TbManager.loadSplash(config, activity, record(TbManager.SplashLoadListener.class));
        awaitCall("onExposure");
        // The splash was fetched and shown inside the container.
        assertEquals(1, container.getChildCount());
        assertServedBy("splash-1", (Position) calls.get("onExposure")[0]);
        awaitCall("onDismiss");
        // Three ticks come before the dismiss, and closing the splash empties the container.
        assertEquals(Arrays.asList("onExposure", "onTick", "onTick", "onTick", "onDismiss"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOverTheContent() {
        TbInteractionConfig config = new TbInteractionConfig();
        config.setCodeId("interaction-1");
        TbManager.loadInteraction(config, activity, record(TbManager.InteractionLoadListener.class));
        awaitCall("onExposure");
        // getSDKID comes first because AdLoader reports the sdk before it makes the ad.
        assertEquals(Arrays.asList("getSDKID", "onExposure"), events);
        assertServedBy("interaction-1", (Position) calls.get("onExposure")[0]);
        // Two children: the container and the interstitial added over it.
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void bannerShowsInItsContainerUntilDestroyed() {
        TbBannerConfig config = new TbBannerConfig();
        config.setCodeId("banner-1");
        config.setContainer(container);
        TbManager.loadBanner(config, activity, record(TbManager.BannerLoadListener.class));
        awaitCall("onExposure");
        assertServedBy("banner-1", (Position) calls.get("onExposure")[0]);
        // A click on the banner's view reaches the listener as onClicked.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onExposure", "onClicked"), events);

        TbInteractionConfig interaction = new TbInteractionConfig();
        interaction.setCodeId("interaction-1");
        TbManager.loadInteraction(interaction, activity, record(TbManager.InteractionLoadListener.class));
        // Waits until the interstitial is shown, so that both kinds are live when they are
        // destroyed.
        await(() -> content().getChildCount() == 2);
        // Destroying banners empties their container but leaves the interstitial, which shows that
        // destroying works per kind.
        TbManager.destroyBannerAll();
        assertEquals(0, container.getChildCount());
        assertEquals(2, content().getChildCount());
        TbManager.destroyInteractionAll();
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void feedGivesItsView() {
        TbFeedConfig config = new TbFeedConfig();
        config.setCodeId("feed-1");
        TbManager.loadFeed(config, activity, record(TbManager.FeedLoadListener.class));
        awaitCall("onLoad");
        FeedPosition position = (FeedPosition) calls.get("onLoad")[0];
        assertServedBy("feed-1", position);
        // The app places the feed view itself; destroying feeds then removes it from this
        // container.
        container.addView(position.getView());
        TbManager.destroyFeedAll();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoIsCachedThenPlaysAndRewards() {
        TbRewardVideoConfig config = new TbRewardVideoConfig();
        config.setCodeId("reward-1");
        config.setUserId("user-1");
        TbManager.loadRewardVideo(config, activity, record(TbManager.RewardVideoLoadListener.class));
        awaitCall("onRewardVideoCached");
        RewardPosition position = (RewardPosition) calls.get("onRewardVideoCached")[0];
        assertServedBy("reward-1", position);
        // The remaining events are already recorded when playRewardVideo returns, so they are
        // checked without waiting.
        TbManager.playRewardVideo(activity, position);
        assertEquals(Arrays.asList("getSDKID", "onRewardVideoCached", "onExposure", "onRewardVerify", "onClose"), events);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeLoadsTheAdListThenShowsItInTheAppsViews() {
        TbNativeConfig config = new TbNativeConfig();
        config.setCodeId("native-1");
        TbManager.loadNative(config, activity, record(TbManager.NativeLoadListener.class));
        awaitCall("onLoad");
        Object[] loaded = calls.get("onLoad");
        NativePosition position = (NativePosition) loaded[0];
        assertServedBy("native-1", position);
        // The load hands over a list holding the one loaded ad. The show request carries the app's
        // codeId native-1, not the network one.
        NativeUnifiedADData ad = ((List<NativeUnifiedADData>) loaded[1]).get(0);
        assertEquals("native-1", ((NativeShowRequest) loaded[2]).getCodeId());

        NativeAdContainer adContainer = new NativeAdContainer(activity);
        View title = new View(activity);
        // From here on, exposure and click events go to this second, show listener.
        TbManager.showNative(activity, position, ad, (NativeShowRequest) loaded[2], adContainer, title, null, false, record(TbManager.NativeShowListener.class));
        title.performClick();
        assertEquals(Arrays.asList("onLoad", "onExposure", "onClicked"), events);
        TbManager.destroyNativeAll();
        // Destroying natives removes what the binding put into adContainer.
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void drawFeedGivesItsRenderedView() {
        TbDrawFeedConfig config = new TbDrawFeedConfig();
        config.setCodeId("draw-1");
        TbManager.loadDrawFeed(config, activity, record(TbManager.DrawFeedLoadListener.class));
        awaitCall("onRenderSuccess");
        // getView comes before onRenderSuccess, the same order as in AdLoader's receive step.
        assertEquals(Arrays.asList("getView", "onRenderSuccess"), events);
        assertNotNull(calls.get("getView")[0]);
        // The draw-feed config is cached like the others, even though the ad itself is not kept.
        assertTrue(StorageUtils.getAdConfig(app, "draw-1").contains("gdt-draw-1"));
    }
}
