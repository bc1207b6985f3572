// Stand-in for Google Play Billing (1.x-style int response codes), which is not on Maven Central.
// It connects at once and sells nothing: only a caller that delivers a purchase itself gets one.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
