package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT ad SDK (an ad service, not rebuilt here): its start-up, which the stand-in
 * does not need.
 */
public class GDTAdSdk {
    /**
     * An empty body ignoring both arguments, unlike the GDT SDK's init, which starts the SDK.
     */
    public static void init(Context context, String appId) {
    }
}
