package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.GDTAd;

/**
 * Stand-in for the GDT ad SDK's reward video: once shown over the Activity's content it has played
 * through, so it grants the reward and closes.
 */
public class RewardVideoAD extends GDTAd {
    public RewardVideoAD(Activity activity, String posId) {
        super(activity, posId);
    }

    public void showAD() {
        show(activity.findViewById(android.R.id.content));
        // Rewards and closes at once; in the GDT SDK that follows the video playing and the user
        // closing it.
        listener.onReward();
        destroy();
        listener.onADClosed();
    }
}
