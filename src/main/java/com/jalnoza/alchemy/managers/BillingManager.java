/*
 * Stands between the store resolver and the game. When product details arrive, it stores the price
 * strings in Data. When a purchase completes, it changes Data fields such as the Zxc count and
 * sets the "paying" analytics property. In each case it then notifies an optional IBillingEvent
 * listener. On iOS, buy and restorePurchases open a wait popup, and the completion, failure and
 * restore callbacks close it. isProductDetails records whether prices have arrived, so a failed
 * transaction can request them again.
 */
package com.jalnoza.alchemy.managers;

import com.badlogic.gdx.utils.Base64Coder;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Utils;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IBillingEvent;
import com.jalnoza.alchemy.interfaces.IBillingManager;
import com.jalnoza.alchemy.interfaces.IBillingResolver;
import com.jalnoza.alchemy.objects.BillingProduct;
import com.jalnoza.alchemy.resolvers.BillingResolverSt;

import java.util.List;

public class BillingManager implements IBillingManager {

    private GameManager gm;
    private IBillingEvent billingListener = null;
    /**
     * Uses BillingResolverSt until setBillingResolver replaces it.
     */
    private IBillingResolver billingResolver = new BillingResolverSt();
    /**
     * False from a getProductDetails request until productDetails handles the reply.
     */
    public boolean isProductDetails;

    public BillingManager(GameManager gm) {
        this.gm = gm;
    }

    public void setEventListener(IBillingEvent billingListener) {
        this.billingListener = billingListener;
    }

    public void setBillingResolver(IBillingResolver billingResolver) {
        this.billingResolver = billingResolver;
    }

