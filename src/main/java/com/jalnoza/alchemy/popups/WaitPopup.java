/*
 * A modal waiting plate that fades and grows in over 0.2 s, shows a message followed by dots that
 * step every 0.7 s, and has a cross button that reports to a listener. openPopup sets the text,
 * starts the opening animation and swaps the global input processor for the popup's own
 * multiplexer. closePopup and quitPopup restore the saved processor, so openPopup must run first.
 * Each frame, present calls update, which advances either the animation or the dots depending on
 * state, and nothing is drawn while the state is CLOSED.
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

public class WaitPopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;
    private InputMultiplexer inputMultiplexer;
    private StateMode state = StateMode.CLOSED;
    private float START_SCALE;
    private float END_SCALE;
    private float START_ALPHA;
    private float END_ALPHA;
    private float scale;
    private float alpha;
    /**
     * Scale the plate starts from when opening and shrinks back to when closing.
     */
    private final float START_END_SCALE = 0.7F;
    private int posX;
    private int posY;
    private int posXText;
    private int posYText;
    private Label labelPopup;
    private Label labelPoints;
    private ArrayList<IButton> arrButtons;
    private InputMultiplexer saveIM;
    private IButton button;
    private IWaitPopupListener listenerPopup;
    private float timeCount;
    private float time;
    /**
     * Length of the open and close animations, in seconds.
     */
    private final float TIME_S = 0.2F;
    private String textPopup;

    /**
     * Time since the last dot step; it is reset in openPopup and after each step.
     */
    float timeSave;
    private int indexPoint;
    /**
     * Dot suffixes cycled by update; the index wraps modulo 4, so after three dots the pattern
     * starts again with none.
     */
    private String[] pointStr = {"", ".", "..", "..."};

    public WaitPopup(GameManager gameManager, IWaitPopupListener listenerPopup) {
        this.gm = gameManager;
        res = gameManager.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;
        // Centers the plate: posX = (CAMERA_WIDTH - plate width) / 2, and posY is worked out the
        // same way.
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHint.getRegionWidth()) * 0.5F);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHint.getRegionHeight()) * 0.5F);
        // The message x sits 17 units left of the screen's horizontal center, and its y sits 85
        // units above the plate's bottom-left origin.
        posXText = (int) ((ScreenManager.CAMERA_WIDTH / 2.0F) - 17);
        posYText = posY + 85;

        Label.LabelStyle style = new Label.LabelStyle(gameManager.getFont(0), new Color(0.275F, 0.263F, 0.235F, 1));
        labelPopup = new Label("", style);
        labelPopup.setPosition(posXText, posYText);
        labelPopup.setAlignment(Align.center);

        labelPoints = new Label("", style);
        labelPoints.setAlignment(Align.left);

        arrButtons = new ArrayList<IButton>();

        // The cross sits at offset (340, 120) from the plate origin. Its touch-up only notifies
        // the listener, so the popup stays open unless the listener closes it.
        button = new Button(res.tBtnCross[0], res.tBtnCross[1],
                SoundName.click_down, SoundName.click_up,
                posX + 340, posY + 120, 0F, 0F, 0F, 0F, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) listenerPopup.onClose();
            }
        });
        arrButtons.add(button);

        // Only the button's adapter is in this multiplexer, so while the popup owns input, touches
        // reach nothing else.
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Rebuilds the same style from the current font 0 and applies it to both labels; the arguments
     * are ignored.
     */
    public void resetLabel(Object... obj) {
        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(0.275F, 0.263F, 0.235F, 1));
        labelPopup.setStyle(style);
        labelPoints.setStyle(style);
    }

    @Override
    public void changeScene() {

    }

    /**
     * Linear interpolation, with time = timeCount / 0.2 clamped to 1. For example, three frames of
     * 0.05 give timeCount 0.15, so time is 0.75 and the opening scale is 0.7 + 0.3 * 0.75 = 0.925.
     * The state flips to OPENED or CLOSED only once time exceeds 1.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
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
    public void openPopup(Object... obj) {
        // With no arguments, the previous message and dots position are kept.
        if (obj.length > 0) {
            textPopup = (String) obj[0];
            labelPopup.setText(textPopup);
            labelPopup.setFontScale(gm.getTextScale(labelPopup, 250));

            labelPoints.setText(" " + pointStr[0]);
            // The dots start half the scaled message width to the right of posXText, measured by
            // getTextWidth after the font scale has been set.
            labelPoints.setPosition(posXText + getTextWidth(labelPopup) / 2, posYText);
        }
        state = StateMode.ANIM_OPEN;
        timeCount = 0F;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0F;
        END_ALPHA = 1;
        timeSave = 0F;
        indexPoint = 0;
        // The cast requires the current processor to be an InputMultiplexer; any other type throws
        // ClassCastException here.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // Closing an already closed popup returns early, so the saved processor is not reapplied.
        if (state == StateMode.CLOSED) return;
        state = StateMode.ANIM_CLOSE;
        timeCount = 0F;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        // Input is handed back at once, before the fade-out ends, so the cross stops responding
        // during the closing animation.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the animation: the next present returns immediately.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public interface IWaitPopupListener {
        void onClose();
    }


    public void update(float delta) {
        switch (state) {
            case ANIM_OPEN:
            case ANIM_CLOSE:
                animation(delta);
                break;
            case OPENED:
                timeSave += delta;
                // Dots advance every 0.7 s: "." at 0.7 s, ".." at 1.4 s, "..." at 2.1 s, and none
                // again at 2.8 s.
                if (timeSave >= 0.7F) {
                    timeSave = 0F;
                    indexPoint = (indexPoint + 1) % pointStr.length;
                }
                labelPoints.setText(" " + pointStr[indexPoint]);
                // Back or Q is polled only while OPENED, so a held key triggers one close; after
                // that the state is ANIM_CLOSE and this branch no longer runs.
                if (Gdx.input.isKeyPressed(Input.Keys.BACK) ||
                        Gdx.input.isKeyPressed(Input.Keys.Q)) {
                    closePopup();
                }
                break;
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) return;
        // Runs update first so that state, scale and alpha match this frame before drawing.
        update(delta);
        batch.begin();
        Color temp = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        // The origin is half the region size, so the plate scales about its own center.
        batch.draw(res.tPlateHint, posX, posY, res.tPlateHint.getRegionWidth() / 2, res.tPlateHint.getRegionHeight() / 2, res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, temp);

        // The text and cross are drawn only at exactly full scale. That means once the opening
        // animation has clamped, and they disappear on the first closing frame, when scale drops
        // below 1.
        if (scale == 1) {
            labelPopup.draw(batch, 1F);
            labelPoints.draw(batch, 1F);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }
        }

        batch.end();
    }

    @Override
    public boolean getState() {
        // True for every state except CLOSED, including both animations.
        return state != StateMode.CLOSED;
    }

    /**
     * Sums each glyph's xadvance times the horizontal font scale, and characters without a glyph
     * add nothing. For example, three glyphs of advance 20 at scale 0.5 give 30.
     */
    public float getTextWidth(Label label) {
        float fontWidth = 0F;
        float scale = label.getFontScaleX();
        for (int i = 0; i < label.getText().length(); i++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null) {
                fontWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * scale;
            }
        }
        return fontWidth;
    }
}
