// Stand-in for the Facebook Audience Network SDK's AdSize: the banner size the app asks for.
package com.facebook.ads;

/**
 * The size of a banner in dp; a width of -1 fills the parent's width.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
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
