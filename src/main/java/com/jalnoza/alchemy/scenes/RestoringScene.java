/*
 * Shows a loading screen while the resource manager reached through res finishes its queued loads,
 * then signals completion through a callback. prepareRestoring must run first: it loads the
 * preloader atlas, picks the background and the animation frames, and stores the callback. Each
 * present call advances loading through update, maps the reported progress to an animation frame,
 * draws background and frame, and fires the callback once loading is done.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.tools.AnimatedFrame;

public class RestoringScene extends Scene {

    private TextureAtlas atlasPreloader;

    private TextureAtlas.AtlasRegion tBgLoad;
    private TextureAtlas.AtlasRegion[] tBulb;

    private SpriteBatch batch;
    private OrthographicCamera mCamera;

    /**
     * Animation frame chosen from progress; isLoadet holds the result of the last manager update.
     */
    private int index = 0;
    private float progress = 0;
    private boolean isLoadet = false;

    private AnimatedFrame animLoad;

    private IEndEvent pCompletedRestoring;

    /**
     * The camera is centred on the fixed world size, so drawing coordinates run from 0 to
     * WIN_WIDTH_CONST and WIN_HEIGHT_CONST whatever the screen size.
     */
    public RestoringScene(GameManager gm) {
        super(gm);
        mCamera = new OrthographicCamera(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST);
        mCamera.position.set(ScreenManager.WIN_WIDTH_CONST / 2f, ScreenManager.WIN_HEIGHT_CONST / 2f, 0);
        mCamera.update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(mCamera.combined);
    }

    public void prepareRestoring(IEndEvent pCompletedRestoring) {
        this.pCompletedRestoring = pCompletedRestoring;
        progress = 0;
        isLoadet = false;
        // A restore after an earlier one releases the atlas that one loaded.
        if (atlasPreloader != null) atlasPreloader.dispose();
        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
        tBgLoad = atlasPreloader.findRegion("BgLoad");

        // Every region named load, as an array, becomes one frame of the progress animation.
        tBulb = atlasPreloader.findRegions("load").toArray(TextureAtlas.AtlasRegion.class);

        animLoad = new AnimatedFrame(tBulb);
    }

    @Override
    public void create() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }

    @Override
    public void update(float deltaTime) {
        isLoadet = res.getManager().update();
    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        ScreenManager.beginMaxBg(mCamera, batch);
        progress = res.getManager().getProgress();
        // Progress from 0 to 1 picks frame 0 to 29; for example 0.5 gives 14.5, cut to 14.
        index = (int) (progress * 29);
        batch.draw(tBgLoad, 0, 0);
        batch.draw(animLoad.getFrame(index), 414, 290);
        ScreenManager.setFullCamera(mCamera, batch);
        batch.end();
        // Fires on every present call made after loading completes, not just once.
        if (isLoadet) {
            pCompletedRestoring.onEndEvent();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Requires prepareRestoring to have run, as the atlas is only created there.
        atlasPreloader.dispose();
        batch.dispose();
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

}
