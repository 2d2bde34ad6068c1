/*
 * Shows a modal shop offer: a centred plate with a title, a wrapped body text and three buttons
 * for video, shop and cancel, scaled and faded in and out over 0.2 s. openPopup sets the texts,
 * starts the opening and routes input to the popup's own multiplexer until closePopup or quitPopup
 * restores the saved processor. On each frame, present runs update, which either steps the
 * animation or, once open, checks the back and Q keys. It then draws the blackout and plate with
 * the current alpha and, only at full scale, the labels and buttons. Button taps go only to the
 * IShopPopupListener.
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

public class ShopPopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;
    private InputMultiplexer inputMultiplexer;

    // анимационные величины (для открытия/закрытия попапа)
    private StateMode state = StateMode.CLOSED;
    private float alpha, scale;                                                                     // альфа и масштаб (если нужно)
    private final float START_END_SCALE = 0.7f;                                                     // значение старта/финиша масштаба (анимационное)
    /**
     * openPopup and closePopup set these start and end values before each run, and animation
     * blends between them using time.
     */
    private float START_SCALE, START_ALPHA, END_SCALE, END_ALPHA;
    private final float TIME_S = 0.2f;                                                              // время (в секундах)
    private float timeCount;
    /**
     * time is timeCount divided by TIME_S, capped at 1 once the run is over.
     */
    private float time;
    private float posX, posY;                                                                       // стартовые координаты

    public interface IShopPopupListener {
        void onVideo();

        void onShop();

        void onCancel();
    }

    private IShopPopupListener listenerPopup;

    private InputMultiplexer saveIM;                                                                 // сохраненный InputMultiplexer (чтобы востановили старый)

    private Label textPopup1, textPopup2;

    private ArrayList<IButton> arrButtons;
    /**
     * This is a scratch reference to the button just built, used only to add its input adapter to
     * the multiplexer.
     */
    private IButton button;

    public ShopPopup(GameManager gm, IShopPopupListener listenerPopup) {
        this.gm = gm;
        this.res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;
        posX = (int) (0.5f * (ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()));        // позиция попапа
        posY = (int) (0.5f * (ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()));

        int widthT = 420;

        Label.LabelStyle labelStyleGray = new Label.LabelStyle(gm.getFont(0), new Color(70f / 255, 67f / 255, 60f / 255, 1));
        Label.LabelStyle labelStyleOrange = new Label.LabelStyle(gm.getFont(0), new Color(230f / 255, 73f / 255, 35f / 255, 1));

        // The title gets no width or wrap, unlike the body; its x is the screen centre minus 15.
        textPopup1 = new Label("", labelStyleOrange);
        textPopup1.setPosition(ScreenManager.CAMERA_WIDTH / 2f - 15, posY + 360);
        textPopup1.setAlignment(Align.center);

        textPopup2 = new Label("", labelStyleGray);
        // The 420-wide wrapped body box is centred and shifted 15 left, the same offset as the
        // title.
        textPopup2.setPosition((ScreenManager.CAMERA_WIDTH - widthT) / 2f - 15, posY + 280);
        textPopup2.setAlignment(Align.center);
        textPopup2.setWidth(widthT);
        textPopup2.setWrap(true);
        textPopup2.setFontScale(0.9f);

        arrButtons = new ArrayList<>();

        // The video and shop buttons sit 200 apart on one row, and the cross is placed at offsets
        // 575, 411 from the plate corner.
        arrButtons.add(button = new Button(res.tBtnVideo[0], res.tBtnVideo[1], SoundName.click_down, SoundName.click_up, posX + 110, posY + 90, 0, 0, 0, 0, new IButtonListener() {// Video
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onVideo();
                }
            }
        }));
        // Adapters are added in button order, so the multiplexer offers each touch to video, then
        // shop, then cross.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnShopGame[0], res.tBtnShopGame[1], SoundName.click_down, SoundName.click_up, posX + 310, posY + 90, 0, 0, 0, 0, new IButtonListener() {// ShopGame
            public void onTouchUp() {
                if (listenerPopup != null) {
                    listenerPopup.onShop();
                }
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {// Cross
            public void onTouchUp() {
                // Cancel only informs the listener and leaves closing to it.
                if (listenerPopup != null)
                    listenerPopup.onCancel();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    // анимация
    public void animation(float dt) {
        // Example for closing: dt 0.1 gives time 0.5, scale 1 + 0.5 × (0.7 − 1) = 0.85 and alpha
        // 0.5.
        timeCount += dt;
        time = timeCount / TIME_S;

        // Once past the end, the run is finished: an opening becomes OPENED and a closing becomes
        // CLOSED, which stops present from drawing.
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

        // Texts are positional and optional; only the title's font scale is recomputed through
        // gm.getTextScale with 420, while the body keeps 0.9.
        if (object.length > 0)
        {
            textPopup1.setText((CharSequence) object[0]);
            textPopup1.setFontScale(gm.getTextScale(textPopup1,420));
        }
        if (object.length > 1)
        {
            textPopup2.setText((CharSequence) object[1]);
        }

        state = StateMode.ANIM_OPEN;
        // Restarting from zero means a reopen during a fade-out begins again at scale 0.7 and
        // alpha 0.
        timeCount = 0;

        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // запомним старый, и добавим новый
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        // From here on, touches reach only this popup's buttons until saveIM is put back.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // The saved processor is restored as the fade-out starts, so the buttons go dead at once.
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
        // This skips the fade-out and hides the popup on the next frame.
        state = StateMode.CLOSED;
        // возвращаем старый InputMultiplexer
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {

    }

    public boolean getState() {
        // It returns true in every state except CLOSED, including during the closing animation.
        return state != StateMode.CLOSED;
    }

    // управляем состоянием
    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) animation(dt);            // анимация открытия/закрытия
        else if (state == StateMode.OPENED) {
            // The back and Q keys are checked only when fully open, and they close the popup
            // without calling onCancel.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;

        // Because update runs here, the popup animates only while present keeps being called.
        update(dt);// обновляем

        // The alpha applies to the blackout and the plate only.
        com.badlogic.gdx.graphics.Color color = gm.setBatchAlpha(batch, alpha);    // берем старый цвет
        gm.drawBlackout(batch);// отрисовка фона (чтобы был более темный фон, и т.д.)

        // Scaling about the plate's centre keeps it centred as it grows from 0.7 to 1.
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, color);                                                         // возвращаем старый цвет (прозрачность)

        // Labels and buttons show only at full scale, so they are hidden during both the opening
        // and the closing animation.
        if (scale == 1) {
            textPopup1.draw(batch, 1f);
            textPopup2.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++) arrButtons.get(i).present(batch, dt);
        }
    }
}
