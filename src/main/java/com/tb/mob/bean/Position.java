/*
 * Holds the ad network and that network's codeId that a server or cached config picked for one
 * load. AdLoader.position fills it.
 */
package com.tb.mob.bean;

public class Position {
    private String sdk;

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
