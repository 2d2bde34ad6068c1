/*
 * Plays the book scene through a test host. Elements are tapped onto the altar, the new-element
 * popup is closed, and the scene's fields and saved preferences are read back. Progress is seeded
 * before a host starts, either in the "ghj" preferences as the game writes them (found) or in the
 * old "pref" keys, so each test starts from a chosen state. Restarts are a finish() followed by a
 * new GameHost. The helpers mostly wait frame by frame on scene and altar fields rather than for
 * fixed frame counts.
 */
package com.jalnoza.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.buttons.Marker;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.objects.Altar;
import com.jalnoza.alchemy.objects.Element;
import com.jalnoza.alchemy.popups.NewElementPopup;
import com.jalnoza.pl_game_services.PluginGameServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game itself: combining elements on the altar, the book's pages, saved progress, the milestones. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    // Indices (page * 24 + place) of some elements, as Data.arrGHJ keeps them.
    private static final int STEAM = 4, LAVA = 24, DUST = 25, SWAMP = 26, MOSS = 8 * 24;

    /**
     * Each test assigns a new host here and restart tests replace it. Every helper reads this
     * field, so each one acts on the latest host.
     */
    private GameHost host;

    @Test
    public void aRecipeOpensItsElementAtOnceSavedAndKeptOverARestart() {
        host = new GameHost();
        toGame();
        // A new game opens exactly the four starters on page 0, in this order.
        assertEquals(Arrays.asList(ElementName.VOZDUKH, ElementName.ZEMLYA, ElementName.OGON, ElementName.VODA), openOn(0));
        assertTrue("help on the first visit", host.openPopups().contains("HelpPopup"));
        closeHelp();
        assertFalse(host.data().isHelp);

        // Water and fire make steam (PAR, index 4, page 0 place 4). The popup shows its translated
        // name and texture id.
        combine(ElementName.VODA, ElementName.OGON);
        NewElementPopup popup = untilNewElementPopup();
        Element steam = host.element(ElementName.PAR);
        assertEquals(Language.get(ElementName.PAR), ((Label) GameHost.field(popup, "elementName")).getText().toString());
        assertEquals(steam.idTex, (int) GameHost.field(popup, "idTex"));
        closeNewElementPopup(popup);
        assertTrue(steam.isOpen());
        Element water = host.element(ElementName.VODA);
        // Steam lands on water's row and to its right: place 4 follows the starters on page 0.
        assertEquals("next to the starters", water.posY, steam.posY, 0);
        assertTrue(steam.posX > water.posX);
        // arrGHJ lists only elements found in play, not the starters. It is written at once as a
        // count N_GHJ of 1 plus arrGHJ0 holding the index, with no pause or finish needed.
        assertEquals(Arrays.asList(steam.index), host.data().arrGHJ);
        SharedPreferences ghj = prefs("ghj");
        assertEquals("saved at once", 1, ghj.getInt("N_GHJ", 0));
        assertEquals(steam.index, ghj.getInt("arrGHJ0", -1));

        host.finish();
        host = new GameHost();
        toGame();
        assertFalse("no help on a later visit", host.openPopups().contains("HelpPopup"));
        assertEquals(Arrays.asList(ElementName.VOZDUKH, ElementName.ZEMLYA, ElementName.OGON, ElementName.VODA, ElementName.PAR), openOn(0));
        assertEquals(steam.posX, host.element(ElementName.PAR).posX, 0);
    }

    @Test
    public void aCombinationWithNoRecipeOrAnElementFoundFailsAndTheRightElementGoesBack() {
        // Steam counts as found before the start, so water and fire must also fail here.
        found(STEAM);
        host = new GameHost();
        toGame();
        closeHelp();

        // Water and air have no recipe. In the failed state the right element leaves and the left
        // one stays, which is why the next combine taps a single element.
        combine(ElementName.VODA, ElementName.VOZDUKH);
        assertFailed();
        // The water stays on the altar: fire joins it, but steam is found already.
        combine(ElementName.OGON);
        assertFailed();
        // Only the seeded steam is recorded, so no failed combination added an entry.
        assertEquals(1, host.data().arrGHJ.size());
    }

    @Test
    public void theFirstElementOfAPageOpensItsMarkerThatTurnsTheBookAndBackLeavesIt() {
        // Moss (8 * 24 = 192, page 8 place 0) is seeded so its marker is open for the jump at the
        // end; page 1's marker starts shut.
        found(MOSS);
        host = new GameHost();
        toGame();
        closeHelp();
        List<Marker> markers = GameHost.field(host.gm().getScene(), "arrMarker");
        assertFalse(markers.get(1).isOpen());

        // Earth and fire make lava, index 24 = page 1 place 0, which opens marker 1 once the
        // element has reached its page.
        combine(ElementName.ZEMLYA, ElementName.OGON);
        closeNewElementPopup(untilNewElementPopup());
        host.until(() -> markers.get(1).isOpen(), 200);
        // Page 2 has nothing open, so tapping its marker leaves newId at 0 and the book stays
        // where it is.
        host.tapButton(markers.get(2));
        host.frames(30);
        assertEquals("a page with nothing open stays shut", 0, (int) GameHost.field(host.gm().getScene(), "newId"));
        // A finger lifted off the marker, with no drag off it first, releases it.
        host.liftOff(markers.get(1));
        assertFalse("shown released", GameHost.field(markers.get(1), "isState"));
        host.tapButton(markers.get(1));
        host.until(() -> (int) GameHost.field(host.gm().getScene(), "id") == 1, 300);
        assertEquals(Arrays.asList(ElementName.LAVA), openOn(1));
        // Lava, at place 0 of page 1, shares the position of air, so air holds place 0 on page 0.
        assertEquals("in the first place", host.element(ElementName.VOZDUKH).posX, host.element(ElementName.LAVA).posX, 0);
        assertEquals(host.element(ElementName.VOZDUKH).posY, host.element(ElementName.LAVA).posY, 0);
        // Pages 7 to 13 turn the right leaf.
        host.tapButton(markers.get(MOSS / 24));
        host.until(() -> (int) GameHost.field(host.gm().getScene(), "id") == MOSS / 24, 300);

        // The scene's "button" leads back to the main menu. Playing again brings the later-visit
        // popups, and after they are closed the back key also returns to MainScene.
        host.tapButton(GameHost.field(host.gm().getScene(), "button"));
        host.untilScene("MainScene");
        host.play();
        closePopups();
        host.pressBack();
        host.untilScene("MainScene");
    }

    @Test
    public void anOldSaveIsTakenOverOnce() {
        // The old version kept (page, place) pairs and the free hints in "pref".
        SharedPreferences.Editor old = prefs("pref").edit();
        // Four values form two (page, place) pairs, (1, 0) and (0, 4). They become 1 * 24 + 0 = 24
        // (lava) and 0 * 24 + 4 = 4 (steam), so arrGHJ is [24, 4] in that order.
        old.putInt("COUNT0penElement", 4);
        old.putInt("ArrOpenElem0", 1).putInt("ArrOpenElem1", 0);
        old.putInt("ArrOpenElem2", 0).putInt("ArrOpenElem3", 4);
        // CountFreeHelp 7 becomes the hint count, and tutorial true turns the help off.
        old.putInt("CountFreeHelp", 7).putBoolean("tutorial", true).commit();
        host = new GameHost();
        assertEquals(Arrays.asList(LAVA, STEAM), host.data().arrGHJ);
        assertEquals(7, host.data().getZxc());
        assertFalse("help seen in the old version", host.data().isHelp);
        toGame();
        assertEquals(Arrays.asList(ElementName.LAVA), openOn(1));
        assertTrue(openOn(0).contains(ElementName.PAR));
        closePopups();

        // Water and earth make swamp (26), appended after the migrated entries. After a restart
        // the list has no repeated 24 and 4, so the old keys are not taken over a second time.
        combine(ElementName.VODA, ElementName.ZEMLYA);
        closeNewElementPopup(untilNewElementPopup());
        host.finish();
        host = new GameHost();
        assertEquals(Arrays.asList(LAVA, STEAM, SWAMP), host.data().arrGHJ);
    }

    @Test
    public void theFourthElementBringsAnAchievementAndTheFifthTheRatePopup() {
        // With lava, dust and swamp seeded, steam becomes the fourth element found.
        found(LAVA, DUST, SWAMP);
        host = new GameHost();
        toGame();
        closeHelp();

        combine(ElementName.VODA, ElementName.OGON);
        closeNewElementPopup(untilNewElementPopup());
        // The fourth element shows achievement 1, saves ach_1 and unlocks it in game services.
        Object ach = GameHost.field(host.gm().getScene(), "mAchPopup");
        assertTrue(host.openPopups().contains("AchPopup"));
        assertEquals(1, (int) GameHost.field(ach, "index"));
        assertTrue(host.data().ach_1);
        assertTrue(PluginGameServices.getCurrent().getUnlockedAchievements().contains("YOUR_ACHIEVEMENT_ID_1"));
        // It takes a touch only after 4 s.
        host.until(() -> (float) GameHost.field(ach, "timeCount") > 4.5f, 600);
        // (1200, 708) is the "touch anywhere" point these tests use to close popups.
        host.press(1200, 708);
        host.until(() -> host.openPopups().isEmpty(), 200);

        // A fifth element leaves RatePopup as the only popup, adds three hints and sets isRate.
        int hints = host.data().getZxc();
        combine(ElementName.VOZDUKH, ElementName.OGON);
        closeNewElementPopup(untilNewElementPopup());
        assertEquals(Arrays.asList("RatePopup"), host.openPopups());
        assertEquals(hints + 3, host.data().getZxc());
        assertTrue(host.data().isRate);
    }

    @Test
    public void theLastElementEndsTheGame() {
        List<Integer> all = new ArrayList<>();
        // Every index from START_OPEN up to ELEMENT_COUNT is seeded except STEAM, so water and
        // fire produce the last element.
        for (int i = Data.START_OPEN; i < Data.ELEMENT_COUNT; i++) if (i != STEAM) all.add(i);
        found(all.stream().mapToInt(Integer::intValue).toArray());
        // Milestones and offers of the way there are behind.
        prefs("pref").edit().putBoolean("isRate", true).putBoolean("ach_1", true).putBoolean("ach_2", true)
                .putBoolean("ach_3", true).putBoolean("ach_4", true).putBoolean("ach_5", true)
                .putInt("countSpecialOffer", 1000).putInt("countSpecialAds", 1000).commit();
        host = new GameHost();
        toGame();
        closeHelp();
        // Nothing is open before the last combination, so GameOverPopup can only come from
        // finishing the set.
        assertTrue(host.openPopups().isEmpty());

        combine(ElementName.VODA, ElementName.OGON);
        closeNewElementPopup(untilNewElementPopup());
        assertEquals(Data.ELEMENT_COUNT, host.elementsFound());
        assertEquals(Arrays.asList("GameOverPopup"), host.openPopups());
        assertEquals(Language.get(Str.CONGRATULATION),
                ((Label) GameHost.field(GameHost.field(host.gm().getScene(), "mGameOverPopup"), "textPopup")).getText().toString());
    }

    // From the start through the main menu's Play button into the book, as soon as it is there: its first popup
    // closes by itself after a few seconds.
    private void toGame() {
        host.toMain();
        host.play();
    }

    // The help closes on a touch anywhere once open.
    private void closeHelp() {
        Object help = GameHost.field(host.gm().getScene(), "mHelpPopup");
        // A touch while the help is still in ANIM_OPEN would come too early, so the wait runs
        // until it leaves that state.
        host.until(() -> !"ANIM_OPEN".equals(String.valueOf((Object) GameHost.field(help, "state"))), 200);
        host.press(1200, 708);
        host.until(() -> host.openPopups().isEmpty(), 200);
    }

    // The daily hint of a later visit and its plus-hint popup close on a touch anywhere once open.
    private void closePopups() {
        // The number of popups varies, so it touches and draws ten frames for at most 30 rounds,
        // then asserts instead of looping for ever.
        for (int i = 0; i < 30 && !host.openPopups().isEmpty(); i++) {
            host.press(1200, 708);
            host.frames(10);
        }
        assertTrue(host.openPopups().isEmpty());
    }

    private static SharedPreferences prefs(String name) {
        // These are the application's own preferences, so values committed before a host starts
        // are what the game reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // Elements found before the start, saved as the game saves them.
    private static void found(int... indices) {
        // The count goes first, then arrGHJ0, arrGHJ1 and so on: the same layout the first test
        // reads back.
        SharedPreferences.Editor ghj = prefs("ghj").edit().putInt("N_GHJ", indices.length);
        for (int i = 0; i < indices.length; i++) ghj.putInt("arrGHJ" + i, indices[i]);
        ghj.commit();
    }

    private List<Element> page(int page) {
        ArrayList<ArrayList<Element>> pages = GameHost.field(host.gm().getScene(), "arrElements");
        return pages.get(page);
    }

    private List<ElementName> openOn(int page) {
        List<ElementName> open = new ArrayList<>();
        // The page's own order is kept, so comparisons of openOn results check order as well as
        // content.
        for (Element element : page(page)) if (element.isOpen()) open.add(element.getName());
        return open;
    }

    // Taps the elements of the page shown, one after the other, to send them to the altar.
    private void combine(ElementName... names) {
        // Each name is looked up on the page being shown, so every element passed must be open
        // there.
        for (ElementName name : names) host.tapElement(name);
    }

    private Altar altar() {
        return GameHost.field(host.gm().getScene(), "mAltar");
    }

    private NewElementPopup untilNewElementPopup() {
        // The altar holds its own NewElementPopup, and this waits until it has opened.
        NewElementPopup popup = altar().mPopup;
        host.untilOpened(popup);
        return popup;
    }

    // Closes it by its button and waits until the element has gone to its page.
    private void closeNewElementPopup(NewElementPopup popup) {
        host.tapButton(GameHost.field(popup, "button"));
        // getAllAnim turning false means the altar has finished animating, so the next combination
        // starts from a still altar.
        host.until(() -> !altar().getAllAnim(), 300);
    }

    // The right element leaves the altar, the left one stays; nothing new is found.
    private void assertFailed() {
        // inR going false means the right slot has emptied; inL still true and the popup shut mean
        // the left element stayed and nothing was found.
        host.until(() -> !(boolean) GameHost.field(altar(), "inR"), 400);
        assertTrue((boolean) GameHost.field(altar(), "inL"));
        assertFalse(altar().mPopup.getState());
    }
}
