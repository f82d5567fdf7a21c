package shmy.tech.pkg_info;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

import np.manager.Protect;

public final class PkgInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    static {
        Protect.classes6Init0(0);
    }
    private MethodChannel methodChannel;
    private Context context;
    @Override
    public native void onAttachedToEngine(FlutterPluginBinding binding);
    @Override
    public native void onDetachedFromEngine(FlutterPluginBinding binding);
    /**
     * Callers must be on API 28 or higher; d and c carry the same requirement.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @Override
    public native void onMethodCall(MethodCall call, MethodChannel.Result result);
    @RequiresApi(Build.VERSION_CODES.P)
    private final native String d();
    @RequiresApi(Build.VERSION_CODES.P)
    private final native Map<String, Object> c();
    private final native long b(File file);
    private final native String a(File file);
}
