/*
 * Shows an achievement popup over a captured screen texture or a blackout, with spinning rays, a
 * pulsing ribbon carrying two caption lines, the achievement image and caption growing in, and
 * drifting particles. openPopup resets the animation and swaps in an empty input multiplexer.
 * present draws a frame and then calls update, which drives the grow-in, the shrink, the
 * auto-close and the music ducking. The popup closes on back or Q, on a touch after four seconds,
 * or after eleven seconds, and onClose fires when the shrink ends.
 */
package com.jalnoza.alchemy.popups;

import static com.jalnoza.alchemy.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.alchemy.managers.ScreenManager.CAMERA_WIDTH;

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
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.MusicName;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.LabelAngle;
import com.jalnoza.alchemy.tools.Matic;

import java.util.Random;

public class AchPopup implements IPopupResolver {

	public static interface IAchPopupListener {
		void onClose();
	}

	private Texture texture;

	private GameManager gm;
	private Resources res;
	private IAchPopupListener listenerPopup;

	private boolean isPopup = false;
	private float scale = 0.3f, scaleR = 0.3f, scaleR2 = 0.3f;
	private boolean stateScaleUp = false, stateScaleDown = false;
	private float timeCount = 0;
	private int index;
	private InputMultiplexer saveIM;
	private InputMultiplexer inputMultiplexer;
	private float volume;

	private final int N = 100;
	private int[] idP;
	private Matic.MPoint[] posP;
	private int[] deltaX, deltaY;

	private float deltaP, dP, scaleP, dS;

	private LabelAngle textRibbon1;
	private float scaleL1;
	private LabelAngle textRibbon2;
	private float scaleL2;

	private float angle1 = 0, angle2 = 0;

	public AchPopup(GameManager gm, IAchPopupListener listener) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		listenerPopup = listener;

		idP = new int[N];
		posP = new Matic.MPoint[N];

		deltaX = new int[N];
		deltaY = new int[N];

