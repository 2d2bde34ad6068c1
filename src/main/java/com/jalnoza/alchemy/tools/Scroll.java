/*
 * Tracks a scroll offset on two axes as a target value, amount, and a displayed value,
 * visualAmount, that eases toward it on each update. touchDown arms a gesture and stops any fling;
 * pan then moves the target directly and fling starts a velocity that fades to zero over
 * flingTime. The target is clamped to [0, max] on each axis, widened by overscrollDistance on both
 * sides when overscroll is on, and while no pan is active update pulls an overscrolled target back
 * toward the edge. Readers get the eased visual values.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.math.MathUtils;

public class Scroll {

    private boolean overscrollX = true;
    private boolean overscrollY = true;
    private float flingTime = 1;
    private float overscrollDistance;
    private boolean clamp = true;

    /**
     * Spring-back speed in units per second, scaled between these two by how deep the overscroll
     * is.
     */
    private float overscrollSpeedMin = 30, overscrollSpeedMax = 300;

    private boolean panning = false;
    private float amountX, amountY;
    private float visualAmountX, visualAmountY;
    private float velocityX, velocityY;
    private float flingTimer;
    private boolean animating = false;

    /**
     * Set by touchDown and required by pan and fling; fling clears it, so one touch allows one
     * fling.
     */
    public boolean isContains = false;

    /**
     * Easing factor for the visual value: 25 while panning, 7 after panStop or reset; it is 0
     * until one of those runs, which leaves only the 500 units per second floor.
     */
    private int SPEED_FLING;
    private final int SPEED_FLING_MIN = 7, SPEED_FLING_MAX = 25;

    public Scroll(float width, float height, boolean overscroll, float overscrollDistance) {
        this.maxX = width;
        this.maxY = height;
        this.overscrollX = overscroll;
        this.overscrollY = overscroll;
        this.overscrollDistance = overscrollDistance;
    }

    private float maxX;
    private float maxY;

    public void update(float deltaTime) {
        animating = false;
        if (flingTimer > 0) {
            // Velocity fades linearly with the remaining fling time; with flingTime 1 and 0.5
            // left, a velocity of 400 moves the target 200 units per second.
            float alpha = flingTimer / flingTime;
            // Subtracting matches pan, which also subtracts the drag delta.
            amountX -= velocityX * alpha * deltaTime;
            amountY -= velocityY * alpha * deltaTime;
            clamp();

            // clamp() writes the bound itself, so reaching an edge stops motion on that axis while
            // the timer runs out.
            if (amountX == -overscrollDistance) velocityX = 0;
            if (amountX >= maxX + overscrollDistance) velocityX = 0;
            if (amountY == -overscrollDistance) velocityY = 0;
            if (amountY >= maxY + overscrollDistance) velocityY = 0;

            flingTimer -= deltaTime;

            if (flingTimer <= 0) {
                flingTimer = 0;
                velocityX = 0;
                velocityY = 0;
            }

            animating = true;
        }

        // Each step is the larger of 500 per second and the gap times SPEED_FLING per second,
        // capped at the target; a gap of 100 with SPEED_FLING 7 and delta 0.016 moves 11.2, above
        // the floor of 8.
        if (visualAmountX != amountX) {
            if (visualAmountX < amountX)
                visualScrollX(Math.min(amountX, visualAmountX + Math.max(deltaTime * 500, (amountX - visualAmountX) * SPEED_FLING * deltaTime)));
            else
                visualScrollX(Math.max(amountX, visualAmountX - Math.max(deltaTime * 500, (visualAmountX - amountX) * SPEED_FLING * deltaTime)));
            animating = true;
        }

        if (visualAmountY != amountY) {
            if (visualAmountY < amountY)
                visualScrollY(Math.min(amountY, visualAmountY + Math.max(deltaTime * 500, (amountY - visualAmountY) * SPEED_FLING * deltaTime)));
            else
                visualScrollY(Math.max(amountY, visualAmountY - Math.max(deltaTime * 500, (visualAmountY - amountY) * SPEED_FLING * deltaTime)));
            animating = true;
        }

        // Spring back runs only while not panning; speed is 30 plus 270 times the overscroll depth
        // over overscrollDistance, so depth 25 of 50 gives 165 units per second, and the target
        // snaps to the edge once it passes it.
        if (!panning) {
            if (overscrollX) {
                float proportion;
                if (amountX < 0) {
                    proportion = -amountX / overscrollDistance;
                    amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * proportion) * deltaTime;
                    if (amountX > 0) scrollX(0);
                    animating = true;
                } else if (amountX > maxX) {
                    // Depth past maxX, as a fraction of overscrollDistance.
                    proportion = -(maxX - amountX) / overscrollDistance;
                    amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * proportion) * deltaTime;
                    if (amountX < maxX) scrollX(maxX);
                    animating = true;
                }
            }

            if (overscrollY) {
                float proportion;
                if (amountY < 0) {
                    proportion = -amountY / overscrollDistance;
                    amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * proportion) * deltaTime;
                    if (amountY > 0) scrollY(0);
                    animating = true;
                } else if (amountY > maxY) {
                    proportion = -(maxY - amountY) / overscrollDistance;
                    amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * proportion) * deltaTime;
                    if (amountY < maxY) scrollY(maxY);
                    animating = true;
                }
            }
        }
    }

    /**
     * Limits the targets to [-overscrollDistance, max + overscrollDistance] with overscroll on and
     * [0, max] without; the visual values are not touched.
     */
    void clamp() {
        if (!clamp) return;
        scrollX(overscrollX
                ? MathUtils.clamp(amountX, -overscrollDistance, maxX + overscrollDistance)
                : MathUtils.clamp(amountX, 0, maxX));
        scrollY(overscrollY
                ? MathUtils.clamp(amountY, -overscrollDistance, maxY + overscrollDistance)
                : MathUtils.clamp(amountY, 0, maxY));
    }

    protected void visualScrollX(float amountX) {
        this.visualAmountX = amountX;
    }

    protected void visualScrollY(float amountY) {
        this.visualAmountY = amountY;
    }

    protected void scrollX(float amountX) {
        this.amountX = amountX;
    }

    protected void scrollY(float amountY) {
        this.amountY = amountY;
    }

    /**
     * Setting target and visual together jumps to the value without an easing animation.
     */
    public void setVisualAmountX(float visualAmountX) {
        this.visualAmountX = visualAmountX;
        this.amountX = visualAmountX;
    }

    public void setVisualAmountY(float visualAmountY) {
        this.visualAmountY = visualAmountY;
        this.amountY = visualAmountY;
    }

    public float getVisualAmountX() {
        return visualAmountX;
    }

    public float getVisualAmountY() {
        return visualAmountY;
    }

    /**
     * Visual Y limited to [0, maxY], so overscroll does not show in the result.
     */
    public float getYButtonScroll() {
        float y = visualAmountY;
        if (y > maxY) y = maxY;
        else if (y < 0) y = 0;
        return y;
    }

    /**
     * The current target is not re-clamped here; the next clamp or spring back acts on the new
     * range.
     */
    public void setWidth(float value) {
        this.maxX = value;
    }

    public void setHeight(float value) {
        this.maxY = value;
    }

    public float getHeight() {
        return this.maxY;
    }

    public void setOverscroll(boolean overscroll) {
        this.overscrollX = overscroll;
        this.overscrollY = overscroll;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean getPanning() {
        return panning;
    }

    /**
     * Returns to the origin with no fling or pan in progress and the slow easing factor.
     */
    public void reset() {
        amountX = 0;
        amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
        isContains = false;
        flingTimer = 0;
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
    }

    /**
     * Each axis above 90 in magnitude takes the new velocity; both axes share one timer, and an
     * axis below the threshold keeps the velocity it had, which touchDown has zeroed.
     */
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!isContains) return false;
        if (Math.abs(velocityX) > 90) {
            flingTimer = flingTime;
            this.velocityX = velocityX;
        }
        if (Math.abs(velocityY) > 90) {
            flingTimer = flingTime;
            this.velocityY = velocityY;
        }
        isContains = false;
        return false;
    }

    /**
     * The drag delta is subtracted from the target and clamped at once; the visual value catches
     * up in update at the fast easing factor.
     */
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isContains) return false;
        panning = true;
        SPEED_FLING = SPEED_FLING_MAX;
        amountX -= deltaX;
        amountY -= deltaY;
        clamp();
        return false;
    }

    /**
     * Runs whether or not touchDown armed the gesture, and lets spring back resume.
     */
    public boolean panStop(float x, float y, int pointer, int button) {
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
        return false;
    }

    /**
     * Arms pan and fling for the gesture that follows.
     */
    public boolean touchDown(float x, float y, int pointer, int button) {
        isContains = true;
        // Stop fling on touch down.
        flingTimer = 0;
        velocityX = 0;
        velocityY = 0;
        return false;
    }
}
