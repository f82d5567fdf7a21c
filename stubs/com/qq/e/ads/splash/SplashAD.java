package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.ADListener;
import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's splash ad: shown once loaded, it ticks each second for three
 * seconds and then closes.
 */
public class SplashAD extends GDTAd {
    private ViewGroup container;

    public SplashAD(Activity activity, String posId) {
        super(activity, posId);
    }

    public void fetchAndShowIn(ViewGroup container, ADListener listener) {
        this.container = container;
        loadAD(listener);
    }

    @Override
    protected void onLoaded() {
        show(container);
        tick(3000);
    }

    private void tick(long millisUntilFinished) {
        if (millisUntilFinished <= 0) {
            destroy();
            listener.onADClosed();
            return;
        }
        listener.onADTick(millisUntilFinished);
        handler.postDelayed(() -> tick(millisUntilFinished - 1000), 1000);
    }
}
