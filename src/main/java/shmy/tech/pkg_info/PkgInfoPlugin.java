/*
 * Exposes the running app's own package details to Flutter over a method channel named "pkg_info".
 * When the engine attaches, the plugin stores the application context and registers itself as the
 * call handler. A "getPkgInfo" call builds a map of package name, label, version,
 * signing-certificate SHA-256, APK size and APK MD5, and any other method name gets
 * notImplemented. Lookup and hashing failures are rethrown as IllegalStateException rather than
 * reported through the result.
 */
package shmy.tech.pkg_info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import np.manager.Protect;

public final class PkgInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    static {
        Protect.classes6Init0(0);
    }
    private MethodChannel methodChannel;
    private Context context;
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        // The channel name must match the one used on the Dart side, or calls never arrive here.
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "pkg_info");
        methodChannel.setMethodCallHandler(this);
    }
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching this instance once the engine is
        // gone.
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }
    /**
     * Callers must be on API 28 or higher; getSignature and getPkgInfo carry the same requirement.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getPkgInfo".equals(call.method))
            result.success(getPkgInfo());
        else
            result.notImplemented();
    }
    /**
     * Hex SHA-256 of the first signing certificate.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private final String getSignature() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // Only the first signer is hashed, so for an app with several signers the result
            // reflects index 0 alone.
            byte[] certificate = info.signingInfo.getApkContentsSigners()[0].toByteArray();
            // The 32-byte digest becomes 64 lowercase hex characters.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(certificate));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    @RequiresApi(Build.VERSION_CODES.P)
    private final Map<String, Object> getPkgInfo() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        try {
            // Flags of 0 are enough here because the signing certificates are fetched separately
            // by getSignature.
            info = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // sourceDir points at the base APK only, so size and MD5 describe that one file.
        File apk = new File(info.applicationInfo.sourceDir);
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", info.packageName);
        map.put("appName", info.applicationInfo.loadLabel(packageManager).toString());
        map.put("versionName", info.versionName);
        // The long code combines versionCodeMajor with versionCode, which is why this path needs
        // API 28.
        map.put("versionCode", info.getLongVersionCode());
        map.put("signature", getSignature());
        map.put("apkSize", getApkSize(apk));
        map.put("apkMd5", getApkMd5(apk));
        return map;
    }
    private final long getApkSize(File file) {
        // File.length returns 0 when the file is missing or unreadable, rather than throwing.
        return file.length();
    }
    /**
     * Hex MD5 of the file's bytes.
     */
    private final String getApkMd5(File file) {
        try {
            // The whole APK is read into memory before hashing, so a 50 MB APK needs a 50 MB byte
            // array.
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
