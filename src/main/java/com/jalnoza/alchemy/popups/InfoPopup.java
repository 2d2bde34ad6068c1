/*
 * Shows a short text message on a plate over a blackout. The plate grows from 0.7 to full scale
 * while fading in over 0.2 s, stays until a key, a touch or two seconds pass, then shrinks and
 * fades out. present calls update, which interpolates scale and alpha during both animations and
 * watches input and the wait timer while the popup is opened. The listener's onClose fires only
 * when the closing animation finishes.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;

public class InfoPopup implements IPopupResolver {
    public interface IInfoPopupListener {
        void onClose();
    }

    private StateMode state = StateMode.CLOSED;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;
    /**
     * Seconds the popup stays opened before closing itself, counted from the end of the opening
     * animation.
     */
    private float TIME_WAIT_CLOSE = 2f;
    private float posX, posY;
    private float time, timeCount;
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;
    private float scale, alpha;

    private GameManager gm;
    private Resources res;

    private Label textPopup;

    private IInfoPopupListener listenerPopup;

    public InfoPopup(GameManager gm, IInfoPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        this.listenerPopup = listenerPopup;
        // Top-left position that centres the unscaled plate; present scales it about its own
        // centre, so it stays centred.
        posX = (int)((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int)((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup = new Label("", labelStyle);
        // The 400-wide label is centred horizontally, 15 units above the plate's vertical middle.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 400) / 2f, posY + res.tPlateHor.getRegionHeight() / 2 + 15);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);
    }

    @Override
    public void changeScene() {

    }

    @Override
    public void openPopup(Object... obj) {
        if (obj.length > 0) {
            // The first argument, if given, must be a CharSequence; without it the previous text
            // is kept.
            textPopup.setText((CharSequence) obj[0]);
        }
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) return;

        update(delta);

        Color saveColor = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);

        batch.draw(res.tPlateHor, posX, posY,
                res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, saveColor);

        // Text shows only at full scale, which holds while OPENED, so it disappears on the first
        // frame of closing.
        if (scale == 1) {
            textPopup.draw(batch, 1);
        }
    }

    /**
     * Scale and alpha share one linear fraction: 0.1 s into opening gives time 0.5, scale 0.85 and
     * alpha 0.5. Resetting timeCount when opening completes makes the wait timer in update start
     * from zero.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                timeCount = 0;
                state = StateMode.OPENED;
            }
            else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                if (listenerPopup != null) {
                    listenerPopup.onClose();
                }
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    public void update(float delta) {
        switch (state) {
            case CLOSED:
                break;
            case ANIM_OPEN:
            case ANIM_CLOSE:
                animation(delta);
                break;
            case OPENED:
                // isKeyPressed and isTouched react to held input, so any touch anywhere on screen
                // closes the opened popup.
                if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)
                        || Gdx.input.isTouched()) {
                    closePopup();
                }
                timeCount += delta;
                if (timeCount >= TIME_WAIT_CLOSE) {
                    closePopup();
                }
                break;
        }
    }
}
