/*
 * A Position that keeps the loaded RewardVideoAD, so that TbManager.playRewardVideo can later play
 * that same ad.
 */
package com.tb.mob.bean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardPosition extends Position {
    private RewardVideoAD ad;

    public RewardVideoAD getAd() {
        return ad;
    }

    public void setAd(RewardVideoAD ad) {
        this.ad = ad;
    }
}