    public void setupFinished() {
        Utils.printLog("---BillingManager setupFinished");
        // Only iOS requests product details when setup finishes.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            getProductDetails();
        }
    }

    public void productDetails(List<BillingProduct> skuList) {
        Utils.printLog("---BillingManager productDetails size: " + skuList.size());
        // Each product goes to setProductDetails, which ignores skus it does not know.
        for (BillingProduct product : skuList) {
            setProductDetails(product.getSku(), product.getPrice(), product.getPriceAmountMicros(), product.getPriceCurrencyCode());
        }
        // Set after every price is stored and before the listener runs, so the listener reads the
        // updated Data.
        isProductDetails = true;
        if (billingListener != null)
            billingListener.productDetails(skuList);
    }

    public void setProductDetails(final String sku, final String price, final long priceAmountMicros, final String priceCurrencyCode) {
        // Each sku is checked on its own; a null or empty price leaves the earlier cost string
        // unchanged.
        if ("jalnoza.alchemy.removeads".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costRemoveAds = price;
            }
        }

        if ("jalnoza.alchemy.specialremoveads".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costSpecialRemoveAds = price;
            }
        }

        // pack1, pack2 and pack3 fill costPack10, costPack25 and costPack150, which match the 10,
        // 25 and 150 Zxc that purchaseCompleted grants for them.
        if ("jalnoza.alchemy.pack1".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costPack10 = price;
            }
        }

        if ("jalnoza.alchemy.pack2".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costPack25 = price;
            }
        }

        if ("jalnoza.alchemy.pack3".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costPack150 = price;
            }
        }

        if ("jalnoza.alchemy.specialoffer".equals(sku)) {
            if (price != null && !price.isEmpty()) {
                gm.getData().costSpecialOffer = price;
            }
        }
    }

    public void purchaseCompleted(String sku) {
        Utils.printLog("---BillingManager purchaseCompleted: " + sku);
        if ("jalnoza.alchemy.removeads".equals(sku)) {
            // The isWer() guard means a repeated completion does not set wer, save, close the
            // banner or set the property a second time.
            if (!gm.getData().isWer()) {
                gm.getData().wer = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + "15");
                gm.getData().saveData();

                gm.adsResolver.closeBannerAd();
                gm.mAnalyticsManager.setUserProperty("paying", "113");
            }
        } else if ("jalnoza.alchemy.specialremoveads".equals(sku)) {
            if (!gm.getData().isWer()) {
                gm.getData().wer = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + "15");
                // Besides what removeads does, this adds 10 Zxc and clears isSpecialAds and
                // finishTime before saving.
                gm.getData().saveZxc(gm.getData().getZxc() + 10);

                gm.getData().isSpecialAds = false;
                gm.getData().finishTime = 0;
                gm.getData().saveData();

                gm.adsResolver.closeBannerAd();
                gm.mAnalyticsManager.setUserProperty("paying", "113");
            }
        } else if ("jalnoza.alchemy.pack1".equals(sku)) {
            // The packs have no guard, so each completion adds again; for pack1, a count of 5
            // becomes 15.
            gm.getData().saveZxc(gm.getData().getZxc() + 10);
            gm.mAnalyticsManager.setUserProperty("paying", "111");
        } else if ("jalnoza.alchemy.pack2".equals(sku)) {
            gm.getData().saveZxc(gm.getData().getZxc() + 25);
            gm.mAnalyticsManager.setUserProperty("paying", "111");
        }else if ("jalnoza.alchemy.pack3".equals(sku)) {
            gm.getData().saveZxc(gm.getData().getZxc() + 150);
            gm.mAnalyticsManager.setUserProperty("paying", "111");
        } else if ("jalnoza.alchemy.specialoffer".equals(sku)) {
            // Adds 20 Zxc and clears isSpecialOffer and finishTime, so the offer ends.
            gm.getData().saveZxc(gm.getData().getZxc() + 20);

            gm.getData().isSpecialOffer = false;
            gm.getData().finishTime = 0;

            gm.mAnalyticsManager.setUserProperty("paying", "111");
        }

        // Closes the wait popup that buy opened on iOS, whichever sku arrived, including unknown
        // ones.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            gm.getPopups().closeWaitPopup();

        if (billingListener != null)
            billingListener.purchaseCompleted(sku);
    }

    public void pendingPurchase(List<String> skuList) {
        Utils.printLog("---BillingManager pendingPurchase");

        if (billingListener != null)
            billingListener.pendingPurchase(skuList);
    }

    public void transactionFailed(int errorCode) {
        Utils.printLog("---BillingManager transactionFailed");

        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            gm.getPopups().closeWaitPopup();

        // If product details never arrived, a failed transaction requests them again.
        if (!isProductDetails) {
            getProductDetails();
        }

        if (billingListener != null)
            billingListener.transactionFailed(errorCode);
    }

    public void transactionRestoreCompleted(List<String> skuList) {
        Utils.printLog("---BillingManager transactionRestoreCompleted: " + skuList.size());

        // Nothing is granted here; the restored skus are only logged and then passed to the
        // listener.
        for (String sku : skuList)
            Utils.printLog("---BillingManager sku: " + sku);


        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            gm.getPopups().closeWaitPopup();

        if (billingListener != null)
            billingListener.transactionRestoreCompleted(skuList);
    }

    public void transactionRestoreFailed() {
        Utils.printLog("---BillingManager transactionRestoreFailed");

        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            gm.getPopups().closeWaitPopup();

        if (billingListener != null)
            billingListener.transactionRestoreFailed();
    }

    public void buy(final String sku) {
        // The popup stays open until purchaseCompleted or transactionFailed closes it.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            gm.getPopups().openWaitPopup(Language.get(Str.WAIT));

        billingResolver.buy(sku);
    }

    public void getProductDetails() {
        Utils.printLog("---BillingManager getProductDetails");
        // Cleared before the request, so transactionFailed keeps asking again until productDetails
        // sets it.
        isProductDetails = false;
        billingResolver.getProductDetails();
    }

    public void restorePurchases(boolean isWaitPopup) {
        // The popup opens only when the caller asks for it and only on iOS;
        // transactionRestoreCompleted or transactionRestoreFailed closes it.
        if (isWaitPopup) {
            if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
                gm.getPopups().openWaitPopup(Language.get(Str.WAIT));
        }
        billingResolver.restorePurchases();
    }
}
