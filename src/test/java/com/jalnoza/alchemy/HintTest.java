package com.jalnoza.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.objects.Altar;
import com.jalnoza.alchemy.objects.Element;
import com.jalnoza.alchemy.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bulb in the game: a hint spent, none left and a video watched, the daily hint, the glow after failures. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    @Test
    public void aHintPlaysTheFirstRecipeWithOpenParentsAndCostsOne() {
        GameHost host = new GameHost();
        host.startToMain();
        host.closeHouseAds();
        Data data = host.data();
        // Steam, Energy and Swamp found: Life (Energy on page 0 + Swamp on page 1) is the first recipe left.
        data.arrGHJ.add(4);
        data.arrGHJ.add(5);
        data.arrGHJ.add(26);
        int hints = data.getZxc();
        toGame(host, false);

        host.tapButton(field(host.gm().getScene(), "buttonHelp"));
        IPopupResolver hintPopup = field(host.gm().getScene(), "mHintPopup");
        tapWhenOpened(host, hintPopup, 0, 60);
        Element life = element(host, ElementName.ZHIZN);
        closeNewElementPopup(host);
        host.until(() -> data.arrGHJ.contains(life.index), 300);

        assertTrue(life.isOpen());
        assertEquals("the book turned to Swamp's page", 1, (int) field(host.gm().getScene(), "id"));
        assertEquals(hints - 1, data.getZxc());

        host.finish();
        GameHost again = new GameHost();
        again.startToMain();
        assertEquals("the count is kept", hints - 1, again.data().getZxc());
        assertTrue(again.data().arrGHJ.contains(life.index));
    }

    @Test
    public void withNoHintsLeftAVideoGivesOne() {
        GameHost host = new GameHost();
        host.startToMain();
        host.closeHouseAds();
        host.data().saveZxc(0);
        toGame(host, false);

        host.tapButton(field(host.gm().getScene(), "buttonHelp"));
        assertFalse(host.openPopups().contains("HintPopup"));
        tapWhenOpened(host, field(host.gm().getScene(), "mShopPopup"), 0, 60);
        host.until(() -> host.openPopups().contains("PlusHintPopup"), 60);

        assertEquals(1, host.data().getZxc());
    }

    @Test
    public void theDailyHintComesOnceADay() {
        GameHost host = new GameHost();
        host.startToMain();
        host.closeHouseAds();
        host.data().m15 = host.gm().getCalendar() - 1;
        int hints = host.data().getZxc();
        toGame(host, true);

        host.until(() -> host.openPopups().contains("EverydayPopup"), 60);
        host.until(() -> host.openPopups().contains("PlusHintPopup"), 60);
        assertEquals(hints + 1, host.data().getZxc());

        host.finish();
        GameHost again = new GameHost();
        again.startToMain();
        again.closeHouseAds();
        toGame(again, true);
        assertFalse("not twice the same day", again.openPopups().contains("EverydayPopup"));
        assertEquals(hints + 1, again.data().getZxc());
    }

    @Test
    public void theBulbGlowsAfterTwoFailedCombinationsInARow() {
        GameHost host = new GameHost();
        host.startToMain();
        host.closeHouseAds();
        toGame(host, false);
        IButton bulb = field(host.gm().getScene(), "buttonHelp");
        Altar altar = field(host.gm().getScene(), "mAltar");

        // Air stays on the altar; Water, then Water again, is no recipe with it.
        tapElement(host, ElementName.VOZDUKH);
        tapElement(host, ElementName.VODA);
        host.until(altar::getIn, 300);
        assertFalse("one failure", field(bulb, "isAnim"));
        tapElement(host, ElementName.VODA);
        host.until(altar::getIn, 300);
        assertTrue("two failures", field(bulb, "isAnim"));
    }

    /** Taps Play on the main menu and waits for the game; help seen and today's hint given unless daily. */
    private static void toGame(GameHost host, boolean daily) {
        host.data().isHelp = false;
        if (!daily) host.data().m15 = host.gm().getCalendar();
        Resources res = host.gm().getResources();
        host.tapWorld((ScreenManager.CAMERA_WIDTH - res.tBtnPlay[0].getRegionWidth()) * 0.5f + 12, ScreenManager.PADDING_Y_MAX + 47 + 12);
        host.untilScene("GameScene");
    }

    /** Waits until the popup has opened, then taps the button at that place of its arrButtons. */
    private static void tapWhenOpened(GameHost host, IPopupResolver popup, int button, int maxFrames) {
        host.until(() -> "OPENED".equals(String.valueOf((Object) field(popup, "state"))), maxFrames);
        List<IButton> buttons = field(popup, "arrButtons");
        host.tapButton(buttons.get(button));
    }

    private static void closeNewElementPopup(GameHost host) {
        Altar altar = field(host.gm().getScene(), "mAltar");
        tapWhenOpened(host, altar.mPopup, 0, 600);
    }

    private static Element element(GameHost host, ElementName name) {
        ArrayList<ArrayList<Element>> pages = field(host.gm().getScene(), "arrElements");
        for (ArrayList<Element> page : pages) {
            for (Element element : page) if (element.getName() == name) return element;
        }
        throw new IllegalArgumentException(name.name());
    }

    private static void tapElement(GameHost host, ElementName name) {
        Element element = element(host, name);
        host.tapWorld(element.posX + element.width / 2, element.posY + 10);
        host.frames(3);
    }

    private static <V> V field(Object owner, String name) {
        return GameHost.field(owner, name);
    }
}
