/*
 * Scheduled by TbManager.loadInteraction through mark; clears the interstitial guard after
 * loadingTime.
 */
package com.tb.mob;

class ResetInteractionLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.interactionLoading = false;
    }
}
