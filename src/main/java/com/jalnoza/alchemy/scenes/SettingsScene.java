/*
 * Builds and runs the settings screen: an animated bar showing how many elements are open, arrows
 * that cycle the game language, toggles for vibration, music and sound effects, a reset-progress
 * button behind a confirmation popup, and a back button. The constructor creates every label,
 * button and the popup, and registers the scene and then each button's input adapter in one
 * InputMultiplexer. create() hooks the leaf transition's end so the bar starts growing only once
 * the screen is visible. Each frame present() calls update() to advance the bar, then draws. The
 * listeners, update() and present() all share animProgress, scalePercent, widthLine and
 * languageFlag.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.buttons.RadioAnimButton;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.popups.ExitPopup;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor  {
    /**
     * Pixel width of the visible part of the progress line, recomputed by update() and used as
     * both the drawn width and the source region width in present().
     */
    private int widthLine;
    /**
     * True only while the bar is growing; set by the leaf end listener and cleared when the target
     * is reached or the scene is left.
     */
    private boolean animProgress = false;
    private SpriteBatch batch = new SpriteBatch();
    InputMultiplexer inputMultiplexer;
    /**
     * scaleNew is the target fill fraction, scalePercent the current one, SPEED_SCALE the fill
     * rate per second, and timer the seconds since the last draw sound.
     */
    private float scaleNew, SPEED_SCALE, scalePercent, timer;

    private Label.LabelStyle styleWhite, styleBlack;
    private Label textProgress;
    private Label labelProgress;
    /**
     * Index into res.tFlagLang of the flag shown; the arrow listeners update it and then apply it
     * as the active language.
     */
    private int languageFlag;

    private ExitPopup mResetPopup;

    /**
     * Every button, in creation order; present() draws them in this order. The field button only
     * holds the last one created so its input adapter can be registered.
     */
    private ArrayList<IButton> arrButtons;
    private IButton button;

    public SettingsScene(final GameManager gm) {
        super(gm);

        batch.setProjectionMatrix(gm.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Replaces the global input processor, so this scene and its buttons receive all input
        // from here on.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK delivers the Android back key to keyDown instead of letting the system
        // close the app.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);

        SoundManager.playMusicMenu();

        gm.adsResolver.setVisibleBannerAd(false);

        // scale
        scaleNew = (data.arrGHJ.size() + Data.START_OPEN) / (float) Data.ELEMENT_COUNT;
        // Floors the target at 5% so some bar is always visible. For example, with size 20,
        // START_OPEN 4 and ELEMENT_COUNT 400, the target is 24/400 = 0.06.
        if (scaleNew < 0.05f) scaleNew = 0.05f;

        scalePercent = 0;
        timer = 0;
        // The fill rate grows with the target, so fuller bars fill faster. For 0.06 the rate is
        // 0.7*0.06+0.1 = 0.142 per second, so filling takes about 0.42 s.
        SPEED_SCALE = 0.7f * scaleNew + 0.1f;

        styleWhite = new Label.LabelStyle(gm.getFont(0),new Color(
                0.945f, 0.91f, 0.776f, 1));
        styleBlack = new Label.LabelStyle(gm.getFont(0),new Color(
                0.275f, 0.263f, 0.235f, 1));

        textProgress = new Label("", styleBlack);
        textProgress.setPosition(ScreenManager.PADDING_X_MAX + 446, ScreenManager.PADDING_Y_MAX + 169);
        textProgress.setAlignment(Align.center);
        textProgress.setText(Language.get(Str.PROGRESS));

        // resize to fit in width 230pix
        textProgress.setFontScale(gm.getTextScale(textProgress,230));

        labelProgress = new Label("", styleWhite);
        labelProgress.setPosition(ScreenManager.PADDING_X_MAX + 717, ScreenManager.PADDING_Y_MAX + 115);
        labelProgress.setAlignment(Align.center);
        // Shows the same count as the scaleNew numerator over the total, for example "24/400".
        labelProgress.setText((data.arrGHJ.size() + Data.START_OPEN) + "/" + Data.ELEMENT_COUNT);
        labelProgress.setFontScale(1f);

        //language
        languageFlag = Language.languageItem;
        {//create reset popup
            mResetPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
                @Override
                public void onYes() {
                    // Clears and saves the progress, closes the popup, then starts a leaf
                    // transition to SETTINGS. The labels and bar target in this instance are not
                    // recomputed here.
                    resetProgress();
                    mResetPopup.closePopup();
                    gm.getLeaf().setStartLeaf(GameManager.SceneName.SETTINGS, 0);
                }

                @Override
                public void onNo() {
                    mResetPopup.closePopup();
                }
            });
        }
        {//create buttons
            arrButtons = new ArrayList<>();

            arrButtons.add(button = new Button(res.tBtnBack[0], res.tBtnBack[1],
                    SoundName.click_down, SoundName.click_up,
                    ScreenManager.POS_X_BTN, ScreenManager.CAMERA_HEIGHT-res.tBtnBack[0].getRegionHeight()- 30 - ScreenManager.DELTA_Y,
                    0, 0, 0, 0, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    // Stops the bar and its draw sound before the leaf transition back to the main
                    // screen.
                    animProgress = false;
                    gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
                }
            }));
            // Each button's adapter is added after the scene itself. The scene's touch methods
            // return false, so touches pass through the multiplexer to these adapters.
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new Button(res.tBtnReset[0], res.tBtnReset[1],
                    SoundName.click_down, SoundName.click_up,
                    ScreenManager.PADDING_X_MAX + 830, ScreenManager.PADDING_Y_MAX + 54,
                    0, 0, 0, 0,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // Opens the popup only; nothing is reset until the user chooses yes in
                            // the listener above.
                            mResetPopup.openPopup(Language.get(Str.RESET_PROGRESS));
                        }
                    }
            ));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new Button(res.tBtnArrowLeft[0], res.tBtnArrowLeft[1],
                    SoundName.click_down, SoundName.click_up,
                    ScreenManager.PADDING_X_MAX + 332, ScreenManager.PADDING_Y_MAX + 442,
                    0, 0, 0, 0,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // Steps back one flag with wrap-around. Adding the length keeps the
                            // operand non-negative: with 5 flags, index 0 becomes (5+0-1)%5 = 4.
                            languageFlag = (res.tFlagLang.length + (languageFlag - 1)) % res.tFlagLang.length;
                            // With only one flag the index never changes, so fonts and labels are
                            // rebuilt only when the language really differs.
                            if (languageFlag != Language.languageItem) {
                                gm.getLanguage().setLanguage(languageFlag, gm.platformResolver);
                                // The fonts are regenerated for the new language's glyphs, so both
                                // styles and labels are rebuilt below from gm.getFont(0) rather
                                // than reused.
                                gm.getFontManager().generateFont();
                                gm.getFontManager().generateFontElement();

                                styleWhite = new Label.LabelStyle(gm.getFont(0), new Color(
                                        0.945f, 0.91f, 0.776f, 1));
                                styleBlack = new Label.LabelStyle(gm.getFont(0), new Color(
                                        0.275f, 0.263f, 0.235f, 1));

                                textProgress = new Label("", styleBlack);
                                textProgress.setPosition(ScreenManager.PADDING_X_MAX + 446, ScreenManager.PADDING_Y_MAX + 169);
                                textProgress.setAlignment(Align.center);
                                textProgress.setText(Language.get(Str.PROGRESS));
                                textProgress.setFontScale(1f);
                                textProgress.setFontScale(gm.getTextScale(textProgress, 230));

                                labelProgress = new Label("", styleWhite);
                                labelProgress.setPosition(ScreenManager.PADDING_X_MAX + 717, ScreenManager.PADDING_Y_MAX + 115);
                                labelProgress.setAlignment(Align.center);
                                labelProgress.setText((data.arrGHJ.size() + Data.START_OPEN) + "/" + Data.ELEMENT_COUNT);
                                labelProgress.setFontScale(1f);

                                // Popups keep their own text, so they are told to refresh to the
                                // new language as well.
                                mResetPopup.resetLabel(Language.get(Str.RESET_PROGRESS));
                                gm.getPopups().getWaitPopup().resetLabel();
                            }
                        }
                    }
            ));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new Button(res.tBtnArrowRight[0], res.tBtnArrowRight[1],
                    SoundName.click_down, SoundName.click_up,
                    ScreenManager.PADDING_X_MAX + 606, ScreenManager.PADDING_Y_MAX + 443,
                    0, 0, 0, 0,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // Steps forward with wrap-around: with 5 flags, index 4 becomes 0.
                            languageFlag = (languageFlag + 1) % res.tFlagLang.length;
                            // Same rebuild as the left arrow, duplicated here. A change to label
                            // position, colour or fit width has to be made in the constructor and
                            // in both arrow listeners.
                            if (languageFlag != Language.languageItem) {
                                gm.getLanguage().setLanguage(languageFlag, gm.platformResolver);
                                gm.getFontManager().generateFont();
                                gm.getFontManager().generateFontElement();

                                styleWhite = new Label.LabelStyle(gm.getFont(0), new Color(
                                        0.945f, 0.91f, 0.776f, 1));
                                styleBlack = new Label.LabelStyle(gm.getFont(0), new Color(
                                        0.275f, 0.263f, 0.235f, 1));

                                textProgress = new Label("", styleBlack);
                                textProgress.setPosition(ScreenManager.PADDING_X_MAX + 446, ScreenManager.PADDING_Y_MAX + 169);
                                textProgress.setAlignment(Align.center);
                                textProgress.setText(Language.get(Str.PROGRESS));
                                textProgress.setFontScale(1f);
                                textProgress.setFontScale(gm.getTextScale(textProgress, 230));

                                labelProgress = new Label("", styleWhite);
                                labelProgress.setPosition(ScreenManager.PADDING_X_MAX + 717, ScreenManager.PADDING_Y_MAX + 115);
                                labelProgress.setAlignment(Align.center);
                                labelProgress.setText((data.arrGHJ.size() + Data.START_OPEN) + "/" + Data.ELEMENT_COUNT);
                                labelProgress.setFontScale(1f);

                                mResetPopup.resetLabel(Language.get(Str.RESET_PROGRESS));
                                gm.getPopups().getWaitPopup().resetLabel();
                            }
                        }
                    }
            ));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new RadioAnimButton(
                    res.tRoll, res.tVibro, res.tCross,
                    SoundName.click_down, SoundName.click_up,
                    gm.getCamera(),
                    ScreenManager.PADDING_X_MAX + 687, ScreenManager.PADDING_Y_MAX +209,
                    0f, 0,0, 0, SoundManager.isVibroOn,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            SoundManager.isVibroOn = !SoundManager.isVibroOn;
                            // A 50-unit vibration plays only when switching on, as feedback that
                            // vibration now works.
                            if (SoundManager.isVibroOn) {
                                SoundManager.playVibration(50);
                            }
                        }
                    }));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new RadioAnimButton(
                    res.tRoll, res.tMusic, res.tCross,
                    SoundName.click_down, SoundName.click_up,
                    gm.getCamera(),
                    ScreenManager.PADDING_X_MAX + 122, ScreenManager.PADDING_Y_MAX +209,
                    0f, 0,0, 0, SoundManager.isMusicOn,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // Turning music off stops every track. Turning it on sets the flag and
                            // restarts the menu track, since this is the menu.
                            if (SoundManager.isMusicOn) { // Stop Music
                                SoundManager.stopAllMusic();
                                SoundManager.isMusicOn = false;
                            } else {                                // Start Music
                                SoundManager.isMusicOn = true;
                                SoundManager.playMusicMenu();
                            }
                        }
                    }));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new RadioAnimButton(
                    res.tRoll, res.tEffects, res.tCross,
                    SoundName.click_down, SoundName.click_up,
                    gm.getCamera(),
                    ScreenManager.PADDING_X_MAX + 404, ScreenManager.PADDING_Y_MAX +209,
                    0f, 0,0, 0, SoundManager.isSoundOn,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // Only flips the flag; no sound is started or stopped here.
                            SoundManager.isSoundOn = !SoundManager.isSoundOn;
                        }
                    }));
            inputMultiplexer.addProcessor(button.getInputAdapter());
        }
    }

    /**
     * Registers the end-of-transition callback. The bar stays empty until the leaf animation
     * finishes, and then it grows with a draw sound.
     */
    @Override
    public void create() {
        gm.getLeaf().setEndLeaf(new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
                animProgress = true;
                SoundManager.play(SoundName.draw);
            }
        });
    }

    /**
     * Empties the list that drives the progress count, zeroes N_GHJ, restores help, clears the
     * cloud flag and all five ach flags, and resets both countdowns to their step values. It then
     * writes both saves so the reset survives a restart.
     */
    public void resetProgress() {
        data.arrGHJ.clear();
        data.N_GHJ = 0;
        data.isHelp = true;
        data.isCloud = false;
        data.ach_1 = false;data.ach_2 = false;data.ach_3 = false;data.ach_4 = false;data.ach_5 = false;
        data.countSpecialOffer = data.STEP_SPECIAL_OFFER;
        data.countSpecialAds = data.STEP_SPECIAL_ADS;
        gm.getData().saveData();
        gm.getData().saveGHJ();
    }

    /**
     * Advances the bar toward scaleNew at SPEED_SCALE per second. At 60 fps with rate 0.142, each
     * frame adds about 0.0024.
     */
    @Override
    public void update(float delta) {
        if (animProgress) {
            // If another step would reach or pass the target, it snaps to scaleNew and stops
            // instead, so the bar never overshoots.
            if (scalePercent + SPEED_SCALE * delta < scaleNew) {
                scalePercent += SPEED_SCALE * delta;
            } else {
                scalePercent = scaleNew;
                animProgress = false;
                timer = 0;
            }
            // Converts the fraction to pixels of the line texture. For example, 0.06 of a
            // 600-pixel region gives 36.
            widthLine = (int) (res.tProgressLine.getRegionWidth() * scalePercent);

            timer += delta;
            // Replays the draw sound every 0.7 s while the bar grows; create() plays the first one
            // when growth starts.
            if (timer >= 0.7f) {
                timer = 0;
                SoundManager.play(SoundName.draw);
            }
        }
    }

    /**
     * Runs update() before drawing so the bar width shown matches this frame's delta.
     */
    @Override
    public void present(float delta) {
        update(delta);
        batch.setShader(null);
        batch.begin();

        // The background is drawn under the max-background camera; setFullCamera then switches the
        // batch to the camera for the foreground.
        drawBg();

        ScreenManager.setFullCamera(gm.getCamera(), batch);
        batch.draw(res.tProgressPlate, ScreenManager.PADDING_X_MAX + 90, ScreenManager.PADDING_Y_MAX + 63);
        textProgress.draw(batch,1);
        labelProgress.draw(batch,1);

        // Draws only the first widthLine pixels of the line's source region at the same width, so
        // the bar is cropped rather than stretched.
        batch.draw(res.tProgressLine.getTexture(),
                ScreenManager.PADDING_X_MAX + 105, ScreenManager.PADDING_Y_MAX + 94,
                widthLine, res.tProgressLine.getRegionHeight(),
                res.tProgressLine.getRegionX(), res.tProgressLine.getRegionY(),
                widthLine, res.tProgressLine.getRegionHeight(), false, false);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta);
        }
        // The flag plate and flag are drawn after the buttons, so they appear above any button
        // they overlap.
        batch.draw(res.tFlagPlate, ScreenManager.PADDING_X_MAX + 413, ScreenManager.PADDING_Y_MAX + 441);
        batch.draw(res.tFlagLang[languageFlag], ScreenManager.PADDING_X_MAX + 428, ScreenManager.PADDING_Y_MAX + 469);

        // The popup is drawn last so it covers everything else when open.
        mResetPopup.present(batch, delta);

        batch.end();
    }

    /**
     * Lays out the frame around the centred main background: side strips at the left and at the
     * right edge of tBgMain's width, and two top and two bottom pieces placed one after another,
     * starting just right of the left strip.
     */
    public void drawBg() {
        // Must run inside batch.begin(), because present() calls it between begin and end.
        ScreenManager.beginMaxBg(gm.getCamera(), batch);
        batch.draw(res.tBgMain, (ScreenManager.WIN_WIDTH_MAX - res.tBgMain.getWidth()) * 0.5f, (ScreenManager.WIN_HEIGHT_MAX - res.tBgMain.getHeight()) * 0.5f);
        batch.draw(res.tSettingsBgLeft, 0, 0);
        batch.draw(res.tSettingsBgRight, res.tBgMain.getWidth() - res.tSettingsBgRight.getRegionWidth(), 0);

        batch.draw(res.tSettingsBgTopL,
                res.tSettingsBgLeft.getRegionWidth(),
                res.tBgMain.getHeight() - res.tSettingsBgTopL.getRegionHeight());

        batch.draw(res.tSettingsBgTopR,
                res.tSettingsBgLeft.getRegionWidth() + res.tSettingsBgTopL.getRegionWidth(),
                res.tBgMain.getHeight() - res.tSettingsBgTopR.getRegionHeight());

        batch.draw(res.tSettingsBgBottomL,
                res.tSettingsBgLeft.getRegionWidth(), 0);

        batch.draw(res.tSettingsBgBottomR,
                res.tSettingsBgLeft.getRegionWidth() + res.tSettingsBgBottomL.getRegionWidth(), 0);
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean result = false;
        // Q acts like the Android back key, so going back can also be done from a keyboard.
        if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.Q)) // back
        {
            animProgress = false;
            gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);

            // Returning true marks the key as handled, so the multiplexer does not pass it on to
            // the button adapters.
            result = true;
        }
        return result;
    }

    /**
     * Only the batch is released here; labels, buttons and the popup are not disposed by this
     * scene.
     */
    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }



    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
