// Stand-in for Google Play Billing (1.x-style int response codes), which is not on Maven Central.
// It connects at once and sells nothing: only a caller that delivers a purchase itself gets one.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
