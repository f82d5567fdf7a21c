/*
 * All values live in the private preferences file "tb_lib". Ad configs are keyed "adConfig_" plus
 * the app's codeId and times "time_" plus a key, so the two never collide. Writes use apply, which
 * updates the in-memory copy at once and writes to disk later, so a read that follows in the same
 * process already sees the new value.
 */
package com.tb.tb_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the ad SDK keeps between starts, in one SharedPreferences file.
 */
public class StorageUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("tb_lib", Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // Absent strings read as "", never null. AdErrorsTest relies on this when it expects ""
        // after the cache is dropped.
        return preferences(context).getString(key, "");
    }

    public static void saveTime(Context context, long time, String key) {
        // Example: the key init_getBaseUrl is stored as time_init_getBaseUrl.
        preferences(context).edit().putLong("time_" + key, time).apply();
    }

    /**
     * 0 when nothing is stored under the key.
     */
    public static long getTime(Context context, String key) {
        return preferences(context).getLong("time_" + key, 0);
    }

    public static void saveAdConfig(Context context, String config, String codeId) {
        // Example: codeId banner-1 is stored under adConfig_banner-1, and a second save for that
        // codeId overwrites the first.
        save(context, "adConfig_" + codeId, config);
    }

    public static String getAdConfig(Context context, String codeId) {
        return get(context, "adConfig_" + codeId);
    }

    public static void saveAdRequestUrl(Context context, String url) {
        save(context, "adRequestUrl", url);
    }

    public static String getAdRequestUrl(Context context) {
        return get(context, "adRequestUrl");
    }

    public static void saveDataUploadUrl(Context context, String url) {
        save(context, "dataUploadUrl", url);
    }

    public static String getDataUploadUrl(Context context) {
        return get(context, "dataUploadUrl");
    }

    public static void saveRiskLevel(Context context, int riskLevel) {
        preferences(context).edit().putInt("riskLevel", riskLevel).apply();
    }
}
