/*
 * Wraps the Play Billing client for one activity. getInstance builds a plugin whose product map
 * marks each in-app SKU as consumable or not, then connects; a successful setup tells the
 * callbacks and queries owned purchases. Every store request goes through executeServiceRequest,
 * which runs it at once when connected or reconnects first. Purchases from the purchase listener
 * or from a query go through handlePurchase, which checks state and signature, then consumes or
 * acknowledges, using the tokens map so a token already in flight is skipped. buy reads
 * skuDetailsMap, so getProductDetails must have filled it first. Results go back through
 * IPluginCallbacks.
 */
package com.jalnoza.pl_billing_v2;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PluginBillingV6 {
    // Starting value of mBillingClientResponseCode, which keeps isBillingResponseOK false until a
    // setup result arrives.
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private Activity mActivity;

    // Plugin failure codes passed to transactionFailed alongside the store codes from
    // onPurchasesUpdated; this one is used when buy runs before any product details are loaded.
    private final int MY_CODE_PRODUCT_DETAILS_EMPTY = 9;
    // Used when a purchase's signature doesn't verify against the public key.
    private final int MY_CODE_VERIFICATION_FAILED = 10;

    private IPluginCallbacks pIPlugin;
    private List<String> skuList;
    // Filled by getProductDetails and keyed by SKU; the first details stored for a SKU are kept.
    // buy and subscribe build their flow parameters from it.
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    // Purchase tokens being consumed or acknowledged, mapped to their SKU. An entry is added
    // before the request and removed in its response listener, so a token reported twice in the
    // meantime (by the listener and by a query) is processed once; the listener also reads the SKU
    // back from here.
    private Map<String, String> tokens = new HashMap<>();
    private BillingClient billingClient;
    private String base64EncodedPublicKey = "";
    private Utils utils;
    // Last setup response code; it stays -1 until a setup finishes.
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    // SKU to consumable flag, built in getInstance.
    private Map<String, Boolean> products;
    // Rebuilt by updateNonConsumableProducts after each OK query.
    private final List<String> mNonConsumableProducts = new ArrayList<>();
    // Set on an OK setup and cleared on disconnect; decides whether executeServiceRequest runs a
    // request directly or reconnects first.
    private boolean mIsServiceConnected;

    // Shared plugin returned by getInstance, replaced when the activity object changes.
    private static PluginBillingV6 instance;

    // One plugin per activity: a new activity brings its own callbacks, so it gets a new plugin and
    // the previous one is closed. The in-app SKUs listed in autoConsumeSkus are consumable, the
    // others are kept. Subscriptions are not sold (the game passes null).
    public static PluginBillingV6 getInstance(Activity activity, String publicKey, String[] inappSkus, String[] subsSkus, String[] autoConsumeSkus, boolean isDebug, IPluginCallbacks callback) {
        // The plugin is reused only for the same activity object; otherwise the old one's
        // connection is ended before it is replaced.
        if (instance == null || instance.mActivity != activity) {
            if (instance != null) {
                instance.destroy();
            }
            Map<String, Boolean> products = new HashMap<>();
            // Example: inappSkus {a, b} with autoConsumeSkus {a} gives {a=true, b=false}. A SKU
            // listed twice in inappSkus ends up as one key.
            for (String sku : inappSkus) {
                products.put(sku, Arrays.asList(autoConsumeSkus).contains(sku));
            }
            instance = new PluginBillingV6(activity, publicKey, products, isDebug, callback);
            // Connects straight away, so setupFinished and the first purchase query follow
            // asynchronously.
            instance.startConnection();
        }
        return instance;
    }

    public PluginBillingV6(Activity activity, String publicKey, Map<String, Boolean> products, boolean isDebug, IPluginCallbacks callback) {
        mActivity = activity;
        pIPlugin = callback;
        base64EncodedPublicKey = publicKey;
        utils = new Utils(activity, isDebug);
        this.products = products;
        // The order comes from the HashMap's key set, not from the order of inappSkus.
        skuList = new ArrayList<>(products.keySet());
        billingClient = getBillingClient();
    }

    // Builds the client lazily with the purchase listener and pending purchases enabled; when the
    // field is null, a new client is built that is not yet connected.
    private BillingClient getBillingClient() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mActivity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        }
        return billingClient;
    }

    private boolean isConsumableProduct(String sku) {
        Boolean isConsumable = products.get(sku);

        // Products missing from the map are treated as consumable
        return isConsumable == null || isConsumable;
    }

    // Any non-OK code is logged and read as false.
    public boolean isSubscriptionsSupported() {
        BillingResult billingResult = getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Utils.printLog("isSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    // On success the runnable tells the game that setup finished, then loads owned purchases so
    // any not yet consumed or acknowledged get handled.
    public void startConnection() {
        Utils.printLog("startConnection");
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Utils.printLog("+++++Setup successful.");
                pIPlugin.setupFinished();
                queryPurchases();
            }
        });
    }

    // executeOnSuccess runs only on OK; on any other code the request is dropped with no callback.
    private void startServiceConnection(final Runnable executeOnSuccess) {
        getBillingClient().startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Utils.printLog("Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored after executeOnSuccess runs, so code inside that runnable still sees the
                // previous value.
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next executeServiceRequest reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    // True once any setup returned OK; a later disconnect doesn't reset it.
    public boolean isBillingResponseOK() {
        return getBillingClient() != null && mBillingClientResponseCode == BillingClient.BillingResponseCode.OK;
    }

    public void getProductDetails() {
        Utils.printLog("===getProductDetails");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Asks only for the in-app SKUs from the product map.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                        Utils.printLog("+++++onSkuDetailsResponse");
                        // A non-OK code or a null list produces no callback.
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            List<Product> productsList = new ArrayList<>();

                            for (SkuDetails skuDetails : skuDetailsList) {
                                Utils.printLog(skuDetails.getSku() + " :: " + skuDetails.getPrice() + " :: " + skuDetails.getPriceAmountMicros() + " :: " + skuDetails.getPriceCurrencyCode());
                                // Earlier details for a SKU are kept rather than replaced.
                                if (skuDetailsMap.get(skuDetails.getSku()) == null) {
                                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                }
                                // A Product is still built for every returned SKU, so
                                // productDetails receives the full response even when the details
                                // were already cached.
                                Product product = new Product(skuDetails.getSku(),skuDetails.getPrice(),skuDetails.getPriceAmountMicros(),skuDetails.getPriceCurrencyCode());
                                productsList.add(product);
                            }
                            pIPlugin.productDetails(productsList);
                        }
                    }});
            }});
    }

    public void queryPurchases() {
        Utils.printLog("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                getBillingClient().queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        Utils.printLog("+++++onQueryPurchasesResponse: " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The owned non-consumable list is refreshed before each purchase is
                            // handled.
                            updateNonConsumableProducts(purchases);
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                });
            }
        });
    }

    // Checks the purchase JSON against its signature using the configured public key.
    private boolean verifyValidSignature(String signedData, String signature) {
        return SecurityV6.verifyPurchase(base64EncodedPublicKey, signedData, signature);
    }

    // Works like queryPurchases: owned items come back through purchaseCompleted, not
    // transactionRestoreCompleted.
    public void restorePurchases() {
        Utils.printLog("===restorePurchases");
        queryPurchases();
    }

    public void buy(final Activity activity, final String skuId) {
        Utils.printLog("buy: " + skuId);
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                // Fails with code 9 when getProductDetails hasn't stored any details yet.
                if (skuDetailsMap == null || skuDetailsMap.isEmpty()) {
                    Utils.printLog("-----transactionFailed: skuDetailsMap is empty");
                    pIPlugin.transactionFailed(MY_CODE_PRODUCT_DETAILS_EMPTY);
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsMap.get(skuId))
                            .build();
                    // The outcome arrives later in purchasesUpdatedListener, not here.
                    getBillingClient().launchBillingFlow(activity, flowParams);
                }
            }
        });
    }

    // Launches from the plugin's own activity, with details taken from skuDetailsMap, which is
    // filled from in-app queries.
    public void subscribe(final String skuId) {
        Utils.printLog("subscribe: " + skuId);
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                getBillingClient().launchBillingFlow(mActivity, flowParams);
            }
        });
    }



    // Starts a consume or acknowledge once per token; a token already in tokens is ignored until
    // its response removes it.
    private void consumptionPurchase(String sku, String purchaseToken, boolean isConsumable) {
        Utils.printLog("===consumptionPurchase: " + sku + " :: " + isConsumable);

        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            Utils.printLog("Key: " + entry.getKey()+ " Value: " + entry.getValue());
        }


        if (!tokens.containsKey(purchaseToken)) {
            tokens.put(purchaseToken, sku);
            if (isConsumable) {
                consumeAsync(purchaseToken);
            } else {
                acknowledgePurchase(purchaseToken);
            }
        }
    }

    // purchaseCompleted fires only on OK; the token is removed whatever the result, so a failed
    // consume can be tried again by the next purchase query.
    private void consumeAsync(final String purchaseToken) {
        Utils.printLog("===consumeAsync");
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult responseCode, String purchaseToken) {
                Utils.printLog("+++++Consumption purchase completed: " + purchaseToken + ", result: " + responseCode.getResponseCode());
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The SKU comes from tokens, where it was put before the request.
                    purchaseCompleted(tokens.get(purchaseToken));
                }
                Utils.printLog("tokens size: " + tokens.size());
                tokens.remove(purchaseToken);
                Utils.printLog("tokens size: " + tokens.size());
            }
        };

        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                getBillingClient().consumeAsync(consumeParams, onConsumeListener);
            }
        };
        executeServiceRequest(consumeRequest);
    }

    // Same pattern for non-consumables: acknowledge, report on OK, then drop the token in either
    // case.
    private void acknowledgePurchase(final String purchaseToken) {
        Utils.printLog("===acknowledgePurchase");
        final AcknowledgePurchaseResponseListener onAcknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult responseCode) {
                Utils.printLog("+++++Consumption purchase completed: " + purchaseToken + ", result: " + responseCode.getResponseCode());
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchaseCompleted(tokens.get(purchaseToken));
                }
                Utils.printLog("tokens size: " + tokens.size());
                tokens.remove(purchaseToken);
                Utils.printLog("tokens size: " + tokens.size());
            }
        };

        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, onAcknowledgeListener);
            }
        };
        executeServiceRequest(consumeRequest);
    }

    // When not connected, the request runs only if the reconnect succeeds; otherwise it is dropped
    // without any callback.
    private void executeServiceRequest(Runnable runnable) {
        Utils.printLog("===executeServiceRequest");
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    // Queries purchases again, to pick up any completed while the app was away, but only after a
    // successful setup.
    public void onResume() {
        Utils.printLog("onResume");
        if (isBillingResponseOK()) {
            queryPurchases();
        }
    }

    // Ends the connection only when the client is ready; a client that isn't ready is left as it
    // is.
    public void destroy() {
        Utils.printLog("destroy");
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    // Receives the results of launchBillingFlow.
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            Utils.printLog("=====onPurchasesUpdated: " + billingResult.getResponseCode());
            // Any non-OK code, including a user cancel, goes to transactionFailed with the store's
            // own code.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                Utils.printLog("-----transactionFailed: " + billingResult.getResponseCode());
                pIPlugin.transactionFailed(billingResult.getResponseCode());
            }
        }
    };

    // Only purchases signed with the app's key count. A consumable is consumed and a new
    // non-consumable acknowledged, each reporting purchaseCompleted once that succeeds; an owned,
    // already acknowledged one is reported again so the game can restore it.
    private void handlePurchase(Purchase purchase) {
        Utils.printLog("===handlePurchase: " + purchase.getSkus() + " :: " + purchase.getPurchaseState());
        // Pending purchases are only reported; they are handled on a later update or query once
        // their state is PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            pIPlugin.pendingPurchase(purchase.getSkus());
            return;
        }
        // Any other state is ignored.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Utils.printLog("-----transactionFailed: verification failed");
            pIPlugin.transactionFailed(MY_CODE_VERIFICATION_FAILED);
            return;
        }
        // Only the first SKU is used, so a purchase with several SKUs is treated as its first one.
        String sku = purchase.getSkus().get(0);
        if (isConsumableProduct(sku)) {
            consumptionPurchase(sku, purchase.getPurchaseToken(), true);
        } else if (!purchase.isAcknowledged()) {
            consumptionPurchase(sku, purchase.getPurchaseToken(), false);
        } else {
            purchaseCompleted(sku);
        }
    }

    // Keeps the SKUs of the verified, owned non-consumables.
    private void updateNonConsumableProducts(List<Purchase> purchases) {
        // Cleared first, so a SKU no longer owned drops out. Example: an owned non-consumable a
        // and an owned consumable c give [a].
        mNonConsumableProducts.clear();
        for (Purchase purchase : purchases) {
            String sku = purchase.getSkus().get(0);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !isConsumableProduct(sku)
                    && verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                mNonConsumableProducts.add(sku);
            }
        }
    }

    // Single point where completions reach the game, from the consume and acknowledge listeners
    // and for already acknowledged purchases.
    private void purchaseCompleted(String productId) {
        Utils.printLog(">>>>>>>>>>purchaseCompleted: " + productId);
        pIPlugin.purchaseCompleted(productId);
    }

    // Reports the owned non-consumables, or transactionRestoreFailed when the store can't be read.
    public void restorePurchasesHistory() {
        Utils.printLog("===restorePurchasesHistory");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                getBillingClient().queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Unlike queryPurchases, purchases aren't handled here, so nothing is
                            // consumed or acknowledged.
                            updateNonConsumableProducts(purchases);
                            // Passes a copy, so a later query clearing the list doesn't change
                            // what the callback holds.
                            pIPlugin.transactionRestoreCompleted(new ArrayList<>(mNonConsumableProducts));
                        } else {
                            pIPlugin.transactionRestoreFailed();
                        }
                    }
                });
            }
        });
    }


}
