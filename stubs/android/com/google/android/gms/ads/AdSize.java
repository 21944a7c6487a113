/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members the app
 * calls, and no ad is ever available.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
