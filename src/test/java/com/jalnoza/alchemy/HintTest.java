/*
 * Each test drives the game through a GameHost: it reaches the main menu, edits the save data,
 * enters the book, taps the bulb or a popup's buttons and waits frames before asserting. The tests
 * that check persistence finish the host and start a new GameHost, so the values they assert are
 * the saved ones. Popup buttons are tapped only after the popup reports OPENED. Private fields are
 * read by reflection through GameHost.field.
 */
package com.jalnoza.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.objects.Altar;
import com.jalnoza.alchemy.objects.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The bulb in the game: a hint spent, none left and a video watched, the daily hint, the glow after failures. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    @Test
    public void aHintPlaysTheFirstRecipeWithOpenParentsAndCostsOne() {
        GameHost host = new GameHost();
        host.toMain();
        Data data = host.data();
        // Steam, Energy and Swamp found: Life (Energy on page 0 + Swamp on page 1) is the first recipe left.
        data.arrGHJ.add(4);
        data.arrGHJ.add(5);
        data.arrGHJ.add(26);
        int hints = data.getZxc();
        // Passing false stamps today's day into m15, so no daily-hint popup opens over the book.
        host.toGame(false);

        host.tapButton(field(host.gm().getScene(), "buttonHelp"));
        IPopupResolver hintPopup = field(host.gm().getScene(), "mHintPopup");
        // Button 0 of the hint popup spends the hint and plays the recipe.
        tapWhenOpened(host, hintPopup, 0);
        Element life = host.element(ElementName.ZHIZN);
        closeNewElementPopup(host);
        // Waits up to 300 frames for Life's index to enter the found list.
        host.until(() -> data.arrGHJ.contains(life.index), 300);

        assertTrue(life.isOpen());
        // The scene's id field is the page shown.
        assertEquals("the book turned to Swamp's page", 1, (int) field(host.gm().getScene(), "id"));
        assertEquals(hints - 1, data.getZxc());

        host.finish();
        GameHost again = new GameHost();
        // startToMain is enough here, because nothing after it taps the menu.
        again.startToMain();
        assertEquals("the count is kept", hints - 1, again.data().getZxc());
        assertTrue(again.data().arrGHJ.contains(life.index));
    }

    @Test
    public void withNoHintsLeftAVideoGivesOne() {
        GameHost host = new GameHost();
        host.toMain();
        // With zero hints, the bulb opens the shop popup instead of the hint popup.
        host.data().saveZxc(0);
        host.toGame(false);
        // A finger lifted off the bulb, with no drag off it first, releases it.
        host.liftOff(field(host.gm().getScene(), "buttonHelp"));
        assertFalse("shown released", field(field(host.gm().getScene(), "buttonHelp"), "isState"));

        host.tapButton(field(host.gm().getScene(), "buttonHelp"));
        assertFalse(host.openPopups().contains("HintPopup"));
        // Button 0 of the shop popup is the video offer, which should add one hint.
        tapWhenOpened(host, field(host.gm().getScene(), "mShopPopup"), 0);
        host.until(() -> host.openPopups().contains("PlusHintPopup"), 60);

        assertEquals(1, host.data().getZxc());
    }

    @Test
    public void theDailyHintComesOnceADay() {
        GameHost host = new GameHost();
        host.toMain();
        // A day before today makes the daily check due.
        host.data().m15 = host.gm().getCalendar() - 1;
        int hints = host.data().getZxc();
        host.toGame(true);

        host.until(() -> host.openPopups().contains("EverydayPopup"), 60);
        host.until(() -> host.openPopups().contains("PlusHintPopup"), 60);
        assertEquals(hints + 1, host.data().getZxc());

        host.finish();
        GameHost again = new GameHost();
        again.toMain();
        // The day saved by the first run equals today, so no second daily popup opens.
        again.toGame(true);
        assertFalse("not twice the same day", again.openPopups().contains("EverydayPopup"));
        assertEquals(hints + 1, again.data().getZxc());
    }

    @Test
    public void theBulbGlowsAfterTwoFailedCombinationsInARow() {
        GameHost host = new GameHost();
        host.toMain();
        host.toGame(false);
        IButton bulb = field(host.gm().getScene(), "buttonHelp");
        Altar altar = field(host.gm().getScene(), "mAltar");

        // Air stays on the altar; Water, then Water again, is no recipe with it.
        host.tapElement(ElementName.VOZDUKH);
        host.tapElement(ElementName.VODA);
        // Waits for the altar before the next tap, so each failed pair is judged on its own.
        host.until(altar::getIn, 300);
        assertFalse("one failure", field(bulb, "isAnim"));
        host.tapElement(ElementName.VODA);
        host.until(altar::getIn, 300);
        assertTrue("two failures", field(bulb, "isAnim"));
    }

    /**
     * The button index is the position in the popup's arrButtons list.
     */
    private static void tapWhenOpened(GameHost host, IPopupResolver popup, int button) {
        host.untilOpened(popup);
        host.tapButton(GameHost.buttons(popup).get(button));
    }

    private static void closeNewElementPopup(GameHost host) {
        Altar altar = field(host.gm().getScene(), "mAltar");
        tapWhenOpened(host, altar.mPopup, 0);
    }

    /**
     * V is inferred from the assignment target, so a wrong type fails with a ClassCastException
     * where the value is used.
     */
    private static <V> V field(Object owner, String name) {
        return GameHost.field(owner, name);
    }
}
