/*
 * Shows a celebration popup with a blurred or captured background, spinning light rays, drifting
 * particles and a plate holding an icon, a message and two buttons. openPopup sets the text and
 * optional background texture, plays a sound, seeds the particles and takes over input. present
 * drives update each frame, which runs the scale, fade and music-volume animation and moves the
 * particles, rays and ray growth. While the popup opens the music is turned down from full volume
 * to 0.3, and it is turned back up when the popup closes or quits.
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
import com.jalnoza.alchemy.enums.StateMode;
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

public class GameOverPopup implements IPopupResolver {
    private IGameOverPopupListener listenerPopup;

    private StateMode state = StateMode.CLOSED;

    private float time, timeCount;
    private float scale;
    private float alpha;
    /**
     * Music volume set on the track each frame while it plays; it follows the same eased timeline
     * as scale and alpha.
     */
    private float volume;
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;
    private float START_VOLUME, END_VOLUME;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.3f;

    private GameManager gm;
    private Resources res;

    private float posX, posY;
    /**
     * Pivot for scaling the plate, and also for the icon, so both grow around the plate's centre.
     */
    private float originX, originY;

    private InputMultiplexer inputMultiplexer;
    private InputMultiplexer saveIM;

    private Label textPopup;

    private IButton button;
    private ArrayList<IButton> arrButtons;

    /**
     * Full-screen background image, set from openPopup's second argument or by restoreCompleted;
     * it is kept across openings unless replaced.
     */
    private Texture texture;

    /**
     * Per-particle data for N particles: texture index 0–2, screen position, and a direction of
     * −1, 0 or 1 on each axis.
     */
    private int[] idP;
    private Matic.MPoint[] posP;
    private int[] deltaX, deltaY;
    private float deltaP, dP;
    private float scaleP, dS;
    /**
     * Ray scale factors that grow from 0.3 to their caps after each opening.
     */
    private float scaleR = 0.3f, scaleR2 = 0.3f;
    private final int N = 100;
    /**
     * Ray rotations in degrees, kept below 360.
     */
    private float angle1 = 0, angle2 = 0;

    public GameOverPopup(GameManager gameManager, IGameOverPopupListener listener){
        gm = gameManager;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();

        listenerPopup = listener;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];

        posX = (int)((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int)((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        textPopup = new Label("", labelStyle);
        // The 420-wide label is centred on the camera but shifted 15 to the left, and placed 353
        // above the plate's bottom edge.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 420) / 2.0f - 15, posY + 353);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        // Japanese text uses a smaller font scale than other languages.
        if (Language.language == Language.Locale.JA) {
            textPopup.setFontScale(0.6f);
        } else {
            textPopup.setFontScale(0.7f);
        }

        arrButtons = new ArrayList<>();

        button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 223, posY + 70, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null){
                    listenerPopup.onYes();
                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The cross button in the plate's top-right area reports onNo, just as the no button does
        // in other popups.
        button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 575, posY + 411, 0, 0, 0, 0, new IButtonListener() {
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

    public void animation(float deltaTime) {
        timeCount += deltaTime;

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
        // Example while opening: volume goes 1 → 0.3, so at time 0.5 it is 1 + (0.3 − 1) × 0.5 =
        // 0.65.
        volume = START_VOLUME + (END_VOLUME - START_VOLUME) * time;
    }

    @Override
    public void openPopup(Object... args) {
        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
        }
        // With only one argument, the texture from an earlier opening stays in place.
        if (args.length > 1){
            texture = (Texture)args[1];
        }

        state = StateMode.ANIM_OPEN;

        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        START_VOLUME = 1;
        END_VOLUME = 0.3f;
        volume = 1;

        SoundManager.play(SoundName.achieve);

        // Each opening builds a new random layout: particles anywhere on screen, each drifting
        // diagonally, straight or standing still.
        Random rnd = new Random();
        for (int i = 0; i < N; i++) {
            idP[i] = rnd.nextInt(3);
            posP[i] = new Matic.MPoint(rnd.nextInt(ScreenManager.CAMERA_WIDTH), rnd.nextInt(ScreenManager.CAMERA_HEIGHT));
            deltaX[i] = rnd.nextInt(3) - 1;
            deltaY[i] = rnd.nextInt(3) - 1;
        }
        deltaP = 0;
        dP = 1;
        scaleP = 0;
        dS = 1;

        // Starts the rays small so they pop outward each time the popup opens.
        scaleR = scaleR2 = 0.3f;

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
        START_VOLUME = 0.3f;
        END_VOLUME = 1;

        // Input goes back right away, so the buttons ignore touches during the closing animation.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs once closed, so the music gets its full volume back here.
        SoundManager.setVolume(MusicName.track, 1);
    }

    public void update(float deltaTime) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(deltaTime);
        } else if (state == StateMode.OPENED) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }

        // Each particle moves 10 units per second along its direction and is not wrapped back onto
        // the screen.
        for (int i = 0; i < N; i++) {
            posP[i].x += deltaX[i] * 10 * deltaTime;
            posP[i].y += deltaY[i] * 10 * deltaTime;
        }
        // The inner rays turn 3 degrees per second and the outer rays 1 degree per second.
        angle1 += deltaTime * 3;
        angle1 %= 360;

        angle2 += deltaTime * 1;
        angle2 %= 360;

        // Ping-pong: deltaP rises at 1 per second until the next step would reach 5, then the sign
        // flips and it falls until it nears −5.
        if (dP * deltaP + deltaTime * 1 < 5){
            deltaP += dP * deltaTime * 1;
        } else {
            dP *= -1;
        }

        // The same ping-pong for scaleP, between about ±0.04 at 0.01 per second.
        if (dS * scaleP + deltaTime * 0.01f < 0.04f){
            scaleP += dS * deltaTime * 0.01f;
        } else {
            dS *= -1;
        }

        // Starting from 0.3, scaleR reaches its 1.2 cap after 0.3 s and scaleR2 reaches 0.9 after
        // 0.4 s.
        if (scaleR + deltaTime * 3 <= 1.2f){
            scaleR += deltaTime * 3;
        } else {
            scaleR = 1.2f;
        }
        if (scaleR2 + deltaTime * 1.5f <= 0.9f){
            scaleR2 += deltaTime * 1.5f;
        } else {
            scaleR2 = 0.9f;
        }

        // Runs every frame while the popup is not closed, including after the volume animation has
        // ended, so the volume holds at 0.3 while the popup stays open.
        if (SoundManager.isPlaying(MusicName.track)){
            SoundManager.setVolume(MusicName.track, volume);
        }
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime) {
        if (state == StateMode.CLOSED) {
            return;
        }

        update(deltaTime);

        Color c = gm.setBatchAlpha(batch, alpha);

        if (texture != null){
            // Stretches the whole texture over the camera area without flipping, behind everything
            // else.
            batch.draw(texture, 0, 0, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT, 1, 1, 0, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
        }

        // 30 rays 12 degrees apart fill a full circle; each pivots on its bottom centre, which
        // sits at the screen centre, and turns backwards with angle2.
        for (int i = 0; i < 30; i++) {
            batch.draw(res.tRay[1], (ScreenManager.CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, ScreenManager.CAMERA_HEIGHT * 0.5f, res.tRay[1].getRegionWidth() / 2, 0, res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, ((-i * 12) - angle2));
        }
        for (int i = 0; i < 10; i++) {
            // 10 rays 36 degrees apart pivot on their right-middle point; the position puts that
            // point at the screen centre.
            batch.draw(res.tRay[0], ScreenManager.CAMERA_WIDTH * 0.5f - res.tRay[0].getRegionWidth(), (ScreenManager.CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, (i * 36) + angle1 );
        }

        for (int i = 0; i < N; i++) {
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);
        }

        batch.draw(res.tPlateHor, posX, posY,
                originX,
                originY,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(),
                scale, scale, 0);

        // The icon's origin is offset so its pivot in world space matches the plate's: x = posX +
        // (pw − iw)/2 + originX − (pw − iw)/2 = posX + originX, and likewise for y with 174.
        batch.draw(res.tIcon, posX + (res.tPlateHor.getRegionWidth() - res.tIcon.getRegionWidth()) / 2, posY + 174, originX - (res.tPlateHor.getRegionWidth() - res.tIcon.getRegionWidth()) / 2, originY - 174,
                res.tIcon.getRegionWidth(), res.tIcon.getRegionHeight(),
                scale, scale, 0);

        gm.restoreBatchAlpha(batch, c);

        // The scale hits exactly 1 only once opening ends, so the text and buttons show only on
        // the fully open plate.
        if (scale == 1f) {
            textPopup.draw(batch, 1f);

            for (int i = 0; i < arrButtons.size(); i++){
                arrButtons.get(i).present(batch, deltaTime);
            }
        }
    }

    /**
     * Swaps the background for the framebuffer's colour texture, but only while the popup is
     * showing or animating.
     */
    public void restoreCompleted(FrameBuffer fbo){
        if (state != StateMode.CLOSED){
            texture = fbo.getColorBufferTexture();
        }
    }

    @Override
    public void changeScene() {

    }

    @Override
    public boolean getState() {
        // Returns true during both animations as well as while fully open.
        return state != StateMode.CLOSED;
    }

    /**
     * Called on touch-up of the yes button and the cross button.
     */
    public interface IGameOverPopupListener{
        void onYes();
        void onNo();
    }
}
