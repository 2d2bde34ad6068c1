/*
 * Shows a help plate with a wrapped text label that slides from a start height to a shown height,
 * waits, then slides back and reports its close to a listener. openPopup picks the layout and
 * auto-close delay from the number of arguments, and present, called each frame, drives update and
 * animation before drawing. The state field moves through ANIM_OPEN, OPENED, ANIM_CLOSE and
 * CLOSED, and timeCount is shared: it times each slide and, once opened, the wait before closing.
 * With exactly one argument the popup installs its own input multiplexer and restores the saved
 * processor when it closes or quits.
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

public class HelpPopup implements IPopupResolver {
    private Resources res;
    private GameManager gm;
    private InputMultiplexer inputMultiplexer, saveIM;

    private float posX, posY;
    private Label textPopup;
    private final int widthText = 370;
    /**
     * posX for calls with at most one argument; X_POSITION_2 is used for calls with more than one.
     */
    private int X_POSITION_1 = ScreenManager.PADDING_X_MAX + 500;
    private int X_POSITION_2 = ScreenManager.PADDING_X_MAX + 400;
    /**
     * Index 0 is the start height of the slide and 1 the shown height; opening goes from 0 to 1
     * and closing reverses it.
     */
    private final int[] Y_POSITIONS = {ScreenManager.PADDING_Y_MAX + 768, ScreenManager.PADDING_Y_MAX + 257};
    private int START_Y, END_Y;
    private float time, timeCount;

    private StateMode state = StateMode.CLOSED;
    // number of arguments passed to openPopup; 1 means a modal help popup
    private int id;
    private final float TIME_S_OPEN = 0.4f, TIME_S_CLOSE = 0.3f;
    private float TIME_S = 0.5f;
    /**
     * Seconds the popup stays opened before closing itself: 5 for at most one argument, 3 for
     * more.
     */
    private float TIME_WAIT_CLOSE = 5.0f;

    private IHelpPopupListener listenerPopup;

    public HelpPopup(GameManager gm, IHelpPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        posX = X_POSITION_1;
        posY = Y_POSITIONS[0];

        Label.LabelStyle lps = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup = new Label("", lps);
        textPopup.setPosition(posX + 210 - widthText * 0.5f, posY + 133);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(widthText);
        textPopup.setWrap(true);
    }

    /**
     * Moves posY linearly from START_Y to END_Y over TIME_S seconds, with time clamped to 1 so the
     * plate ends exactly on END_Y. For example, 0.2 s into a 0.4 s open gives time 0.5, so posY =
     * START_Y + 0.5 * (END_Y - START_Y), halfway along the slide.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                // Reset so update can reuse the counter as the auto-close wait timer.
                timeCount = 0;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                if (listenerPopup != null) {
                    listenerPopup.onClose(id);
                }
            }
        }
        // Shifts the label by the same amount posY is about to change, so the text keeps its
        // offset on the plate; this must run before posY is updated.
        textPopup.setPosition(textPopup.getX(), textPopup.getY() + (START_Y + time * (END_Y - START_Y)) - posY);
        posY = START_Y + time * (END_Y - START_Y);
    }

    @Override
    public void openPopup(Object... args) {
        id = args.length;

        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        if (id > 1) {
            posX = X_POSITION_2;
            TIME_WAIT_CLOSE = 3.0f;
        }
        else {
            posX = X_POSITION_1;
            TIME_WAIT_CLOSE = 5.0f;
        }

        // Recomputed because posX may have changed; the text is centred on a point 210 units right
        // of posX.
        textPopup.setPosition(posX + 210 - widthText * 0.5f, posY + 133);
        TIME_S = TIME_S_OPEN;
        START_Y = Y_POSITIONS[0];
        END_Y = Y_POSITIONS[1];

        // Only the modal case takes over input; getInputProcessor must return an InputMultiplexer
        // or null, or this cast throws.
        if(id == 1) {
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        TIME_S = TIME_S_CLOSE;
        START_Y = Y_POSITIONS[1];
        END_Y = Y_POSITIONS[0];

        if(id == 1) {
            Gdx.input.setInputProcessor(saveIM);
        }
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;

        if(id == 1) {
            Gdx.input.setInputProcessor(saveIM);
        }
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Back, Q or any touch closes the popup early; otherwise the wait timer closes it.
            if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || Gdx.input.isTouched()) {
                closePopup();
            }

            timeCount += delta;
            if (timeCount >= TIME_WAIT_CLOSE) {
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

        // The order sets layering: plate 1 at the back, the extra plate only in the modal case,
        // then plate 0, then the text on top.
        spriteBatch.draw(res.tPlateHelp[1], posX - 108, posY + 179);

        if(id == 1) {
            spriteBatch.draw(res.tPlateHelp[2], posX - 136, posY + 52);
        }

        spriteBatch.draw(res.tPlateHelp[0], posX, posY);
        textPopup.draw(spriteBatch, 1);
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    public interface IHelpPopupListener {
        void onClose(int count);
    }
}
