/*
 * Inputs given to TbManager.loadRewardVideo: the app's codeId, which the server maps to a network
 * codeId, and a userId.
 */
package com.tb.mob.config;

public class TbRewardVideoConfig {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
