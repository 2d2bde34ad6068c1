/*
 * Connects the game's billing interface to the PluginBillingV6 plugin on Android. The constructor
 * gets the plugin instance with the in-app and auto-consume SKU lists from BillingData and
 * registers one callback object. Each callback posts its event to the libGDX render thread with
 * Gdx.app.postRunnable before passing it to the current IBillingManager. The calls going out, buy,
 * getProductDetails and onResume, go straight to the plugin. The manager starts as a
 * BillingManagerSt and can be replaced with setBillingManager. Each runnable reads the field only
 * when it runs, so a replacement also gets events queued earlier that have not yet run.
 */
package com.jalnoza.alchemy;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemy.data.BillingData;
import com.jalnoza.alchemy.interfaces.IBillingManager;
import com.jalnoza.alchemy.interfaces.IBillingResolver;
import com.jalnoza.alchemy.objects.BillingProduct;
import com.jalnoza.alchemy.resolvers.BillingManagerSt;
import com.jalnoza.pl_billing_v2.IPluginCallbacks;
import com.jalnoza.pl_billing_v2.PluginBillingV6;
import com.jalnoza.pl_billing_v2.Product;

import java.util.ArrayList;
import java.util.List;

public class BillingResolverV6 implements IBillingResolver {
    private Activity mActivity;
    private PluginBillingV6 mPluginBilling;
    /**
     * Gives the callbacks a target before setBillingManager is called.
     */
    private IBillingManager pIBillingManager = new BillingManagerSt();
    private final String bpk="YOUR_BILLING_PUBLIC_KEY";


    public BillingResolverV6(Activity activity) {
        this.mActivity = activity;

        // Replaces the instance made by the field initializer, so two BillingManagerSt objects are
        // built for each resolver and only this one is kept.
        pIBillingManager = new BillingManagerSt();

        // Every callback below defers its work through Gdx.app.postRunnable, so the manager is
        // called on the libGDX render thread whatever thread the plugin calls from.
        mPluginBilling = PluginBillingV6.getInstance(activity, bpk, BillingData.INAPP_SKUS, null, BillingData.AUTO_CONSUME_SKUS, false, new IPluginCallbacks() {
            @Override
            public void setupFinished() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.setupFinished();
                    }
                });
            }

            @Override
            public void productDetails(final List<Product> products) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Turns each plugin Product into the game's BillingProduct by copying the
                        // SKU, the formatted price, the price in micros and the currency code; an
                        // empty input gives an empty list that is still passed on.
                        List<BillingProduct> billingProducts=new ArrayList<BillingProduct>();
                        for (Product product : products){
                            billingProducts.add(new BillingProduct(product.getSku(),product.getPrice(),product.getPriceAmountMicros(),product.getPriceCurrencyCode()));
                        }
                        pIBillingManager.productDetails(billingProducts);
                    }
                });
            }

            @Override
            public void purchaseCompleted(final String sku) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.purchaseCompleted(sku);
                    }
                });
            }

            @Override
            public void pendingPurchase(final ArrayList<String> skus) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.pendingPurchase(skus);
                    }
                });
            }

            @Override
            public void transactionFailed(final int responseCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionFailed(responseCode);
                    }
                });
            }

            @Override
            public void transactionRestoreCompleted(final List<String> skus) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionRestoreCompleted(skus);
                    }
                });
            }

            @Override
            public void transactionRestoreFailed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionRestoreFailed();
                    }
                });
            }
        });
    }


    @Override
    public void setBillingManager(IBillingManager iBillingManager) {
        // Also affects runnables already posted but not yet run, because each one reads this field
        // when it executes.
        pIBillingManager = iBillingManager;
    }

    @Override
    public void onResume() {
        mPluginBilling.onResume();
    }

    @Override
    public void buy(String sku){
        // The plugin needs the activity to start the purchase flow; the outcome comes back through
        // the callbacks registered in the constructor, not as a return value.
        mPluginBilling.buy(mActivity,sku);
    }

    @Override
    public void getProductDetails(){
        // Returns nothing; details arrive later through the productDetails callback, which
        // converts them on the render thread.
        mPluginBilling.getProductDetails();
    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void subscribe(String s) {

    }

    @Override
    public void onDestroy() {

    }
}