		// Integer positions stay off while the captions are measured here, and again from open
		// until the shrink ends, so scaled text moves smoothly.
		gm.getFont(0).setUseIntegerPositions(false);

		Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));

		textRibbon1 = new LabelAngle("", labelStyle, 10);
		textRibbon1.setPosition(ScreenManager.PADDING_X_MAX + 362, ScreenManager.PADDING_Y_MAX + 265);
		textRibbon1.setAlignment(Align.center);
		textRibbon1.setText(Language.get(Str.NEW_LEVEL_1));
		textRibbon1.setFontScale(gm.getTextScale(textRibbon1, 290));
		// scaleL1 and scaleL2 are base font scales that present multiplies by the current popup
		// scale on every frame.
		scaleL1 = gm.getTextScale(textRibbon1, 290);

		textRibbon2 = new LabelAngle("", labelStyle, 10);
		textRibbon2.setPosition(ScreenManager.PADDING_X_MAX + 362, ScreenManager.PADDING_Y_MAX + 270);
		textRibbon2.setAlignment(Align.center);
		textRibbon2.setText(Language.get(Str.NEW_LEVEL_2));
		textRibbon2.setFontScale(gm.getTextScale(textRibbon2, 250));
		scaleL2 = gm.getTextScale(textRibbon2, 290);

		gm.getFont(0).setUseIntegerPositions(true);
	}

	@Override
	public void openPopup(Object... param) {
		// param[0] must be an Integer of at least 1, because captions are read at index - 1;
		// param[1] is an optional backdrop texture, and any missing parameter keeps its value from
		// the previous open.
		if (param.length > 0) {
			index = (Integer) param[0];
		}

		if (param.length > 1) {
			texture = (Texture) param[1];
		}

		isPopup = true;

		scale = 0.3f;
		scaleR = 0.3f;
		scaleR2 = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		timeCount = 0;
		volume = 1f;

		gm.getFont(0).setUseIntegerPositions(false);

		SoundManager.play(SoundName.achieve);

		Random r = new Random();
		for (int i = 0; i < N; i++) {
			idP[i] = r.nextInt(3);
			posP[i] = new Matic.MPoint(r.nextInt(CAMERA_WIDTH), r.nextInt(CAMERA_HEIGHT));
			deltaX[i] = r.nextInt(3) - 1;
			deltaY[i] = r.nextInt(3) - 1;
		}

		deltaP = 0;
		dP = 1;
		scaleP = 0;
		dS = 1;

		scaleR = 0.3f;
		scaleR2 = 0.3f;

		// The current input processor must be an InputMultiplexer, or the cast throws; it is saved
		// and replaced by an empty multiplexer so that taps do not reach the screen underneath.
		saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void closePopup() {
		// Ignored while either animation runs, so a close request during the grow-in is dropped;
		// the saved input processor comes back at once, before the shrink finishes.
		if (!stateScaleDown && !stateScaleUp) {
			isPopup = true;
			scale = 1;
			stateScaleUp = false;
			stateScaleDown = true;

			Gdx.input.setInputProcessor(saveIM);
		}
	}

	@Override
	public void quitPopup() {
		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public boolean getState() {
		return isPopup;
	}

	@Override
	public void changeScene() {

	}

	public void animationScaleUp(float delta) {
		// The main scale grows 1.0 per second, so going from 0.3 to 1 takes 0.7 s and ends the
		// grow-in; the ray scales grow at 3.0 and 1.5 per second and stop at 1.2 and 0.9.
		float tscaleUp = 1.0f * delta;
		if (scale + tscaleUp <= 1.0f) {
			scale += tscaleUp;
		} else {
			scale = 1.0f;
			stateScaleUp = false;
		}

		float tscaleRayUp = 3.0f * delta;
		if (scaleR + tscaleRayUp <= 1.2f) {
			scaleR += tscaleRayUp;
		} else {
			scaleR = 1.2f;
		}

		float tScaleRayUp2 = 1.5f * delta;
		if (scaleR2 + tScaleRayUp2 <= 0.9f) {
			scaleR2 += tScaleRayUp2;
		} else {
			scaleR2 = 0.9f;
		}
	}

	public void animationScaleDown(float delta) {
		// The shrink runs three times faster than the grow, taking about 0.23 s to go from 1 to
		// 0.3.
		float tscaleDown = 3.0f * delta;
		if (scale - tscaleDown >= 0.3f) {
			scale -= tscaleDown;
		} else {
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
			volume = 1f;
			gm.getFont(0).setUseIntegerPositions(true);

			if (listenerPopup != null) {
				listenerPopup.onClose();
			}
		}
	}

	public void update(float delta) {
		if (isPopup) {
			// timeCount stops just below 11; from then on every frame asks to close, which takes
			// effect once no animation is running.
			if (timeCount + delta < 11) {
				timeCount += delta;
			} else {
				if (!stateScaleUp && !stateScaleDown) {
					closePopup();
				}
			}
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
				closePopup();
			}

			if (timeCount > 4.0f && Gdx.input.isTouched() && !stateScaleUp && !stateScaleDown) {
				closePopup();
			}
		}

		if (stateScaleUp) {
			animationScaleUp(delta);
		}
		if (stateScaleDown) {
			animationScaleDown(delta);
		}

		if (SoundManager.isPlaying(MusicName.track)) {
			SoundManager.setVolume(MusicName.track, volume);
		}

		// The volume ducks toward 0.3 at 3 per second while the popup is open and climbs back
		// toward 1 during the shrink; each change is applied on the following frame.
		if (!stateScaleDown) {
			float tVolume = 3 * delta;
			if (volume - tVolume > 0.3f) {
				volume -= tVolume;
			} else {
				volume = 0.3f;
			}
		} else {
			float tVolume = 3 * delta;
			if (volume + tVolume < 1) {
				volume += tVolume;
			} else {
				volume = 1f;
			}
		}

		for (int i = 0; i < N; i++) {
			posP[i].x += deltaX[i] * 10 * delta;
			posP[i].y += deltaY[i] * 10 * delta;
		}

		angle1 = (angle1 + 3 * delta) % 360.0f;

		angle2 = (angle2 + delta) % 360.0f;

		// deltaP swings between about -5 and 5 degrees at 1 degree per second, because dP flips
		// sign when the next step would pass the bound, and that frame takes no step; scaleP
		// swings the same way between about -0.04 and 0.04, which pulses the ribbon.
		if (dP * deltaP + delta < 5.0f) {
			deltaP += dP * 1.0f * delta;
		} else {
			dP *= -1.0f;
		}

		if (dS * scaleP + 0.01f * delta < 0.04f) {
			scaleP += dS * 0.01f * delta;
		} else {
			dS *= -1.0f;
		}
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		if (!isPopup) {
			return;
		}

		if (texture != null) {
			batch.draw(texture, 0, 0, 0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 1, 1, 0, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
		} else {
			gm.drawBlackout(batch);
		}

		// Thirty small rays, 12 degrees apart, pivot on their bottom centre at the middle of the
		// screen and turn the opposite way from the ten large rays below.
		for (int i = 0; i < 30; i++) {
			batch.draw(res.tRay[1], (CAMERA_WIDTH - res.tRay[1].getRegionWidth()) * 0.5f, CAMERA_HEIGHT * 0.5f, res.tRay[1].getRegionWidth() / 2, 0, res
					.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(i * 12 + angle2));
		}

		for (int i = 0; i < 10; i++) {
			batch.draw(res.tRay[0], CAMERA_WIDTH * 0.5f - res.tRay[0].getRegionWidth(), (CAMERA_HEIGHT - res.tRay[0].getRegionHeight()) * 0.5f,
					res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR,
					angle1 + i * 36);
		}

		batch.draw(res.tRibbon, ScreenManager.PADDING_X_MAX + 281, ScreenManager.PADDING_Y_MAX + 305 - 266, res.tRibbon.getRegionWidth() / 2,
				res.tRibbon.getRegionHeight() / 2, res.tRibbon.getRegionWidth(), res.tRibbon.getRegionHeight(), scale + scaleP, scale + scaleP, 0);

		// Caption positions follow the pulsing scale: at scale 1 with no pulse, the first line
		// sits at padding plus (505, 515) and the second at (555, 90).
		textRibbon1.setPosition(ScreenManager.PADDING_X_MAX + 525 - (scale + scaleP) * 20, ScreenManager.PADDING_Y_MAX + 305 + (scale + scaleP) * 210);
		textRibbon2.setPosition(ScreenManager.PADDING_X_MAX + 540 + (scale + scaleP) * 15, ScreenManager.PADDING_Y_MAX + 305 - (scale + scaleP) * 215);

		textRibbon1.setFontScale((scale + scaleP) * scaleL1);
		textRibbon2.setFontScale((scale + scaleP) * scaleL2);

		textRibbon1.draw(batch);
		textRibbon2.draw(batch);

		// Image 0 is a backing drawn under every achievement, shifted 15 units left and rocked by
		// deltaP; the image at index is drawn upright on top of it.
		batch.draw(res.tAch[0], (CAMERA_WIDTH - res.tAch[0].getRegionWidth()) / 2f - 15, (CAMERA_HEIGHT - res.tAch[0].getRegionHeight()) / 2f,
				res.tAch[0].getRegionWidth() / 2f, res.tAch[0].getRegionHeight() / 2f, res.tAch[0].getRegionWidth(), res.tAch[0].getRegionHeight(), scale,
				scale, deltaP);

		batch.draw(res.tAch[index], (CAMERA_WIDTH - res.tAch[index].getRegionWidth()) / 2f, (CAMERA_HEIGHT - res.tAch[index].getRegionHeight()) / 2f,
				res.tAch[index].getRegionWidth() / 2f, res.tAch[index].getRegionHeight() / 2f, res.tAch[index].getRegionWidth(), res.tAch[index].getRegionHeight(),
				scale, scale, 0);

		if (Language.language == Language.Locale.RU) {
			batch.draw(res.tAchTextRu[index - 1], ScreenManager.PADDING_X_MAX + 401 + scale * 20,
					ScreenManager.PADDING_Y_MAX + 223 - scale * 70, res.tAchTextRu[index - 1].getRegionWidth() / 2f,
					res.tAchTextRu[index - 1].getRegionHeight() / 2f, res.tAchTextRu[index - 1].getRegionWidth(), res.tAchTextRu[index - 1].getRegionHeight(),
					scale, scale, 0);
		} else {
			batch.draw(res.tAchText[index - 1], ScreenManager.PADDING_X_MAX + 401 + scale * 20,
					ScreenManager.PADDING_Y_MAX + 223 - scale * 70, res.tAchText[index - 1].getRegionWidth() / 2f,
					res.tAchText[index - 1].getRegionHeight() / 2f, res.tAchText[index - 1].getRegionWidth(), res.tAchText[index - 1].getRegionHeight(), scale,
					scale, 0);
		}

		for (int i = 0; i < N; i++) {
			batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);
		}

		// State advances only after a visible frame is drawn; once the shrink ends, the early
		// return stops update, so the track stays at the full volume set on close.
		this.update(delta);
	}

	public void restoreCompleted(FrameBuffer frameBufferPause) {
		// While the popup is open, it takes the frame buffer's colour texture as its new backdrop.
		if (isPopup && frameBufferPause != null) {
			texture = frameBufferPause.getColorBufferTexture();
		}
	}
}
