/*
 * Passed to QbSdk.preInit by TbManager.preInitX5; neither completion callback does anything.
 */
package com.tb.mob;

import com.tencent.smtt.sdk.QbSdk;

class QbPreInitCallback implements QbSdk.PreInitCallback {
    @Override
    public void onViewInitFinished(boolean isX5) {
    }

    @Override
    public void onCoreInitFinished() {
    }
}
