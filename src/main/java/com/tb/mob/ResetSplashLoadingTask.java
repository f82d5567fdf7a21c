/*
 * Scheduled by TbManager.loadSplash through mark; clears the splash guard after loadingTime.
 */
package com.tb.mob;

class ResetSplashLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.splashLoading = false;
    }
}
