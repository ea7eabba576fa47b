// Stand-in for the Facebook Audience Network SDK's Ad: what every ad is, passed to the listeners.
package com.facebook.ads;

/**
 * An ad of the Audience Network.
 */
public interface Ad {
    String getPlacementId();

    void loadAd();
}
