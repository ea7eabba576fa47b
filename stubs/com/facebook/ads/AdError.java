// Stand-in for the Facebook Audience Network SDK's AdError: why a load failed.
package com.facebook.ads;

/**
 * The error of a failed load.
 */
public class AdError {
    /**
     * No ad to give: the stand-in answers this for a load without a placement id.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
