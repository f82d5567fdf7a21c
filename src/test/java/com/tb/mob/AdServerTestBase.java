package com.tb.mob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tb.mob.config.TbInitConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the ad server stand-in on a free loopback port, with the SDK's process-wide state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdServerTestBase {
    static final String APP_ID = "tb-demo-app";
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    HttpServer server;
    String baseUrl;

    @Before
    public void startServer() throws IOException {
        server = adserver.AdServer.start(0, "stubs/adserver/positions.json");
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        TbManager.config = null;
        TbManager.initStateMap.clear();
        TbManager.apiLoading = TbManager.splashLoading = TbManager.interactionLoading = TbManager.bannerLoading = false;
        TbManager.feedLoading = TbManager.rewardVideoLoading = TbManager.drawFeedLoading = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs the main looper until done, for at most ten seconds.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    void init(String appId) {
        TbInitConfig config = new TbInitConfig();
        config.setAppId(appId);
        config.setBaseUrl(baseUrl);
        TbManager.init(app, config, new TbManager.IsInitListener() {
            @Override
            public void onSuccess() {
                events.add("onSuccess");
            }

            @Override
            public void onDpSuccess() {
                events.add("onDpSuccess");
            }

            @Override
            public void onFail(String msg) {
                events.add("onFail:" + msg);
            }
        });
        await(() -> !events.isEmpty());
    }

    Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
