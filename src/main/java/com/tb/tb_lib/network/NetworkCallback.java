/*
 * The result of Network.post, delivered on TbManager.handlerMain. Exactly one of the two methods
 * runs per request.
 */
package com.tb.tb_lib.network;

import java.util.Map;

public interface NetworkCallback {
    /**
     * The HTTP status and text of a refused request, or -1 and the error of one that failed.
     */
    void onFailure(int code, String msg);

    void onResponse(Map<String, Object> response);
}
