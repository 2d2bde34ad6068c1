/*
 * Shows a short hint plate with a line of text that grows and fades in at screen centre, stays,
 * then shrinks, dims and slides toward the help button's corner. Called with one argument it is
 * modal: it takes over input and gives it back on close; with more arguments it sits 80 units
 * lower and leaves input alone. While open it closes on the back key, Q, any touch, or after 2 or
 * 3 seconds. The listener's onClose fires when the closing animation ends.
 */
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
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;

import static com.jalnoza.alchemy.enums.StateMode.*;

public class PlusHintPopup implements IPopupResolver {

    private GameManager gm;
    private Resources res;

    private StateMode state;

    private final float TIME_S_OPEN = 0.2f;
    private final float TIME_S_CLOSE = 0.7f;
    /**
     * Current animation length, set to the open or close duration when each animation starts.
     */
    private float TIME_S = 0.2f;
    /**
     * SCALES[0] is the scale at which opening starts, SCALES[1] the scale closing shrinks to.
     */
    private final float[] SCALES = new float[] {0.7f, 0.2f};

    private float posX, posY;
    /**
     * Overwritten in the constructor.
     */
    private float X_CLOSE = 780;
    private float Y_CLOSE = 470;
    private float START_X, START_Y, END_X, END_Y;
    private float alpha, scale, time, timeCount;
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA;
    private float TIME_WAIT_CLOSE = 2;
    /**
     * Argument count of the last openPopup, deciding modality and vertical placement for both
     * opening and closing.
     */
    private int argCount;

    private InputMultiplexer saveIM, inputMultiplexer;

    private Label textPopup;

    private IPlusHintPopupListener listenerPopup;

    public PlusHintPopup(GameManager gm, IPlusHintPopupListener listenerPopup) {
        state = StateMode.CLOSED;

        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        START_X = ScreenManager.CAMERA_WIDTH / 2.0f;
        START_Y = posY = ScreenManager.CAMERA_HEIGHT / 2.0f;
        posX = START_X;

        // Close target is the centre of the help-button texture, inset 27 units plus DELTA_X and
        // DELTA_Y from the top-right corner.
        X_CLOSE = ScreenManager.CAMERA_WIDTH - res.tBtnHelp[0].getRegionWidth()/2.0f - 27 - ScreenManager.DELTA_X;
        Y_CLOSE = ScreenManager.CAMERA_HEIGHT - res.tBtnHelp[0].getRegionHeight() / 2.0f - 27 - ScreenManager.DELTA_Y;


        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = gm.getFont(0);
        labelStyle.fontColor = new Color(0.231f, 0.478f, 0.098f, 1);
        textPopup = new Label("", labelStyle);

        textPopup.setPosition(posX, posY + 5);
        textPopup.setAlignment(Align.center);
        textPopup.setFontScale(1);
    }

    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;

        if (time > 1) {
            time = 1;

            if (state == ANIM_OPEN) {
                state = OPENED;
                timeCount = 0;
            } else if (state == ANIM_CLOSE) {
                state = CLOSED;
                if (listenerPopup != null) {listenerPopup.onClose();}
            }
        }
        
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);

        textPopup.setFontScale(scale);

        // Moves the label by this frame's change in plate position, so it must run before posX and
        // posY are updated.
        textPopup.setPosition(textPopup.getX() + (START_X + time * (END_X - START_X)) - posX, textPopup.getY() + (START_Y + time * (END_Y - START_Y)) - posY);
        posX = START_X + time * (END_X - START_X);
        posY = START_Y + time * (END_Y - START_Y);
    }

    @Override
    public void openPopup(Object... item) {
        argCount = item.length;

        if (item.length > 0) {
            textPopup.setText((CharSequence)item[0]);
            // Scale chosen by gm.getTextScale for a 270-unit width.
            textPopup.setFontScale(gm.getTextScale(textPopup, 270));
        }

        // Modal hints wait 2 seconds, others 3.
        TIME_WAIT_CLOSE = argCount == 1 ? 2 : 3;

        state = ANIM_OPEN;
        TIME_S = TIME_S_OPEN;
        timeCount = 0;

        START_SCALE = SCALES[0];
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        START_X = ScreenManager.CAMERA_WIDTH / 2.0f;
        // With a 480-high camera the plate centres at y 240 when modal, 160 otherwise.
        START_Y = argCount == 1 ? ScreenManager.CAMERA_HEIGHT / 2.0f : ScreenManager.CAMERA_HEIGHT / 2.0f - 80;
        END_X = START_X;
        END_Y = START_Y;

        if (argCount == 1) {
            saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    @Override
    public void closePopup() {
        state = ANIM_CLOSE;
        TIME_S = TIME_S_CLOSE;
        timeCount = 0;

        START_SCALE = 1;
        END_SCALE = SCALES[1];
        START_ALPHA = 1;
        // Fades only to 0.3, but once CLOSED nothing is drawn.
        END_ALPHA = 0.3f;

        START_X = ScreenManager.CAMERA_WIDTH / 2.0f;
        START_Y = argCount == 1 ? ScreenManager.CAMERA_HEIGHT / 2.0f : ScreenManager.CAMERA_HEIGHT / 2.0f - 80;
        END_X = X_CLOSE;
        END_Y = Y_CLOSE;

        if (argCount == 1) {
            Gdx.input.setInputProcessor(saveIM);
        }
    }

    @Override
    public void quitPopup () {
        state = CLOSED;

        // Only a modal popup took the input, as in closePopup.
        if (argCount == 1) {
            Gdx.input.setInputProcessor(saveIM);
        }
    }

    @Override
    public void changeScene() {

    }

    public void update(float delta) {
        if (state == ANIM_OPEN || state == ANIM_CLOSE) {
            animation(delta);
        } else if (state == OPENED) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || Gdx.input.isTouched()) {
                closePopup();
            }
            // timeCount was reset on reaching OPENED, so this counts time spent open.
            timeCount += delta;

            if (timeCount >= TIME_WAIT_CLOSE) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == CLOSED) return;

        update(delta);

        Color saveColor = gm.setBatchAlpha(batch, alpha);

        // Drawn centred on posX, posY and scaled about its own centre.
        batch.draw(res.tPlateHint, posX - res.tPlateHint.getRegionWidth()/2, posY - res.tPlateHint.getRegionHeight()/2, res.tPlateHint.getRegionWidth()/2, res.tPlateHint.getRegionHeight()/2, res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, saveColor);

        // The label fades through its parent-alpha argument rather than the batch colour.
        textPopup.draw(batch, alpha);
    }

    @Override
    public boolean getState() {
        // True for every state but CLOSED, including both animations.
        return state != CLOSED;
    }

    public interface IPlusHintPopupListener {
        void onClose();
    }
}
