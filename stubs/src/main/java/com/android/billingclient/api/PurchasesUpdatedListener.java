package com.android.billingclient.api;

import java.util.List;

/** Stands in for PurchasesUpdatedListener of the Google Play Billing library. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
