/*
 * A Label that runs two timed effects from update: a font-scale swell that grows and shrinks back
 * before calling a listener, and an alpha pulse between 1 and 0.2 for a set number of half-swings.
 * Both freeze while Data.PAUSE_GAME is set, and draw advances them before drawing.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class LabelAnim extends Label {
    private boolean isAnimScale = false, isAnimAlpha = false;

    private float SPEED_SCALE = 0.9f;
    private float SCALE_START = 1f, scaleValue = 1.5f;
    private int countScale = 0;

    private float alpha = 1, SPEED_ALPHA = 0.9f;
    private int COUNT_ALPHA = 0;

    private float scale = 1f;

    private IAnimationEndListener obj;

    public LabelAnim(CharSequence text, LabelStyle style) {
        super(text, style);
        super.setFontScale(1f);
    }

    /**
     * The font scale grows from 1 at SPEED_SCALE per second until it passes value, then shrinks
     * back to the scale it started from, which a run still going keeps. For example, value 1.5 at
     * 0.9/s takes about 0.56 s to reach the peak. countScale counts the calls.
     */
    public void setAnimScale(float value, SoundName music, IAnimationEndListener obj) {
        if (!isAnimScale) this.SCALE_START = super.getFontScaleX();
        isAnimScale = true;
        scale = 1f;
        this.scaleValue = value;
        SPEED_SCALE = Math.abs(SPEED_SCALE);
        if (music != null)
            SoundManager.play(music);
        countScale++;
        this.obj = obj;
    }

    /**
     * count is the number of reversals. For example, 2 fades to 0.2 and back to 1, each half
     * taking about 0.89 s at 0.9 per second; 0 or less stops after one step.
     */
    public void setAnimAlpha(int count) {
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

    public void update(float delta) {
        if (Data.PAUSE_GAME)
            return;

        if (isAnimScale) {
            scale = scale + SPEED_SCALE * delta;

            // The sign of the speed marks the phase: it turns negative once the peak is passed,
            // and the scale then falls until it drops below the start scale.
            if (scale > scaleValue && SPEED_SCALE > 0) {
                SPEED_SCALE = -SPEED_SCALE;
            }
            if (scale < SCALE_START) {
                isAnimScale = false;
                scale = SCALE_START;
                if (obj != null)
                    obj.onEndAnimation();
            }
            super.setFontScale(scale);
        }

        if (isAnimAlpha) {
            alpha = alpha - SPEED_ALPHA * delta;
            // Hitting either bound clamps alpha to that bound, reverses direction and uses up one
            // count.
            if (alpha <= 0.2f || alpha >= 1) {
                alpha = (SPEED_ALPHA > 0) ? 0.2f : 1f;
                SPEED_ALPHA = -SPEED_ALPHA;
                COUNT_ALPHA--;
            }
            if (COUNT_ALPHA <= 0) {
                isAnimAlpha = false;
                alpha = 1f;
            }
        }
    }

    /**
     * parentAlpha is passed to update as its time step, and the label is drawn with the pulse
     * alpha in its place.
     */
    public void draw(SpriteBatch batch, float parentAlpha) {
        update(parentAlpha);
        super.draw(batch, alpha);
    }

}
