/*
 * Shows a wrapped message on a horizontal plate that scales and fades in over 0.2 s, stays up
 * until a touch, BACK, Q or a 3 s timeout, then scales and fades out. openPopup sets the text,
 * starts the open animation and installs an empty input multiplexer, and present drives update and
 * animation each frame. The listener hears onOpen when the open animation finishes and onClose as
 * soon as closing starts. closePopup and quitPopup restore the processor saved by openPopup.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;

public class EverydayPopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;
    private StateMode state = StateMode.CLOSED;
    private float time;
    private float timeCount;
    private InputMultiplexer inputMultiplexer;
    private IEverydayPopupListener listenerPopup;
    private final float START_END_SCALE = 0.7f;
    private float START_SCALE, END_SCALE, scale;
    private float START_ALPHA, END_ALPHA, alpha;
    private final float TIME_S = 0.2f;
    private final float TIME_WAIT_CLOSE = 3.0f;
    private InputMultiplexer saveIM;
    private Label textPopup;
    private float posX, posY;

    public EverydayPopup(GameManager gameManager, IEverydayPopupListener listenerPopup) {
        this.gm = gameManager;
        this.res = gameManager.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // popup
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        // text
        LabelStyle labelStyle = new LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1f));
        textPopup = new Label("", labelStyle);
        // Centres a 420-wide text box horizontally and places it 320 units above the plate's
        // bottom edge.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 420) / 2.0f, posY + 320);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
    }

    @Override
    public void changeScene() {

    }

    /**
     * Linear interpolation over TIME_S; for example, 0.1 s into opening gives time 0.5, scale 0.85
     * and alpha 0.5.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                // Resetting timeCount starts the auto-close timer that update checks in OPENED.
                timeCount = 0;
                if (listenerPopup != null) {
                    listenerPopup.onOpen();
                }
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... args) {
        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1.0f;
        START_ALPHA = 0.0f;
        END_ALPHA = 1.0f;

        // Throws ClassCastException unless the current processor is an InputMultiplexer.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1.0f;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1.0f;
        END_ALPHA = 0.0f;

        // The listener hears onClose when the close animation starts, not when it ends.
        if (listenerPopup != null) {
            listenerPopup.onClose();
        }

        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            if (Gdx.input.isKeyPressed(Keys.BACK) ||
                    Gdx.input.isKeyPressed(Keys.Q) ||
                    Gdx.input.isTouched()) {
                // closePopup resets timeCount and leaves OPENED, so the timeout check below cannot
                // close again in the same frame.
                closePopup();
            }
            timeCount += dt;
            if (timeCount >= TIME_WAIT_CLOSE) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;
        update(dt);

        Color saveColor;
        // Blackout and plate share one alpha, so both fade together.
        saveColor = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, saveColor);

        // Scale is exactly 1 only once the open animation has clamped time to 1, so the text is
        // hidden during both animations.
        if (scale == 1.0f) {
            textPopup.draw(batch, 1.0f);
        }
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    public interface IEverydayPopupListener {
        void onOpen();

        void onClose();
    }

}
