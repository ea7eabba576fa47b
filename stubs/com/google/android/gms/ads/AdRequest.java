// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, there is no ad server to send it to.
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries nothing: the stand-in ads do not depend on it.
 */
public final class AdRequest {
    /**
     * Error code of a load that has no ad unit id.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
