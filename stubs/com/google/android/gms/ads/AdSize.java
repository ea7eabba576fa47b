// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes the app asks for, in dp.
package com.google.android.gms.ads;

/**
 * The size of a banner in dp.
 */
public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(100);

    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
