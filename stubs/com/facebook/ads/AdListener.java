// Stand-in for the Facebook Audience Network SDK's AdListener: the events of any ad.
package com.facebook.ads;

/**
 * Receives the events of an ad. Every event arrives on the main looper.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
