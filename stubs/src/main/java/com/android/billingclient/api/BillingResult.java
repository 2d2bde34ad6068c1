package com.android.billingclient.api;

/** Stands in for BillingResult of the Google Play Billing library: a response code. */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
