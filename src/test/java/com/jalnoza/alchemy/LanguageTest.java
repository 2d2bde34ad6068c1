/*
 * Switches the game through every Language.Locale in turn, rebuilds both fonts, and checks that
 * each Str text and each ElementName name is non-empty and has a glyph in the first font of its
 * kind. Spaces are skipped because a font need not carry a glyph for them.
 */
package com.jalnoza.alchemy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each of the 14 languages has every text, and the fonts made for it hold every glyph of those texts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void everyLanguageHasEveryTextAndItsGlyphs() {
        GameHost host = new GameHost();
        host.startToMain();
        GameManager gm = host.gm();
        for (int i = 0; i < Language.Locale.values().length; i++) {
            // The fonts are rebuilt after each switch, so the checks below run against the fonts
            // made for this language and not the previous one.
            gm.getLanguage().setLanguage(i, gm.platformResolver);
            gm.getFontManager().generateFont();
            gm.getFontManager().generateFontElement();
            for (Str str : Str.values()) assertDrawable(Language.language + " " + str, Language.get(str), gm.getFont(0));
            for (ElementName name : ElementName.values()) {
                assertDrawable(Language.language + " " + name, Language.get(name), gm.getFontElement(0));
            }
        }
    }

    private static void assertDrawable(String what, String text, BitmapFont font) {
        assertTrue(what + " has a text", !text.isEmpty());
        for (char c : text.toCharArray()) {
            if (c != ' ') assertNotNull(what + ": glyph '" + c + "'", font.getData().getGlyph(c));
        }
    }
}
