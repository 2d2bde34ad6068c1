package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.sounds.SoundName;

/**
 * Button with a text centred on it: the text in color_0 when idle, in color_1 while pressed.
 */
public class TextButton extends Button {

    private Label textLabel_0, textLabel_1;
    private float width, height;
    /**
     * The text centre sits dX, dY off the button centre. With isShift the pressed text moves a
     * further 3 right and 3 down, with the pressed image.
     */
    private int dX, dY, shift;

    public TextButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font,
                      float scale, int dX, int dY, boolean isShift, Color color_0, Color color_1,
                      SoundName sound_1, SoundName sound_2, float posX, float posY,
                      float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        super(button_0, button_1, sound_1, sound_2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        this.dX = dX;
        this.dY = dY;
        shift = isShift ? 3 : 0;
        TextureAtlas.AtlasRegion region = button_0 != null ? button_0 : button_1;
        if (region != null) {
            width = region.getRegionWidth();
            height = region.getRegionHeight();
        }
        textLabel_0 = createLabel(text, font, scale, color_0);
        textLabel_1 = createLabel(text, font, scale, color_1);
    }

    // 1 = centred alignment: the label has no size, so the text is centred on its position.
    private Label createLabel(String text, BitmapFont font, float scale, Color color) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setAlignment(Align.center, Align.center);
        label.setFontScale(scale);
        return label;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        super.present(batch, delta);
        if (!getState()) {
            textLabel_0.setPosition(getX() + width * 0.5f + dX, getY() + height * 0.5f + dY);
            textLabel_0.draw(batch, 1);
        } else {
            textLabel_1.setPosition(getX() + width * 0.5f + dX + shift, getY() + height * 0.5f + dY - shift);
            textLabel_1.draw(batch, 1);
        }
    }
}
