/*
 * Each test inits against the test server, clears events and loads a banner through
 * TbManager.loadBanner with a recording listener. Between init and load, tests change the cached
 * config, the stored request URL, the appId or the loading flag. assertFailedWith waits for the
 * first event and requires onFail to be the only one, with the given message.
 */
package com.tb.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tb.mob.bean.Constant;
import com.tb.mob.config.TbBannerConfig;
import com.tb.tb_lib.AdLoader;
import com.tb.tb_lib.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The error paths of a load, shown with banners.
 */
public class AdErrorsTest extends AdServerTestBase {
    /**
     * This config passes AdLoader.position, since init marks gdt as initialised.
     */
    static final String CACHED = "{\"sdk\":\"gdt\",\"codeId\":\"gdt-banner-1\"}";
    final Activity activity = activity();
    final FrameLayout container = new FrameLayout(activity);

    void loadBanner(String codeId) {
        TbBannerConfig config = new TbBannerConfig();
        config.setCodeId(codeId);
        config.setContainer(container);
        TbManager.loadBanner(config, activity, record(TbManager.BannerLoadListener.class));
    }

    void assertFailedWith(String msg) {
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("onFail"), events);
        assertEquals(msg, calls.get("onFail")[0]);
    }

    @Test
    public void unknownCodeIdFailsWithTheServersMsgAndIsReported() {
        init(APP_ID);
        events.clear();
        // The captured server output must contain the codeId, so a codeId the server does not know
        // is also reported to it.
        String report = serverOutput(() -> loadBanner("banner-9"), "report:");
        assertFailedWith("广告位不存在：banner-9");
        // The server's message is also shown as a Toast.
        assertEquals("广告位不存在：banner-9", ShadowToast.getTextOfLatestToast());
        assertTrue(report, report.contains("\"codeId\":\"banner-9\""));
    }

    @Test
    public void failedRequestLoadsTheCachedConfig() {
        init(APP_ID);
        events.clear();
        StorageUtils.saveAdConfig(app, CACHED, "banner-1");
        // Pointing the request URL at a path the server lacks makes the request fail. The config
        // cached for banner-1 is then used, and the banner still shows.
        StorageUtils.saveAdRequestUrl(app, baseUrl + "/missing");
        loadBanner("banner-1");
        await(() -> events.contains("onExposure"));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void cachedConfigThatCantBeServedFails() {
        init(APP_ID);
        StorageUtils.saveAdRequestUrl(app, baseUrl + "/missing");
        // A cache that is not JSON and one naming csj, which is not marked initialised, both fail
        // in AdLoader.position with noConfig.
        for (String cached : new String[]{"not json", "{\"sdk\":\"csj\",\"codeId\":\"csj-1\"}"}) {
            events.clear();
            // Reset so that the next load in the loop is not refused as too frequent, which
            // secondLoadWithinLoadingTimeFails shows would happen.
            TbManager.bannerLoading = false;
            StorageUtils.saveAdConfig(app, cached, "banner-1");
            loadBanner("banner-1");
            assertFailedWith(AdLoader.noConfig);
        }
    }

    @Test
    public void refusedAppDropsTheCacheAndFails() {
        init(APP_ID);
        events.clear();
        StorageUtils.saveAdConfig(app, CACHED, "banner-1");
        // With this appId the server refuses the request. The failure message is then the prefix
        // plus the server's text, and the cached config is dropped instead of used.
        TbManager.config.setAppId("unknown-app");
        loadBanner("banner-1");
        assertFailedWith(Constant.http_success_200_false + "unknown appId");
        assertEquals("", StorageUtils.getAdConfig(app, "banner-1"));
    }

    @Test
    public void secondLoadWithinLoadingTimeFails() {
        init(APP_ID);
        loadBanner("banner-1");
        events.clear();
        loadBanner("banner-1");
        // A second load while the first is still loading fails with this message.
        assertFailedWith("请求过于频繁，请稍后再试");
    }

    @Test
    public void loadBeforeInitFails() {
        // No init call, so TbManager refuses the load.
        loadBanner("banner-1");
        assertFailedWith("请先初始化");
    }
}
