/*
 * Holds the app's codeId for a feed load; the ad's view comes back in a FeedPosition.
 */
package com.tb.mob.config;

public class TbFeedConfig {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
