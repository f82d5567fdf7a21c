package com.qq.e.comm;

/**
 * Stand-in for the GDT ad SDK (an ad service): what an ad of any kind reports. Each loader calls
 * the events of its kind.
 */
public interface ADListener {
    default void onADReceive() {
    }

    default void onNoAD(String msg) {
    }

    default void onADExposure() {
    }

    default void onADClicked() {
    }

    default void onADTick(long millisUntilFinished) {
    }

    default void onReward() {
    }

    default void onADClosed() {
    }
}
