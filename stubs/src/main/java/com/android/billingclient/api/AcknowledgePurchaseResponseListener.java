package com.android.billingclient.api;

/** Stands in for AcknowledgePurchaseResponseListener of the Google Play Billing library. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
