// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, all empty by default.
package com.google.android.gms.ads;

/**
 * Receives the events of a banner, interstitial or native ad. Every event arrives on the main
 * looper.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
