/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK class of the same name, not usable from Maven
 * Central in this form. Only the members the app calls; every load logs its ids under the tag "AdStandIn"
 * and reports "no ad" (onNoAD/onError) on the main thread, so the app falls through to its next step.
 */
package com.qq.e.comm.util;

public class AdError {
    /** GDT's "no ad" error code. */
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
