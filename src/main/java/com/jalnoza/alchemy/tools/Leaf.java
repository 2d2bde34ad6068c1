/*
 * Runs a scene transition in which two plates close over the screen and later open. setStartLeaf
 * disables input; over 0.5 s the top plate slides down and the bottom one up while a full-screen
 * blackout fades in. Once closed, a mask animation plays for a 1.1 s hold, after which the
 * listener and IEndLeaf.endLeafAnimation receive the next scene. setEndLeaf slides the plates
 * apart from wherever they rest while the blackout fades out. draw must be called each frame with
 * the batch not yet begun, since it drives update.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.GameManager.SceneName;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.objects.Mask;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class Leaf {
    private Resources res;
    private GameManager gm;
    private Texture texTableTop, texTableDown;
    private float time, startT, startD;
    private Mask mMask;
    private IEndLeaf sender = null;
    private IAnimationEndListener listenerEndAnim = null;

    private float yTop, yDown;
    private boolean drawLeaf = false, isStart = false, isPause = false, isExid = false;
    private SceneName nScene;
    private int dataScene;

    /**
     * TIME_S is the slide duration and TIME_P the closed hold, both in seconds.
     */
    private final float TIME_S = 0.5f, TIME_P = 1.1f;

    private Sprite sPlate;
    private float timeCount;

    public Leaf(GameManager gm, Texture texTableTop, Texture texTableDown, IEndLeaf sender) {
        this.gm = gm;
        res = gm.getResources();
        this.sender = sender;
        this.texTableTop = texTableTop;
        this.texTableDown = texTableDown;

        mMask = new Mask(gm, res.tMaskTable, res.tSymboltable, 1.4f);

        yTop = 768;
        yDown = -texTableDown.getHeight();
        sPlate = new Sprite(res.tBlackoutBg, 0, 0, res.tBlackoutBg.getWidth(), res.tBlackoutBg.getHeight());
        sPlate.setOrigin(0, 0);
        sPlate.setPosition(0, 0);
        // Origin 0 makes the scale stretch the blackout from the bottom-left corner to cover the
        // whole maximum window.
        sPlate.setScale(ScreenManager.WIN_WIDTH_MAX / sPlate.getWidth(), ScreenManager.WIN_HEIGHT_MAX / sPlate.getHeight());
        timeCount = 0;
    }

    public void setStartLeaf(SceneName nScene, int dataScene) {
        // Ignored while drawLeaf is set, which covers a running slide and the closed exit state.
        if (drawLeaf)
            return;
        Gdx.input.setInputProcessor(null);

        timeCount = 0;
        startT = 768;
        startD = -texTableDown.getHeight();
        drawLeaf = true;
        isStart = true;
        this.nScene = nScene;
        this.dataScene = dataScene;

        SoundManager.play(SoundName.plate_1, 0.9f);
    }

    public void setStartLeaf(SceneName nScene, int dataScene, IAnimationEndListener listenerEndAnim) {
        if (drawLeaf)
            return;
        this.listenerEndAnim = listenerEndAnim;
        setStartLeaf(nScene, dataScene);
    }

    public void setEndLeaf(IAnimationEndListener listenerEndAnim) {
        if (drawLeaf)
            return;
        timeCount = 0;
        startT = yTop;
        startD = yDown;
        drawLeaf = true;
        isStart = false;
        this.listenerEndAnim = listenerEndAnim;
        SoundManager.play(SoundName.plate_2, 0.7f, 1.1f, 0);
    }

    public void updateStart(float delta) {
        if (isPause || isExid)
            return;

        timeCount += delta;

        time = timeCount / TIME_S;
        // Passing 1 ends the slide: time is clamped so the plates stop exactly one height in, and
        // timeCount restarts so the hold is measured from zero.
        if (time > 1) {
            time = 1;
            drawLeaf = false;
            isPause = true;
            timeCount = 0;

            mMask.bindTexture(res.tMaskTable, res.tSymboltable);
            mMask.start();
            SoundManager.play(SoundName.symbols);
        }

        // A top plate 300 high goes from 768 to 468, leaving its top edge at 768, and the bottom
        // plate goes from minus its height to 0.
        yTop = startT - time * texTableTop.getHeight();
        yDown = startD + time * texTableDown.getHeight();
    }

    public void updateEnd(float delta) {
        timeCount += delta;

        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            drawLeaf = false;
            if (listenerEndAnim != null) {
                listenerEndAnim.onEndAnimation();
                listenerEndAnim = null;
            }
        }
        yTop = startT + time * texTableTop.getHeight();
        yDown = startD - time * texTableDown.getHeight();

    }

    public void update(float delta) {
        if (isStart)
            updateStart(delta);
        else
            updateEnd(delta);

        // During the hold updateStart returns early, so timeCount advances only here.
        if (isPause) {
            if (timeCount < TIME_P)
                timeCount += delta;
            else {
                isPause = false;
                timeCount = 0;
                // For EXIT the plates stay drawn and isExid freezes updateStart, so the screen
                // stays closed.
                if (nScene == SceneName.EXIT) {
                    drawLeaf = true;
                    isExid = true;
                }
                if (listenerEndAnim != null) {
                    listenerEndAnim.onEndAnimation();
                    listenerEndAnim = null;
                }
                if (sender != null && nScene != null)
                    sender.endLeafAnimation(nScene, dataScene);
            }
        }
    }

    public void draw(SpriteBatch batch, float delta) {
        // Skips drawing when idle, but still draws during the hold even though drawLeaf is false
        // then.
        if (!(drawLeaf && texTableTop != null) && !isPause)
            return;

        update(delta);
        batch.begin();
        ScreenManager.beginMaxBg(gm.getCamera(), batch);

        // The blackout alpha follows slide progress, rising while closing and falling while
        // opening.
        if (isStart)
            sPlate.draw(batch, time);
        else
            sPlate.draw(batch, 1 - time);
        batch.draw(texTableTop, 0, yTop);
        batch.draw(texTableDown, 0, yDown);
        mMask.present(batch, delta, 155, 0);

        batch.end();
    }

    public void restoreCompleted() {
        // Rebinds the mask to the table mask texture when both exist.
        if (mMask != null && res.tMaskTable != null)
            mMask.restoreCompleted(res.tMaskTable);
    }

    // interfaces
    public interface IEndLeaf {
        /**
         * Receives the next scene and its data once the closed hold ends; the call is skipped when
         * nScene is null.
         */
        void endLeafAnimation(SceneName nextScene, int dataScene);
    }
}
