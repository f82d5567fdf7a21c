/*
 * Scheduled by TbManager.loadBanner through mark; clears the banner guard after loadingTime.
 */
package com.tb.mob;

class ResetBannerLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.bannerLoading = false;
    }
}
