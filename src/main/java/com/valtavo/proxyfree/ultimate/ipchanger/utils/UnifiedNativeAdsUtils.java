package com.valtavo.proxyfree.ultimate.ipchanger.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the app's ads: AdMob and FAN interstitials that show as soon as they have loaded, banners
 * put in a frame, and the drawer's native ad. Every ad event goes on to the caller's listener.
 */
public class UnifiedNativeAdsUtils {
    /**
     * The class holds no state, so the single instance only saves allocations.
     */
    private static UnifiedNativeAdsUtils instance;

    private UnifiedNativeAdsUtils() {
    }

    /**
     * The context is not kept: each call brings its own activity or frame.
     */
    public static UnifiedNativeAdsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UnifiedNativeAdsUtils();
        }
        return instance;
    }

    public void setInterAds(Activity activity, final AdListener listener, String id) {
        // A new interstitial on every call; each one loads and shows on its own.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(id);
        // Only these four events reach listener; AdListener's other callbacks are not forwarded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The caller hears onAdLoaded before show(), so it sees loaded first, then opened
                // and closed.
                listener.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setInterAdsFAN(Activity activity, final InterstitialAdListener listener, String id) {
        // The FAN interstitial is built with its id; all six of its events go on to listener.
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                listener.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialDismissed(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // As with AdMob, the listener hears of the load before the ad is shown.
                listener.onAdLoaded(ad);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Puts an AdMob banner in the frame in place of what it held; a banner that fails to load is
     * taken out again, leaving the frame empty.
     */
    public void setBannerAds(final FrameLayout frame, String id, AdSize size) {
        final AdView adView = new AdView(frame.getContext());
        adView.setAdSize(size);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            // Only failure is handled here; a successful load leaves the banner in place.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                frame.removeView(adView);
            }
        });
        // The old content is cleared first, so after a failed load the frame is left empty.
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a FAN banner in the frame in place of what it held; a banner that fails to load is taken
     * out again before the listener hears of the error.
     */
    public void setBannerAdsFan(final FrameLayout frame, String id, com.facebook.ads.AdSize size,
                                final com.facebook.ads.AdListener listener) {
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(frame.getContext(), id, size);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The banner is removed before the listener is called, so the listener already
                // sees the emptied frame.
                frame.removeView(adView);
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        frame.removeAllViews();
        frame.addView(adView);
        adView.loadAd();
    }

    /**
     * Loads a native ad; once it has loaded, the frame's content is replaced by the layout.
     */
    public void setNativeAds(final FrameLayout frame, final int layout, final AdListener listener, String id) {
        // One loader and one request per call, with no retry on failure.
        AdLoader adLoader = new AdLoader.Builder(frame.getContext(), id)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listener.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        // The old content stays until a load succeeds; a failed load leaves the
                        // frame as it was.
                        frame.removeAllViews();
                        // attachToRoot true adds the inflated layout straight into frame.
                        LayoutInflater.from(frame.getContext()).inflate(layout, frame, true);
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        listener.onAdOpened();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
