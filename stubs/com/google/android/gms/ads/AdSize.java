// Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner, given by its width in dp. */
public final class AdSize {

    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize forWidth(Context context, int widthDp) {
        return new AdSize(widthDp);
    }

    @Override
    public String toString() {
        return widthDp + "dp wide";
    }
}
