/*
 * Shows a modal sign-in prompt: a centred plate with a wrapped text label and either Yes/No
 * buttons (Android) or a single close cross (other platforms). openPopup takes over global input
 * with the popup's own multiplexer and starts a fade-and-grow animation. present calls update each
 * frame, which advances the animation or, once open, starts closing on Back, Q or a touch outside
 * the registered bounds. State moves CLOSED, ANIM_OPEN, OPENED, ANIM_CLOSE, then back to CLOSED.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.Data;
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

public class SignPopup implements IPopupResolver {

    private GameManager gm;
    private Resources res;
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer saveIM, inputMultiplexer;
    private float time, timeCount, posX, posY, scale, alpha;
    /**
     * START_END_SCALE is the plate scale at the shrunk end of both animations; TIME_S is the
     * animation length in seconds.
     */
    private final float START_END_SCALE = 0.7f, TIME_S = 0.2f;
    /**
     * Set by openPopup and closePopup so that one interpolation in animation runs in either
     * direction.
     */
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA;
    private Label textPopup;
    private ISignPopupListener listenerPopup;
    private IButton button;
    private ArrayList<Rectangle> boundsUI;
    private ArrayList<IButton> arrButtons;

    public SignPopup(GameManager gm, ISignPopupListener listener) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        listenerPopup = listener;

        // Centres the plate in camera space, with the int cast dropping fractions; for example, a
        // camera 800 wide and a plate 600 wide give posX 100.
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        // The plate rectangle counts as inside the popup, so taps on it are not treated as outside
        // taps that close it.
        addBoundUI(new Rectangle(posX, posY,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight()));


        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(.275f, .263f, .235f, 1));
        textPopup = new Label("", style);
        // The label is 400 wide and centred horizontally; its vertical offset is larger on
        // Android.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 400) / 2.0f, posY + (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? 300 : 250));
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);

        arrButtons = new ArrayList<>();
        if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
            // The button field is reused so each new button's input adapter can be added to the
            // popup's multiplexer right after creation.
            arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 310, posY + 90, 0, 0, 0, 0, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    if (listenerPopup != null) {
                        listenerPopup.onSignIn();
                    }
                }
            }));
            inputMultiplexer.addProcessor(button.getInputAdapter());

            arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1], SoundName.click_down, SoundName.click_up, posX + 110, posY + 90, 0, 0, 0, 0, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    if (listenerPopup != null) {
                        listenerPopup.onCancel();
                    }
                }
            }));
            inputMultiplexer.addProcessor(button.getInputAdapter());
        } else {

            arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    if (listenerPopup != null) {
                        listenerPopup.onCancel();
                    }
                }
            }));
            inputMultiplexer.addProcessor(button.getInputAdapter());
            // The cross's rectangle is also registered, so tapping it is not counted as an outside
            // touch.
            addBoundUI(new Rectangle(posX + 575, posY + 411, res.tBtnCross[0].getRegionWidth(), res.tBtnCross[0].getRegionHeight()));
        }
    }

    public void animation(float dt) {
        // Progress runs from 0 to 1 over TIME_S; for example, 0.1 s elapsed gives time 0.5, and
        // while opening the scale is then 0.7 + 0.3 * 0.5 = 0.85.
        time = (timeCount += dt) / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void changeScene() {

    }

    @Override
    public void openPopup(Object... objs) {
        // With no argument the previous text stays; the first argument must be a CharSequence or
        // the cast fails.
        if (objs.length > 0) {
            textPopup.setText((CharSequence) objs[0]);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // The current processor is cast to InputMultiplexer and saved so that closePopup or
        // quitPopup can put it back.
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
        // Input is handed back at the start of the close animation, so the buttons stop responding
        // while the plate fades out.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Ends at once with no animation, restoring input in the same way as closePopup.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public boolean getState() {
        // Reports true during both animations as well as when fully open.
        return state != StateMode.CLOSED;
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Android Back button or Q key
            if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || isTouchedOutsidePopup()) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        // update is called only from here, so the animation advances only while the popup is
        // drawn.
        if (state == StateMode.CLOSED)
            return;

        update(dt);

        Color color;
        // Alpha applies to the blackout and the plate, which scales about its centre because the
        // origin is half its size.
        color = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, color);

        // Text and buttons are drawn only at exactly full scale, which the opening animation
        // reaches when time is clamped to 1.
        if (scale == 1) {
            textPopup.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, dt);
        }
    }

    private boolean isTouchedOutsidePopup() {
        // justTouched is true only on the first frame of a touch, and the point is converted to
        // camera space through ScreenManager before it is tested against every bound.
        if (boundsUI != null && Gdx.input.justTouched()) {
            int x = ScreenManager.getMaxScreenX(Gdx.input.getX());
            int y = ScreenManager.getMaxScreenY(Gdx.input.getY());
            boolean touchOutside = true;
            for (int i = 0; i < boundsUI.size(); i++)
                if (boundsUI.get(i).contains(x, y))
                    touchOutside = false;
            return touchOutside;
        }
        return false;
    }

    /**
     * The list is created on first use, so isTouchedOutsidePopup treats a null list as no outside
     * touch.
     */
    public void addBoundUI(Rectangle bound) {
        if (boundsUI == null) {
            boundsUI = new ArrayList<>();
        }
        boundsUI.add(bound);
    }

    /**
     * Called on button touch-up; the popup does not close itself, so the listener decides what
     * happens next.
     */
    public interface ISignPopupListener {
        void onSignIn();
        void onCancel();
    }
}
