// Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

/** Hears a banner's events; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
