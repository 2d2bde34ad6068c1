/*
 * Label with two effects, a font-scale pulse that grows and then shrinks back and an alpha blink
 * between 1 and 0.2 repeated a set number of times. Both advance on each draw call unless the game
 * is paused. When a pulse finishes, the listener passed in is notified.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;

public class LabelAnim extends Label {
    private boolean isAnimScale = false;
    private boolean isAnimAlpha = false;
    private float SPEED_SCALE = 0.9f;
    private float scale = 1;
    private float SCALE_START = 1;
    private float scaleValue = 1.5f;
    /**
     * Counts pulse requests; it is only incremented, by setAnimScale or incCountScale, and read
     * through getCountScale.
     */
    private int countScale = 0;
    private float alpha = 1;
    private float SPEED_ALPHA = 0.9f;
    /**
     * Bounces left: each arrival at 0.2 or at 1 uses one.
     */
    private int COUNT_ALPHA = 0;

    private IAnimationEndListener obj;

    public LabelAnim(CharSequence str, LabelStyle style) {
        super(str, style);

        //задать начальный FontScale меткам
        scale = 1;
        super.setFontScale(scale);
    }

    public void setAnimScale(float value, int sound, IAnimationEndListener sender) {
        // The animation grows from 1 until it passes scaleValue, then shrinks until it falls below
        // the font scale it started from, which a run still going keeps. At that point it snaps
        // back and notifies sender. With 1 to 1.5 at 0.9/s, each leg takes about 0.56 s.
        if (!isAnimScale) SCALE_START = super.getFontScaleX();
        isAnimScale = true;
        scale = 1;
        scaleValue = value;
        // Forces the growing phase even if a previous pulse was shrinking.
        SPEED_SCALE = Math.abs(SPEED_SCALE);
        if (sound != -1) {
            SoundMaster.S.play(sound);
        }
        countScale++;
        obj = sender;
    }

    public void setAnimAlpha(int count) {
        // count is a number of half swings: 4 gives 1, 0.2, 1, 0.2, 1, each leg about 0.89 s at
        // 0.9/s; a count of 0 or less ends on the first update with alpha 1.
        isAnimAlpha = true;
        alpha = 1f;
        SPEED_ALPHA = Math.abs(SPEED_ALPHA);
        COUNT_ALPHA = count;
    }

    public void incCountScale() {
        countScale++;
    }

    public int getCountScale() {
        return countScale;
    }

    public void update(float deltaTime) {
        // While Data.PAUSE_GAME is set both effects freeze at their current values, yet the label
        // still draws.
        if (!Data.PAUSE_GAME) {
            if (isAnimScale) {
                scale += SPEED_SCALE * deltaTime;
                if (scale > scaleValue && SPEED_SCALE > 0) {
                    SPEED_SCALE = -SPEED_SCALE;
                }
                if (scale < SCALE_START) {
                    isAnimScale = false;
                    scale = SCALE_START;
                    if (obj != null) {
                        obj.onEndAnimation();
                    }
                }
                super.setFontScale(scale);
            }

            if (isAnimAlpha) {
                alpha -= SPEED_ALPHA * deltaTime;
                // Crossing either bound clamps to it and reverses direction; a positive
                // SPEED_ALPHA means the fade was heading down, so the bound hit is 0.2.
                if (alpha <= 0.2f || alpha >= 1.0f) {
                    alpha = SPEED_ALPHA > 0 ? 0.2f : 1.0f;
                    SPEED_ALPHA = -SPEED_ALPHA;
                    COUNT_ALPHA--;
                }
                // Whichever bound came last, the blink finishes fully opaque.
                if (COUNT_ALPHA <= 0) {
                    isAnimAlpha = false;
                    alpha = 1.0f;
                }
            }
        }
    }

    public void draw(SpriteBatch batch, float deltaTime) {
        update(deltaTime);
        // alpha goes in as parentAlpha, multiplying the label's own colour alpha.
        super.draw(batch, alpha);
    }

}
