/*
 * A touch button that shows its normal region, or its pressed region while held or forced by
 * isStateShow. The touch callbacks share lastFingerId so only one pointer holds it at a time. A
 * hold is taken by a press inside the hit box, or by a free pointer dragging in, and is released
 * by lifting or dragging out. Each transition plays a sound, throttled to one per 200 ms, and
 * calls the listener. With drawDebug set, present also outlines the hit box.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class Button extends InputAdapter implements IButton {

    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;
    public boolean stateDown, stateUp;
    /**
     * drawDebug must already be true when the constructor runs, because the ShapeRenderer that
     * present uses for the outline is only created there.
     */
    private boolean isState = false, isStateShow = false, drawDebug = false;
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, width, height;
    /**
     * lastFingerId is -1 when the button is free. fingerId is a pointer barred from taking the
     * button by dragging onto it.
     */
    private int lastFingerId = -1, fingerId = -1;
    /**
     * saveTime and DELTA_TIME space sounds more than 200 ms apart, and the initial 0 lets the
     * first sound play.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;

    private ShapeRenderer shapeRenderer;

    public Button(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2 , float posX, float posY,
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

        // The hit box size comes from button_0, then button_1, and is zero if both are null.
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

        if(drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void setAnim(float alpha, float delta) {

    }

    public void setFingerId(int id) {
        this.fingerId = id;
    }

    public void present(SpriteBatch batch, float delta) {
        // Either a real hold or isStateShow selects button_1, and a null region for the chosen
        // state draws nothing.
        if(!(isState || isStateShow )) {
            if(button_0 != null) {
                batch.draw(button_0, posX, posY);
            }
        } else if(button_1 != null) {
            batch.draw(button_1, posX, posY);
        }

        if(drawDebug) {
            // The sprite batch is ended so the shape renderer can draw, then begun again so the
            // caller's batch is still open afterwards.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            // The outline covers the same padded rectangle that contains tests, for example x from
            // 90 to 185 for posX 100, width 80 and pads 10 and 5.
            shapeRenderer.box(posX - deltaX_L,  posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    /**
     * A pointer takes the button only when the touch lands in the box and no other pointer holds
     * it. The event is consumed only in that case.
     */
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

    /**
     * Returns false even when it changes state, so drags reach later processors. A pointer sliding
     * in takes the hold and reports onState. The holder sliding out gives it up with sound_2 and
     * offState.
     */
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer)
            listener.onTouchMoved();
        else if(contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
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
        // Lifting the holder inside the box counts as a tap: it plays sound_2, reports onTouchUp
        // and consumes the event.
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
        // The holder lifted outside, with no drag out first, releases it as a drag out does.
        if(lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            listener.offState();
        }
        return false;
    }

    /**
     * Padding is applied on each side separately, and points on the edge count as inside.
     */
    public boolean contains(int x, int y) {
        if (x >= posX -  deltaX_L && x <= posX + width + deltaX_R &&
                y >= posY - deltaY_B && y <= posY + height + deltaY_T)
            return true;
        else
            return false;
    }

    /**
     * Changes the flag without freeing lastFingerId, so the holder pointer keeps its claim.
     */
    public void setState(boolean isState) {this.isState = isState;}

    public boolean getState() {return isState;}

    public void setStateShow(boolean isStateShow) {this.isStateShow = isStateShow;}

    public boolean getStateShow() {return isStateShow;}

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
