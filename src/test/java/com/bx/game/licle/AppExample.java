/*
 * printing builds a dynamic proxy of a listener interface that prints every call and records its
 * method name in told. waitToBeTold then pumps the main looper until something is recorded, so
 * each step waits for the previous step's callback. The steps share told and run in order: init
 * first, because loads fail before it, then the banner, then the plugin.
 */
package com.bx.game.licle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tb.mob.TbManager;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbInitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import shmy.tech.pkg_info.PkgInfoPlugin;

/**
 * The one short example, run by its README command (not by the test suite) with the ad server
 * stand-in at -Dtb.baseUrl: the started app inits the ad SDK, loads a banner into an Activity and
 * prints what the listener is told, then attaches PkgInfoPlugin as the Flutter host does and
 * prints the answer to getPkgInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    final List<String> told = new ArrayList<>();

    <T> T printing(Class<T> type) {
        // Every proxied method returns null, which fits the void methods of listener interfaces.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            told.add(method.getName());
            return null;
        }));
    }

    void waitToBeTold() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s. Sleeping lets pool threads finish, and idleFor
        // then runs whatever they posted to Robolectric's main looper.
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Clearing means the next wait stops only on a callback from the next step. A wait that
        // times out returns without an error.
        told.clear();
    }

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TbInitConfig config = new TbInitConfig();
        config.setAppId("tb-demo-app");
        config.setBaseUrl(System.getProperty("tb.baseUrl"));
        TbManager.init(app, config, printing(TbManager.IsInitListener.class));
        waitToBeTold();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TbBannerConfig banner = new TbBannerConfig();
        banner.setCodeId("banner-1");
        banner.setContainer(container);
        TbManager.loadBanner(banner, activity, printing(TbManager.BannerLoadListener.class));
        waitToBeTold();
        // Prints 1 if the banner was shown in the container and 0 if the load failed.
        System.out.println("views in the banner container: " + container.getChildCount());

        // Robolectric installs the app with no signing certificate: give it one, as an install would.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signingInfo = new SigningInfo();
        shadowOf(installed.signingInfo).setSignatures(new Signature[]{new Signature("0a0b0c0d")});
        BinaryMessenger messenger = new BinaryMessenger();
        new PkgInfoPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, messenger));
        // The answer comes back through the printing Result proxy, so it appears in the output as
        // Result.success or Result.error with its arguments.
        messenger.send("pkg_info", new MethodCall("getPkgInfo"), printing(MethodChannel.Result.class));
    }
}
