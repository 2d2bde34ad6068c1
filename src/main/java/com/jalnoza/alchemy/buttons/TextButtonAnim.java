/*
 * Draws a two-state image button with a centred text label and animates it into its rest spot from
 * a start coordinate, passing the spot by a tenth of its size and then easing back. present calls
 * update once per frame before drawing, so the position, hit box and labels all follow the
 * animation. setAnim later sends the button back to where the entry began. Touch events arrive
 * through the InputAdapter methods and are converted by ScreenManager. One finger at a time owns
 * the press, which drives the pressed image, the throttled sounds and the IButtonListener
 * callbacks.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;

public class TextButtonAnim extends InputAdapter implements IButton {

    /**
     * Pressed flag set by touch; present draws button_1 while this or isStateShow is true.
     */
    private boolean isState = false;
    private boolean isStateShow = false;
    /**
     * Pointer id of the finger holding the button, or -1 when it is free; the button only takes a
     * new press, by touching down or by dragging in, while this is -1.
     */
    private int lastFingerId = -1;
    /**
     * Pointer that may not capture the button by dragging onto it; touchDown does not check it,
     * and with the default -1 it matches no pointer.
     */
    private int fingerId = -1;
    /**
     * Time in ms of the last sound played, shared by sound_1 and sound_2, so a sound within
     * DELTA_TIME (200 ms) of the previous one is skipped.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;
    /**
     * Set once the start delay has run out, and cleared when a movement ends.
     */
    private boolean isAnim = false;

    public final boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    private IButtonListener listener;

    public boolean stateDown;
    public boolean stateUp;

    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;

    private int sound_1;
    private int sound_2;

    private float startX;
    private float startY;

    /**
     * anim is the current phase; saveAnim keeps the entry direction so the END phase knows which
     * axis to move along.
     */
    private AnimValue anim;
    private AnimValue saveAnim;

    /**
     * Remaining start delay, reduced by each update's deltaTime before any movement starts.
     */
    private float deltaStartTime;

    /**
     * Extra margins added to the hit box on the left, right, top and bottom; see contains.
     */
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;

    private float width;
    private float height;
    private float posX;
    private float posY;

    /**
     * Target of the current leg of the movement.
     */
    private float endX;
    private float endY;

    /**
     * Direction signs, +1 or -1, so that one comparison in update works for both directions.
     */
    private int dAX;
    private int dAY;

    private float SPEED_X;
    private float SPEED_Y;

    /**
     * Coordinates where the entry animation began; setAnim moves the button back here.
     */
    private float saveX;
    private float saveY;

    /**
     * Offset of the text from the button centre.
     */
    private int dX;
    private int dY;

    private Label textLabel_0;
    private Label textLabel_1;


    public void setFingerId(int fingerId){
        this.fingerId=fingerId;
    }




    /**
     * Width and height come from the first non-null region, and are 0 when both are null. anim
     * must not be null, because a switch on a null enum throws NullPointerException. For LEFT with
     * x 100, width 200 and speed 1000, posX starts at -200 and endX is 120, so the button passes
     * its rest spot by 20 before update turns it back.
     */
    public TextButtonAnim(TextureAtlas.AtlasRegion tex_0, TextureAtlas.AtlasRegion tex_1, String text, BitmapFont font, float scaleX, float scaleY, int dX, int dY, int sound_1, int sound_2,
                          AnimValue anim, float speed, float delay, float x, float y, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener){

        this.listener=listener;
        button_0=tex_0;
        button_1=tex_1;

        this.sound_1=sound_1;
        this.sound_2=sound_2;

        startX=x;
        startY=y;

        this.anim=anim;
        saveAnim=anim;

        deltaStartTime=delay;

        this.deltaX_L=deltaX_L;
        this.deltaX_R=deltaX_R;
        this.deltaY_T=deltaY_T;
        this.deltaY_B=deltaY_B;

        if(button_0!=null){
            width=button_0.getRegionWidth();
            height=button_0.getRegionHeight();
        }else if(button_1!=null){
            width=button_1.getRegionWidth();
            height=button_1.getRegionHeight();
        }else{
            width=0;
            height=0;
        }

        posX=x;
        posY=y;

        endX=x;
        endY=y;

        dAX=1;
        dAY=1;

        SPEED_X=0;
        SPEED_Y=0;

        switch (anim){
            case RIGHT:
                posX = 1024;
                SPEED_X = speed;
                endX = x - 0.1f * width;
                dAX = -1;
                break;
            case LEFT:
                posX = 0 - width;
                SPEED_X = speed;
                endX = x + 0.1f * width;
                break;
            case TOP:
                posY = 600;
                SPEED_Y = speed;
                endY = y - 0.1f * height;
                dAY = -1;
                break;
            case DOWN:
                posY = 0 - height;
                SPEED_Y = speed;
                endY = y + 0.1f * height;
                break;
        }

        saveX=posX;
        saveY=posY;

        this.dX=dX;
        this.dY=dY;

        // Normal text is yellow; pressed text uses an orange tone and is drawn 3 units right of
        // and 3 below it.
        Label.LabelStyle style_0 = new Label.LabelStyle(font, new Color(1, 1, 0, 1));
        Label.LabelStyle style_1 = new Label.LabelStyle(font, new Color(1, 0.3f, 0, 1));
        textLabel_0 = new Label("", style_0);
        textLabel_0.setPosition(posX + width*0.5f+dX, posY + height*0.5f+dY);
        // 1 = centered alignment
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setFontScale(scaleX, scaleY);
        textLabel_0.setText(text);
        textLabel_1= new Label("", style_1);
        textLabel_1.setPosition(posX + width*0.5f+dX+3, posY + height*0.5f+dY-3);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setFontScale(scaleX, scaleY);
        textLabel_1.setText(text);

    }

    /**
     * Switches to the END phase, which moves the button back to saveX/saveY. The delay only counts
     * down if the entry animation has already ended, because update skips the countdown while
     * isAnim is still true.
     */
    @Override
    public void setAnim(float speed, float delay){
        anim=AnimValue.END;
        deltaStartTime=delay;

        endX=saveX;
        endY=saveY;
        // The direction points from the current position toward the save point; for RIGHT with
        // saveX 1024 and posX 100 this gives +1.
        dAX=saveX-posX<0?-1:1;
        dAY=saveY-posY<0?-1:1;
        SPEED_X=speed;
        SPEED_Y=speed;
    }

    public void update(float deltaTime){

        if(anim!=null && anim!=AnimValue.NONE) {

            // When the countdown reaches zero or below, the next call sets isAnim, so with a delay
            // of 0 the first update already moves the button.
            if (!isAnim && deltaStartTime > 0) {
                deltaStartTime -= deltaTime;
            } else {
                deltaStartTime = 0;
                isAnim = true;
            }

            if (isAnim && (anim == AnimValue.LEFT || anim == AnimValue.RIGHT)) {
                // This holds while the next step stays short of endX in direction dAX; otherwise
                // the position snaps to endX.
                if (dAX * posX + dAX * SPEED_X * deltaTime < dAX * endX) {
                    posX += dAX * SPEED_X * deltaTime;
                } else {
                    // The first arrival is at the overshoot point: the direction reverses and the
                    // target becomes startX at 0.4 times the speed. The second arrival, with endX
                    // already equal to startX, ends the animation. For the LEFT example it moves
                    // at 1000 to 120, then at 400 back to 100, then stops. With width 0 there is
                    // no overshoot, so the first arrival ends it.
                    posX = endX;
                    dAX = -dAX;
                    if (endX == startX) {
                        anim = AnimValue.NONE;
                        isAnim = false;
                        posX = startX;
                    }
                    endX = startX;
                    SPEED_X *= 0.4f;

                }
            }
            // Same overshoot-and-return steps on the vertical axis, for TOP and DOWN.
            if (isAnim && (anim == AnimValue.TOP || anim == AnimValue.DOWN)) {
                if (dAY * posY + dAY * SPEED_Y * deltaTime < dAY * endY) {
                    posY += dAY * SPEED_Y * deltaTime;
                } else {
                    posY = endY;
                    dAY = -dAY;
                    if (endY == startY) {
                        anim = AnimValue.NONE;
                        isAnim = false;
                        posY = startY;
                    }
                    endY = startY;
                    SPEED_Y *= 0.4f;

                }
            }

            // The END phase is a single leg to saveX with no overshoot, after which the animation
            // stops.
            if (isAnim && anim==AnimValue.END && (saveAnim == AnimValue.RIGHT || saveAnim == AnimValue.LEFT)) {
                if (dAX * posX + dAX * SPEED_X * deltaTime < dAX * endX) {
                    posX += dAX * SPEED_X * deltaTime;
                } else {
                    posX = endX;
                    anim = AnimValue.NONE;
                    isAnim = false;
                }
            }
            if (isAnim && anim==AnimValue.END && (saveAnim == AnimValue.TOP || saveAnim == AnimValue.DOWN)) {
                if (dAY * posY + dAY * SPEED_Y * deltaTime < dAY * endY) {
                    posY += dAY * SPEED_Y * deltaTime;
                } else {
                    posY = endY;
                    anim = AnimValue.NONE;
                    isAnim = false;
                }
            }

            // The labels follow the animation here, and setPosition moves them too.
            textLabel_0.setPosition(posX + width*0.5f+dX, posY + height*0.5f+dY);
            textLabel_1.setPosition(posX + width*0.5f+dX+3, posY + height*0.5f+dY-3);

        }

    }

    @Override
    public void present(SpriteBatch spriteBatch, float deltaTime, Camera camera) {
        // update runs only from here, so a button that is not presented does not animate.
        update(deltaTime);
        // If the region chosen for the current state is null, neither the image nor its text is
        // drawn.
        if (!isState && !isStateShow) {
            if(button_0!=null) {
                spriteBatch.draw(button_0, posX, posY);
                textLabel_0.draw(spriteBatch, 1);
            }
        } else {
            if(button_1!=null) {
                spriteBatch.draw(button_1, posX, posY);
                textLabel_1.draw(spriteBatch, 1);
            }
        }

    }

    @Override
    public boolean touchDown(int touthX, int touthY, int touthId, int touthType) {
        // Raw coordinates are converted by ScreenManager before the hit test against posX/posY.
        touthX= ScreenManager.getScreenX(touthX);
        touthY=ScreenManager.getScreenY(touthY);
        // Only a free button takes a new press, and returning true marks the event as handled; a
        // second finger landing on a held button gets false.
        if (contains(touthX, touthY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touthId;
            if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            // listener is called without a null check, so one must be supplied.
            listener.onTouthDown();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchDragged(int touthX, int touthY, int touthId) {
        touthX=ScreenManager.getScreenX(touthX);
        touthY=ScreenManager.getScreenY(touthY);
        // There are three cases: the holder moving inside, another finger sliding onto a free
        // button, and the holder sliding out. The drag is never reported as handled.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            listener.onTouthMoved();
        } else if (contains(touthX, touthY) && lastFingerId == -1 && touthId!=fingerId){
            isState = true;
            lastFingerId = touthId;
            if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int touthX, int touthY, int touthId, int touthType) {
        touthX=ScreenManager.getScreenX(touthX);
        touthY=ScreenManager.getScreenY(touthY);
        // A release inside by the holder clears ownership, plays sound_2 and reports onTouthUp;
        // any other release returns false.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundMaster.S.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouthUp();
            return true;
        } else {
            // The holder lifted outside, with no drag out first, releases it as a drag out does.
            if (lastFingerId == touthId) {
                isState = false;
                lastFingerId = -1;
                listener.offState();
            }
            return false;
        }
    }

    public boolean contains(int touthX, int touthY) {
        // The box is inclusive and sits around the current animated position, widened by the
        // margins. With posX 100, width 200, deltaX_L 10 and deltaX_R 5, x from 90 to 305 is
        // accepted.
        return touthX >= posX - deltaX_L &&
                touthX <= posX + deltaX_R + width  &&
                touthY >= posY - deltaY_B  &&
                touthY <= posY + deltaY_T + height;
    }

    /**
     * This changes the flag but leaves lastFingerId as it is, so a finger that is holding the
     * button still owns it.
     */
    public void setState(boolean state) {
        isState = state;
    }

    public boolean getState() {
        return isState;
    }

    /**
     * A second flag that shows the pressed image without taking part in touch handling.
     */
    public void setStateShow(boolean state) {
        isStateShow = state;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    /**
     * Moves the button at once; a running animation keeps its endX/endY and carries on from here
     * at the next update, and saveX/saveY stay unchanged.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        textLabel_0.setPosition(posX + width*0.5f+dX, posY + height*0.5f+dY);
        textLabel_1.setPosition(posX + width*0.5f+dX+3, posY + height*0.5f+dY-3);
    }

    /**
     * Returns this object, which receives the touch events itself.
     */
    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }

}
