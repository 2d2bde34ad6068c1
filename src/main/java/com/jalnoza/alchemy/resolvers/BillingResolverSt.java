/*
 * A billing resolver that makes no purchases: product queries, buying, subscribing and restoring
 * return at once. The manager passed to setBillingManager is not stored, so no billing callback is
 * ever sent from here.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IBillingManager;
import com.jalnoza.alchemy.interfaces.IBillingResolver;

public class BillingResolverSt implements IBillingResolver {

    @Override
    public void setBillingManager(IBillingManager billingManager) {
    }

    @Override
    public void getProductDetails() {
    }

    @Override
    public void buy(String idProduct) {
    }

    @Override
    public void subscribe(String idProduct) {
    }

    @Override
    public void restorePurchases() {
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
