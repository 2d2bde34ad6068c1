/*
 * Shows a modal offer popup that takes over input, fades and scales a plate in over TIME_S seconds
 * while lowering the music track, and draws spinning rays, drifting particles, icons, labels and
 * two buttons over a background texture. openPopup sets the animation bounds, randomises the
 * particles and installs the popup's own InputMultiplexer after saving the current one. closePopup
 * reverses the bounds and restores input at once, and quitPopup does the same without a fade.
 * present drives update and animation every frame until the state is CLOSED again. The buy and
 * cross buttons only call the listener; they never close the popup themselves.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.buttons.TextButton;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.MusicName;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.Matic;

import java.util.ArrayList;
import java.util.Random;

public class SpecialRemoveAdsPopup implements IPopupResolver{

    private StateMode state;
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA,START_VOLUME, END_VOLUME, TIME_S;
    private InputMultiplexer inputMultiplexer;
    private GameManager gm;
    private Resources res;
    private ISpecialAdsPopupListener listenerPopup;
    /**
     * timeCount counts seconds since the last open or close; time is that count divided by TIME_S
     * and clamped to 1; scale, alpha and volume are the values interpolated from it.
     */
    private float time, scale, alpha, timeCount, volume;

    //particles
    private float deltaP, dP, scaleP, dS, scaleR, scaleR2;
    /**
     * idP picks one of three particle regions (nextInt(3) gives 0 to 2); deltaX and deltaY are
     * per-axis drift directions of -1, 0 or 1.
     */
    private  static final int N = 100;
    private  int[] idP;
    private  Matic.MPoint[] posP;
    private  int[] deltaX, deltaY;
    /**
     * posX and posY put the plate in the centre of the camera, truncated to whole units; originX
     * and originY are the plate's centre, the pivot for every scaled element.
     */
    private float posX, posY, originX, originY;
    private  float angle1 = 0, angle2 = 0;

    /**
     * The input processor that was active before openPopup; both closePopup and quitPopup put it
     * back.
     */
    private InputMultiplexer saveIM;
    private Label textPopup, textCost, textRemoveAds, textPlus2;
    private ArrayList<IButton> arrButtons;
    private IButton button;
    private Texture texture;


    public SpecialRemoveAdsPopup(GameManager gm, ISpecialAdsPopupListener listenerPopup) {
        state = StateMode.CLOSED;
        TIME_S = 0.3f;
        scaleR = 0.3f;
        scaleR2 = 0.3f;

        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];
        posX = (int)((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int)((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);
        // getRegionWidth returns an int, so this is integer division: a width of 641 gives an
        // origin of 320.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle textStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1.0f));
        Label.LabelStyle textStyle2 = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1.0f));
        Label.LabelStyle textStyle3 = new Label.LabelStyle(gm.getFont(0), new Color(0.7f, 0f, 0f, 1.0f));

        textPopup = new Label("", textStyle2);
        // The label is 420 wide, wraps, and is centred horizontally on the camera.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 420) / 2f, posY + 380);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);

        textCost = new Label("", textStyle3);
        textCost.setPosition(posX + 389, posY + 120);
        textCost.setAlignment(Align.center);
        // The cost is read only here, so openPopup never refreshes it.
        textCost.setText(gm.getData().costSpecialRemoveAds);
        textCost.setFontScale(0.61f);

        textRemoveAds = new Label("", textStyle);
        textRemoveAds.setPosition(posX + 170, posY + 190);
        textRemoveAds.setAlignment(Align.center);
        textRemoveAds.setText(Language.get(Str.REMOVE_ADS));
        textRemoveAds.setFontScale(0.55f);

        textPlus2 = new Label("", textStyle);
        textPlus2.setPosition(posX + 400, posY + 190);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus2.setFontScale(0.55f);

        arrButtons = new ArrayList<IButton>();
        // Each button's adapter goes into the popup's own multiplexer, so the buttons get touches
        // only while that multiplexer is installed.
        arrButtons.add(button = new TextButton(res.tBtnBuyOffer[0], res.tBtnBuyOffer[1], Language.get(Str.BUY),
                gm.getFont(0), 0.9f, 0, 6, true, new Color(0.231f, 0.478f, 0.098f, 1.0f),
                new Color(0.4f,0.4f,0.4f,1), SoundName.click_down, SoundName.click_up, posX + 143, posY + 75, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (SpecialRemoveAdsPopup.this.listenerPopup != null)
                    SpecialRemoveAdsPopup.this.listenerPopup.onYes();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (SpecialRemoveAdsPopup.this.listenerPopup != null)
                    SpecialRemoveAdsPopup.this.listenerPopup.onClose();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Worked example on opening: after 0.15 s, time is 0.5, scale 0.7 + 0.3 × 0.5 = 0.85, alpha
     * 0.5 and volume 1 + (0.3 − 1) × 0.5 = 0.65. Once time passes 1, it is clamped and the state
     * settles on OPENED or CLOSED.
     */
    public void animation(float delta) {
        time = (timeCount += delta) / TIME_S;

        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }

        scale = START_SCALE + ((END_SCALE - START_SCALE) * time);
        alpha = START_ALPHA + ((END_ALPHA - START_ALPHA) * time);
        volume = START_VOLUME + ((END_VOLUME - START_VOLUME) * time);
    }

    @Override
    public void openPopup(Object... data) {
        // data[0] is an optional message and data[1] an optional background; a wrong type throws
        // ClassCastException, and a missing texture keeps the earlier one.
        if (data.length > 0)
            textPopup.setText((CharSequence) data[0]);
        if (data.length > 1)
            texture = (Texture) data[1];

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = 0.7f;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        START_VOLUME = 1;
        END_VOLUME = 0.3f;
        volume = 1;
        SoundManager.play(SoundName.achieve);
        Random rand = new Random();
        for (int i = 0; i <N; i++) {
            idP[i] = rand.nextInt(3);
            // Particles are scattered afresh on each open, x across the camera width and y from 0
            // to 767.
            posP[i] = new Matic.MPoint(rand.nextInt(ScreenManager.CAMERA_WIDTH), rand.nextInt(768));
            deltaX[i] = rand.nextInt(3) - 1;
            deltaY[i] = rand.nextInt(3) - 1;
        }
        // The oscillators and ray scales are reset so the rays grow again from 0.3 on every open.
        deltaP = 0;
        dP = 1;
        scaleP = 0;
        dS = 1;
        scaleR = 0.3f;
        scaleR2 = 0.3f;

        // The cast needs the current processor to be an InputMultiplexer. Until this runs, saveIM
        // is null, so closing first would install null.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // The state stays non-CLOSED until the fade ends, so present keeps drawing it. Input is
        // restored at once, so the buttons stop working during the fade.
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = 0.7f;
        START_ALPHA = 1;
        END_ALPHA = 0;
        START_VOLUME = 0.3f;
        END_VOLUME = 1;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the fade: the next present returns straight away.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs once closed, so the music gets its full volume back here.
        SoundManager.setVolume(MusicName.track, 1);
    }

    @Override
    public void changeScene() {}

    /**
     * Runs only from present, so only while the popup is not CLOSED. BACK or Q closes the popup
     * only in OPENED; a key held down cannot restart closing, because the state has already moved
     * to ANIM_CLOSE.
     */
    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)
            animation(delta);
        else if (state == StateMode.OPENED) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) closePopup();
        }

        // Particles move 10 units per second on each axis with a nonzero direction and never wrap.
        for (int i = 0; i < N; ++i) {
            posP[i].x += deltaX[i] * 10 * delta;
            posP[i].y += deltaY[i] * 10 * delta;
        }
        angle1 = (angle1 + 3 * delta) % 360;
        angle2 = (angle2 + delta) % 360;
        // This ping-pongs deltaP. With dP = 1 it rises until the next step would reach 5, then dP
        // flips. With dP = −1 the test −deltaP + delta < 5 holds until deltaP falls near −5, so it
        // swings between about −5 and 5. scaleP swings the same way between about ±0.04.
        if (dP * deltaP + delta < 5) {
            deltaP += dP * delta;
        } else {
            dP *= -1;
        }
        if (dS * scaleP + 0.01f * delta < 4 * 0.01f) {
            scaleP += dS * 0.01f * delta;
        } else {
            dS *= -1;
        }
        // scaleR grows at 3 per second from 0.3 to its cap of 1.2, about 0.3 s; scaleR2 grows at
        // 1.5 per second to 0.9, about 0.4 s.
        if (scaleR + (3 * delta) <= 1.2f) {
            scaleR += (3 * delta);
        } else {
            scaleR = 1.2f;
        }
        if (scaleR2 + (1.5f * delta) <= 0.9f) {
            scaleR2 += 1.5f * delta;
        } else {
            scaleR2 = 0.9f;
        }

        // The volume reaches the track only while it plays. After a quit, quitPopup restores the
        // volume itself.
        if(SoundManager.isPlaying(MusicName.track))
            SoundManager.setVolume(MusicName.track, volume);
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // When closed there is no drawing and no update, so particles and angles freeze.
        if (state == StateMode.CLOSED) return;

        update(delta);

        // The alpha covers the blackout, background, rays, particles, plate and icons; it is reset
        // before the text and buttons, which are drawn opaque.
        Color color = gm.setBatchAlpha(batch, alpha);

        gm.drawBlackout(batch);

        if(texture != null)
            batch.draw(texture, 0, 0, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT, 1f, 1f, 0.0f, 0, 0, texture.getWidth(), texture.getHeight(), false, false);

        // 30 rays 12° apart fill 360°, pivot on their bottom centre at the camera centre, and turn
        // clockwise at 1° per second.
        for (int i = 0; i < 30; i++)
            batch.draw(res.tRay[1], (ScreenManager.CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, ScreenManager.CAMERA_HEIGHT * 0.5f,
                    res.tRay[1].getRegionWidth() / 2, 0, res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(i * 12 + angle2));

        // 10 rays 36° apart pivot on their right-middle edge at the camera centre and turn at 3°
        // per second.
        for(int i = 0; i < 10; i++)
            batch.draw(res.tRay[0], ScreenManager.CAMERA_WIDTH * 0.5f - res.tRay[0].getRegionWidth(), (ScreenManager.CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, i * 36 + angle1);

        for(int i = 0; i < N; i++)
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);

        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0.0f);

        // Each icon's origin is the plate origin minus the icon's offset inside the plate. For an
        // icon drawn at posX + a, posY + 200, the origin is (originX − a, originY − 200), so it
        // scales about the plate centre together with the plate.
        batch.draw(res.tAdsIcon, posX + (res.tPlateHor.getRegionWidth() - res.tAdsIcon.getRegionWidth()) / 2 - 115, posY + 200, originX - (res.tPlateHor.getRegionWidth() - res.tAdsIcon.getRegionWidth()) / 2 + 115, originY - 200, res.tAdsIcon.getRegionWidth(), res.tAdsIcon.getRegionHeight(), scale, scale, 0.0f);

        batch.draw(res.tPlusIcon, posX + (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, posY + 240, originX - (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, originY - 240, res.tPlusIcon.getRegionWidth(), res.tPlusIcon.getRegionHeight(), scale, scale, 0.0f);

        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, posY + 200, originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, originY - 200, res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0.0f);

        batch.draw(res.tFree, posX + (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 + 115, posY + 249, originX - (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 - 115, originY - 249, res.tFree.getRegionWidth(), res.tFree.getRegionHeight(), scale, scale, 0.0f);

        gm.restoreBatchAlpha(batch, color);

        // Text, price tag and buttons appear only while scale equals 1, which the open animation
        // reaches when time is clamped to 1.
        if(scale == 1) {

            // 18 segments, starting 9 widths left of the plate centre, form a line centred under
            // the message.
            for(int i = 0; i < 18; i++)
                batch.draw(res.tTextLine, posX + res.tPlateHor.getRegionWidth() / 2 - res.tTextLine.getRegionWidth() * 9 + res.tTextLine.getRegionWidth() * i, posY + 357);

            textPopup.draw(batch, 1);

            // Scale is 1 in this branch, so the origin here has no effect on placement.
            batch.draw(res.tBuyPrice, posX + (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 + 70, posY + 80, originX - (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 - 80, originY - 70, res.tBuyPrice.getRegionWidth(), res.tBuyPrice.getRegionHeight(), scale, scale, 0.0f);

            textCost.draw(batch, 1);
            textRemoveAds.draw(batch, 1);
            textPlus2.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta);
        }

    }

    /**
     * Swaps in the framebuffer's colour texture as the background, but only while the popup is
     * showing.
     */
    public void restoreCompleted(FrameBuffer fbPauseMenu) {
        if (state != StateMode.CLOSED)
            texture = fbPauseMenu.getColorBufferTexture();
    }

    /**
     * Receives the button presses: onYes from the buy button, onClose from the cross.
     */
    public interface ISpecialAdsPopupListener {
        void onClose();
        void onYes();
    }

    /**
     * True in every state but CLOSED, the fade-in and fade-out included.
     */
    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }
}
