/*
 * Ignores both the failure and the response; TbManager uses it where the answer to a post is not
 * needed.
 */
package com.tb.mob;

import com.tb.tb_lib.network.NetworkCallback;

import java.util.Map;

class EmptyNetworkCallback implements NetworkCallback {
    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onResponse(Map<String, Object> response) {

    }
}
