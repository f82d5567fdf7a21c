package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt here): the OAID is
 * derived from the device's ANDROID_ID, and a device without one is not supported.
 */
public class MdidSdkHelper {
    public static void InitSdk(Context context, IIdentifierListener listener) {
        // Here the OAID is a name-based UUID of ANDROID_ID; the MSA SDK gets it from the device
        // maker's identifier service.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null)
            listener.OnSupport(false, "");
        else
            listener.OnSupport(true, UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
