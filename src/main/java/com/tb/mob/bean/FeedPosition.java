/*
 * A Position that also carries a loaded feed ad's view, which AdLoader sets when the ad arrives.
 */
package com.tb.mob.bean;

import android.view.View;

public class FeedPosition extends Position {
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
