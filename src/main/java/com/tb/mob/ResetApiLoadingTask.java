/*
 * Scheduled by TbManager.loadApi through mark; clears the API load guard after loadingTime.
 */
package com.tb.mob;

class ResetApiLoadingTask implements Runnable {
    @Override
    public void run() {
        TbManager.apiLoading = false;
    }
}
