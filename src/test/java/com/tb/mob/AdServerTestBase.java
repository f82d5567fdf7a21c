/*
 * Shared Robolectric base for the TbManager tests. Before each test it starts the ad server on a
 * free loopback port, reading stubs/adserver/positions.json. It also clears TbManager's static
 * config, init states and loading flags, so no test inherits another's. After each test it stops
 * the server. Tests call init to run TbManager.init against that server and wait for its listener.
 * They call record to capture listener calls, await to pump the main looper until a condition
 * holds, and serverOutput to read what the server prints.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the ad server stand-in on a free loopback port, with the SDK's process-wide state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdServerTestBase {
    /**
     * The server answers any appId missing from the positions file with HTTP 403, so init with
     * this id succeeds only while that file lists it.
     */
    static final String APP_ID = "tb-demo-app";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps every call name in order, duplicates included.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Holds only the arguments of the latest call of each name; a method without parameters maps
     * to null.
     */
    final Map<String, Object[]> calls = new HashMap<>();
    HttpServer server;
    String baseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the positions path is resolved against the
        // working directory.
        server = adserver.AdServer.start(0, "stubs/adserver/positions.json");
        // Built from the bound address, so it carries the port actually chosen.
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        // Static fields outlive a test within one JVM, so each is reset here before any test runs
        // init.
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
            // Advances the main looper's clock by 100 ms, running whatever falls due, so posted
            // callbacks fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The deadline is wall-clock time, so background threads such as HTTP requests need
            // real time to finish between passes.
            Thread.yield();
        }
        // Fails the test with "timed out" once ten seconds pass without done holding.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A listener of the type that records the name of each call in events and its arguments in
     * calls.
     */
    <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            calls.put(method.getName(), args);
            // Returns null from every method, so the proxied interface must not return primitives;
            // one that did would throw on unboxing.
            return null;
        }));
    }

    /**
     * Runs init with the given appId and the current baseUrl, returning once the listener gets its
     * first call, success or failure.
     */
    void init(String appId) {
        TbInitConfig config = new TbInitConfig();
        config.setAppId(appId);
        config.setBaseUrl(baseUrl);
        TbManager.init(app, config, record(TbManager.IsInitListener.class));
        await(() -> !events.isEmpty());
    }

    /**
     * What the ad server prints while the action runs, until it prints the expected text.
     */
    static String serverOutput(Runnable action, String expected) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println from the server's handler thread land in printed at once.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            await(() -> printed.toString().contains(expected));
        } finally {
            // Restored in finally, so a timeout still leaves System.out as it was.
            System.setOut(out);
        }
        // May hold more than the expected text, since everything printed until the wait ended is
        // kept.
        return printed.toString();
    }

    Activity activity() {
        // setup drives the Activity through its start-up callbacks, so it is resumed when loadApi
        // gets it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
