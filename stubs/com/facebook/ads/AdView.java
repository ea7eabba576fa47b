// Stand-in for the Facebook Audience Network SDK's AdView: no ad server, a load with a placement id shows a blank coloured slot.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * A banner. It takes no room until an ad has loaded; a loaded ad is a grey slot of the height of
 * its AdSize. Without a placement id the load fails. The listener is called on the main looper,
 * never from inside loadAd.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        final boolean ok = !TextUtils.isEmpty(placementId) && adSize != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loaded = true;
                    setBackgroundColor(Color.LTGRAY);
                    requestLayout();
                    if (adListener != null) {
                        adListener.onAdLoaded(AdView.this);
                    }
                } else if (adListener != null) {
                    adListener.onError(AdView.this, new AdError());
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
