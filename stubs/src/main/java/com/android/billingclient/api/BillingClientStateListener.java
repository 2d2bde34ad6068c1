package com.android.billingclient.api;

/** Stands in for BillingClientStateListener of the Google Play Billing library. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
