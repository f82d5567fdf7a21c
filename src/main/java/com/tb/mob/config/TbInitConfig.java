/*
 * Settings given to TbManager.init: the appId the server knows the app by, and the server address.
 * AdErrorsTest changes the appId after init to make the server refuse requests.
 */
package com.tb.mob.config;

public class TbInitConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The ad server's address: a setting, as the SDK names no host.
     */
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
