package com.qq.e.ads.nativ;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.ADListener;
import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's native ad: the app binds it to its own container and views.
 */
public class NativeUnifiedADData extends GDTAd {
    public NativeUnifiedADData(Activity activity, String posId) {
        super(activity, posId);
    }

    /**
     * Shows the ad in the container; a click on the ad or on clickView reports the click.
     */
    public void bindAdToView(NativeAdContainer container, View clickView, ADListener listener) {
        this.listener = listener;
        if (clickView != null)
            clickView.setOnClickListener(v -> listener.onADClicked());
        show(container);
    }
}
