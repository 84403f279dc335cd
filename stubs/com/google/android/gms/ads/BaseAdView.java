// Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner container. Every load ends in the listener's onAdFailedToLoad, posted on the
 * main looper as a network answer would be; the listener is read when the answer arrives, so one
 * set after loadAd still hears it.
 */
public abstract class BaseAdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable failLoad = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad served"));
            }
        }
    };
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.removeCallbacks(failLoad);
        mainHandler.post(failLoad);
    }

    /**
     * Does nothing, unlike the SDK, whose pause halts the ad's extra processing.
     */
    public void pause() {
    }

    /** Drops a pending answer and the listener. */
    public void destroy() {
        mainHandler.removeCallbacks(failLoad);
        adListener = null;
    }
}
