package com.android.billingclient.api;

/** Stands in for ConsumeResponseListener of the Google Play Billing library. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
