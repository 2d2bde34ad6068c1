/*
 * A touch button drawn from two atlas regions that slides in at construction, overshoots its place
 * by a tenth of its size, and settles back. setAnim later slides it back to where it started.
 * present advances this motion through update and then draws the pressed image while isState or
 * isStateShow is set. touchDown, touchDragged and touchUp map the pointer through ScreenManager
 * and test it against the padded box in contains. They let one pointer hold the button at a time
 * through lastFingerId, play sounds at most once per 200 ms, and notify the IButtonListener.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;

public class ButtonAnim extends InputAdapter implements IButton {
    private ShapeRenderer shapeRenderer;
    public boolean stateDown, stateUp;
    /**
     * isState follows touches, while input never changes isStateShow; that flag only forces the
     * pressed image.
     */
    private boolean isState = false, isStateShow = false;
    /**
     * Pointer holding the button, or -1 while it is free.
     */
    private int lastFingerId = -1;
    /**
     * This pointer cannot press the button by sliding onto it, though touchDown does not check it.
     */
    private int fingerId = -1;
    /**
     * Time of the last press or release sound; sounds within DELTA_TIME of it are skipped, but
     * listeners are still called.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;
    private boolean isAnim = false;
    public final boolean drawDebug = false;
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1;
    private int sound_1, sound_2;
    private float startX, startY;
    private AnimValue anim, saveAnim;
    private float deltaStartTime;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height, posX, posY, endX, endY;
    /**
     * Direction signs, +1 or -1, so one comparison in update works for both directions.
     */
    private int dAX, dAY;
    private float SPEED_X, SPEED_Y;
    /**
     * Starting position from the constructor, which setAnim uses as the target.
     */
    private float saveX, saveY;

    /**
     * 	@param tex_0 // button not pressed
     *  @param tex_1 // button pressed
     *  @param sound_1 // sound when the button is pressed
     *  @param sound_2 // sound when the button is released
     *  @param anim //анимация при появлении
     *  @param deltaTime // задержка перед анимацией
     *  */


    public ButtonAnim(TextureAtlas.AtlasRegion tex_0, TextureAtlas.AtlasRegion tex_1, int sound_1, int sound_2,
                      AnimValue anim, float speed,
                      float deltaTime, float x, float y,
                      float deltaX0, float deltaX1, float deltaY0, float deltaY1,
                      IButtonListener listener){

        this.listener = listener;
        this.button_0 = tex_0;
        this.button_1 = tex_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.startX = x;
        this.startY = y;
        this.anim = anim;
        this.saveAnim = anim;

        this.deltaStartTime = deltaTime;

        this.deltaX_L = deltaX0; this.deltaX_R = deltaX1;
        this.deltaY_T = deltaY0; this.deltaY_B = deltaY1;

        // Size comes from the released image, else the pressed one, else 0, in which case contains
        // covers only the margins.
        if(button_0 != null){
            width = button_0.getRegionWidth(); height = button_0.getRegionHeight();
        }else{
            if(button_1 != null){
                width = button_1.getRegionWidth(); height = button_1.getRegionHeight();
            }else{
                width = 0; height = 0;
            }
        }
        posX = x; posY = y;
        endX = x; endY = y;
        dAX = 1; dAY = 1; SPEED_X = 0; SPEED_Y = 0;

        // start off screen on the side the button flies in from
        switch (anim) {
            // Example: RIGHT with x 400 and width 100 starts posX at 1024 and sets endX to 390, so
            // the button passes its place by 10 before turning.
            case RIGHT: posX = 1024f; SPEED_X = speed; endX = x-0.1f*width; dAX = -1; break;
            case LEFT: posX = 0-width; SPEED_X = speed; endX = x+0.1f*width; break;
            case TOP: posY = 600f; SPEED_Y = speed; endY = y-0.1f*height; dAY = -1; break;
            case DOWN: posY = 0-height; SPEED_Y = speed; endY = y+0.1f*height; break;
            default: break;
        }
        saveX = posX; saveY = posY;
    }
    public void setFingerId(int id){
     fingerId = id;
    }
    @Override
    public void setAnim(float speed, float deltaTime) {
        // saveAnim still picks the axis in update. The new delay applies only if motion has
        // stopped, because update counts down only while isAnim is false.
        this.anim = AnimValue.END;
        this.deltaStartTime = deltaTime;
        endX = saveX; endY = saveY;
        // The signs point from the current position toward the saved start, whatever side the
        // button came from.
        dAX = saveX - posX < 0 ? -1 : 1; dAY = saveY - posY < 0 ? -1 : 1;
        SPEED_X = speed;
        SPEED_Y = speed;
    }
    public void update(float deltaTime){
        if(anim == null || anim == AnimValue.NONE) return;
        // Motion begins on the frame after the delay reaches 0 or below.
        if(!isAnim && deltaStartTime > 0) deltaStartTime -= deltaTime;
        else{ deltaStartTime = 0; isAnim = true;}

        if(isAnim && (anim == AnimValue.LEFT || anim == AnimValue.RIGHT)){
            // Steps only while the next step stays short of endX; otherwise it snaps and turns.
            // Continuing the example: at 390, dAX becomes +1, endX becomes 400 and speed drops to
            // 40%. On reaching 400, endX equals startX, so anim becomes NONE and the button rests
            // at x.
            if((dAX*posX + dAX*SPEED_X*deltaTime) < dAX*endX){ posX += dAX * SPEED_X * deltaTime;}
            else{ posX = endX; dAX = -dAX; if(endX == startX) { anim = AnimValue.NONE; isAnim = false; posX = startX;} endX = startX; SPEED_X *= 0.4f;}
        }
        if(isAnim && (anim == AnimValue.TOP || anim == AnimValue.DOWN)){
            if((dAY*posY + dAY*SPEED_Y*deltaTime) < dAY*endY){ posY += dAY * SPEED_Y * deltaTime;}
            else{ posY = endY; dAY = -dAY; if(endY == startY) { anim = AnimValue.NONE; isAnim = false; posY = startY;} endY = startY; SPEED_Y *= 0.4f;}
        }
        // Sliding out after setAnim is a single leg with no bounce.
        if(isAnim && anim == AnimValue.END && (saveAnim == AnimValue.RIGHT || saveAnim == AnimValue.LEFT)){
            if((dAX*posX + dAX*SPEED_X*deltaTime) < dAX*endX){ posX += dAX * SPEED_X * deltaTime;}
            else{ posX = endX; anim = AnimValue.NONE; isAnim = false;}
        }
        if(isAnim && anim == AnimValue.END && (saveAnim == AnimValue.TOP || saveAnim == AnimValue.DOWN)){
            if((dAY*posY + dAY*SPEED_Y*deltaTime) < dAY*endY){ posY += dAY * SPEED_Y * deltaTime;}
            else{ posY = endY; anim = AnimValue.NONE; isAnim = false;}
        }
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime, Camera camera) {
        update(deltaTime);
        if (isState || isStateShow) {
            if (button_1 != null)
                batch.draw(button_1, posX, posY);
        }else{
            if (button_0 != null)
                batch.draw(button_0, posX, posY);
        }
    }


    /**
     * A held button ignores new presses and returns false, leaving the event unhandled for other
     * input processors.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int touthX = ScreenManager.getScreenX(screenX);
        int touthY = ScreenManager.getScreenY(screenY);
        int touthId = pointer;
        if (contains(touthX, touthY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touthId;
            if(sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME){
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthDown();
            return true;
        } else
            return false;
    }

    /**
     * The holder moving inside gets onTouthMoved. Any free pointer except fingerId that enters
     * presses the button with onState, and the holder leaving releases it with offState. Drags are
     * never consumed.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touthX = ScreenManager.getScreenX(screenX);
        int touthY = ScreenManager.getScreenY(screenY);
        int touthId = pointer;
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            listener.onTouthMoved();
        } else
        if(contains(touthX, touthY) && lastFingerId == -1 && touthId != fingerId){
            isState = true;
            lastFingerId = touthId;
            if(sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME){
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if(sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME){
                SoundMaster.S.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int touthX = ScreenManager.getScreenX(screenX);
        int touthY = ScreenManager.getScreenY(screenY);
        int touthId = pointer;
        // Only a lift inside by the holder counts as a click and consumes the event.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthUp();
            return true;
        } else if (lastFingerId == touthId) {
            // The holder lifted outside, with no drag out first, releases it as a drag out does.
            touchDragged(screenX, screenY, pointer);
        }
        return false;
    }

    public boolean contains(int touthX, int touthY) {
        // Example: posX 100, width 50 and margins of 10 accept x from 90 to 160. The constructor
        // maps deltaY0 to the top margin and deltaY1 to the bottom.
        return touthX >= posX - deltaX_L && touthX <= posX + deltaX_R + width &&
            touthY >= posY - deltaY_B && touthY <= posY + deltaY_T + height;
    }

    /**
     * Changes only the drawn and reported state; lastFingerId stays as it is.
     */
    public void setState(boolean state) {this.isState = state;}

    public boolean getState() {return isState;}

    public void setStateShow(boolean state) {this.isStateShow = state;}

    public boolean getStateShow() {return isStateShow;}

    public void setPosition(float startX, float startY) {
        // startX and endX are unchanged, so a running slide keeps its old target and overwrites
        // this position.
        this.posX = startX; this.posY = startY;
    }
    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

}
