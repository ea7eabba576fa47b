// Stand-in for the Google Mobile Ads SDK's AdView: no ad server, a load with an ad unit id shows a blank coloured slot.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * A banner. It takes no room until an ad has loaded; a loaded ad is a grey slot of the height of
 * its AdSize. Without an ad unit id or a size the load fails. The listener is called on the main
 * looper, never from inside loadAd.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Missing id or size only fails the load here; the Google Mobile Ads SDK throws
        // IllegalStateException from loadAd instead.
        final boolean ok = !TextUtils.isEmpty(adUnitId) && adSize != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loaded = true;
                    setBackgroundColor(Color.LTGRAY);
                    requestLayout();
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = loaded ? Math.round(adSize.getHeight() * density) : 0;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
