/*
 * Billing results an implementation must all handle: failures by int code, completed or pending
 * purchases, restore outcomes, product details and a setup-finished signal.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.objects.BillingProduct;

import java.util.List;

public interface IBillingManager {
    void transactionFailed(int errorCode);
    void purchaseCompleted(String id);
    void transactionRestoreFailed();
    void transactionRestoreCompleted(List<String> purchases);
    void pendingPurchase(List<String> purchases);
    void productDetails(List<BillingProduct> products);
    void setupFinished();
}
