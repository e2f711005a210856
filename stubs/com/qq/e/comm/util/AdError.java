// Stand-in for Tencent GDT ads' comm.util.AdError.
package com.qq.e.comm.util;

public class AdError {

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

    /** The answer of this stand-in to every request: no ad to fill (GDT code 5004). */
    public static AdError noAd() {
        return new AdError(5004, "没有广告");
    }
}
