package com.qq.e.comm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the GDT ad SDK (an ad service): the plain ad that every loader is. A load answers on
 * the main looper with a blank View as the ad, or with no ad when the position id is empty.
 */
public class GDTAd {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Activity activity;
    private final String posId;
    protected ADListener listener;
    private View view;

    public GDTAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void loadAD(ADListener listener) {
        this.listener = listener;
        // No network request here: unlike the GDT SDK, which fetches the ad from its servers, the
        // load answers on the main looper with a blank View.
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                this.listener.onNoAD("no ad for an empty position id");
                return;
            }
            view = new View(activity);
            view.setOnClickListener(v -> this.listener.onADClicked());
            onLoaded();
        });
    }

    protected void onLoaded() {
        listener.onADReceive();
    }

    public View getView() {
        return view;
    }

    /**
     * Adds the ad to the container and reports its exposure.
     */
    public void show(ViewGroup container) {
        container.addView(view);
        listener.onADExposure();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
