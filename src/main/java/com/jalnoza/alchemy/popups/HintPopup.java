package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

public class HintPopup implements IPopupResolver {
    private Resources res;
    private GameManager gm;
    private InputMultiplexer inputMultiplexer, saveIM;

    private float posX;
    private float posY;
    private Label textPopup1, textPopup2;
    private Label textCount;
    private ArrayList<IButton> arrButtons;

    private float scale, time, timeCount, alpha, START_SCALE, END_SCALE, START_ALPHA, END_ALPHA;
    /**
     * START_END_SCALE is the plate scale when fully closed; TIME_S is the length in seconds of
     * both the open and the close animation.
     */
    private final float START_END_SCALE = 0.7f, TIME_S = 0.2f;
    private StateMode state = StateMode.CLOSED;
    private IHintPopupListener listenerPopup;
    private IButton button;

    public HintPopup(GameManager gm, IHintPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Integer centre of the plate on the camera, so the plate and the elements placed relative
        // to it land on whole units.
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        Label.LabelStyle lps = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup1 = new Label("", lps);
        textPopup1.setPosition(ScreenManager.CAMERA_WIDTH / 2.0f, posY + 350);
        textPopup1.setAlignment(Align.center);

        textPopup2 = new Label("", lps);
        textPopup2.setPosition(ScreenManager.CAMERA_WIDTH / 2.0f, posY + 310);
        textPopup2.setAlignment(Align.center);

        lps = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        textCount = new Label("", lps);
        textCount.setPosition(ScreenManager.CAMERA_WIDTH / 2.0f, posY + 250);
        textCount.setAlignment(Align.center);
        textCount.setFontScale(1.2f);
        textCount.setText("");

        arrButtons = new ArrayList<IButton>();
        arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up,
                posX + 315, posY + 90, 0, 0, 0, 0, new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (HintPopup.this.listenerPopup != null) {
                            HintPopup.this.listenerPopup.onYes();
                        }
                    }
                }));
        // Each button's input adapter goes into the popup's own multiplexer, which is active only
        // between openPopup and closePopup or quitPopup.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1], SoundName.click_down, SoundName.click_up,
                posX + 115, posY + 90, 0, 0, 0, 0, new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (HintPopup.this.listenerPopup != null) {
                            HintPopup.this.listenerPopup.onNo();
                        }
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Interpolates scale and alpha together with time clamped to 1. For example, 0.1 s into
     * opening gives time 0.5, scale 0.7 + 0.5 * 0.3 = 0.85 and alpha 0.5.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void openPopup(Object... args) {
        // Labels keep their previous text when an argument is omitted; args[0] and args[1] must be
        // CharSequences and args[2] an Integer, or the casts throw.
        if (args.length > 0) {
            textPopup1.setText((CharSequence) args[0]);
            // The font scale comes from gm and depends on the label and the value 420, applied
            // right after the new text is set.
            textPopup1.setFontScale(gm.getTextScale(textPopup1, 420));
        }
        if (args.length > 1) {
            textPopup2.setText((CharSequence) args[1]);
            textPopup2.setFontScale(gm.getTextScale(textPopup2, 420));
        }
        if (args.length > 2) {
            textCount.setText("" + ((Integer) args[2]));
        }
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The current processor must be an InputMultiplexer or null, or this cast throws. It is
        // saved so closePopup and quitPopup can put it back.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        // Centres a plate on the screen; openPopup fills up to two text lines and a count, scales
        // it up from 0.7 and fades it in, and hands input to a multiplexer holding a Yes and a No
        // button. Button touches only forward to the listener's onYes or onNo. Closing happens
        // through closePopup, which the Back or Q keys also trigger. present runs update and
        // animation each frame, draws the blackout and plate at the current alpha and scale, and
        // draws the texts and buttons only at full scale. The previous input processor is saved on
        // open and put back on close or quit.
        START_ALPHA = 1;
        END_ALPHA = 0;

        // Input is restored when the close animation starts, so the buttons stop taking touches
        // while the plate shrinks and fades.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Touches are not checked here because they reach the Yes and No buttons through the
            // multiplexer; only Back and Q close from this method.
            if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch spriteBatch, float delta) {
        if(state == StateMode.CLOSED) {
            return;
        }

        update(delta);

        // setBatchAlpha returns a color that restoreBatchAlpha takes back after the faded blackout
        // and plate are drawn, so the later text and buttons are drawn with that restored color.
        Color color = gm.setBatchAlpha(spriteBatch, alpha);
        gm.drawBlackout(spriteBatch);

        // Origin at half the region size, so scaling shrinks and grows the plate around its
        // centre.
        spriteBatch.draw(res.tPlateHor, posX, posY,
                res.tPlateHor.getRegionWidth() / 2,  res.tPlateHor.getRegionHeight() / 2,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(),
                scale, scale, 0);

        gm.restoreBatchAlpha(spriteBatch, color);

        // An exact comparison works because the clamp gives 0.7 + 1 * (1 - 0.7) = 1 at the end of
        // opening. During closing, scale drops below 1 once any time has passed, which hides the
        // texts and buttons.
        if (scale == 1) {
            textPopup1.draw(spriteBatch, 1);
            textPopup2.draw(spriteBatch, 1);
            textCount.draw(spriteBatch, 1);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(spriteBatch, delta);
            }
        }
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    public interface IHintPopupListener {
        void onYes();
        void onNo();
    }
}
