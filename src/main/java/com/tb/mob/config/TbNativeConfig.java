/*
 * Holds the app's codeId for a native load; AdLoader copies it into the NativeShowRequest.
 */
package com.tb.mob.config;

public class TbNativeConfig {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
