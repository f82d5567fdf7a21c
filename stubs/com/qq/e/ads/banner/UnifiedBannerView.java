package com.qq.e.ads.banner;

import android.app.Activity;

import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's banner ad, shown in the app's container.
 */
public class UnifiedBannerView extends GDTAd {
    public UnifiedBannerView(Activity activity, String posId) {
        super(activity, posId);
    }
}
