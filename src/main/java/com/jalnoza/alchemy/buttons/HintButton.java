/*
 * A touch button with the same single-pointer hold logic as the other buttons, plus a glow that
 * fades a backlight and a bulb in and out. setAnim starts the glow, and present advances it
 * through animation, which sets alpha. alpha is then applied to the batch through setBatchAlpha
 * and restoreBatchAlpha around the extra draws. The glow shows only in the unpressed state, and a
 * press stops it. Sounds are throttled to one per 200 ms. Listener callbacks follow each hold
 * change.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class HintButton extends InputAdapter implements IButton {

    private IButtonListener listener;

    /**
     * bulb and helpBacklight are dereferenced whenever the glow is drawn, so they must be non-null
     * if setAnim is ever called while button_0 is set.
     */
    private TextureAtlas.AtlasRegion button_0, button_1, bulb, helpBacklight;
    private SoundName sound_1, sound_2;
    public boolean stateDown, stateUp;
    private boolean isState = false, isStateShow = false, isAnim = false, drawDebug = false;
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, width, height;
    /**
     * count holds how many fades have finished in the current glow.
     */
    private int lastFingerId = -1, fingerId = -1, count = 0;
    /**
     * TIME_S is the length in seconds of one fade between 0 and 1.
     */
    private final float TIME_S = 0.73f;
    /**
     * START_ALPHA and END_ALPHA hold the ends of the current fade, and they swap between 0 and 1
     * after each one. time is the fraction of the fade done, from 0 to 1.
     */
    private float alpha = 0, time, timeCount, START_ALPHA, END_ALPHA;
    private long saveTime = 0;
    private final int DELTA_TIME = 200;

    private ShapeRenderer shapeRenderer;

    public HintButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                      TextureAtlas.AtlasRegion bulb, TextureAtlas.AtlasRegion helpBacklight,
                      SoundName sound_1, SoundName sound_2, float posX, float posY,
                      float deltaX_L, float deltaX_R, float deltaY_T,  float deltaY_B, IButtonListener listener) {

        this.listener = listener;
        this.button_0 = button_0;
        this.button_1 = button_1;
        this.bulb = bulb;
        this.helpBacklight = helpBacklight;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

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

    /**
     * Interpolates linearly over each TIME_S leg. With START 0 and END 1, at 0.365 s time is 0.5
     * and alpha is 0.5. At the end time is clamped to 1, so alpha lands exactly on END before the
     * ends swap. After 6 legs, about 6 × 0.73 = 4.38 s or three fade-in-and-out cycles, the glow
     * stops. Any overshoot past a leg is dropped.
     */
    public void animation(float deltaTime) {
        timeCount += deltaTime;
        time = timeCount / TIME_S;
        if(time >= 1) {
            time = 1;
            timeCount = 0;
            count++;
            if(count >= 6)
                isAnim = false;
        }
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        // Swapping only at time 1 makes the next leg run back the other way, 1 to 0 after 0 to 1.
        if(time == 1) {
            START_ALPHA = START_ALPHA == 0 ? 1 : 0;
            END_ALPHA = END_ALPHA == 0 ? 1 : 0;
        }
    }

    public void setFingerId(int id) {
        this.fingerId = id;
    }

    public void present(SpriteBatch batch, float delta) {
        if(isAnim)
            animation(delta);
        if(!(isState || isStateShow )) {
            if(button_0 != null) {

                // The backlight is drawn before button_0 so it sits behind the button, and the
                // bulb after it so it sits on top.
                if(isAnim) {
                    Color pushColor = setBatchAlpha(batch, alpha);
                        // The backlight is offset 9 pixels left and 1 down from the button and is
                        // drawn unrotated at its own size.
                        batch.draw(helpBacklight, posX - 9, posY - 1, helpBacklight.getRegionWidth()/2, helpBacklight.getRegionHeight()/2,
                                helpBacklight.getRegionWidth(), helpBacklight.getRegionHeight(),1, 1, 0);
                    restoreBatchAlpha(batch, pushColor);
                }
                batch.draw(button_0, posX, posY);
                if(isAnim) {
                    Color pushColor = setBatchAlpha(batch, alpha);
                        // Subtracting half the bulb's size centres it on the point posX + 34, posY
                        // + 45.
                        batch.draw(bulb, posX + 34 - bulb.getRegionWidth() / 2, posY + 45 - bulb.getRegionHeight() / 2,
                                bulb.getRegionWidth()/2, bulb.getRegionHeight()/2, bulb.getRegionWidth(),
                                bulb.getRegionHeight(),1, 1, 0);
                    restoreBatchAlpha(batch, pushColor);
                }
            }
        } else if(button_1 != null) {
            batch.draw(button_1, posX, posY);
        }

        // The debug outline needs the ShapeRenderer that the constructor creates only when
        // drawDebug is set, and it reopens the batch afterwards for the caller.
        if(drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.box(posX - deltaX_L,  posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        // A press inside the box with no current holder takes the button and stops the glow. The
        // event is consumed only in that case.
        if(contains(screenX, screenY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = pointer;
            if(sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            isAnim = false;
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        if(contains(screenX, screenY) && lastFingerId == pointer)
            listener.onTouchMoved();
        else if(contains(screenX, screenY) && lastFingerId == -1 && pointer != fingerId) {
            isState = true;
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

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getMaxScreenX(screenX);
        screenY = ScreenManager.getMaxScreenY(screenY);
        // Only the holder lifting inside the box plays sound_2 and reports onTouchUp.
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
     * The test is inclusive on all four edges of the image rectangle widened by the deltas.
     */
    public boolean contains(int x, int y) {
        if (x >= posX -  deltaX_L && x <= posX + width + deltaX_R &&
                y >= posY - deltaY_B && y <= posY + height + deltaY_T)
            return true;
        else
            return false;
    }

    public void setState(boolean isState) {this.isState = isState;}

    public boolean getState() {return isState;}

    public void setStateShow(boolean isStateShow) {this.isStateShow = isStateShow;}

    public boolean getStateShow() {return isStateShow;}

    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Both arguments are ignored. Calls during a running glow do nothing, so the glow is not
     * restarted, and a new one always starts by fading in from 0.
     */
    public void setAnim(float alphaDelta, float delta) {
        if(!isAnim) {
            isAnim = true;
            START_ALPHA = 0;
            END_ALPHA = 1;
            count = 0;
            timeCount = 0;
        }
    }

    public float getX() {return posX;}

    public float getY() {return posY;}

    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    /**
     * Reads the batch colour, writes the new alpha and applies it with setColor. It then puts the
     * old alpha back on the same Color object and returns it, so restoreBatchAlpha can return the
     * batch to its previous alpha. Each call must be paired with restoreBatchAlpha before the next
     * normal draw.
     */
    public Color setBatchAlpha(SpriteBatch batch, float alphaColorBatch) {
        Color colorBatch = batch.getColor();
        float alphaNomal = colorBatch.a;
        colorBatch.a = alphaColorBatch;
        batch.setColor(colorBatch);
        colorBatch.a = alphaNomal;
        return  colorBatch;
    }

    public void restoreBatchAlpha(SpriteBatch batch, Color nomal) {
        batch.setColor(nomal);
    }

    public InputAdapter getInputAdapter() {
        return this;
    }
}
