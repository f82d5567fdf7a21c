/*
 * Used by TbManager.loadApi with an EmptyNetworkCallback as the delegate, so on that path the
 * stored timestamp is the only lasting effect of the request. Failures pass straight through and
 * leave the stored time as it was.
 */
package com.tb.mob;

import android.app.Activity;

import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.network.NetworkCallback;
import com.tb.tb_lib.utils.StorageUtils;

import java.util.Date;
import java.util.Map;

/**
 * Wraps another callback and records the current time under the content string whenever the
 * server replies with code 1.
 */
class ActivityNetworkCallback implements NetworkCallback {
    final Activity activity;
    final String content;
    final NetworkCallback delegate;

    ActivityNetworkCallback(Activity activity, String content, NetworkCallback delegate) {
        this.activity = activity;
        this.content = content;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure writes no timestamp, so the last success time stays stored under content.
        delegate.onFailure(code, msg);
    }

    @Override
    public void onResponse(Map<String, Object> response) {
        int code = ValueUtils.getInt(response.get("code"));
        // The time is saved before the delegate runs, so it is already stored when the delegate
        // sees the response.
        if (1 == code)
            StorageUtils.saveTime(activity, new Date().getTime(), content);
        delegate.onResponse(response);
    }
}
