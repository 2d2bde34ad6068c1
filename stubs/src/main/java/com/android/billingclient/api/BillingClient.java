package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for BillingClient of the Google Play Billing library, which needs the Play Store. There
 * is no store here, so it answers unpaid: setup succeeds, a purchase flow ends in USER_CANCELED,
 * there are no product details and no purchases. Only a test's own call to the static hooks below
 * gives it product details or a purchase. Listeners are called on the main thread, as the library
 * does.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<SkuDetails> skuDetails = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient lastClient;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        lastClient = this;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    /** The details a test has set for the asked SKUs of the asked type; none otherwise. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : skuDetails) {
            if (params.getSkusList().contains(details.getSku()) && params.getSkuType().equals(details.getType())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /** Nothing can be paid here: the flow ends as if the user had cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Purchase purchase = owned(params.getPurchaseToken());
        purchases.remove(purchase);
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = owned(params.getPurchaseToken());
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    /** The purchases a test has delivered and that are not consumed. */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        // Every product here is in-app.
        final List<Purchase> found = SkuType.INAPP.equals(skuType) ? new ArrayList<>(purchases) : new ArrayList<Purchase>();
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    // ---- Test hooks ----

    /** Product details the store will answer with from now on (replacing earlier ones). */
    public static void setSkuDetails(List<SkuDetails> details) {
        skuDetails.clear();
        skuDetails.addAll(details);
    }

    /**
     * Delivers a purchase to the PurchasesUpdatedListener of the newest client, as a completed
     * flow does, and keeps it as owned until it is consumed.
     */
    public static void deliverPurchase(Purchase purchase) {
        purchases.add(purchase);
        final List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        final BillingClient client = lastClient;
        client.handler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
    }

    /** The purchases owned and not consumed. */
    public static List<Purchase> getOwnedPurchases() {
        return purchases;
    }

    /** Forgets the details and purchases a test has set. */
    public static void reset() {
        skuDetails.clear();
        purchases.clear();
    }
}
