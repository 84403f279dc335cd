// Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded.
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize; it carries nothing, since there are no ad networks. */
public final class InitializationStatus {
}
