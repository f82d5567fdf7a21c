package com.qq.e.ads.draw;

import android.app.Activity;

import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's draw feed ad, whose View the app adds to its layout.
 */
public class DrawExpressAD extends GDTAd {
    public DrawExpressAD(Activity activity, String posId) {
        super(activity, posId);
    }
}
