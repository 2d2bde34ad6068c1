/*
 * Starts billing actions, namely product lookup, purchase, subscription and restore, and takes an
 * IBillingManager through a setter.
 */
package com.jalnoza.alchemy.interfaces;

public interface IBillingResolver {
    void setBillingManager(IBillingManager billingManager);
    void onResume();
    void onDestroy();
    void getProductDetails();
    void buy(String id);
    void restorePurchases();
    void subscribe(String id);
}
