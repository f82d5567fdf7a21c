/*
 * String constants the ad SDK shares: a message prefix for refused requests and a storage key.
 */
package com.tb.mob.bean;

public class Constant {
    /**
     * Prefix of the message that a listener gets when the server refuses a request.
     */
    public static final String http_success_200_false = "请求失败：";
    /**
     * Storage key of the time of the last successful getBaseUrl request.
     */
    public static final String init_getBaseUrl = "init_getBaseUrl";
}
