/*
 * Carries the app's codeId and the marking of a native load from AdLoader's onLoad callback on to
 * TbManager.showNative.
 */
package com.tb.mob.bean;

public class NativeShowRequest {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    private String marking;

    public String getMarking() {
        return marking;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }
}
