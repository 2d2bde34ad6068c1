/*
 * Shows a centred yes/no confirmation plate that opens and closes with a short scale-and-fade
 * animation. openPopup sets the message, starts the opening animation and sends input to the
 * popup's own two buttons, keeping the previous input processor so closePopup or quitPopup can
 * restore it. present must be called every frame: it advances the animation through update and
 * draws the plate, text and buttons. A button press only reports onYes or onNo to the listener, so
 * the caller decides when to close.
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
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

public class ExitPopup implements IPopupResolver {
    /**
     * May be null; both button callbacks check for null before calling it.
     */
    private IExitPopupListener listenerPopup;

    /**
     * Moves CLOSED → ANIM_OPEN → OPENED → ANIM_CLOSE → CLOSED; quitPopup jumps straight to CLOSED.
     */
    private StateMode state = StateMode.CLOSED;

    /**
     * timeCount is the seconds since the current animation started, and time is that value divided
     * by TIME_S and capped at 1.
     */
    private float time, timeCount;
    private float scale;
    private float alpha;
    /**
     * Set by openPopup and closePopup, so one animation method can run in either direction.
     */
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;

    private GameManager gm;
    private Resources res;

    private int posX, posY;

    private InputMultiplexer inputMultiplexer;
    /**
     * Processor that was active before the popup opened; both closePopup and quitPopup put it
     * back.
     */
    private InputMultiplexer saveIM;

    private Label textPopup;

    private IButton button;
    private ArrayList<IButton> arrButtons;

    public ExitPopup(GameManager gameManager, IExitPopupListener listener){
        gm = gameManager;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();

        listenerPopup = listener;

        // Centres the plate on the camera; the buttons and the text are placed relative to posX
        // and posY.
        posX = (int)((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int)((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup = new Label("", labelStyle);
        // The 400-wide wrapped label is centred horizontally on the camera and placed 290 above
        // the plate's bottom edge.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 400) / 2.0f, posY + 290);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);

        arrButtons = new ArrayList<>();

        // The buttons' input adapters go into the popup's own multiplexer, so they get touches
        // only while openPopup has made it the active processor.
        button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 115, posY + 90, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null){
                    listenerPopup.onYes();
                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        button = new Button(res.tBtnNo[0], res.tBtnNo[1], SoundName.click_down, SoundName.click_up, posX + 315, posY + 90, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null){
                    listenerPopup.onNo();
                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Builds a new label with the same style and layout, so text set earlier is dropped; args[0],
     * if given, must be a CharSequence.
     */
    public void resetLabel(Object... args) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup = new Label("", labelStyle);
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 400) / 2.0f, posY + 290);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);
        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
        }
    }

    /**
     * Example: TIME_S is 0.2, so after two 0.05 s frames time is 0.5, scale is 0.7 + 0.3 × 0.5 =
     * 0.85 and alpha is 0.5 while opening.
     */
    public void animation(float deltaTime) {
        timeCount += deltaTime;

        time = timeCount / TIME_S;
        // The state changes only once time goes past 1, and time is then clamped so the final
        // scale and alpha land exactly on their end values.
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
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
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // Saved before the swap, so the cast requires the active processor to be an
        // InputMultiplexer.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        // Input goes back right away, so the buttons stop getting touches while the closing
        // animation is still playing.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Hides the popup at once with no closing animation.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float deltaTime) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(deltaTime);
        } else if (state == StateMode.OPENED) {
            // Only checked when the popup is fully open, and closePopup leaves OPENED, so a held
            // key closes the popup once.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime) {
        // The animation moves forward only through this call, so a popup that is not presented
        // stays frozen in its current state.
        if (state == StateMode.CLOSED) {
            return;
        }

        update(deltaTime);

        Color c = gm.setBatchAlpha(batch, alpha);

        gm.drawBlackout(batch);

        // The origin is the plate's centre, so scaling grows and shrinks the plate around the
        // middle of the screen.
        batch.draw(res.tPlateHor, posX, posY,
                res.tPlateHor.getRegionWidth() / 2,
                res.tPlateHor.getRegionHeight() / 2,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(),
                scale, scale, 0);

        gm.restoreBatchAlpha(batch, c);

        // The scale is exactly 1 only after opening ends, so the text and buttons show only on a
        // fully open plate and vanish on the first frame of closing.
        if (scale == 1f) {

            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++){
                arrButtons.get(i).present(batch, deltaTime);
            }
        }
    }

    @Override
    public void changeScene() {

    }

    @Override
    public boolean getState() {
        // Returns true while either animation is running as well as while fully open.
        return state != StateMode.CLOSED;
    }

    /**
     * Called from the yes and no buttons on touch-up.
     */
    public interface IExitPopupListener{
        void onYes();
        void onNo();
    }
}
