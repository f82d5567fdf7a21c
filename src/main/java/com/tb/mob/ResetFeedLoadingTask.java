/*
 * Scheduled by TbManager.loadFeed through mark; clears the feed guard after loadingTime.
 */
package com.tb.mob;

class ResetFeedLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.feedLoading = false;
    }
}
