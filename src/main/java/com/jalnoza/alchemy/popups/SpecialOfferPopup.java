/*
 * Shows a modal special-offer popup with a buy button and a close cross, drawn over an optional
 * full-screen background with spinning rays and drifting particles. openPopup saves the current
 * input processor and swaps in the popup's own multiplexer, then starts an animation that scales
 * and fades the plate in while lowering the music; closePopup runs the same animation in reverse,
 * and quitPopup hides the popup at once. present drives each frame: it calls update, which
 * advances the animation, moves particles and rays and pushes the interpolated volume to the music
 * track. closePopup and quitPopup restore the processor that openPopup saved, so they rely on
 * openPopup having run first.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class SpecialOfferPopup implements IPopupResolver {

    private GameManager gm;
    private Resources res;
    private InputMultiplexer inputMultiplexer;


    /**
     * Fired on touch-up of the buy and cross buttons; the popup does not close itself, so the
     * listener decides what follows.
     */
    public interface ISpecialOfferPopupListener {
        void onClose();

        void onYes();
    }

    private SpecialOfferPopup.ISpecialOfferPopupListener listenerPopup;

    /**
     * Moves CLOSED to ANIM_OPEN (openPopup) to OPENED (animation end), then ANIM_CLOSE
     * (closePopup) back to CLOSED; quitPopup jumps straight to CLOSED.
     */
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer saveIM;
    /**
     * Endpoints set by openPopup or closePopup and interpolated linearly in animation.
     */
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA, START_VOLUME, END_VOLUME;
    /**
     * timeCount is seconds since the current animation began; time is that value divided by TIME_S
     * and clamped to 1.
     */
    private float time, timeCount;
    private float scale, alpha, volume;
    private float originY, originX, posY, posX;

    private Texture texture;
    private final float START_END_SCALE = 0.7f;
    /**
     * Animation length in seconds; at 0.15 s into opening, time is 0.5 and scale is 0.7 + 0.3 *
     * 0.5 = 0.85.
     */
    private final float TIME_S = 0.3f;

    private Label textPopup, textCost, textPlus1, textPlus2;
    private ArrayList<IButton> arrButtons;
    private IButton button;

    /**
     * Each value ping-pongs in update: deltaP between about -5 and 5 at 1 unit per second, scaleP
     * between about -0.04 and 0.04 at 0.01 per second, with dP and dS holding the current
     * direction.
     */
    private float deltaP, dP;
    private float scaleP, dS;
    /**
     * Ray scales restart at 0.3 on each open and grow to caps of 1.2 and 0.9 in update.
     */
    private float scaleR = 0.3f;
    private float scaleR2 = 0.3f;

    private final int N = 100;
    /**
     * idP picks one of three particle textures; deltaX and deltaY hold a direction of -1, 0 or 1
     * per axis.
     */
    private int idP[], deltaX[], deltaY[];
    private Matic.MPoint posP[];

    /**
     * Ray rotations in degrees, wrapped to 0..360 in update.
     */
    private float angle1 = 0, angle2 = 0;

    public SpecialOfferPopup(GameManager gm, ISpecialOfferPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];

        // Centres the plate on the camera; the other elements are placed by offsets from posX and
        // posY.
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);
        // Origin at the plate centre so scaling grows and shrinks it around its middle.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle labelStyleBrown_C = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        Label.LabelStyle labelStyleGreen = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        Label.LabelStyle labelStyleRed = new Label.LabelStyle(gm.getFont(0), new Color(0.7f, 0.0f, 0.0f, 1));

        textPopup = new Label("", labelStyleGreen);
        // A 420-wide wrapped label centred horizontally, 380 above the plate's bottom edge.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 420) / 2f, posY + 380);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);

        textCost = new Label("", labelStyleRed);
        textCost.setPosition(posX + 389, posY + 120);
        textCost.setAlignment(Align.center);
        textCost.setText(gm.getData().costSpecialOffer);
        textCost.setFontScale(0.61f);

        textPlus1 = new Label("", labelStyleBrown_C);
        textPlus1.setPosition(posX + 170, posY + 190);
        textPlus1.setAlignment(Align.center);
        textPlus1.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus1.setFontScale(0.55f);

        textPlus2 = new Label("", labelStyleBrown_C);
        textPlus2.setPosition(posX + 400, posY + 190);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus2.setFontScale(0.55f);

        arrButtons = new ArrayList<>();
        arrButtons.add(button = new TextButton(res.tBtnBuyOffer[0], res.tBtnBuyOffer[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 6, true, new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.4f, 0.4f, 0.4f, 1), SoundName.click_down, SoundName.click_up, posX + 143, posY + 75, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) listenerPopup.onYes();
            }
        }));
        // Only these button adapters sit in the popup's multiplexer, so while it is open input
        // reaches just the two buttons.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) listenerPopup.onClose();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Both animation directions share this code; only the endpoints set by openPopup or closePopup
     * differ.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;

        // Clamping holds the final values exactly; e.g. opening ends with scale 1, alpha 1 and
        // volume 0.3, and the state becomes OPENED.
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        volume = START_VOLUME + (END_VOLUME - START_VOLUME) * time;
    }

    @Override
    public void openPopup(Object... args) {
        // args[0] must be a CharSequence for the message and args[1] a Texture for the background;
        // other types throw ClassCastException.
        if (args.length > 0) textPopup.setText((CharSequence) args[0]);
        if (args.length > 1) texture = (Texture) args[1];
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // Music ducks from full volume to 0.3 while the popup is shown.
        START_VOLUME = 1;
        END_VOLUME = 0.30f;
        volume = START_VOLUME;

        SoundManager.play(SoundName.achieve);
        // Particles are re-randomised on every open, scattered across the whole camera area.
        Random rnd = new Random();
        for (int i = 0; i < N; i++) {
            idP[i] = rnd.nextInt(3);
            posP[i] = new Matic.MPoint(rnd.nextInt(ScreenManager.CAMERA_WIDTH), rnd.nextInt(ScreenManager.CAMERA_HEIGHT));
            // nextInt(3) - 1 yields -1, 0 or 1, so some particles drift diagonally, some straight
            // and some stand still.
            deltaX[i] = rnd.nextInt(3) - 1;
            deltaY[i] = rnd.nextInt(3) - 1;
        }

        deltaP = 0;
        dP = 1;
        scaleP = 0;
        dS = 1;

        scaleR = 0.3f;
        scaleR2 = 0.3f;

        // Assumes the active processor is an InputMultiplexer; it is kept so it can be restored
        // later.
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
        START_VOLUME = 0.30f;
        END_VOLUME = 1;
        // Input goes back at once, so the popup's buttons stop reacting while the fade-out is
        // still playing.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the closing animation entirely.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs once closed, so the music gets its full volume back here.
        SoundManager.setVolume(MusicName.track, 1);
    }

    @Override
    public boolean getState() {
        // True during both animations as well as when fully open.
        return state != StateMode.CLOSED;
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE)
            animation(dt);
        else if (state == StateMode.OPENED) {
            // Back or Q closes only when fully open; since closing switches the state, holding the
            // key does not call closePopup again.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }

        for (int i = 0; i < N; i++) {
            // Each particle moves 10 units per second along each non-zero axis.
            posP[i].x += deltaX[i] * 10 * dt;
            posP[i].y += deltaY[i] * 10 * dt;
        }

        // angle1 turns 3 degrees per second and angle2 1 degree per second.
        angle1 += 60 * 0.05f * dt;
        angle1 = angle1 % 360;
        angle2 += 1.0f * dt;
        angle2 = angle2 % 360;

        // Reverses direction instead of stepping past the bound.
        if ((dP * deltaP + 1 * dt) < 5) deltaP += 1 * dP * dt;
        else dP *= -1;

        if ((dS * scaleP + 0.01f * dt) < 0.04f) scaleP += 0.01f * dS * dt;
        else dS *= -1;

        // -------- rays -------
        if (scaleR + 60 * 0.05f * dt <= 1.2f) scaleR += 60 * 0.05f * dt;
        else scaleR = 1.2f;

        if (scaleR2 + 1.5f * dt <= 0.9f) scaleR2 += 1.5f * dt;
        else scaleR2 = 0.9f;

        // Volume is applied every frame, so the ducking follows the interpolated value throughout
        // the animation.
        if (SoundManager.isPlaying(MusicName.track))
            SoundManager.setVolume(MusicName.track, volume);
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        // Once CLOSED nothing is drawn and update is not called either.
        if (state == StateMode.CLOSED)
            return;

        update(dt);

        // Everything up to restoreBatchAlpha fades with the popup alpha; setBatchAlpha returns the
        // previous colour for restoring.
        Color color = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);

        // The background is stretched to the full camera size whatever its own dimensions.
        if (texture != null)
            batch.draw(texture, 0, 0, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT, 1, 1, 0, 0, 0, texture.getWidth(), texture.getHeight(), false, false);

        // 30 rays 12 degrees apart cover 360 degrees, pivoting at their bottom centre placed at
        // screen centre and turning clockwise through the negated angle.
        for (int i = 0; i < 30; i++) // ray
            batch.draw(res.tRay[1], (ScreenManager.CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, ScreenManager.CAMERA_HEIGHT * 0.5f, res.tRay[1].getRegionWidth() / 2, 0, res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(i * 12 + angle2));

        // 10 rays 36 degrees apart, pivoting at their right-edge midpoint, which is positioned on
        // the screen centre.
        for (int i = 0; i < 10; i++) // ray
            batch.draw(res.tRay[0], ScreenManager.CAMERA_WIDTH * 0.5f - res.tRay[0].getRegionWidth(), (ScreenManager.CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, i * 36 + angle1);

        for (int i = 0; i < N; i++)
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);


        // plates
        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        // Each icon's origin is shifted by the opposite of its offset so it scales around the
        // plate centre; this bulb sits 115 left of centre and its origin moves 115 right to
        // compensate.
        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, posY + 200, originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, originY - 200, res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tPlusIcon, posX + (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, posY + 240, originX - (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, originY - 240, res.tPlusIcon.getRegionWidth(), res.tPlusIcon.getRegionHeight(), scale, scale, 0);

        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, posY + 200, originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, originY - 200, res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tFree, posX + (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 + 115, posY + 249, originX - (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 - 115, originY - 249, res.tFree.getRegionWidth(), res.tFree.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, color);

        // scale is exactly 1 only while OPENED, since animation is then no longer called, so text,
        // price and buttons appear only once opening has finished.
        if (scale == 1) {
            for (int i = 0; i < 18; i++) {
                // 18 segments laid side by side, starting nine segment widths left of the plate
                // centre so the line is centred.
                batch.draw(res.tTextLine, posX + res.tPlateHor.getRegionWidth() / 2 - res.tTextLine.getRegionWidth() * 9 + res.tTextLine.getRegionWidth() * i, posY + 357);
            }

            // Drawn at full opacity, after the batch colour has been restored.
            textPopup.draw(batch, 1);
            batch.draw(res.tBuyPrice, posX + (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 + 70, posY + 80, originX - (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 - 80, originY - 70, res.tBuyPrice.getRegionWidth(), res.tBuyPrice.getRegionHeight(), scale, scale, 0);
            textCost.draw(batch, 1);
            textPlus1.draw(batch, 1);
            textPlus2.draw(batch, 1);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, dt);
            }
        }

    }

    @Override
    public void changeScene() {

    }

    /**
     * Replaces the background with the framebuffer's colour texture, but only while the popup is
     * showing.
     */
    public void restoreCompleted(FrameBuffer fbo) {
        if (state != StateMode.CLOSED)
            texture = fbo.getColorBufferTexture();
    }


}
