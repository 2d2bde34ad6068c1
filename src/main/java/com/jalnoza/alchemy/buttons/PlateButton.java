package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.plates.OfferPlate;
import com.jalnoza.alchemy.sounds.SoundName;

/**
 * Invisible press button over an offer plate; the scene draws the plate itself. The hit box is the
 * plate's box, scaled about the plate's origin as the plate is drawn, at the button's position.
 * Touch handling is that of Button.
 */
public class PlateButton extends InputAdapter implements IButton {

    private IButtonListener listener;

    private OfferPlate plate;
    private SoundName sound_1, sound_2;
    private boolean isState = false;
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private int lastFingerId = -1;
    private long saveTime = 0;
    private final int DELTA_TIME = 200;

    /**
     * The button starts at the plate's position; setPosition moves only the button.
     */
    public PlateButton(OfferPlate plate, SoundName sound_1, SoundName sound_2,
                       float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        this.listener = listener;
        this.plate = plate;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = plate.getX();
        this.posY = plate.getY();
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
    }

    @Override
    public void setAnim(float alpha, float delta) {

    }

    public void present(SpriteBatch batch, float delta) {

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

    /**
     * The plate is drawn scaled about its origin: a plate 200 wide with origin 100 at scale 0.79
     * covers x + 21 to x + 179.
     */
    public boolean contains(int x, int y) {
        float left = posX + plate.getOriginX() * (1 - plate.getScaleX());
        float bottom = posY + plate.getOriginY() * (1 - plate.getScaleY());
        return x >= left - deltaX_L && x <= left + plate.getWidth() * plate.getScaleX() + deltaX_R &&
                y >= bottom - deltaY_B && y <= bottom + plate.getHeight() * plate.getScaleY() + deltaY_T;
    }

    public void setState(boolean isState) {this.isState = isState;}

    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public float getX() {return posX;}

    public float getY() {return posY;}

    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    public InputAdapter getInputAdapter() {
        return this;
    }
}
