/*
 * Invitation popup with two text lines and one button. openPopup fills the first line and puts the
 * button at the front of the input multiplexer. Each present call then moves a vertical position
 * from -216 up to -50 at 270 units per second. The labels and button are drawn only while that
 * position equals -50 exactly, and their own places never change. closePopup takes the button off
 * the multiplexer and runs the position back down, after which present draws nothing. A touch-up
 * on the button goes to the IPopup listener's onBtn1.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.buttons.PopupButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopup;

import java.util.ArrayList;

public class LabelInvitation {
    private float posX, posY;
    private InputMultiplexer inputMultiplexer = null;
    /**
     * Slide speed in units per second; the 166-unit slide takes about 0.61 s.
     */
    private final int SPEED = 270;
    private final int START_Y = -216;
    private final int END_Y = -50;
    /**
     * isPopup keeps present running through the slide-down; stateMoveUp and stateMoveDown tell
     * which slide is under way.
     */
    private boolean isPopup = false;
    private boolean stateMoveUp = false;
    private boolean stateMoveDown = false;

    private Resources res;

    private Label textI_1;
    private Label textI_2;

    private ArrayList<PopupButton> arrButtons;
    private PopupButton button;

    private IPopup listenerPopup;

    public LabelInvitation(GameManager gr, InputMultiplexer inputMultiplexer, IPopup listener) {

        res = gr.getResources();

        // A null multiplexer leaves input registration off until setInputMultiplexer supplies one.
        if (inputMultiplexer != null) {
            this.inputMultiplexer = inputMultiplexer;
        }

        listenerPopup = listener;

        posY = START_Y;

        //вывод текста на экран
        LabelStyle styleGreen = new LabelStyle(gr.getFont(0), new Color(0.0f, 0.3f, 0.0f, 1.0f));

        //настройка надписи MESS_1
        textI_1 = new Label("", styleGreen);
        textI_1.setPosition(90, 90);
        textI_1.setAlignment(Align.left, Align.center);
        // The first line stays empty until openPopup fills it; the second is fixed text.
        textI_1.setText("");
        //настройка надписи MESS_2
        textI_2 = new Label("", styleGreen);
        textI_2.setPosition(90, 50);
        textI_2.setAlignment(Align.left, Align.center);
        textI_2.setText(Language.HAS_INVITED);

        //создать кнопку
        arrButtons = new ArrayList<PopupButton>();
        button = new PopupButton(res.texStart[0], res.texStart[1], 0, -1, 620, 10,
                0, -11, 20, 5, new IButtonListener() {

            // Only touch-up acts; the popup does not close itself here.
            @Override
            public void onTouthUp() {
                //событие нажатия на кнопку
                if (listenerPopup != null) {
                    listenerPopup.onBtn1();
                }
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void offState() {

            }
        });
        arrButtons.add(button);
    }

    /**
     * Adds until posY reaches -50; the step that crosses it stays for one frame, and the next call
     * snaps to -50, stops and plays the click. Example: from -60 with dt 0.05 posY becomes -46.5,
     * then -50 on the next call.
     */
    public void animationMoveUp(float deltaTime) {
        if (posY < END_Y) {
            posY += SPEED * deltaTime;
        } else {
            posY = END_Y;
            stateMoveUp = false;
            //играть звук
            SoundMaster.S.play(SoundMaster.SOUND_CLICK);
        }
    }

    /**
     * Mirrors the rise; reaching -216 also clears isPopup, which stops present from updating or
     * drawing.
     */
    public void animationMoveDown(float deltaTime) {
        if (posY > START_Y) {
            posY -= SPEED * deltaTime;
        } else {
            posY = START_Y;
            stateMoveDown = false;

            isPopup = false;
        }
    }

    /**
     * Restarts from the bottom even if the popup was already showing or sliding down.
     */
    public void openPopup(String str) {
        isPopup = true;
        stateMoveUp = true;
        stateMoveDown = false;
        posY = START_Y;
        //заполнить надпись
        textI_1.setText(str);

        //добавить события нажатия на кнопки в обработчик событий
        if (inputMultiplexer != null) {
            for (int i = 0; i < arrButtons.size(); i++) {
                // Inserting from index 0 puts the buttons ahead of the processors already
                // registered, so they get input first. A popup already open has them once only.
                inputMultiplexer.removeProcessor(arrButtons.get(i));
                inputMultiplexer.addProcessor(i, arrButtons.get(i));
            }
        }
    }

    public void closePopup() {
        // isPopup is set, not cleared, so present keeps calling update until the slide-down clears
        // it.
        isPopup = true;
        stateMoveUp = false;
        stateMoveDown = true;

        //убрать события нажатия на кнопки в обработчик событий
        if (inputMultiplexer != null) {
            for (int i = 0; i < arrButtons.size(); i++) {
                inputMultiplexer.removeProcessor(arrButtons.get(i));
            }
        }
    }

    public void update(float deltaTime) {
        if (stateMoveUp) {
            animationMoveUp(deltaTime);
        }
        if (stateMoveDown) {
            animationMoveDown(deltaTime);
        }
    }

    /**
     * Begins and ends batch itself, so the caller must not have it drawing. The exact match with
     * END_Y holds because animationMoveUp assigns END_Y, and the contents vanish on the first step
     * down.
     */
    public void present(SpriteBatch batch, float deltaTime, Camera camera) {
        if (isPopup) {
            update(deltaTime);

            batch.begin();
            //нарисовать надписи
            if (posY == END_Y) {
                textI_1.draw(batch, 1f);
                textI_2.draw(batch, 1f);
                //кнопка Ok
                for (int i = 0; i < arrButtons.size(); i++) {
                    arrButtons.get(i).present(batch, deltaTime, camera);
                }
            }
            batch.end();
        }
    }

    /**
     * The stored multiplexer is replaced only for a non-null argument.
     */
    public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
        //добавить обработчик событий
        if (inputMultiplexer != null) {
            this.inputMultiplexer = inputMultiplexer;
            // An open popup, not one sliding down after closePopup, registers its buttons on the
            // new multiplexer. The previous one is left untouched.
            if (isPopup && !stateMoveDown) {
                for (int i = 0; i < arrButtons.size(); i++) {
                    this.inputMultiplexer.addProcessor(i, arrButtons.get(i));
                }
            }
        }
    }

}
