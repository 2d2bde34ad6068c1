package com.android.billingclient.api;

import java.util.List;

/** Stands in for SkuDetailsResponseListener of the Google Play Billing library. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
