// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: the extra events of a full-screen ad.
package com.facebook.ads;

/**
 * Receives the events of an interstitial ad.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
