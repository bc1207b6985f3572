// Stand-in for Google Mobile Ads, which is not on Maven Central: it loads and shows no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
