package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's interstitial ad: shown over the Activity's content.
 */
public class UnifiedInterstitialAD extends GDTAd {
    public UnifiedInterstitialAD(Activity activity, String posId) {
        super(activity, posId);
    }

    public void show() {
        show(activity.findViewById(android.R.id.content));
    }
}
