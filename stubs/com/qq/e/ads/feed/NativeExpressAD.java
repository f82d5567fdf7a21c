package com.qq.e.ads.feed;

import android.app.Activity;

import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's feed ad, whose View the app adds to its layout.
 */
public class NativeExpressAD extends GDTAd {
    public NativeExpressAD(Activity activity, String posId) {
        super(activity, posId);
    }
}
