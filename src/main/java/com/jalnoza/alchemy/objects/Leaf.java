/*
 * Plays a screen transition with two table halves. On start, the halves slide in from top and
 * bottom over 0.5 s while a backing plate fades in. A mask effect and sound then start, and after
 * a 1.3 s hold the sender is told the scene and data. On end, the halves slide back out from their
 * current spots while the plate fades, then the listener is called. createLeaf must run before
 * setStartLeaf, setEndLeaf or update, since those read the textures and mask.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;

public class Leaf 
{
    private Resources res;
    private GameManager gm;
    private GameManager.SceneName nScene;
    private Mask mMask;
    private int dataScene;

    private float time;
    private float yTop, yDown;
    private TextureAtlas.AtlasRegion texTableTop = null, texTableDown;
    private float startT, startD;
    private GameManager.IEndLeaf sender = null;
    private IAnimationEndListener listenerEndAnim = null;
    private Sprite sPlate;
    private boolean drawLeaf = false;
    private boolean isStart = false;
    private boolean isPause = false;
    /**
     * Set only when the hold ends for EXIT. It blocks updateStart so the closed halves stay drawn,
     * and because drawLeaf stays true, later start or end requests are ignored.
     */
    private boolean isExid = false;
    private float timeCount;
    /**
     * Seconds for each slide. TIME_P is the hold after closing and is also passed to the mask.
     */
    private final float TIME_S = 0.5f;
    private final float TIME_P = 1.3f;

    public Leaf(GameManager gm, GameManager.IEndLeaf sender)
    {
        this.gm = gm;
        this.res = gm.getResources();
        this.sender = sender;
    }

    public void createLeaf(TextureAtlas.AtlasRegion texTableTop, TextureAtlas.AtlasRegion texTableDown)
    {
        this.texTableTop = texTableTop;
        this.texTableDown = texTableDown;
        mMask = new Mask(gm, gm.getResources().texMaskTable, gm.getResources().texSymboltable, TIME_P);
        // Both halves begin just off screen.
        yTop = 768;
        yDown = -texTableDown.getRegionHeight();
        sPlate = new Sprite(res.texPlateBg, 0, 0, res.texPlateBg.getRegionWidth(), res.texPlateBg.getRegionHeight());
        sPlate.setOrigin(0, 0);
        sPlate.setPosition(0, 0);
        // Stretches the plate region to fill 1024×768.
        sPlate.setScale(1024/sPlate.getWidth(), 768/sPlate.getHeight());
        timeCount = 0;
    }

    public void setStartLeaf(GameManager.SceneName nScene, int data)
    {
        // Ignored while a slide runs; during the hold drawLeaf is already false, so a request is
        // accepted then.
        if(!drawLeaf)
        {
            timeCount = 0;
            startT = 768;
            startD = -(texTableDown.getRegionHeight());
            drawLeaf = true;
            isStart = true;
            this.nScene = nScene;
            dataScene = data;
        }
    }

    public void setEndLeaf(IAnimationEndListener listener)
    {
        if(!drawLeaf)
        {
            timeCount = 0;
            // Opening starts from wherever the halves are now.
            startT = yTop;
            startD = yDown;
            drawLeaf = true;
            isStart = false;
            listenerEndAnim = listener;
        }
    }

    public void updateStart(float deltaTime)
    {
        if(!isPause && !isExid)
        {
            timeCount += deltaTime;
            time = timeCount/TIME_S;
            // At 0.25 s time is 0.5, so the top sits at 768 minus half its height. On reaching 1,
            // the slide ends and the hold begins.
            if(time > 1)
            {
                time = 1;
                drawLeaf = false;
                isPause = true;
                timeCount = 0;
                mMask.bindTexture(gm.getResources().texMaskTable, gm.getResources().texSymboltable);
                mMask.start();
                SoundMaster.S.play(SoundMaster.SOUND_SYMBOLS);
            }
            yTop = startT - time*texTableTop.getRegionHeight();
            yDown = startD + time*texTableDown.getRegionHeight();
        }
    }

    public void updateEnd(float deltaTime)
    {
        timeCount += deltaTime;
        time = timeCount/TIME_S;
        if(time > 1)
        {
            time = 1;
            drawLeaf = false;
            if(listenerEndAnim != null) listenerEndAnim.OnEndAnimation();
        }
        // Mirrors the start slide, moving each half back by its own height.
        yTop = startT + time*texTableTop.getRegionHeight();
        yDown = startD - time*texTableDown.getRegionHeight();
    }

    public void update(float deltaTime)
    {
        if(isStart) updateStart(deltaTime);
        else updateEnd(deltaTime);

        // The hold reuses timeCount, which was reset when the slide finished.
        if(isPause)
        {
            if(timeCount < TIME_P)
                timeCount += deltaTime;
            else
            {
                isPause = false;
                timeCount = 0;
                if(nScene == GameManager.SceneName.EXIT)
                {
                    drawLeaf = true;
                    isExid = true;
                }
                // Passes the scene and data given to setStartLeaf; skipped if no start was
                // requested.
                if(sender != null && nScene != null) sender.endLeafAnimation(nScene, dataScene);
            }
        }
    }

    public void draw(SpriteBatch batch, float deltaTime)
    {
        // The hold keeps drawing even though drawLeaf was cleared.
        if( (drawLeaf && texTableTop != null) || isPause)
        {
            update(deltaTime);

            batch.begin();
            ScreenManager.beginMaxBg(gm.getCamera(), batch);

            // Plate opacity follows progress: fading in while closing and out while opening.
            if(isStart) sPlate.draw(batch, time);
            else sPlate.draw(batch, 1 - time);

            batch.draw(texTableTop, 0, yTop);
            batch.draw(texTableDown, 0, yDown);

            mMask.present(batch, deltaTime, 0, 0);

            ScreenManager.endMaxBg(gm.getCamera(), batch);
            batch.end();
        }
    }

    public void restoreCompleted()
    {
        // Skipped before createLeaf, when no mask exists.
        if(mMask != null) mMask.restoreCompleted(gm.getResources().texMaskTable);
    }
}
