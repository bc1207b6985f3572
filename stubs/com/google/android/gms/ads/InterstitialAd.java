// Stand-in for Google Mobile Ads, which is not on Maven Central: it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loaded after loadAd, and no longer loaded once shown.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
