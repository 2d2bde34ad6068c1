/*
 * Purchase callbacks with empty bodies, so a subclass overrides only what it needs; restore and
 * pending results arrive as lists of string ids, product details as BillingProduct objects.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.objects.BillingProduct;

import java.util.List;

public abstract class IBillingEvent {
    public void transactionFailed(int errorCode){};
    public void purchaseCompleted(String id){};
    public void transactionRestoreFailed(){}
    public void transactionRestoreCompleted(List<String> list){};
    public void pendingPurchase(List<String> list){};
    public void productDetails(List<BillingProduct> list){};
}
