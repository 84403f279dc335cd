// Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner view that never shows an ad; see {@link BaseAdView}. */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
