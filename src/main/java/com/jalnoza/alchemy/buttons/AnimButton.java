/*
 * A touch button that draws a normal or a pressed atlas region and can wobble for a moment. The
 * three touch callbacks share lastFingerId, so only one pointer holds the button at a time. A hold
 * starts on a press, or when a free pointer drags in. It ends when that pointer lifts or leaves.
 * Each change plays a sound, at most once per 200 ms, and notifies the listener. present picks the
 * region from isState and isStateShow, and it advances the wobble started by setAnim(), so the
 * wobble only runs while the button is drawn.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class AnimButton extends InputAdapter implements IButton {

    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;
    public boolean stateDown, stateUp;
    /**
     * isState follows a real touch hold. isStateShow lets a caller show the pressed region with no
     * pointer down, and either flag selects button_1.
     */
    private boolean isState = false, isStateShow = false, isAnim = false;
    /**
     * The four deltas widen the hit box past the image on the left, right, top and bottom.
     */
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, width, height;
    private float countTime = 0, deltaT = 0.07f, angle = 0;
    private int count = 0;
    /**
     * lastFingerId is -1 while no pointer holds the button, and otherwise holds the id of the
     * pointer that took it. fingerId names a pointer that may not take the button by dragging in.
     */
    private int lastFingerId = -1, fingerId = -1;
    /**
     * A sound plays only if more than DELTA_TIME ms have passed since saveTime, so a press and
     * release 150 ms apart play only the press sound. Starting at 0 lets the first sound through.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;

    public AnimButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2 , float posX, float posY,
                  float deltaX_L, float deltaX_R, float deltaY_T,  float deltaY_B, IButtonListener listener) {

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

        // With both regions null the size is zero, so contains accepts only points inside the
        // padding.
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
    }

    public void setFingerId(int id) {
        this.fingerId = id;
    }

    @Override
    public void setAnim(float alpha, float delta) {

    }

    /**
     * Each call restarts the wobble at a 5 degree tilt, even if one is already running.
     */
    public void setAnim() {
        isAnim = true;
        countTime = 0;
        deltaT = 0.07f;
        angle = 5f;
        count = 0;
    }

    /**
     * Flips the tilt sign after each 0.07 s of frame time. The 15th flip sets the angle back to 0,
     * so a run lasts about 15 × 0.07 = 1.05 s. Setting countTime to 0 drops any overshoot, so long
     * frames stretch the run.
     */
    public void animation(float deltaTime) {
        countTime += deltaTime;
        if(countTime >= deltaT) {
            countTime = 0;
            angle = -angle;
            count++;
            if(count >= 15) {
                isAnim = false;
                angle = 0;
            }
        }
    }

    public void present(SpriteBatch batch, float delta) {
        if(isAnim)
            animation(delta);
        // The normal region rotates by angle about its centre, and the pressed one is drawn
        // unrotated. Integer division puts the origin of a 65 pixel wide region at 32.
        if(!(isState || isStateShow )) {
            if(button_0 != null) {
                batch.draw(button_0, posX, posY, button_0.getRegionWidth()/2, button_0.getRegionHeight()/2, width, height,1, 1, angle);
            }
        } else if(button_1 != null) {
            batch.draw(button_1, posX, posY);
        }
    }

    /**
     * A pointer can take the button only inside the hit box and only while no pointer holds it,
     * and taking it stops the wobble. Returning true marks the event as handled.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            isAnim = false;
            angle = 0;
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

    /**
     * Always returns false, so other processors still get drags. A free pointer other than
     * fingerId that slides in takes the button but reports onState, not onTouchDown.
     */
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer)
            listener.onTouchMoved();
        else if(contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
            isState = true;
            isAnim = false;
            angle = 0;
            lastFingerId = pointer;

            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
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

    /**
     * Only the holder lifting inside the box plays sound_2 and reports onTouchUp.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer) {
            isState = false;
            isAnim = false;
            angle = 0;
            lastFingerId = -1;
            if(sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            return true;
        }
        // The holder lifted outside, with no drag out first, releases it as a drag out does.
        if(lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        return false;
    }

    /**
     * Edges are inclusive: with posX 100, width 80, deltaX_L 10 and deltaX_R 5, any x from 90 to
     * 185 hits.
     */
    public boolean contains(int x, int y) {
        if (x >= posX - deltaX_L && x <= posX + width + deltaX_R &&
                y >= posY - deltaY_B && y <= posY + height + deltaY_T)
            return true;
        else
            return false;
    }

    /**
     * Leaves lastFingerId as it is, so a pointer that holds the button keeps holding it.
     */
    public void setState(boolean isState) {this.isState = isState;}

    public boolean getState() {return isState;}

    public void setStateShow(boolean isStateShow) {this.isStateShow = isStateShow;}

    public boolean getStateShow() {return isStateShow;}

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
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
