/*
 * Shows a modal rate prompt: a centred plate with three text labels, a Yes button and a close
 * cross, which grows and fades in over 0.2 s and shrinks and fades out again. openPopup fills the
 * labels, starts the opening animation and swaps the global input processor for the popup's own
 * multiplexer, and closePopup or quitPopup puts the saved one back. present is meant to be called
 * every frame; it drives update and animation itself and draws labels and buttons only once the
 * scale has reached 1. Button taps are only passed on to the IRatePopupListener, and the popup
 * does not close itself on them.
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

public class RatePopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;
    private InputMultiplexer inputMultiplexer;

    // анимационные величины (для открытия/закрытия попапа)
    private StateMode state = StateMode.CLOSED;
    private float alpha, scale;                                                                     // альфа и масштаб (если нужно)
    private final float START_END_SCALE = 0.7f;                                                     // значение старта/финиша масштаба (анимационное)
    /**
     * These are the endpoints of the current animation: openPopup sets scale 0.7 to 1 and alpha 0
     * to 1, closePopup reverses them, and animation interpolates between them.
     */
    private float START_SCALE, START_ALPHA, END_SCALE, END_ALPHA;
    private final float TIME_S = 0.2f;                                                              // время (в секундах)
    /**
     * timeCount holds the seconds since the last open or close began, and time is that span as a
     * fraction of TIME_S, clamped to 1.
     */
    private float timeCount;
    private float time;
    private float posX, posY;                                                                       // стартовые координаты

    public interface IRatePopupListener {
        void onYes();
        void onNo();
    }
    private IRatePopupListener listenerPopup;

    private InputMultiplexer saveIM;                                                                 // сохраненный InputMultiplexer (чтобы востановили старый)

    private Label textThreeHints, textGetThreeHints, textRateIt;

    private ArrayList<IButton> arrButtons;
    /**
     * This holds only the most recently created button, so its input adapter can be registered
     * right after construction.
     */
    private IButton button;

    public RatePopup(GameManager gm, IRatePopupListener listenerPopup) {
        this.gm = gm;
        this.res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;
        // The plate's lower-left corner is centred once and truncated to whole pixels; for
        // example, a 1280-wide camera and a 640-wide plate would give posX 320, and the labels and
        // buttons are offset from this corner.
        posX = (int) (0.5f * (ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()));        // позиция попапа
        posY = (int) (0.5f * (ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()));

        int widthT = 430;

        Label.LabelStyle labelStyleGreen = new Label.LabelStyle(gm.getFont(0), new Color(59f / 255, 122f / 255, 25f / 255, 1));
        Label.LabelStyle labelStyleGray = new Label.LabelStyle(gm.getFont(0), new Color(70f / 255, 67f / 255, 60f / 255, 1));
        // It has the same colour as labelStyleGray but is a separate style object, used only by
        // textRateIt.
        Label.LabelStyle labelStyleGrayRate = new Label.LabelStyle(gm.getFont(0), new Color(70f / 255, 67f / 255, 60f / 255, 1));

        textThreeHints = new Label("", labelStyleGreen);
        // Centres a widthT-wide wrapped box on screen, then shifts it 5 left.
        textThreeHints.setPosition((ScreenManager.CAMERA_WIDTH - widthT) / 2f - 5, posY + 355);
        textThreeHints.setAlignment(Align.center);
        textThreeHints.setWidth(widthT);
        textThreeHints.setWrap(true);
        textThreeHints.setFontScale(1.1f);

        textGetThreeHints = new Label("", labelStyleGray);
        textGetThreeHints.setPosition((ScreenManager.CAMERA_WIDTH - widthT) / 2f - 5, posY + 310);
        textGetThreeHints.setAlignment(Align.center);
        textGetThreeHints.setWidth(widthT);
        textGetThreeHints.setWrap(true);
        textGetThreeHints.setFontScale(0.7f);

        textRateIt = new Label("", labelStyleGrayRate);
        textRateIt.setPosition((ScreenManager.CAMERA_WIDTH - widthT)/ 2f - 5, posY + 250);
        textRateIt.setAlignment(Align.center);
        textRateIt.setWidth(widthT);
        textRateIt.setWrap(true);
        textRateIt.setFontScale(1);

        arrButtons = new ArrayList<>();

        // Button positions are offsets from the plate corner; the buttons are not scaled with the
        // plate but stay hidden until scale reaches 1.
        arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 210, posY + 90, 0, 0, 0, 0, new IButtonListener() {// Yes
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onYes();
                }
            }
        }));
        // Each adapter goes into this popup's own multiplexer, which receives input only while
        // openPopup has installed it.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {// Cross
            public void onTouchUp() {
                // The cross only reports onNo; whether the popup then closes is up to the
                // listener.
                if (listenerPopup != null)
                    listenerPopup.onNo();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    // анимация
    public void animation(float dt) {
        // Example: with TIME_S 0.2 and dt 0.05, one opening frame gives time 0.25, scale 0.7 +
        // 0.25 × 0.3 = 0.775 and alpha 0.25.
        timeCount += dt;
        time = timeCount / TIME_S;

        // The state changes only on the frame that passes the end, and the clamp makes scale and
        // alpha land on their end values rather than overshoot.
        if (time > 1) {
            time = 1;

            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }

        // анимируем
        scale = START_SCALE + time * (END_SCALE - START_SCALE);// масштаб
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);// прозрачность
    }

    @Override
    public void openPopup(Object... object) {

        // Arguments are positional and optional, and each one must be a CharSequence; a missing
        // one leaves that label's previous text.
        if (object.length > 0)
        {
            textThreeHints.setText((CharSequence) object[0]);
            // This replaces the 1.1 scale set in the constructor with the value gm.getTextScale
            // returns for 420, slightly under the 430 label width.
            textThreeHints.setFontScale(gm.getTextScale(textThreeHints, 420));
        }

        if (object.length > 1)
        {
            textGetThreeHints.setText((CharSequence) object[1]);
            textGetThreeHints.setFontScale(gm.getTextScale(textGetThreeHints, 420));
        }

        if (object.length > 2)
        {
            // The third label keeps its fixed font scale of 1.
            textRateIt.setText((CharSequence) object[2]);
        }


        state = StateMode.ANIM_OPEN;
        // Resetting the clock restarts the animation from its start values, even if a close was
        // still playing.
        timeCount = 0;

        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // запомним старый, и добавим новый
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        // Until closePopup or quitPopup restores saveIM, only this popup's buttons receive
        // touches.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // Input is handed back at the start of the fade-out, so the buttons cannot be pressed
        // while it plays.
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;

        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        // возвращаем старый InputMultiplexer
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // This ends at once with no fade-out, and present stops drawing from the next frame.
        state = StateMode.CLOSED;
        // возвращаем старый InputMultiplexer
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {

    }

    public boolean getState() {
        // It is true while opening, open or closing, so callers keep calling present until the
        // fade-out has finished.
        return state != StateMode.CLOSED;
    }

    // управляем состоянием
    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) animation(dt);            // анимация открытия/закрытия
        else if (state == StateMode.OPENED) {
            // Keys are polled only in OPENED, so a held key cannot restart the close
            // mid-animation; this path closes without calling the listener.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;

        // The animation advances inside present, so each draw call moves it forward by dt.
        update(dt);// обновляем

        com.badlogic.gdx.graphics.Color color = gm.setBatchAlpha(batch, alpha);    // берем старый цвет
        gm.drawBlackout(batch);// отрисовка фона (чтобы был более темный фон, и т.д.)

        // Using the plate's centre as origin makes the scale grow and shrink around the middle
        // instead of the corner.
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);

        // Labels and buttons are drawn after this, so the fading alpha does not apply to them.
        gm.restoreBatchAlpha(batch, color);                                                         // возвращаем старый цвет (прозрачность)

        // Scale reaches 1 on the last opening frame and drops below it on the first closing frame,
        // so labels and buttons appear only when the popup is fully open and vanish as soon as
        // closing starts.
        if (scale == 1) {
            textThreeHints.draw(batch, 1f);
            textGetThreeHints.draw(batch, 1f);
            textRateIt.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) arrButtons.get(i).present(batch, dt);
        }
    }
}
