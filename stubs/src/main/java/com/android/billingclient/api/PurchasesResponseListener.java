package com.android.billingclient.api;

import java.util.List;

/** Stands in for PurchasesResponseListener of the Google Play Billing library. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
