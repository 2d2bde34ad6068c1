package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

/**
 * Two-image press button with a text centred on it: button_0 and the text in color_0 when idle,
 * button_1 and the text in color_1 while pressed. Touch handling is that of Button.
 */
public class TextButton extends InputAdapter implements IButton {

    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;
    private Label textLabel_0, textLabel_1;
    private boolean isState = false, isShift;
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, width, height;
    /**
     * The text centre sits dX, dY off the button centre. With isShift the pressed text moves a
     * further 3 right and 3 down, with the pressed image.
     */
    private int dX, dY;
    private final int SHIFT = 3;
    private int lastFingerId = -1;
    private long saveTime = 0;
    private final int DELTA_TIME = 200;

    public TextButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, String text, BitmapFont font,
                      float scale, int dX, int dY, boolean isShift, Color color_0, Color color_1,
                      SoundName sound_1, SoundName sound_2, float posX, float posY,
                      float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {

        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
        this.dX = dX;
        this.dY = dY;
        this.isShift = isShift;

        if(button_0 != null) {
            width = button_0.getRegionWidth();
            height = button_0.getRegionHeight();
        } else if(button_1 != null) {
            width = button_1.getRegionWidth();
            height = button_1.getRegionHeight();
        } else {
            width = 0;
            height = 0;
        }

        // 1 = centred alignment: the labels have no size, so the text is centred on their position.
        textLabel_0 = new Label("", new Label.LabelStyle(font, color_0));
        textLabel_0.setAlignment(1, 1);
        textLabel_0.setFontScale(scale);
        textLabel_0.setText(text);
        textLabel_1 = new Label("", new Label.LabelStyle(font, color_1));
        textLabel_1.setAlignment(1, 1);
        textLabel_1.setFontScale(scale);
        textLabel_1.setText(text);
        updateLabels();
    }

    private void updateLabels() {
        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        if (isShift) {
            textLabel_1.setPosition(posX + width * 0.5f + dX + SHIFT, posY + height * 0.5f + dY - SHIFT);
        } else {
            textLabel_1.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        }
    }

    @Override
    public void setAnim(float alpha, float delta) {

    }

    public void present(SpriteBatch batch, float delta) {
        if(!isState) {
            if(button_0 != null) {
                batch.draw(button_0, posX, posY);
            }
            textLabel_0.draw(batch, 1);
        } else {
            if(button_1 != null) {
                batch.draw(button_1, posX, posY);
            }
            textLabel_1.draw(batch, 1);
        }
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if(sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer)
            listener.onTouchMoved();
        else if(contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if(sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        }
        else if(!contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if(sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if(sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            return true;
        }
        return false;
    }

    public boolean contains(int x, int y) {
        return x >= posX - deltaX_L && x <= posX + width + deltaX_R &&
                y >= posY - deltaY_B && y <= posY + height + deltaY_T;
    }

    public void setState(boolean isState) {this.isState = isState;}

    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        updateLabels();
    }

    public float getX() {return posX;}

    public float getY() {return posY;}

    public void translate(float x, float y) {
        posX += x;
        posY += y;
        updateLabels();
    }

    public InputAdapter getInputAdapter() {
        return this;
    }
}
