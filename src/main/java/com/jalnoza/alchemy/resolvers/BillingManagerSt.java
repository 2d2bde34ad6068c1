/*
 * A billing callback receiver that ignores every notification: setup finished, product details,
 * completed, pending and restored purchases, and transaction or restore failures. Each method
 * returns without reading its arguments, so none of these outcomes is acted on through this
 * object.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IBillingManager;
import com.jalnoza.alchemy.objects.BillingProduct;

import java.util.List;

public class BillingManagerSt implements IBillingManager {
    @Override
    public void setupFinished() {
    }

    @Override
    public void productDetails(List<BillingProduct> products) {
    }

    @Override
    public void purchaseCompleted(String idProduct) {
    }

    @Override
    public void transactionFailed(int appError) {
    }

    @Override
    public void pendingPurchase(List<String> listIdProducts) {
    }

    @Override
    public void transactionRestoreCompleted(List<String> listIdProducts) {
    }

    @Override
    public void transactionRestoreFailed() {
    }
}
