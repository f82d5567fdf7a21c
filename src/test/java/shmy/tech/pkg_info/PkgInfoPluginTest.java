/*
 * Drives PkgInfoPlugin through the messenger as a Flutter host would. The test gives the app's
 * installed package a temporary APK file with known content and a known signature. It then
 * attaches the plugin and sends getPkgInfo and getVersion on channel pkg_info. It checks the info
 * map and the notImplemented answer, then detaches and expects the channel to be gone.
 */
package shmy.tech.pkg_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host's calls on channel pkg_info.
 */
@RunWith(RobolectricTestRunner.class)
public class PkgInfoPluginTest {
    /**
     * JUnit deletes the folder and the fake APK after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final List<Object> answers = new ArrayList<>();
    /**
     * Puts success values and notImplemented, as that string, in one list, so answers holds the
     * replies in order.
     */
    final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object answer) {
            answers.add(answer);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    };

    @Test
    public void answersGetPkgInfoUntilDetached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info, so the changes below are what the plugin's lookup of
        // this package sees.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        File apk = folder.newFile("app.apk");
        // "apk file" is 8 bytes in UTF-8, which is the apkSize of 8 checked below; apkMd5 is
        // checked against a fixed digest of these bytes.
        Files.write(apk.toPath(), "apk file".getBytes(StandardCharsets.UTF_8));
        installed.applicationInfo.sourceDir = apk.getPath();
        installed.signingInfo = new SigningInfo();
        shadowOf(installed.signingInfo).setSignatures(new Signature[]{new Signature(new byte[]{1, 2, 3, 4})});

        BinaryMessenger messenger = new BinaryMessenger();
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        PkgInfoPlugin plugin = new PkgInfoPlugin();
        plugin.onAttachedToEngine(binding);
        // send calls the handler on this thread before returning, so both answers exist by the
        // next assertion.
        messenger.send("pkg_info", new MethodCall("getPkgInfo"), result);
        messenger.send("pkg_info", new MethodCall("getVersion"), result);

        Map<?, ?> info = (Map<?, ?>) answers.get(0);
        assertEquals("com.bx.game.licle", info.get("packageName"));
        assertEquals("Licle", info.get("appName"));
        assertEquals("1.0", info.get("versionName"));
        // Compared as a Long; an Integer 1 would not equal 1L.
        assertEquals(1L, info.get("versionCode"));
        assertEquals("9f64a747e1b97f131fabb6b447296c9b6f0201e79fb3c5356e6c77e89b6a806a", info.get("signature"));
        assertEquals(8L, info.get("apkSize"));
        assertEquals("25d4acc1fa45b8d0007f4dafb275fba9", info.get("apkMd5"));
        // The plugin answers a method it does not know, here getVersion, with notImplemented.
        assertEquals("notImplemented", answers.get(1));

        plugin.onDetachedFromEngine(binding);
        // Detaching clears the channel's handler, so send finds none under pkg_info and returns
        // false.
        assertFalse(messenger.send("pkg_info", new MethodCall("getPkgInfo"), result));
    }
}
