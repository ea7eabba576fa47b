// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes the app asks for, in dp.
package com.google.android.gms.ads;

/**
 * The size of a banner in dp.
 */
public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
