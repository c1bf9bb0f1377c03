// Stand-in for the GDT ad SDK's AdError (com.qq.e), which can't be had here: the error the ad stand-ins report.
package com.qq.e.comm.util;

public class AdError {
    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "No ad: the ad SDK is not available in this build");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
