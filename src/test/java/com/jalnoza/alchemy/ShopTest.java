/*
 * Runs the game under Robolectric through GameHost and checks the shop, its purchases and the
 * timed special offers, with the stubbed BillingClient answering in place of the store. Each test
 * first clears that client's static product details and purchases with reset, then starts at the
 * main menu. Store purchases can only be cancelled or fed in by deliverPurchase, and those fed in
 * are refused at the signature check, so grants are tested by calling the billing manager's
 * purchaseCompleted directly. The offer tests fill Data.arrGHJ to reach the counts that open the
 * special offer or the special remove-ads popup, and move Data.finishTime to keep or end an offer.
 */
package com.jalnoza.alchemy;

import static com.jalnoza.alchemy.GameHost.buttons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.interfaces.IBillingEvent;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.objects.BillingProduct;
import com.jalnoza.alchemy.plates.OfferPlate;
import com.jalnoza.pl_ads.PluginAds;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop, its purchases through the billing plugin, and the timed special offers. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Completing this product raises getZxc by 10, as the grant test shows.
     */
    private static final String PACK1 = "jalnoza.alchemy.pack1";
    private static final String REMOVE_ADS = "jalnoza.alchemy.removeads";

    @Test
    public void shopShowsThePricesOfTheProductDetailsAndBackReturnsToTheMainMenu() throws JSONException {
        BillingClient.reset();
        // Set before start so the details query made during start finds them; pack2 and pack3 are
        // left without details on purpose.
        BillingClient.setSkuDetails(Arrays.asList(details(PACK1, "1.49$"), details(REMOVE_ADS, "2.29$")));
        GameHost host = start();
        // The price from the details has already reached Data when the main menu shows.
        assertEquals("1.49$", host.data().costPack10);

        openShopFromMain(host);
        Object shop = host.gm().getScene();
        assertEquals("1.49$", text(shop, "textCost10"));
        assertEquals("2.29$", text(shop, "textCostRemoveAds"));
        // pack2 got no details here, so its label keeps the price it had.
        assertEquals("no details: the kept price", "1.99$", text(shop, "textCost25"));
        assertEquals("9.99$", text(shop, "textCost150"));

        // Button 0 of the shop is its back button.
        host.tapButton(buttons(shop).get(0));
        host.untilScene("MainScene");
    }

    @Test
    public void aPurchaseEndsUnpaidOrIsRefusedAtTheSignatureCheckAndGrantsNothing() throws JSONException {
        BillingClient.reset();
        BillingClient.setSkuDetails(Arrays.asList(details(PACK1, "0.99$"), details(REMOVE_ADS, "0.99$")));
        GameHost host = start();
        openShopFromMain(host);
        // Set before the tap so the cancelled flow's error code is caught as well.
        List<Integer> failed = recordFailures(host);
        int hints = host.data().getZxc();

        // The stub's launchBillingFlow always posts USER_CANCELED, so this buy tap can only end
        // unpaid.
        host.tapButton(buttons(host.gm().getScene()).get(1));
        host.until(() -> failed.size() == 1, 100);
        // USER_CANCELED is 1 in the stub, so this is the first recorded failure.
        assertEquals("the flow ends unpaid", BillingClient.BillingResponseCode.USER_CANCELED, (int) failed.get(0));

        BillingClient.deliverPurchase(purchase(PACK1, "t1"));
        BillingClient.deliverPurchase(purchase(REMOVE_ADS, "t2"));
        // Both delivered purchases go to the newest client's listener and each adds one failure,
        // making three in all.
        host.until(() -> failed.size() == 3, 100);
        assertEquals("refused at the check", Arrays.asList(10, 10), failed.subList(1, 3));
        // Neither purchase was consumed, so the stub still holds both as owned.
        assertEquals("nothing consumed", 2, BillingClient.getOwnedPurchases().size());
        assertEquals(hints, host.data().getZxc());
        assertFalse(host.data().isWer());
        // Since remove-ads was refused, its button stays in the shop's button list.
        assertTrue(buttons(host.gm().getScene()).contains(GameHost.field(host.gm().getScene(), "buttonRemoveAds")));
    }

    @Test
    public void thePacksAndTheSpecialOfferGrantTheirHints() {
        BillingClient.reset();
        GameHost host = start();
        Data data = host.data();
        int hints = data.getZxc();
        data.isSpecialOffer = true;
        // One minute ahead keeps the offer running when the specialoffer purchase arrives below.
        data.finishTime = System.currentTimeMillis() + 60000;

        host.gm().getBillingManager().purchaseCompleted(PACK1);
        assertEquals(hints + 10, data.getZxc());
        host.gm().getBillingManager().purchaseCompleted("jalnoza.alchemy.pack2");
        // Increments seen from pack1 on: 10, then 25 (35), then 150 (185), then 20 for the special
        // offer (205).
        assertEquals(hints + 35, data.getZxc());
        host.gm().getBillingManager().purchaseCompleted("jalnoza.alchemy.pack3");
        assertEquals(hints + 185, data.getZxc());
        host.gm().getBillingManager().purchaseCompleted("jalnoza.alchemy.specialoffer");
        assertEquals(hints + 205, data.getZxc());
        assertFalse("the offer is over", data.isSpecialOffer);
        assertEquals(0, data.finishTime);
        // None of these products sets isWer.
        assertFalse(data.isWer());
    }

    @Test
    public void removeAdsBoughtInTheShopOfTheGameEndsTheAdsAndBackReturnsToTheGame() {
        BillingClient.reset();
        GameHost host = start();
        // With the remove-ads flag still false, the banner shows in the game.
        host.toGame(false);
        assertTrue(PluginAds.getCurrent().isBannerVisible());

        // At a count of 0 the help button opens mShopPopup, whose button 1 leads to the shop.
        host.data().saveZxc(0);
        host.tapButton(GameHost.field(host.gm().getScene(), "buttonHelp"));
        IPopupResolver shopPopup = GameHost.field(host.gm().getScene(), "mShopPopup");
        host.untilOpened(shopPopup);
        host.tapButton(buttons(shopPopup).get(1));
        host.untilScene("ShopScene");

        Object shop = host.gm().getScene();
        IButton removeAds = GameHost.field(shop, "buttonRemoveAds");
        // Called directly because the stub cannot complete a paid flow.
        host.gm().getBillingManager().purchaseCompleted(REMOVE_ADS);
        assertTrue(host.data().isWer());
        assertFalse("the remove-ads button is gone", buttons(shop).contains(removeAds));
        // Its input adapter has also left the scene's multiplexer, so the button takes no taps
        // either.
        assertFalse(host.gm().getScene().getMultiplexer().getProcessors().contains(removeAds.getInputAdapter(), true));

        host.tapButton(buttons(shop).get(0));
        host.untilScene("GameScene");
        // Coming back from the shop, the game scene does not show the banner again once isWer is
        // true.
        assertFalse("no banner", PluginAds.getCurrent().isBannerVisible());
    }

    @Test
    public void specialOfferOpensAtItsCountAndItsPlateReopensItUntilTheTimeIsUp() {
        BillingClient.reset();
        GameHost host = start();
        // 11 opened elements reach the count that opens the special offer on entering the game.
        openElements(host.data(), 11);
        host.toGame(false);
        Object game = host.gm().getScene();
        IPopupResolver popup = GameHost.field(game, "mSpecialOfferPopup");
        assertTrue(popup.getState());
        assertTrue(host.data().isSpecialOffer);
        long left = host.data().finishTime - System.currentTimeMillis();
        // One hour is 3,600,000 ms; the lower bound of 3,500,000 leaves 100 seconds for the start
        // to run.
        assertTrue("one hour: " + left, left > 3500000 && left <= 3600000);
        // 11 elements later: 11 + 11 = 22.
        assertEquals("the next offer 11 elements later", 22, host.data().countSpecialOffer);

        host.untilOpened(popup);
        closeByCross(host, popup);
        // The plate reopens the popup while the offer runs.
        tapPlate(host, GameHost.field(game, "btnOffer"), GameHost.field(game, "offerPlate"));
        host.untilOpened(popup);
        closeByCross(host, popup);

        // The main menu shows the plate too, until the time is up.
        host.tapButton(buttons(game).get(0));
        host.untilScene("MainScene");
        Object main = host.gm().getScene();
        IPopupResolver mainPopup = GameHost.field(main, "mSpecialOfferPopup");
        IButton button = GameHost.field(main, "btnOffer");
        OfferPlate plate = GameHost.field(main, "offerPlate");
        tapPlate(host, button, plate);
        host.untilOpened(mainPopup);
        closeByCross(host, mainPopup);

        // One second in the past; two frames let the scene notice the offer has ended.
        host.data().finishTime = System.currentTimeMillis() - 1000;
        host.frames(2);
        assertNull("the plate is gone", GameHost.field(main, "offerPlate"));
        assertFalse(host.data().isSpecialOffer);
        assertFalse(buttons(main).contains(button));
        // Tapping where the plate was now does nothing.
        tapPlate(host, button, plate);
        assertFalse("the popup stays closed", mainPopup.getState());
    }

    @Test
    public void specialRemoveAdsOpensOnlyWithAdsOnAndGrantsTenHintsAndNoAds() {
        BillingClient.reset();
        GameHost host = start();
        Data data = host.data();
        // 15 opened elements reach the special remove-ads count.
        openElements(data, 15);
        // Pushed to 22 so that the special offer does not open at 15 as well.
        data.countSpecialOffer = 22;
        host.toGame(false);
        Object game = host.gm().getScene();
        IPopupResolver popup = GameHost.field(game, "mSpecialRemoveAdsPopup");
        assertTrue(popup.getState());
        assertTrue(data.isSpecialAds);
        assertTrue("one hour", data.finishTime > System.currentTimeMillis() + 3500000);
        // The next special remove-ads count is 15 later: 15 + 15 = 30.
        assertEquals(30, data.countSpecialAds);
        // The special remove-ads offer also shows the offer plate.
        assertNotNull(GameHost.field(game, "offerPlate"));
        assertTrue(PluginAds.getCurrent().isBannerVisible());

        host.untilOpened(popup);
        host.tapButton(buttons(popup).get(0));
        host.until(() -> !popup.getState(), 100);
        int hints = data.getZxc();
        // Called directly, since the tap on button 0 can only start a flow the stub cancels.
        host.gm().getBillingManager().purchaseCompleted("jalnoza.alchemy.specialremoveads");
        // Besides ending ads, this product raises getZxc by 10.
        assertEquals(hints + 10, data.getZxc());
        assertTrue(data.isWer());
        assertFalse(data.isSpecialAds);
        assertNull("the plate is gone", GameHost.field(game, "offerPlate"));
        assertFalse("banner closed", PluginAds.getCurrent().isBannerVisible());

        // Without ads the next count brings no offer.
        host.tapButton(buttons(game).get(0));
        host.untilScene("MainScene");
        // Sets the count to the current number of elements, so the next check reaches it at once.
        data.countSpecialAds = data.arrGHJ.size();
        host.play();
        // Forty frames give the check time to run; with isWer true it opens nothing.
        host.frames(40);
        assertFalse(((IPopupResolver) GameHost.field(host.gm().getScene(), "mSpecialRemoveAdsPopup")).getState());
        assertFalse(data.isSpecialAds);
    }

    // The main menu after a start, its house-ads popup closed.
    private static GameHost start() {
        GameHost host = new GameHost();
        host.toMain();
        return host;
    }

    private static void openShopFromMain(GameHost host) {
        host.tapButton(buttons(host.gm().getScene()).get(1));
        host.untilScene("ShopScene");
    }

    // As found in play: page 0 from its fifth element on.
    private static void openElements(Data data, int count) {
        // Adds to whatever arrGHJ already holds, so the count of opened elements is the list's
        // size.
        for (int i = 0; i < count; i++) data.arrGHJ.add(Data.START_OPEN + i);
    }

    private static void closeByCross(GameHost host, IPopupResolver popup) {
        host.tapButton(buttons(popup).get(1));
        host.until(() -> !popup.getState(), 100);
    }

    // The offer plate is drawn scaled about its centre: tap the centre.
    private static void tapPlate(GameHost host, IButton button, OfferPlate plate) {
        host.tapWorld(button.getX() + plate.getOriginX(), button.getY() + plate.getOriginY());
        host.frames(3);
    }

    private static String text(Object owner, String label) {
        // Reads the label through the scene's field found by name, so renaming that field breaks
        // this helper.
        return ((Label) GameHost.field(owner, label)).getText().toString();
    }

    // The error codes the billing manager passes on, the scene's own listener still served.
    private static List<Integer> recordFailures(GameHost host) {
        // The listener the scene set is saved before it is replaced, so the scene still gets every
        // event the wrapper passes on.
        IBillingEvent scene = GameHost.field(host.gm().getBillingManager(), "billingListener");
        List<Integer> failed = new ArrayList<>();
        host.gm().getBillingManager().setEventListener(new IBillingEvent() {
            @Override
            public void transactionFailed(int errorCode) {
                failed.add(errorCode);
                scene.transactionFailed(errorCode);
            }

            @Override
            public void purchaseCompleted(String id) {
                scene.purchaseCompleted(id);
            }

            @Override
            public void productDetails(List<BillingProduct> list) {
                scene.productDetails(list);
            }
        });
        return failed;
    }

    private static SkuDetails details(String sku, String price) throws JSONException {
        // Only productId, type and price are set; the stub reads any missing field as 0 or an
        // empty string.
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + price + "\"}");
    }

    // A purchase as the store sends it; the signature is not the store's.
    private static Purchase purchase(String sku, String token) throws JSONException {
        // The stub reads purchaseState 0 as purchased, not pending, so the purchase goes on to the
        // signature check.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}",
                "c2lnbmVkIGVsc2V3aGVyZQ==");
    }
}
