/*
 * Runs TbManager against a local HTTP ad server and checks what it stores and reports. A
 * successful init must store the server's ad and upload URLs, risk level and request time, and
 * mark gdt initialised. Failed inits, from an unknown appId or a reply without data, store
 * nothing. isGoHttp follows the stored init time, and getOaid answers through the MdidSdkHelper
 * class. loadApi records one time, and a failure report is checked through what the server prints.
 */
package com.tb.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.tb.mob.bean.Constant;
import com.tb.tb_lib.utils.StorageUtils;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;

/**
 * Init, isGoHttp, the OAID, loadApi and failure reports against the ad server stand-in.
 */
public class InitTest extends AdServerTestBase {
    @Test
    public void initStoresTheServersAnswerAndInitialisesGdt() {
        init(APP_ID);
        assertEquals(Collections.singletonList("onSuccess"), events);
        // The server builds these URLs from its own address, so they equal baseUrl plus each path.
        assertEquals(baseUrl + "/ad", StorageUtils.getAdRequestUrl(app));
        assertEquals(baseUrl + "/upload", StorageUtils.getDataUploadUrl(app));
        // 1 is the riskLevel the server puts in its encrypted getBaseUrl answer.
        assertEquals(1, app.getSharedPreferences("tb_lib", 0).getInt("riskLevel", 0));
        assertTrue(StorageUtils.getTime(app, Constant.init_getBaseUrl) > 0);
        assertEquals(true, TbManager.initStateMap.get("gdt"));
    }

    @Test
    public void initWithAnUnknownAppIdFailsAndStoresNothing() {
        init("unknown-app");
        assertEquals(Collections.singletonList("onFail"), events);
        // The first argument of onFail is its message.
        assertEquals("初始化失败：getBaseUrl请求失败", calls.get("onFail")[0]);
        assertEquals("", StorageUtils.getAdRequestUrl(app));
        assertEquals(0, StorageUtils.getTime(app, Constant.init_getBaseUrl));
        assertTrue(TbManager.initStateMap.isEmpty());
    }

    @Test
    public void initFailsWhenTheServerAnswersWithoutData() throws IOException {
        // Swaps in a server on the same loopback address and a new free port that answers every
        // path with code 0 and no data.
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress(server.getAddress().getAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = "{\"code\":0,\"msg\":\"appId disabled\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // Because the field is reassigned, stopServer in the base class stops this replacement
        // server after the test.
        server.start();
        // Rebuilt so init asks the replacement server, not the stopped one.
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        init(APP_ID);
        assertEquals(Collections.singletonList("onFail"), events);
        assertEquals("", StorageUtils.getAdRequestUrl(app));
    }

    @Test
    public void isGoHttpUntilInitAskedTheServerWithinADay() {
        assertTrue(TbManager.isGoHttp(app, APP_ID));
        init(APP_ID);
        assertFalse(TbManager.isGoHttp(app, APP_ID));
        // Backdates the stored init time by 25 h, 25*60*60*1000 = 90,000,000 ms, which is more
        // than a day, so isGoHttp must ask the server again.
        StorageUtils.saveTime(app, new Date().getTime() - 25 * 60 * 60 * 1000L, Constant.init_getBaseUrl);
        assertTrue(TbManager.isGoHttp(app, APP_ID));
    }

    @Test
    public void getOaidGivesTheDevicesOaid() {
        // MdidSdkHelper derives the OAID from ANDROID_ID and reports no support when it is null,
        // so the test sets one first.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TbManager.getOaid(app, (isSupport, oaid) -> events.add(isSupport + ":" + oaid));
        // Read at once without await, so the test relies on getOaid calling back before it
        // returns.
        assertTrue(events.get(0).startsWith("true:"));
        // Rules out support with an empty OAID.
        assertNotEquals("true:", events.get(0));
    }

    @Test
    public void loadApiRecordsTheTimeOfASuccessOncePerLoadingTime() throws InterruptedException {
        init(APP_ID);
        Activity activity = activity();
        TbManager.loadApi(activity, "api-content", "{}");
        // The first call's success stores the current time under the loading key, "api-content".
        await(() -> StorageUtils.getTime(app, "api-content") > 0);
        long first = StorageUtils.getTime(app, "api-content");
        TbManager.loadApi(activity, "api-content", "{}");
        // The real-time sleep gives a second request time to run; idle then runs any callbacks it
        // posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged time shows the second call recorded nothing.
        assertEquals(first, StorageUtils.getTime(app, "api-content"));
    }

    @Test
    public void failureReportReachesTheUploadUrl() {
        init(APP_ID);
        // Captures the server's output until it prints its "report:" line, which carries the
        // uploaded request as JSON.
        String report = serverOutput(() -> TbManager.reportFailure(app, "banner-1", "no fill", "marking-1", "user-1"), "report:");
        // Each field is matched as a substring in the server's compact JSON, so field order does
        // not matter.
        for (String field : new String[]{"\"codeId\":\"banner-1\"", "\"msg\":\"no fill\"", "\"marking\":\"marking-1\"", "\"userId\":\"user-1\""})
            assertTrue(report, report.contains(field));
    }
}
