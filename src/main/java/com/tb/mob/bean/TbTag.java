/*
 * String tags for Log calls; AppTest filters ShadowLog by QbManagerHolder to find the presence
 * check's message.
 */
package com.tb.mob.bean;

/**
 * Log tags of the ad SDK.
 */
public class TbTag {
    public static final String QbManagerHolder = "QbManagerHolder";
    public static final String Network = "Network";
}
