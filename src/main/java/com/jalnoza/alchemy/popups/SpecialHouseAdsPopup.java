/*
 * Shows a modal house-ad offer: a plate carrying the ad's icon, an equals sign, a bulb and a
 * "free" badge, plus a download button and a close cross, drawn over rotating rays and drifting
 * particles. openPopup starts a 0.3 s tween of scale, alpha and music volume and routes input to
 * the popup's own buttons. closePopup plays the tween backwards and returns input, and quitPopup
 * ends it at once. present calls update every frame, which advances the tween, polls the back
 * keys, moves the effects and ducks the music. Button taps and back keys go to the listener, which
 * decides when to close, so openPopup must run before anything is drawn.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class SpecialHouseAdsPopup implements IPopupResolver {
    private GameManager gm;
    private Resources res;

    /**
     * Moves CLOSED, ANIM_OPEN, OPENED, ANIM_CLOSE and back to CLOSED; present draws nothing while
     * CLOSED.
     */
    private StateMode state;
    private InputMultiplexer inputMultiplexer;
    private ISpecialHouseAdsPopupListener listenerPopup;
    /**
     * Processor that was active before openPopup, given back by closePopup and quitPopup;
     * openPopup casts it, so the installed processor must be null or an InputMultiplexer.
     */
    private InputMultiplexer saveIM;

    /**
     * Seconds since the last open or close; time is that as a fraction of TIME_S, clamped to 1.
     */
    private float timeCount;
    private float time;
    private float START_SCALE, END_SCALE;
    private float START_ALPHA, END_ALPHA;
    private float START_VOLUME, END_VOLUME;
    private float scale;
    private float alpha;
    private float volume;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.3f;

    /**
     * Ray scales restart at 0.3 on each open and grow to caps of 1.2 and 0.9 in update.
     */
    private float scaleR = 0.3f, scaleR2 = 0.3f;

    private final int N = 100;
    /**
     * Parallel per-particle arrays of length N, filled by openPopup.
     */
    private int idP[];
    private Matic.MPoint posP[];
    private int deltaX[];
    private int deltaY[];
    private float deltaP, scaleP, dP, dS;

    private float angle1 = 0, angle2 = 0;

    private Label textPopup, textPlus2;
    private TextureRegion icon;
    private float posX, posY, originX, originY;
    private final int SIZE_ICON = 96;
    private ArrayList<IButton> arrButtons;
    private IButton button;
    private Texture texture;

    public SpecialHouseAdsPopup(GameManager gameManager, ISpecialHouseAdsPopupListener listenerPopup) {
        state = StateMode.CLOSED;
        gm = gameManager;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];

        // Centres the plate on the camera; the int cast drops fractional pixels.
        posX = (int) ((ScreenManager.CAMERA_WIDTH - res.tPlateHor.getRegionWidth()) * 0.5f);
        posY = (int) ((ScreenManager.CAMERA_HEIGHT - res.tPlateHor.getRegionHeight()) * 0.5f);

        // Plate centre, used as the pivot so every piece scales about one point; getRegionWidth is
        // an int, so an odd width of 601 gives 300.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle style = new Label.LabelStyle(gameManager.getFont(0), new Color(0.275f, 0.263f, 0.235f, 1));
        Label.LabelStyle style1 = new Label.LabelStyle(gameManager.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        Label.LabelStyle style2 = new Label.LabelStyle(gameManager.getFont(0), new Color(0.7f, 0, 0, 1));

        textPopup = new Label("", style1);
        // A 420-wide box centred on the screen, 380 above the plate's bottom edge, wrapping long
        // ad text.
        textPopup.setPosition((ScreenManager.CAMERA_WIDTH - 420) / 2f, posY + 380);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);

        if (Language.language == Language.Locale.JA)
            textPopup.setFontScale(0.8f);

        textPlus2 = new Label("", style);
        textPlus2.setPosition(posX + 400, posY + 190);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_5));
        textPlus2.setFontScale(0.55f);

        arrButtons = new ArrayList<IButton>();

        // Download button; it only calls onYes and leaves closing to the listener.
        arrButtons.add(button = new TextButton(res.tBtnBuyOffer[0], res.tBtnBuyOffer[1], Language.get(Str.DOWNLOAD),
                gm.getFont(0), 0.7f, -3, 6, true,
                new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.4f, 0.4f, 0.4f, 1),
                SoundName.click_down, SoundName.click_up,
                posX + 210, posY + 75,
                0, 0, 0, 0,
                new IButtonListener() {

                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null)
                            listenerPopup.onYes();
                    }
                }
        ));
        // Each button's adapter is added to the popup's multiplexer, which openPopup installs.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1],
                SoundName.click_down, SoundName.click_up,
                posX + 575, posY + 411,
                0, 0, 0, 0,
                new IButtonListener() {

                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null)
                            listenerPopup.onClose();
                    }
                }
        ));
        inputMultiplexer.addProcessor(button.getInputAdapter());

    }

    /**
     * Linear tween: after 0.15 s of opening, time is 0.5, scale is 0.7 + 0.3 × 0.5 = 0.85, alpha
     * is 0.5 and volume is 1 + (0.3 − 1) × 0.5 = 0.65. The state changes only when time passes 1,
     * then time is clamped so the end values are exact.
     */
    public void animation(float delta_time){
        timeCount += delta_time;
        time = timeCount/TIME_S;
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
    public void openPopup(Object... var) {
        if (var.length > 0)
            textPopup.setText((CharSequence) var[0]);

        if (var.length > 1)
            texture = (Texture) var[1];

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // Music fades from full volume down to 0.3 while opening.
        START_VOLUME = 1f;
        END_VOLUME = 0.3f;
        volume = 1f;

        SoundManager.play(SoundName.achieve);

        // Random particle sprite index 0–2, start point inside the camera width and 768 high, and
        // a direction of −1, 0 or 1 on each axis, so some particles stay still.
        Random r = new Random();
        for (int i = 0; i < N; i++) {
            idP[i] = r.nextInt(3);
            posP[i] = new Matic.MPoint(r.nextInt(ScreenManager.CAMERA_WIDTH), r.nextInt(768));
            deltaX[i] = r.nextInt(3) - 1;
            deltaY[i] = r.nextInt(3) - 1;
        }
        // Resets the oscillators and ray scales so each open replays the same burst.
        deltaP = 0;
        dP = 1;
        scaleP = 0;
        dS = 1;
        scaleR = 0.3f;
        scaleR2 = 0.3f;

        // When no icon is available, icon is not cleared, so an icon from an earlier open is still
        // drawn. A new icon replaces the earlier one, whose texture is released.
        if(gm.mHouseAds.getIcon() != null) {
            if (icon != null) icon.getTexture().dispose();
            icon = new TextureRegion(new Texture(gm.mHouseAds.getIcon()));
        }

        // input
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        // Only the popup's buttons get touches from now on.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // Reverses the open tween; input goes back at once, so the buttons stop responding while
        // the plate is still fading.
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        START_VOLUME = 0.3f;
        END_VOLUME = 1f;

        // input
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the fade-out.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs once closed, so the music gets its full volume back here.
        SoundManager.setVolume(MusicName.track, 1);
    }

    public void update(float delta_time) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta_time);
        } else if (state == StateMode.OPENED) {
            // Polled, not event-driven: this fires on each frame the key is down while OPENED;
            // closePopup leaves OPENED, which stops it.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)){
                if (listenerPopup != null)
                    listenerPopup.onClose();
                else closePopup();
            }
        }

        // Particles move 10 units per second along each nonzero axis.
        for (int i = 0; i < N; i++) {
            posP[i].x += deltaX[i] * 10 * delta_time;
            posP[i].y += deltaY[i] * 10 * delta_time;
        }

        // Inner rays turn 3 degrees a second, outer rays 1, both kept under 360.
        angle1 = (angle1 + delta_time * 3) % 360;
        angle2 = (angle2 + delta_time * 1) % 360;
        // Ping-pong between about −5 and 5: with dP = 1 and deltaP = 4.99, a 0.016 s step gives
        // 5.006, not under 5, so dP flips to −1 and deltaP starts falling.
        if (dP * deltaP + delta_time * 1f < 5)
            deltaP += delta_time * 1f * dP;
        else dP *= -1;

        // Same ping-pong for scaleP, between about −0.04 and 0.04.
        if (dS * scaleP + delta_time * 0.01f < 0.04f)
            scaleP += delta_time * 0.01f * dS;
        else dS *= -1;

        // Ray growth stops at the cap instead of passing it.
        if (scaleR + delta_time * 3 <= 1.2f)
            scaleR += delta_time * 3;
        else scaleR = 1.2f;

        if (scaleR2 + delta_time * 1.5f <= 0.9f)
            scaleR2 += delta_time * 1.5f;
        else scaleR2 = 0.9f;

        // The music follows the tween; on the last closing frame volume reaches 1, and present
        // then stops calling update.
        if (SoundManager.isPlaying(MusicName.track))
            SoundManager.setVolume(MusicName.track, volume);
    }

    @Override
    public void present(SpriteBatch batch, float delta_time) {
        if (state == StateMode.CLOSED)
            return;
        // All animation is driven from drawing, so nothing advances while closed.
        update(delta_time);

        // The tween alpha applies to everything drawn until restoreBatchAlpha.
        Color c = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);

        // Background stretched over the whole camera area.
        if (texture != null)
            batch.draw(texture, 0, 0, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT, 1, 1, 0, 0, 0, texture.getWidth(), texture.getHeight(), false, false);

        // 30 rays 12 degrees apart make a full circle, turning clockwise around the screen centre
        // at each ray's bottom middle.
        for (int i = 0; i < 30; i++)
            batch.draw(res.tRay[1], (ScreenManager.CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, (ScreenManager.CAMERA_HEIGHT) * 0.5f, res.tRay[1].getRegionWidth() / 2, 0, res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(i * 12 + angle2));

        // 10 rays 36 degrees apart, each pivoting on its right-edge midpoint, which sits at the
        // screen centre.
        for (int i = 0; i < 10; i++)
            batch.draw(res.tRay[0], (ScreenManager.CAMERA_WIDTH) * 0.5f - res.tRay[0].getRegionWidth(), (ScreenManager.CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, i * 36 + angle1);

        for (int i = 0; i < N; i++)
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);

        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);


        if (icon != null) {
            // The origin is the plate centre minus the icon's offset from the plate corner, so the
            // icon, 115 left of centre, scales with the plate instead of in place.
            batch.draw(icon, posX + (res.tPlateHor.getRegionWidth() - SIZE_ICON) / 2 - 115, 207 + posY, originX - (res.tPlateHor.getRegionWidth() - SIZE_ICON) / 2 + 115, originY - 207, SIZE_ICON, SIZE_ICON, scale, scale, 0);
        }

        batch.draw(res.tEqualsIcon, posX + (res.tPlateHor.getRegionWidth() - res.tEqualsIcon.getRegionWidth()) / 2, 240 + posY, originX - (res.tPlateHor.getRegionWidth() - res.tEqualsIcon.getRegionWidth()) / 2, originY - 240, res.tEqualsIcon.getRegionWidth(), res.tEqualsIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, 200 + posY, originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, originY - 200, res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tFree, posX + (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 + 115, 249 + posY, originX - (res.tPlateHor.getRegionWidth() - res.tFree.getRegionWidth()) / 2 - 115, originY - 249, res.tFree.getRegionWidth(), res.tFree.getRegionHeight(), scale, scale, 0);

        // Text and buttons are drawn at full opacity, but only when the plate is at full size.
        gm.restoreBatchAlpha(batch, c);
        // Exact compare: the clamped time puts scale at 1 once opening ends, and the first closing
        // frame drops below 1 and hides these parts.
        if (scale == 1) {
            // 18 segments, starting 9 widths left of the plate centre, so the line is centred.
            for (int i = 0; i < 18; i++)
                batch.draw(res.tTextLine, posX + res.tPlateHor.getRegionWidth() / 2 - res.tTextLine.getRegionWidth() * 9 + res.tTextLine.getRegionWidth() * i, posY + 357);
            textPopup.draw(batch, 1);
            textPlus2.draw(batch, 1);

            {
                for (int i = 0; i < arrButtons.size(); i++)
                    arrButtons.get(i).present(batch, delta_time);
            }
        }
    }

    @Override
    public void changeScene() {
    }

    /**
     * While the popup shows, the frame buffer's texture becomes the background.
     */
    public void restoreCompleted(FrameBuffer buffer) {
        if (state != StateMode.CLOSED)
            texture = buffer.getColorBufferTexture();
    }

    @Override
    public boolean getState() {
        // True during both tweens, not only when fully open.
        return state != StateMode.CLOSED;
    }

    public interface ISpecialHouseAdsPopupListener{
        void onYes();
        void onClose();
    }
}
