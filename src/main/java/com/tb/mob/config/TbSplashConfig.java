/*
 * Inputs of a splash load: the app's codeId and the ViewGroup. AdLoader passes that ViewGroup to
 * SplashAD.fetchAndShowIn, and AdKindsTest sees it emptied again on dismiss.
 */
package com.tb.mob.config;

import android.view.ViewGroup;

public class TbSplashConfig {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    private ViewGroup container;

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
