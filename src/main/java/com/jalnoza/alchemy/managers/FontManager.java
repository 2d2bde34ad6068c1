/*
 * Builds bitmap fonts at fixed pixel sizes from a TTF, holding only the glyphs that the current
 * language's texts need. generateFont covers the interface strings at sizes 36 and 28, and
 * generateFontElement covers the element names at 22. Both pass their text to generate, which
 * fills the arrays that the getters read, so a getter returns null until its generate method has
 * run.
 */
package com.jalnoza.alchemy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;

/**
 * Makes the game's fonts from a TTF in assets, with the glyphs of the current language's texts.
 * Japanese and Korean take the CJK font; the others DejaVu Sans. Called again when the language
 * changes; fonts made before stay valid for the labels that still hold them.
 */
public class FontManager {
    private final int[] FONT_SIZES = {36, 28};          // getFont(0), getFont(1)
    private final int[] FONT_ELEMENT_SIZES = {22};      // getFontElement(0)

    private BitmapFont[] fonts = new BitmapFont[FONT_SIZES.length];
    private BitmapFont[] fontsElement = new BitmapFont[FONT_ELEMENT_SIZES.length];

    public void generateFont() {
        // The default FreeType character set is kept alongside the texts, so its characters render
        // even when no text uses them.
        StringBuilder chars = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        for (Str str : Str.values()) chars.append(Language.get(str));
        generate(fonts, FONT_SIZES, chars.toString());
    }

    public void generateFontElement() {
        StringBuilder chars = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
        for (ElementName name : ElementName.values()) chars.append(Language.get(name));
        generate(fontsElement, FONT_ELEMENT_SIZES, chars.toString());
    }

    private void generate(BitmapFont[] target, int[] sizes, String chars) {
        // Language is read at call time, so the font face follows the language current when
        // generate runs.
        boolean cjk = Language.language == Language.Locale.JA || Language.language == Language.Locale.KO;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(
                cjk ? "fonts/NotoSansCJK-Regular.ttc" : "fonts/DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // String.chars() streams the UTF-16 units and distinct drops repeats, so "aab" becomes
        // "ab" and each glyph is rendered once.
        parameter.characters = chars.chars().distinct()
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        // Not incremental: every glyph is baked into the texture now, and none is added later
        // while drawing.
        parameter.incremental = false;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // The one parameter object is reused and only its size changes, so the fonts differ only
        // in size.
        for (int i = 0; i < sizes.length; i++) {
            parameter.size = sizes[i];
            target[i] = generator.generateFont(parameter);
        }
        generator.dispose();
    }

    public void dispose() {
        for (BitmapFont font : fonts) font.dispose();
        for (BitmapFont font : fontsElement) font.dispose();
    }

    public BitmapFont getFont(int numberFont) {
        return fonts[numberFont];
    }

    public BitmapFont getFontElement(int numberFontElement) {
        return fontsElement[numberFontElement];
    }
}
