/*
 * Drives the game from a fresh start to the main menu and checks what the menu reaches through the
 * platform plugins: achievements behind sign-in, the back-key exit popup, the house-ads popup and
 * its offer plate, the daily reminder notification and the analytics event logged at start-up.
 * Popups and buttons are read out of private fields with GameHost.field. Robolectric shadows
 * report the dialogs, started intents and posted notifications. Each test builds its own GameHost.
 * Tests that call finish() and then build a second host check what survived in saved data.
 */
package com.jalnoza.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.pl_firebase.PluginFirebase;
import com.jalnoza.pl_game_services.PluginGameServices;
import com.jalnoza.pl_notification.PluginNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main menu and the platform parts behind it: achievements, exit, house ads, the reminder, analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The reminder is scheduled under this tag, and isWorkPending is queried with it to see
     * whether pausing scheduled the work and resuming cancelled it.
     */
    private static final String WORK_TAG = "com.jalnoza.alchemy.worktag_1";

    @Test
    public void achievementsAskToSignInFirstThenShow() {
        GameHost host = new GameHost();
        host.toMain();
        IButton btnAch = GameHost.field(host.gm().getScene(), "btnAch");
        // The latest dialog already up at the menu is kept as a baseline, so the check after the
        // signed-out tap can prove that no new dialog opened.
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // A finger lifted off the button, with no drag off it first, releases it.
        host.liftOff(btnAch);
        assertFalse("shown released", GameHost.field(btnAch, "isState"));

        host.tapButton(btnAch);
        IPopupResolver signPopup = GameHost.field(host.gm().getScene(), "mSignPopup");
        assertTrue("signed out, the sign-in popup opens", signPopup.getState());
        assertEquals("no achievements yet", policy, ShadowAlertDialog.getLatestAlertDialog());
        // Twenty frames let the popup open before its buttons are tapped; button 0 is the sign-in
        // choice.
        host.frames(20);
        List<IButton> signButtons = GameHost.field(signPopup, "arrButtons");
        host.tapButton(signButtons.get(0));
        // The game's own manager is waited on first, then the plugin is checked too, so both sides
        // agree before the popup is expected to close.
        host.until(() -> host.gm().mGameServicesManager.isSignedIn(), 30);
        assertTrue(PluginGameServices.getCurrent().isSignedIn());
        host.until(() -> !signPopup.getState(), 30);

        host.tapButton(btnAch);
        AlertDialog achievements = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("signed in, the achievements show", achievements);
        assertTrue(achievements.isShowing());
        assertEquals("Achievements", shadowOf(achievements).getTitle().toString());
        assertFalse(signPopup.getState());
    }

    @Test
    public void backKeyAsksBeforeExitNoStaysYesEndsTheApp() {
        GameHost host = new GameHost();
        host.toMain();
        assertEquals("MAIN", PluginFirebase.getCurrent().getCurrentScreen());
        IPopupResolver exitPopup = GameHost.field(host.gm().getScene(), "mExitPopup");
        List<IButton> exitButtons = GameHost.field(exitPopup, "arrButtons");

        host.pressBack();
        assertTrue("back opens the exit popup", exitPopup.getState());
        // The activity must not be finishing, because the game consumes the key instead of letting
        // Android close the app.
        assertFalse("the game keeps the key from Android", host.activity.isFinishing());
        host.frames(20);
        // Button 1 is "no": the popup closes, and sixty frames later the scene is still MainScene
        // and the activity is alive.
        host.tapButton(exitButtons.get(1));
        host.until(() -> !exitPopup.getState(), 30);
        host.frames(60);
        assertEquals("MainScene", host.scene());
        assertFalse(host.activity.isFinishing());

        host.pressBack();
        assertTrue(exitPopup.getState());
        host.frames(20);
        // Button 0 is "yes": the activity finishes within the wait, and the screen reported to
        // analytics becomes EXIT.
        host.tapButton(exitButtons.get(0));
        host.until(() -> host.activity.isFinishing(), 200);
        assertEquals("EXIT", PluginFirebase.getCurrent().getCurrentScreen());
        host.finish();
    }

    @Test
    public void houseAdsClickOpensTheAdAndOffersNoPlate() {
        GameHost host = new GameHost();
        host.startToMain();
        IPopupResolver popup = GameHost.field(host.gm().getPopups(), "mHouseAdsPopup");
        // The popup's state field is compared through its string form, so only the name OPENED
        // matters and not the type that holds it.
        host.until(() -> "OPENED".equals(String.valueOf((Object) GameHost.field(popup, "state"))), 200);
        assertNotNull("the stand-in's ad", GameHost.field(popup, "texture"));
        List<IButton> buttons = GameHost.field(popup, "arrButtons");

        // Button 1 clicks the ad. It sets isClickAppHouseAds and starts an ACTION_VIEW intent to
        // the house-ads URL. Once the popup has closed, the scene offers no plate, since the ad
        // was already clicked.
        host.tapButton(buttons.get(1));
        assertTrue(host.data().isClickAppHouseAds);
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(host.gm().mHouseAds.getUrl(), opened.getDataString());
        host.until(() -> !popup.getState(), 60);
        host.frames(5);
        assertNull("no plate offers the app any more", GameHost.field(host.gm().getScene(), "offerPlate"));
    }

    @Test
    public void noHouseAdsOnceRemoveAdsIsBought() {
        GameHost host = new GameHost();
        // What the billing resolver reports for a verified purchase, which no test can make.
        host.gm().mBillingManager.purchaseCompleted("jalnoza.alchemy.removeads");
        // The purchase is applied on one host and checked on a new one, so the absence of ads must
        // come from saved data.
        host.finish();

        GameHost again = new GameHost();
        again.startToMain();
        again.frames(60);
        assertFalse("no house-ads popup", ((IPopupResolver) GameHost.field(again.gm().getPopups(), "mHouseAdsPopup")).getState());
        assertNull("no plate", GameHost.field(again.gm().getScene(), "offerPlate"));
    }

    @Test
    public void offerPlateGivesItsFiveHintsOnce() {
        GameHost host = new GameHost();
        host.toMain();
        // On the way to the menu the house-ads popup closed without a click, so the scene offers
        // the plate; the hint count is kept here to check the +5 later.
        assertNotNull("closed unclicked, the ad is offered on a plate", GameHost.field(host.gm().getScene(), "offerPlate"));
        int hints = host.data().getZxc();

        IButton btnOffer = GameHost.field(host.gm().getScene(), "btnOffer");
        host.tapButton(btnOffer);
        IPopupResolver special = GameHost.field(host.gm().getScene(), "mSpecialHouseAdsPopup");
        assertTrue(special.getState());
        host.frames(30);
        List<IButton> specialButtons = GameHost.field(special, "arrButtons");
        // The icon's texture is held from the first opening. After closing with button 1 and
        // opening again, its GL handle reads 0, which shows the first texture was released.
        Texture icon = ((TextureRegion) GameHost.field(special, "icon")).getTexture();
        host.tapButton(specialButtons.get(1));
        host.until(() -> !special.getState(), 60);
        host.tapButton(btnOffer);
        assertEquals("opened again, the popup releases its first icon", 0, icon.getTextureObjectHandle());
        host.frames(30);
        // Button 0 takes the offer: five hints are added, the ad URL is opened, the plate goes and
        // the +5 popup shows.
        host.tapButton(specialButtons.get(0));
        assertEquals(hints + 5, host.data().getZxc());
        assertEquals(host.gm().mHouseAds.getUrl(), shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertNull(GameHost.field(host.gm().getScene(), "offerPlate"));
        assertTrue("the +5 popup", ((IPopupResolver) GameHost.field(host.gm().getScene(), "mAddHintPopup")).getState());

        host.finish();
        // A restart keeps the +5 and brings no plate back, so both results were saved.
        GameHost again = new GameHost();
        again.toMain();
        assertNull("the next start offers no plate", GameHost.field(again.gm().getScene(), "offerPlate"));
        assertEquals(hints + 5, again.data().getZxc());
    }

    @Test
    public void reminderIsPostedAfterADayAwayAndCancelledOnResume() {
        GameHost host = new GameHost();
        host.toMain();
        PluginNotification notifications = PluginNotification.getCurrent();
        NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        host.pause();
        assertTrue("pausing schedules the reminder", notifications.isWorkPending(WORK_TAG));
        host.resume();
        // A frame is drawn after each resume before checking, both for the pending work and for a
        // posted notification.
        host.frame();
        assertFalse("resuming cancels it", notifications.isWorkPending(WORK_TAG));

        host.pause();
        // The looper is idled 23 hours and then 2 more. Nothing is posted at 23 h and one
        // notification is posted by 25 h, so the reminder's delay lies between the two.
        ShadowLooper.idleMainLooper(23, TimeUnit.HOURS);
        assertEquals("not before a day", 0, shadowOf(manager).size());
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertEquals(1, shadowOf(manager).size());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        // The title is the FREE_HINT_EVERY_DAY text followed by a fixed suffix, and the body is
        // the PLUS_ONE_HINT text, both in the current language.
        assertEquals(Language.get(Str.FREE_HINT_EVERY_DAY) + "\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A",
                reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Language.get(Str.PLUS_ONE_HINT), reminder.extras.getString(Notification.EXTRA_TEXT));

        // Resuming removes a reminder that has already been posted, not only work that is still
        // pending.
        host.resume();
        host.frame();
        assertEquals("back in the game, the reminder goes", 0, shadowOf(manager).size());
    }

    @Test
    public void startFromTheReminderIsLogged() {
        // The start intent carries an analyticsData extra. Exactly one open_with_notification
        // event must be logged, so such a start is counted once.
        new GameHost(new Intent().putExtra("analyticsData", "promo"));
        assertEquals(1, PluginFirebase.getCurrent().getEvents().stream()
                .filter(event -> event.name.equals("open_with_notification")).count());
    }

    /** The back key, down and up, as Android hands it to the activity; the game reads it on the next frame. */
}
