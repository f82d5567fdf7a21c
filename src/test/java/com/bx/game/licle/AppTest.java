/*
 * Runs under Robolectric, which starts App from the manifest before each test, so Umeng's static
 * state already reflects App.onCreate when a test begins. The tests check which ad SDK class sets
 * are found, what UmengInitializer reads from meta-data, and that initSdk skips pre-init when the
 * key is empty.
 */
package com.bx.game.licle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Log;

import com.tb.mob.bean.TbTag;
import com.tb.tb_lib.utils.SdkPresenceChecker;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK presence check and Umeng's meta-data and pre-init, with the app started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tellsWhichSdksAreOnTheClassPath() {
        assertTrue(SdkPresenceChecker.areSdkClassesPresent(app, SdkPresenceChecker.tencentSdkClasses));
        assertTrue(SdkPresenceChecker.areSdkClassesPresent(app, SdkPresenceChecker.gdtSdkClasses));
        // pangleSdkClasses are absent. The check logs a message naming the missing class under
        // TbTag.QbManagerHolder, and the next assertion looks for it.
        assertFalse(SdkPresenceChecker.areSdkClassesPresent(app, SdkPresenceChecker.pangleSdkClasses));
        assertTrue(ShadowLog.getLogsForTag(TbTag.QbManagerHolder).stream()
                .anyMatch(log -> log.msg.contains("com.bytedance.sdk.openadsdk.TTAdSdk")));
    }

    @Test
    public void readsKeyAndNumericChannelFromTheManifest() {
        UmengMetaData metaData = new UmengInitializer().readMetaData(app);
        assertEquals("5f21059f29293f1fb028fa1a", metaData.getAppKey());
        // The numeric channel from the manifest comes back as a String.
        assertEquals("1001", metaData.getChannel());
    }

    @Test
    public void startPreInitialisesUmengOnlyWithAKey() {
        assertTrue(app instanceof App);
        assertEquals("5f21059f29293f1fb028fa1a", UMConfigure.sAppkey);
        assertEquals("1001", UMConfigure.sChannel);

        assertTrue(UMConfigure.isDebugLog());
        // Logging is switched off first, so that a pre-init turning it back on would be visible.
        // With an empty key it stays off, which shows that initSdk skipped pre-init.
        UMConfigure.setLogEnabled(false);
        // Blanks the key in the installed package's meta-data, where initSdk reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("statistics.umeng.key", "");
        new UmengInitializer().initSdk(app);
        assertFalse(UMConfigure.isDebugLog());
    }
}
