/*
 * Scheduled by TbManager.loadRewardVideo through mark; clears the reward video guard after
 * loadingTime.
 */
package com.tb.mob;

class ResetRewardVideoLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.rewardVideoLoading = false;
    }
}
