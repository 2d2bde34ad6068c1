/*
 * Shows a modal popup announcing a newly made element: a centred plate with the element's picture,
 * a caption, the element's name and a confirm button. openPopup sets the texts and texture index,
 * swaps in the popup's own input multiplexer and starts the opening animation. present drives
 * update each frame, which advances the animation or closes the popup on a touch outside the
 * plate. closePopup reverses the interpolation endpoints and gives input back, and the listener
 * hears onStartClose at once and onClosed when the closing animation ends.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

import static com.jalnoza.alchemy.enums.StateMode.*;

public class NewElementPopup implements IPopupResolver {

    private GameManager gm;
    private Resources res;

    private StateMode state;

    /**
     * Plate scale at the start of opening and the end of closing; fully open, the plate is drawn
     * at 0.85 and the element picture at START_END_SCALE's counterpart of 1.
     */
    private final float START_END_SCALE_PLATE = 0.5f;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;
    private final float TIME_WAIT_CLOSE = 10;

    private float alpha, scalePlate, scale, time, timeCount;
    private float posX, posY, originX, originY;
    /**
     * Endpoints that animation blends between; openPopup and closePopup swap them so the same code
     * plays both directions.
     */
    private float START_SCALE_PLATE, END_SCALE_PLATE, START_SCALE, END_SCALE, START_ALPHA, END_ALPHA;

    /**
     * saveIM holds the processor that was active before opening and is put back by closePopup or
     * quitPopup.
     */
    private InputMultiplexer saveIM, inputMultiplexer;

    private Label textPopup, elementName;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    private int idTex;

    private INewElementPopupListener listenerPopup;

    public NewElementPopup(GameManager gm, INewElementPopupListener listenerPopup) {
        state = StateMode.CLOSED;

        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        // Truncated to whole pixels so the plate sits centred in the camera; the origin is the
        // plate centre, so scaling shrinks it toward the middle.
        posX = (int)((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int)((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);
        originX = res.tPlateHor.getRegionWidth() * 0.5f;
        originY = res.tPlateHor.getRegionHeight() * 0.5f;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = gm.getFont(0);
        labelStyle.fontColor = new Color(0.275f, 0.263f, 0.235f, 1);
        textPopup = new Label("", labelStyle);

        // The caption is a 300-wide wrapped, centred block, 345 units above the plate's bottom
        // edge.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 300)/2.0f, posY + 345);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);
        textPopup.setText(Language.get(Str.NEW_ELEMENT_CREATED));

        textPopup.setAlignment(Align.center);
        textPopup.setWidth(300);

        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.font = gm.getFontElement(0);
        labelStyle2.fontColor = new Color(0.212f, 0.122f, 0.106f, 1);
        elementName = new Label("", labelStyle2);

        elementName.setPosition(ScreenManager.CAMERA_WIDTH/2.0f, posY + 212);
        elementName.setAlignment(Align.center);
        elementName.setFontScale(1.25f);
        elementName.setText("");

        arrButtons = new ArrayList<>();

        //button
        button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 223, posY + 95, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Tapping the button starts the closing animation.
                closePopup();
            }
        });
        arrButtons.add(button);

        // The multiplexer holds just this button's adapter, so while the popup is open no other
        // game input is handled.
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    public void animation(float delta) {
        timeCount += delta;
        // time is the fraction of TIME_S elapsed; after 0.1 s it is 0.5, giving plate scale 0.5 +
        // 0.5 * (0.85 - 0.5) = 0.675.
        time = timeCount / TIME_S;

        if (time > 1) {
            time = 1;

            if (state == ANIM_OPEN) {
                state = OPENED;
                // Reset on reaching OPENED.
                timeCount = 0;
            } else if (state == ANIM_CLOSE) {
                state = CLOSED;
                // Fires once, because CLOSED stops present from calling update.
                if (listenerPopup != null) {listenerPopup.onClosed();}
            }
        }

        scalePlate = START_SCALE_PLATE + time * (END_SCALE_PLATE - START_SCALE_PLATE);
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void openPopup(Object... item) {
        // item[0] is the caption, item[1] an index into res.tElements that present uses directly,
        // item[2] the name; omitted arguments keep earlier values.
        if (item.length > 0) textPopup.setText((CharSequence) item[0]);
        if (item.length > 1) idTex = (int)item[1];
        if (item.length > 2) elementName.setText((CharSequence) item[2]);


        state = ANIM_OPEN;
        timeCount = 0;

        START_SCALE_PLATE = START_END_SCALE_PLATE;
        START_SCALE = START_END_SCALE;
        END_SCALE_PLATE = 0.85f;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The cast requires the current processor to be an InputMultiplexer, or a
        // ClassCastException is thrown.
        saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    @Override
    public void closePopup() {
        // A second close request while already closing would reset timeCount and call onStartClose
        // again.
        if (state == ANIM_CLOSE) return;

        state = ANIM_CLOSE;
        timeCount = 0;

        START_SCALE_PLATE = 0.85f;
        START_SCALE = 1;
        END_SCALE_PLATE = START_END_SCALE_PLATE;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        if (listenerPopup != null) {listenerPopup.onStartClose();}

        // Input returns to the game as closing starts, not when the animation finishes.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup () {
        // Ends at once, with no animation and no listener calls.
        state = CLOSED;

        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void changeScene() {

    }

    public void update(float delta) {
        if (state == ANIM_OPEN || state == ANIM_CLOSE) {
            animation(delta);
        } else if (state == OPENED && Gdx.input.isTouched() && !containsPopup(ScreenManager.getMaxScreenX(Gdx.input.getX()), ScreenManager.getMaxScreenY(Gdx.input.getY())))
            closePopup();
    }

    private boolean containsPopup(int x, int y) {
        // Tests the plate at its fully open 0.85 scale; with a 600-wide plate and 1280-wide
        // camera, x must lie strictly between 385 and 895.
        float width = res.tPlateHor.getRegionWidth() * 0.85f;
        float height = res.tPlateHor.getRegionHeight() * 0.85f;

        float mx = (ScreenManager.CAMERA_WIDTH - width) / 2;
        float my = (ScreenManager.CAMERA_HEIGHT - height) / 2;

        return (x > mx && x < mx + width && y > my && y < my + height);
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == CLOSED) return;

        update(delta);

        // The blackout, plate and picture fade together with alpha; the batch colour is restored
        // afterwards.
        Color saveColor = gm.setBatchAlpha(batch, alpha);

        gm.drawBlackout(batch);

        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scalePlate, scalePlate, 0);

        //elements
        int deltaX = (res.tPlateHor.getRegionWidth() - res.tElements[idTex].getRegionWidth())/2;
        batch.draw(res.tElements[idTex], posX + deltaX, posY + 227, originX - deltaX, originY - 227, res.tElements[idTex].getRegionWidth(), res.tElements[idTex].getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, saveColor);

        // Text and button are drawn only while the picture is at full scale, not during the scale
        // animations.
        if (scale == 1) {

            textPopup.draw(batch, 1);

            elementName.draw(batch, 1);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }

        }
    }

    @Override
    public boolean getState() {
        // True for every state but CLOSED, including both animations.
        return state != CLOSED;
    }

    public interface INewElementPopupListener {
        void onStartClose();
        void onClosed();
    }
}
