/*
 * Shows a centred hint plate with a message over a blackout, turning sun rays and drifting
 * particles, and lowers the music while it is up. openPopup sets the animation endpoints and swaps
 * in an empty input multiplexer. present then waits TIME_WAIT_OPEN with nothing drawn, plays a
 * sound, and from then on calls update each frame, which runs animation through ANIM_OPEN, OPENED
 * and ANIM_CLOSE. In OPENED a touch, BACK, Q or the auto-close timer ends the popup through the
 * listener or closePopup. closePopup and quitPopup put back the input processor saved by
 * openPopup, so openPopup must run first.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.MusicName;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.Matic.MPoint;

import java.util.Random;

public class AddHintPopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;
    private StateMode state = StateMode.CLOSED;
    private float time;
    private float volume;
    private float timeCount;
    private InputMultiplexer inputMultiplexer;
    private IAddHintPopup listenerPopup;
    /**
     * Plate scale at the closed end of both animations; it grows from 0.7 to 1 on open and shrinks
     * back on close.
     */
    private final float START_END_SCALE = 0.7f;
    private float START_SCALE, END_SCALE, scale;
    private float START_ALPHA, END_ALPHA, alpha;
    private float START_ALPHA_PART, END_ALPHA_PART, alphaPart;
    private float START_VOLUME, END_VOLUME;
    private final float TIME_S = 0.3f;
    /**
     * Seconds the popup stays OPENED before it closes by itself.
     */
    private float TIME_WAIT_CLOSE = 3.0f;
    /**
     * Seconds present waits after openPopup before anything is drawn or animated.
     */
    private float TIME_WAIT_OPEN = 0.8f;
    private InputMultiplexer saveIM;
    /**
     * Set by openPopup and cleared by present once TIME_WAIT_OPEN has passed; while it is set,
     * update never runs and nothing is drawn.
     */
    private boolean pause = true;
    private Label textPopup;
    private float posX, posY;
    private float originX, originY;
    /**
     * Scales of the two ray sets; openPopup resets both to 0.3 and update grows them to fixed
     * caps.
     */
    private float scaleR = 0.3f, scaleR2 = 0.3f;
    private final int N = 100;
    private int[] idP;
    private MPoint[] posP;
    private int[] deltaX, deltaY;
    private float deltaP, dP, scaleP, dS;
    // sun
    private float angle1 = 0, angle2 = 0;

    public AddHintPopup(GameManager gameManager, IAddHintPopup listenerPopup) {
        this.gm = gameManager;
        this.res = gameManager.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // particles
        idP = new int[N];
        posP = new MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];

        // popup
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHint.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHint.getRegionHeight()) * 0.5f);
        // Integer division, so an odd region width rounds down; the plate is scaled about this
        // centre.
        originX = res.tPlateHint.getRegionWidth() / 2;
        originY = res.tPlateHint.getRegionHeight() / 2;

        // text
        gm.getFont(0).setUseIntegerPositions(false);
        LabelStyle labelStyle = new LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1f));
        textPopup = new Label("", labelStyle);
        textPopup.setAlignment(Align.center);
        textPopup.setPosition(ScreenManager.CAMERA_WIDTH / 2, ScreenManager.CAMERA_HEIGHT / 2 + 5);
        textPopup.setText(Language.get(Str.PLUS_HINTS_5));
        textPopup.setFontScale(1.0f);
        // Puts the shared font back to integer positions for its other users once the label is set
        // up.
        gm.getFont(0).setUseIntegerPositions(true);
    }

    @Override
    public void changeScene() {

    }

    public void restoreCompleted(FrameBuffer frameBuffer) {

    }

    /**
     * Interpolates every animated value linearly over TIME_S; for example, 0.15 s into opening
     * gives time 0.5, scale 0.7 + 0.3 * 0.5 = 0.85, and volume 1 - 0.7 * 0.5 = 0.65.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;

            // Clearing timeCount lets the OPENED state reuse it as the auto-close timer.
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                timeCount = 0;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        alphaPart = START_ALPHA_PART + (END_ALPHA_PART - START_ALPHA_PART) * time;

        volume = START_VOLUME + (END_VOLUME - START_VOLUME) * time;
    }

    @Override
    public void openPopup(Object... args) {
        // With no argument the label keeps its previous text, which starts as the plus-five-hints
        // string.
        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
        }

        pause = true;
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1.0f;
        START_ALPHA = 0.1f;
        END_ALPHA = 1.0f;
        START_ALPHA_PART = 0.0f;
        END_ALPHA_PART = 1.0f;
        // Music volume falls from full to 0.3 as the plate opens and rises back on close.
        START_VOLUME = 1.0f;
        END_VOLUME = 0.3f;
        volume = 1.0f;

        // particles
        Random r = new Random();
        for (int t = 0; t < N; t++) {
            idP[t] = r.nextInt(3);
            posP[t] = new MPoint(r.nextInt(ScreenManager.CAMERA_WIDTH), r.nextInt(768));
            // Each axis gets -1, 0 or 1, so some particles drift diagonally and some stand still.
            deltaX[t] = r.nextInt(3) - 1;
            deltaY[t] = r.nextInt(3) - 1;
        }
        deltaP = 0;
        dP = 1;
        scaleP = 0;
        dS = 1;
        scaleR = 0.3f;
        scaleR2 = 0.3f;

        // Throws ClassCastException unless the current processor is an InputMultiplexer; the saved
        // one is restored on close or quit.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        // The new multiplexer has no processors, so input events stop reaching the screen
        // underneath.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1.0f;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1.0f;
        // Alpha would end at 0.5, but the state turns CLOSED at that same moment and present stops
        // drawing.
        END_ALPHA = 0.5f;
        START_ALPHA_PART = 1.0f;
        END_ALPHA_PART = 0.0f;
        START_VOLUME = 0.3f;
        END_VOLUME = 1.0f;

        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs once closed, so the music gets its full volume back here.
        SoundManager.setVolume(MusicName.track, 1);
    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Input is polled here because the installed multiplexer has no processors. A listener
            // is told of each close and closes the popup itself.
            if (Gdx.input.isKeyPressed(Keys.BACK) ||
                    Gdx.input.isKeyPressed(Keys.Q) ||
                    Gdx.input.isTouched()) {
                if (listenerPopup != null) listenerPopup.onClose();
                else closePopup();
            }
            timeCount += dt;
            if (timeCount >= TIME_WAIT_CLOSE) {
                if (listenerPopup != null) listenerPopup.onClose();
                else closePopup();
            }
        }
        // particles
        for (int t = 0; t < N; t++) {
            // Particles move 10 units per second along each nonzero direction.
            posP[t].x += 10 * deltaX[t] * dt;
            posP[t].y += 10 * deltaY[t] * dt;
        }
        // Angles are in degrees; the outer rays turn at 3 per second and the inner ones at 1.
        angle1 = (angle1 + dt * 3) % 360;
        angle2 = (angle2 + dt * 1) % 360;
        // deltaP changes by 1 per second and reverses direction once the next step would pass 5,
        // so it swings between about -5 and 5; scaleP below does the same between about -0.04 and
        // 0.04.
        if (dP * deltaP + dt * 1 < 5) {
            deltaP += dP * 1 * dt;
        } else {
            dP *= -1;
        }

        if (dS * scaleP + dt * 0.01f < 0.04f) {
            scaleP += dS * 0.01f * dt;
        } else {
            dS *= -1;
        }

        // Grows from 0.3 to the 1.2 cap in 0.3 s; scaleR2 below takes 0.4 s to reach 0.9.
        if (scaleR + dt * 3 <= 1.2f) {
            scaleR += dt * 3;
        } else {
            scaleR = 1.2f;
        }
        if (scaleR2 + dt * 1.5f <= 0.9f) {
            scaleR2 += dt * 1.5f;
        } else {
            scaleR2 = 0.9f;
        }
        if (SoundManager.isPlaying(MusicName.track)) {
            SoundManager.setVolume(MusicName.track, volume);
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        // The opening delay is counted here rather than in update, because update is skipped while
        // paused.
        if (pause) {
            if (state == StateMode.ANIM_OPEN) {
                timeCount += dt;
                if (timeCount >= TIME_WAIT_OPEN) {
                    pause = false;
                    timeCount = 0;
                    SoundManager.play(SoundName.achieve);
                }
            }
        }
        if (state == StateMode.CLOSED || pause) return;
        update(dt);

        Color saveColor;
        saveColor = gm.setBatchAlpha(batch, alphaPart);
        gm.drawBlackout(batch);
        // rays and particles
        for (int t = 0; t < 30; t++) {
            batch.draw(res.tRay[1], (ScreenManager.CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, ScreenManager.CAMERA_HEIGHT * 0.5f, res.tRay[1].getRegionWidth() / 2, 0,
                    res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(angle2 + t * 12));
        }
        // Ten rays 36 degrees apart, anchored at their right middle on the screen centre, turning
        // the opposite way to the other set.
        for (int t = 0; t < 10; t++) {
            batch.draw(res.tRay[0], ScreenManager.CAMERA_WIDTH * 0.5f - res.tRay[0].getRegionWidth(), (ScreenManager.CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, t * 36 + angle1);
        }
        for (int t = 0; t < N; t++) {
            batch.draw(res.tParticles[idP[t]], posP[t].x, posP[t].y);
        }
        gm.restoreBatchAlpha(batch, saveColor);

        saveColor = gm.setBatchAlpha(batch, alpha);
        batch.draw(res.tPlateHint, posX, posY, originX, originY, res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(), scale, scale, 0);

        // The text scales with the plate so both grow and shrink together.
        textPopup.setFontScale(scale);
        textPopup.draw(batch, 1.0f);
        gm.restoreBatchAlpha(batch, saveColor);
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    /**
     * Only onClose is called by this class.
     */
    public interface IAddHintPopup {
        void onYes(); // нажали на кнопку yes в открытом попапе

        void onClose(); // закрылся попап
    }

}
