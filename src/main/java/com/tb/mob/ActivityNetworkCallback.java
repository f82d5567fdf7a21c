package com.tb.mob;

import android.app.Activity;

import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Date;
import java.util.Map;

/**
 * Wraps another callback and records the current time under val$posId whenever the server replies
 * with code 1.
 */
class ActivityNetworkCallback implements NetworkCallback {
    final Activity val$activity;
    final String val$posId;
    final NetworkCallback val$delegate;

    ActivityNetworkCallback(Activity activity, String s, NetworkCallback networkCallback) {
        val$activity = activity;
        val$posId = s;
        val$delegate = networkCallback;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failures are passed straight through and never record a time.
        val$delegate.onFailure(code, msg);
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        int code = ValueUtils.getInt(response.get("code"));
        if (1 == code)
            StorageUtils.saveTime(val$activity, new Date().getTime(), val$posId);
        // Every response reaches the delegate, including ones with a code other than 1.
        val$delegate.onResponse(response);
    }
}
