/*
 * Scheduled by TbManager.loadDrawFeed through mark; clears the draw feed guard after loadingTime.
 */
package com.tb.mob;

class ResetDrawFeedLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.drawFeedLoading = false;
    }
}
