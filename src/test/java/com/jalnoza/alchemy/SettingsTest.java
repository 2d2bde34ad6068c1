package com.jalnoza.alchemy;

import static com.jalnoza.alchemy.GameHost.buttons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.MusicName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** SettingsScene from the main menu: the language flag, the sound switches, the progress bar and the reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // SettingsScene's buttons in the order it adds them.
    private static final int RESET = 1, LEFT = 2, RIGHT = 3, VIBRO = 4, MUSIC = 5, EFFECTS = 6;

    @Test
    public void flagArrowsSwitchTheLanguageOfTheShownTextsAndTheChoiceIsKept() {
        GameHost host = toSettings(new GameHost());
        assertEquals("Progress", shown(host, "textProgress"));

        tap(host, RIGHT);
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals("Прогресс", shown(host, "textProgress"));
        Label label = GameHost.field(host.gm().getScene(), "textProgress");
        assertSame("the label is drawn with the font made for Russian", host.gm().getFont(0), label.getStyle().font);
        for (char c : "Прогресс".toCharArray()) assertNotNull("glyph " + c, label.getStyle().font.getData().getGlyph(c));
        assertEquals("element names too", "Вода", Language.get(ElementName.VODA));

        host.finish();
        host = toSettings(new GameHost());
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals(1, (int) GameHost.field(host.gm().getScene(), "languageFlag"));
        assertEquals("Прогресс", shown(host, "textProgress"));

        tap(host, LEFT);
        tap(host, LEFT);
        assertEquals("left from the first flag wraps to the last", Language.Locale.NL, Language.language);
        assertEquals("Voortgang", shown(host, "textProgress"));
    }

    @Test
    public void firstStartTakesTheDeviceLanguage() {
        deviceLocale(Locale.GERMANY);
        GameHost host = toSettings(new GameHost());
        assertEquals(Language.Locale.DE, Language.language);
        assertEquals(2, (int) GameHost.field(host.gm().getScene(), "languageFlag"));
        assertEquals("Fortschritt", shown(host, "textProgress"));
    }

    @Test
    public void aBrazilianDeviceTakesBrazilianPortuguese() {
        deviceLocale(new Locale("pt", "BR"));
        new GameHost();
        assertEquals(Language.Locale.BR, Language.language);
    }

    @Test
    public void switchesActAtOnceAndAreKeptAcrossARestart() {
        GameHost host = toSettings(new GameHost());
        assertTrue(SoundManager.isPlaying(MusicName.track));
        // A finger lifted off the switch, with no drag off it first, leaves it as it was, shown released.
        host.liftOff(buttons(host.gm().getScene()).get(MUSIC));
        assertTrue(SoundManager.isMusicOn);
        assertFalse(GameHost.field(buttons(host.gm().getScene()).get(MUSIC), "isState2_1"));

        tap(host, MUSIC);
        assertFalse(SoundManager.isMusicOn);
        assertFalse("music stops", SoundManager.isPlaying(MusicName.track));
        tap(host, EFFECTS);
        assertFalse(SoundManager.isSoundOn);
        tap(host, VIBRO);
        assertTrue(SoundManager.isVibroOn);
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("switching vibration on vibrates", 50, shadowOf(vibrator).getMilliseconds());

        host.finish();
        // A new process starts with the defaults: only what was saved brings the switches back.
        SoundManager.isMusicOn = true;
        SoundManager.isSoundOn = true;
        SoundManager.isVibroOn = false;
        host = toSettings(new GameHost());
        assertFalse(SoundManager.isMusicOn);
        assertFalse(SoundManager.isSoundOn);
        assertTrue(SoundManager.isVibroOn);
        assertFalse(SoundManager.isPlaying(MusicName.track));

        tap(host, MUSIC);
        assertTrue(SoundManager.isMusicOn);
        assertTrue("music starts", SoundManager.isPlaying(MusicName.track));

        // A smooth stop right after a smooth start, while the track is still silent, stops it.
        SoundManager.stopAllMusic();
        SoundManager.playMusicMenu();
        SoundManager.stopSmoothly(MusicName.track);
        host.frame();
        assertFalse(SoundManager.isPlaying(MusicName.track));
    }

    @Test
    public void progressShowsTheShareOfElementsFoundAndResetAsksFirst() {
        GameHost host = new GameHost();
        host.toMain();
        for (int i = 0; i < 164; i++) host.data().arrGHJ.add(i);
        toSettings(host);
        assertEquals("168/336", shown(host, "labelProgress"));
        assertEquals("the bar fills half", host.gm().getResources().tProgressLine.getRegionWidth() / 2, bar(host));

        Object settings = host.gm().getScene();
        tap(host, RESET);
        assertEquals(List.of("ExitPopup"), host.openPopups());
        tapPopup(host, 1);
        assertEquals("no keeps the elements", 164, host.data().arrGHJ.size());
        assertSame(settings, host.gm().getScene());

        tap(host, RESET);
        tapPopup(host, 0);
        assertEquals("yes clears them", 0, host.data().arrGHJ.size());
        assertEquals(0, host.activity.getSharedPreferences("ghj", Context.MODE_PRIVATE).getInt("N_GHJ", -1));
        host.until(() -> host.gm().getScene() != settings, 200);
        host.untilScene("SettingsScene");
        assertNotSame("the settings are loaded again", settings, host.gm().getScene());
        assertEquals("4/336", shown(host, "labelProgress"));
        assertEquals("the bar never shows less than 5 %",
                (int) (host.gm().getResources().tProgressLine.getRegionWidth() * 0.05f), bar(host));
    }

    // Host sets the screen's qualifiers, which put the default locale back to en-US: the device's language is set
    // once the activity is created, before the game's create() reads it.
    private static void deviceLocale(Locale locale) {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Locale.setDefault(locale);
            }
        });
    }

    /** Only the creation of an activity matters here. */
    private abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        public void onActivityDestroyed(Activity activity) {}
    }

    /** From a new start (or the main menu) to the settings scene. */
    private static GameHost toSettings(GameHost host) {
        if (!"MainScene".equals(host.scene())) host.toMain();
        host.tapButton(buttons(host.gm().getScene()).get(0));
        host.untilScene("SettingsScene");
        return host;
    }

    /** Taps a settings button and draws frames until a switch's roll has closed and opened (2 x 0.25 s). */
    private static void tap(GameHost host, int button) {
        host.tapButton(buttons(host.gm().getScene()).get(button));
        host.frames(40);
    }

    /** Taps yes (0) or no (1) of the open reset popup. */
    private static void tapPopup(GameHost host, int button) {
        host.tapButton(buttons(GameHost.field(host.gm().getScene(), "mResetPopup")).get(button));
        host.until(() -> host.openPopups().isEmpty(), 100);
    }

    /** The width of the progress line once the bar has stopped filling. */
    private static int bar(GameHost host) {
        host.until(() -> (int) GameHost.field(host.gm().getScene(), "widthLine") > 0
                && !(boolean) GameHost.field(host.gm().getScene(), "animProgress"), 300);
        return GameHost.field(host.gm().getScene(), "widthLine");
    }

    private static String shown(GameHost host, String label) {
        return ((Label) GameHost.field(host.gm().getScene(), label)).getText().toString();
    }
}
