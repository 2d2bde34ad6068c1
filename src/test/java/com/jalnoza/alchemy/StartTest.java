/*
 * Starts AndroidActivity through GameHost and checks the path from the preloader to the main menu.
 * The first start waits on the preloader until the policy dialog is accepted. A second GameHost,
 * created after the first accepted and finished, must reach the main menu without that dialog. The
 * pause test changes data and the language, reads back the SharedPreferences files the pause
 * wrote, and then resumes.
 */
package com.jalnoza.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Base64Coder;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.MusicName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AndroidActivity from the preloader to the main menu, and its pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForThePolicyAndReachesTheMainMenuOnceAccepted() {
        GameHost host = new GameHost();
        host.until(() -> host.policyDialog() != null, 1500);
        assertEquals("PreloaderScene", host.scene());
        // Sixty frames without an answer must leave the game on the preloader.
        host.frames(60);
        assertEquals("the game waits for the answer", "PreloaderScene", host.scene());

        host.startToMain();
        assertEquals("MainScene", host.scene());
        assertTrue(host.gm().platformResolver.isAcceptedPolicy());
    }

    @Test
    public void secondStartAsksNoMore() {
        GameHost first = new GameHost();
        first.startToMain();
        first.finish();

        GameHost second = new GameHost();
        // The assertion runs at each poll, so the dialog must be absent on every frame up to the
        // main menu, not only at the end.
        second.until(() -> {
            assertNull("no policy dialog", second.policyDialog());
            return "MainScene".equals(second.scene());
        }, 1500);
    }

    @Test
    public void pauseSavesDataAndLanguageAndResumeRestoresTheGame() {
        GameHost host = new GameHost();
        host.toMain();
        host.data().saveZxc(7);
        host.data().arrGHJ.add(4);
        host.gm().getLanguage().setLanguage(1, host.gm().platformResolver);
        assertTrue(SoundManager.isPlaying(MusicName.track));

        host.pause();
        assertFalse("music pauses", SoundManager.isPlaying(MusicName.track));
        SharedPreferences pref = host.activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The stored value, once Base64-decoded, is the device id followed by the count, here 7.
        assertEquals(host.gm().platformResolver.getIdDevice() + 7, Base64Coder.decodeString(pref.getString("zxc", "")));
        SharedPreferences ghj = host.activity.getSharedPreferences("ghj", Context.MODE_PRIVATE);
        // N_GHJ holds the list's size and arrGHJ0 its first entry, the 4 added above.
        assertEquals(1, ghj.getInt("N_GHJ", 0));
        assertEquals(4, ghj.getInt("arrGHJ0", -1));
        SharedPreferences language = host.activity.getSharedPreferences("prefLanguage", Context.MODE_PRIVATE);
        assertEquals(1, language.getInt("languageSaveItem", -1));

        host.resume();
        host.frames(5);
        assertTrue("music plays again", SoundManager.isPlaying(MusicName.track));
        assertEquals("MainScene", host.scene());
        // After resume the main scene has its input multiplexer again.
        assertNotNull(host.gm().getScene().getMultiplexer());
    }
}
