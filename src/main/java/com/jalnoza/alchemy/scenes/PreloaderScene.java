/*
 * Shows a logo on a white screen, then a frame with a bulb image that tracks asset-loading
 * progress, then moves to the main scene. The render callback present draws the current state and
 * then calls update. update runs a three-step state machine kept in STEP_LOAD: wait a few frames,
 * poll the asset manager each frame until loading is done, then start the bulb animation. That
 * animation's end listener runs the policy check and nextScene. The background texture is loaded
 * synchronously in the constructor so it can be drawn while the rest loads.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.AnimatedFrame;

public class PreloaderScene extends Scene implements InputProcessor{
    /**
     * index is the bulb frame shown during loading, progress times 10 truncated, so progress 0.37
     * gives frame 3 and completion gives 10; STEP_LOAD is 0 while waiting, 1 while loading and 2
     * once finished.
     */
    private int index = 0, STEP_LOAD = 0;
    /**
     * The logo hides once stopTimeCount minus startTimeCount reaches TIME_SHOW_LOGO.
     */
    private float updateCount = 0, startTimeCount = 0, stopTimeCount = 0,
            progress = 0;

    private boolean showLogo = true;
    private final float TIME_SHOW_LOGO = 1.5f;

    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;

    private Texture tLogo;
    private TextureAtlas atlasPreloader;
    private TextureAtlas.AtlasRegion tFrame;
    private TextureAtlas.AtlasRegion[] tBulb;
    private AnimatedFrame animLoad;

    public PreloaderScene(GameManager gm) {
        super(gm);

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // This scene is the only processor added, and each input handler below returns false, so
        // input is not consumed here.
        Gdx.input.setInputProcessor(inputMultiplexer);

        tLogo = new Texture(Gdx.files.internal("gfx/logo.png"));
        tLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
        tFrame = atlasPreloader.findRegion("frame");
        // All regions named "load" feed AnimatedFrame, used both for single progress frames and
        // for the final animation.
        tBulb = atlasPreloader.findRegions("load").toArray(TextureAtlas.AtlasRegion.class);
        animLoad = new AnimatedFrame(tBulb);
        // загружаем фон загрузчика
        res.getManager().load("gfx/backgrounds/BgMain.jpg", Texture.class, res.getTextureParameter());
        // finishLoading blocks until the background is ready, so tBgMain can be drawn as soon as
        // the logo hides.
        res.getManager().finishLoading();
        res.tBgMain = res.getManager().get("gfx/backgrounds/BgMain.jpg", Texture.class);

        // On iOS the logo is never shown, and game services sign-in starts while loading runs.
        if (Data.CUR_PLATFORM==Data.PlatformValue.IOS){ //пропускаем логотип для адйоса, пока идет загрузка
            showLogo = false;
            gm.gameServicesResolver.signIn();
        }
    }

    @Override
    public void update(float deltaTime) {
        switch (STEP_LOAD) {
            case 0: // ждём несколько кадров перед началом загрузки
                // This counts update calls, not time, so loading begins on the sixth call whatever
                // the frame rate.
                if (updateCount < 5){
                    updateCount++;
                }else{
                    STEP_LOAD = 1;
                    // Both counters start from the same value, so logo time is measured from the
                    // start of loading, not from scene creation.
                    stopTimeCount = startTimeCount = deltaTime;
                    res.load(); //начинаем загрузку
                }
                break;

            case 1: // процесс загрузки
                // update loads a step and returns true once everything queued is loaded;
                // getProgress gives a value from 0 to 1.
                if (!res.getManager().update()){	// загрузка не завершена
                    progress = res.getManager().getProgress();
                    index = (int) (progress * 10);
                } else {						// загрузка завершена
                    progress = 1;
                    index = (int) (progress * 10);
                    res.loadCompleted();
                    // When the animation ends, the listener shows the accept popup if the policy
                    // is not yet accepted, and initialises ads and calls nextScene after it
                    // closes; otherwise it calls nextScene directly.
                    animLoad.setAnimation(15f, AnimatedFrame.AnimationMode.LOOP, 1, index, new IAnimationEndListener() {
                        @Override
                        public void onEndAnimation() {
                            if (!gm.platformResolver.isAcceptedPolicy()){
                                gm.platformResolver.showAcceptPopup(new IEndEvent() {
                                    @Override
                                    public void onEndEvent() {
                                        gm.mAdsManager.initAds(true);
                                        nextScene();
                                    }
                                });
                            } else {
                                nextScene();
                            }
                        }
                    });
                    SoundManager.play(SoundName.bulb);
                    // Switching to step 2 makes this branch run once, so loadCompleted, the sound
                    // and the animation setup are not repeated, and present switches to the
                    // animated frame.
                    STEP_LOAD = 2;
                }
                break;

            default:
                break;
        }

        if (showLogo){
            // With a 1.5 second limit at 60 frames per second, the logo hides about 90 frames
            // after loading starts.
            if (STEP_LOAD>0)stopTimeCount+=deltaTime;
            if (stopTimeCount - startTimeCount>=TIME_SHOW_LOGO){
                showLogo = false;//прячем логотип
            }
        }
    }

    public void nextScene() {
        gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
        // On iOS, purchases are restored when leaving the preloader.
        if (Data.CUR_PLATFORM==Data.PlatformValue.IOS){ //востанавливаем покупки для адйоса
            gm.getBillingManager().restorePurchases(false);
        }
    }

    @Override
    public void present(float delta) {
        // The screen is cleared to white only while the logo is drawn.
        if (showLogo) {
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT
                    | GL20.GL_DEPTH_BUFFER_BIT);
        }

        batch.begin();
        ScreenManager.beginMaxBg(gm.getCamera(), batch);

        if (!showLogo) {
            batch.draw(res.tBgMain, (ScreenManager.WIN_WIDTH_MAX - res.tBgMain.getWidth()) * .5f,
                    (ScreenManager.WIN_HEIGHT_MAX - res.tBgMain.getHeight()) * .5f);
            batch.draw(tFrame, (ScreenManager.WIN_WIDTH_MAX - tFrame.getRegionWidth())*0.5f, (ScreenManager.WIN_HEIGHT_MAX - tFrame.getRegionHeight())*0.5f);
            if (STEP_LOAD<2){
                // During loading, the frame drawn is chosen by the progress index and centred by
                // that frame's size.
                batch.draw(animLoad.getFrame(index), (ScreenManager.WIN_WIDTH_MAX - animLoad.getFrame(index).getRegionWidth()) * 0.5f,
                        (ScreenManager.WIN_HEIGHT_MAX - animLoad.getFrame(index).getRegionHeight()) * 0.5f);
            }else{
                // After loading, getKeyFrame advances the animation by delta, while centring still
                // uses the size of frame index.
                batch.draw(animLoad.getKeyFrame(delta), (ScreenManager.WIN_WIDTH_MAX - animLoad.getFrame( index).getRegionWidth()) * 0.5f,
                        (ScreenManager.WIN_HEIGHT_MAX - animLoad.getFrame(index).getRegionHeight()) * 0.5f);
            }
        }

        if (showLogo){
            batch.draw(tLogo, (ScreenManager.WIN_WIDTH_MAX - tLogo.getWidth())*0.5f, (ScreenManager.WIN_HEIGHT_MAX - tLogo.getHeight())*0.5f);
        }
        batch.end();
        // update runs after drawing, so a state change shows on the next frame.
        update(delta);
    }



    @Override
    public void create() {}

    @Override
    public void dispose() {
        // Only resources created in this scene are freed; tBgMain is kept in res.
        tLogo.dispose();
        atlasPreloader.dispose();
        batch.dispose();
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
