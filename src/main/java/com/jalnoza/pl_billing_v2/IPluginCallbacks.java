/*
 * Declares the callbacks the billing plugin uses to report setup, product prices, completed,
 * pending and failed purchases, and restore results to the game.
 */
package com.jalnoza.pl_billing_v2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public interface IPluginCallbacks {

    void setupFinished();

    void transactionFailed(int code);

    void transactionRestoreFailed();

    void productDetails(List<Product> products);

    void purchaseCompleted(String sku);

    void transactionRestoreCompleted(List<String> skus);

    void pendingPurchase(ArrayList<String> skus);
}
