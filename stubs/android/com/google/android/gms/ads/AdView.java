/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members the app
 * calls, and no ad is ever available.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loading it shows nothing. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
