/*
 * Animates a hint sprite flying from a given start point to a fixed target while shrinking, then
 * calls the listener's onBtn2. setPopup arms it, either right away or after a wait of about 1.3
 * seconds during which the sprite fades in. present drives update, which runs animation, so the
 * state only advances on frames where present is called. timeCount serves first as the wait timer
 * and then as the flight timer.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.interfaces.IPopup;

public class PlusHint {

    private GameManager gm;
    private Resources res;
    private Sprite plusHint;
    private IPopup listener;

    private float START_X, START_Y;
    private float posX, posY;

    private float time;
    private final float TIME_S = 0.6f;

    private final float END_X = 780;
    private float END_Y = 470;

    private float scale = 1.0f;
    private float alpha = 1.0f;

    private boolean isAnim = false;
    private boolean isWait = false;

    private float timeCount = 0;

    public PlusHint(GameManager scene, IPopup listener){
        this.listener = listener;
        gm = scene;
        res = gm.getResources();

        plusHint = new Sprite(res.texPlusHint, 0, 0, res.texPlusHint.getRegionWidth(), res.texPlusHint.getRegionHeight());
        plusHint.setOrigin(plusHint.getWidth() / 2.0f, plusHint.getHeight() / 2.0f);

        // The target height moves with ScreenManager.PADDING_Y; with a padding of 0 it is 638.
        END_Y = 168 - ScreenManager.PADDING_Y + 470;
    }

    /**
     * time is the flight fraction over TIME_S seconds: at timeCount 0.3, time is 0.5, so the
     * sprite is halfway along with scale 0.55.
     */
    public void animation(float deltaTime) {
        timeCount += deltaTime;
        time = timeCount / TIME_S;

        // Clamping puts the final frame exactly on the target. Clearing isAnim stops further
        // calls, so onBtn2 fires once per flight.
        if (time > 1.0f) {
            time = 1.0f;

            isAnim = false;

            if(listener != null)
                listener.onBtn2();
        }

        posX = START_X + time * (END_X - START_X);
        posY = START_Y + time * (END_Y - START_Y);
        // Shrinks linearly from full size to 0.1 at arrival.
        scale = 1.0f - time * 0.9f;

        plusHint.setPosition(posX, posY);
        plusHint.setScale(scale);
    }

    /**
     * Resets the timer, scale and start point. wait=true starts the sprite invisible and delays
     * the flight, while false starts the flight fully opaque.
     */
    public void setPopup(float x, float y, boolean wait){

        scale = 1.0f;
        timeCount = 0.0f;

        START_X = x;
        posX = x;

        START_Y = y;
        posY = y;
        plusHint.setPosition(posX, posY);

        if(wait) {
            alpha = 0.0f;
        } else {
            alpha = 1.0f;
        }

        isAnim = !wait;
        isWait = wait;

        plusHint.setPosition(posX, posY);
        plusHint.setScale(scale);

    }

    public void update(float deltaTime){
        if (isWait) {
            // When the wait ends, timeCount is set back to 0 for the flight, and animation adds
            // this frame's deltaTime right away.
            if (timeCount + deltaTime < 1.3f) {
                timeCount += deltaTime;
            } else {
                timeCount = 0;
                isWait = false;

                isAnim = true;
            }
        }

        // Alpha rises by 2 per second, capped at 1, so a waiting sprite fades in over about 0.5 s,
        // well before the 1.3 s wait ends.
        if (alpha + 2.0f * deltaTime < 1.0f) {
            alpha += 2.0f * deltaTime;
        } else {
            alpha = 1.0f;
        }

        if (isAnim) {
            animation(deltaTime);
        }
    }

    public void present(SpriteBatch batch, float deltaTime){
        // On the frame the flight ends, the sprite is still drawn once at the target; after that
        // nothing is drawn until setPopup is called again.
        if(isAnim || isWait) {
            update(deltaTime);

            plusHint.draw(batch, alpha);
        }
    }

    /**
     * True while a wait or flight is still pending.
     */
    public boolean getState(){
        return isAnim || isWait;
    }

}
