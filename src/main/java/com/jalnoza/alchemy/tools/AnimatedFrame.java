/*
 * Steps through an array of atlas regions one frame at a time, driven by the delta passed to
 * getKeyFrame on each draw. Until setAnimation is called, the mode is FRAME and only the first
 * region is returned. setAnimation picks LOOP or PINGPONG, a frame rate, a loop count and a
 * listener. The loop count is shared state: -1 runs forever, a positive value counts down once per
 * wrap or bounce, and 0 ends the run, fires onEndAnimation once and clears isAnimation. The offset
 * and size getters read whichever frame the last update selected.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;

public class AnimatedFrame {
    private AtlasRegion[] texture;
    private float timeCount;
    private int frameIndex;
    private int loop;
    /**
     * In PINGPONG, step is +1 or -1 and flip alternates between 1 and 0. The turn test therefore
     * compares against the last index going forward and against 0 going back.
     */
    private int step;
    private int flip;
    private AnimationMode mode;
    private float framesPerSecond;
    private float frameDuration;
    private int totalFrames = 1; // all frames
    private IAnimationEndListener listener;
    /**
     * Limits onEndAnimation to one call per run; setAnimation clears it, but resetAnimation does
     * not.
     */
    private boolean isSend = false;
    private boolean isAnimation = false;

    public AnimatedFrame(AtlasRegion[] keyFrames) {
        this.texture = keyFrames;
        totalFrames = keyFrames.length;
        this.timeCount = 0;
        this.frameIndex = 0;
        mode = AnimationMode.FRAME;
    }

    public enum AnimationMode {
        LOOP, PINGPONG, FRAME
    }

    public void setAnimation(float framesPerSecond, AnimationMode mode, int loop, int frameIndex, IAnimationEndListener listener) {
        this.framesPerSecond = framesPerSecond;
        this.frameDuration = 1f / framesPerSecond;
        this.loop = loop;
        this.step = 1;
        this.flip = 1;
        this.mode = mode;
        this.listener = listener;
        this.timeCount = 0;
        this.frameIndex = frameIndex;
        isSend = false;
        isAnimation = true;
    }

    /**
     * Zeroes the loop count, so the next LOOP or PINGPONG update treats the run as finished rather
     * than restarting it.
     */
    public void resetAnimation() {
        this.loop = 0;
        this.timeCount = 0;
        this.frameIndex = 0;
        isAnimation = true;
    }

    public void stopAnimation() {
        isAnimation = false;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    // ------------- Update Frame -----------------
    public AtlasRegion getKeyFrame(float i) {
        switch (mode) {
            case LOOP: {
                return getFrameLoop(i);
            }
            case PINGPONG: {
                return getFramePingPong(i);
            }
            case FRAME: {
                return getFrame(0);
            }
            default:
                return getFrameLoop(i);
        }
    }

    public AtlasRegion getFrame(int frame) {
        return texture[frame];
    }

    public int getIndexFrame() {
        return frameIndex;
    }

    public float getOffsetX() {
        return texture[frameIndex].offsetX;
    }

    public float getOffsetY() {
        return texture[frameIndex].offsetY;
    }

    public int getFrameWidth() {
        return texture[frameIndex].getRegionWidth();
    }

    public int getFrameHeight() {
        return texture[frameIndex].getRegionHeight();
    }

    /**
     * At most one frame advances per call, and any time past frameDuration is dropped. At 10 fps
     * (0.1 s) with a 0.016 s delta, the seventh call reaches 0.112 and steps the frame.
     */
    private AtlasRegion getFrameLoop(float i) {
        if (loop > 0 || loop == -1) {
            if (!Data.PAUSE_GAME)
                timeCount += i;
            if (timeCount > frameDuration) {
                timeCount = 0;
                if (frameIndex < totalFrames - 1) {
                    frameIndex++;
                    if (listener != null) {
                        listener.newFrame(frameIndex);
                    }
                } else {
                    if (loop != -1)
                        loop--;
                    frameIndex = 0;
                    if (listener != null)
                        listener.newFrame(frameIndex);
                }
            }
        }

        // A finished loop rests on the last frame.
        if (loop == 0) {
            frameIndex = totalFrames - 1;
            if (listener != null && !isSend) {
                listener.onEndAnimation();
                isSend = true;
            }
            if (isAnimation)
                isAnimation = false;
        }
        return texture[frameIndex];
    }

    private AtlasRegion getFramePingPong(float i) {
        if (loop > 0 || loop == -1) {
            if (!Data.PAUSE_GAME)
                timeCount += i;
            if (timeCount > frameDuration) {
                timeCount = 0;
                // With 3 frames the index runs 0,1,2,1,0,1, and each turn at either end uses up
                // one loop.
                if (step * frameIndex < (totalFrames - 1) * flip) {
                    frameIndex += step;
                } else {
                    if (loop != -1)
                        loop--;
                    step *= -1;
                    frameIndex += step;
                    flip = (flip + 1) % 2;
                }
            }
        }

        if (loop == 0) {
            frameIndex = 0;
            if (listener != null && !isSend) {
                listener.onEndAnimation();
                isSend = true;
                // The call that sends the end event returns before clearing isAnimation, so that
                // flag drops on the following call.
                return texture[frameIndex];
            }
            if (isAnimation)
                isAnimation = false;
        }
        return texture[frameIndex];
    }

}
