// Stand-in for Google Play Billing (1.x-style int response codes), which is not on Maven Central.
// It connects at once and sells nothing: only a caller that delivers a purchase itself gets one.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
