/*
 * Builds an animated offer badge as a scene2d group, with six light images in two stacked layers
 * under a ribbon image; the upper layer fades in and out on its own loop. When the plate is built
 * with a timer, it also shows an MM:SS countdown to data.finishTime, and act refreshes it every
 * frame. At zero, act clears the offer flags in the shared Data, stops counting and calls the
 * listener once. addMoveAction slides the plate into place and then starts a looping
 * squash-and-jump on every light.
 */
package com.jalnoza.alchemy.plates;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;

public class OfferPlate extends Group{

	private final float TIME_LIGHT = 1f;

	private Color gray, green;
	private final float scaleButton = 1f;
	private final float deltaAction = 1.2f;

    public static interface IOfferPlateListener {
        void timeIsUp ();
    }

	private GameManager gm;
	private Resources res;
	private Data data;
	private boolean isTimer;
	private IOfferPlateListener listener;

	private Image arrLight0[], arrLight1[];
	public OfferPlate(GameManager gm, boolean isTimer, IOfferPlateListener listener){
		gray = new Color(0.4f, 0.4f, 0.4f, 1f);
		green = new Color(0.231f, 0.478f, 0.098f, 1f);
		this.gm = gm;
		res = gm.getResources();
		data = gm.getData();
        this.isTimer = isTimer;
        this.listener = listener;
        // Width follows the ribbon region and height is 0.8 of it, so a 100-wide region gives a
        // 100 x 80 plate; the origin is set afterwards so that it lands at the centre.
        setSize(res.tOfferRibbon.getRegionWidth(), res.tOfferRibbon.getRegionWidth() * 0.8f);
		setOrigin(getWidth() / 2, getHeight() / 2);
		arrLight0 = new Image[3];
		for (int i = 0; i < arrLight0.length; i++) {
			arrLight0[i] = new Image(res.tOfferLight[0]);
			arrLight0[i].setOrigin(arrLight0[i].getWidth() / 2, arrLight0[i].getHeight() / 2);
		}
		arrLight1 = new Image[3];
		for (int i = 0; i < arrLight1.length; i++) {
			arrLight1[i] = new Image(res.tOfferLight[1]);
			arrLight1[i].setOrigin(arrLight1[i].getWidth() / 2, arrLight1[i].getHeight() / 2);
			arrLight1[i].getColor().a = 0;
			// The random delay is chosen once per light, between 0.3 and 2.3 s, so each light
			// keeps its own fixed cycle (that delay plus two seconds of fading) and the three
			// lights drift out of step.
			arrLight1[i].addAction(Actions.forever(Actions.sequence(Actions.delay((float) (Math.random() * 2.0 + 0.3f)), Actions.fadeIn(TIME_LIGHT), Actions.fadeOut(TIME_LIGHT))));
		}
		arrLight0[0].setPosition(10, 23);
		arrLight0[1].setPosition(64, 26);
		arrLight0[2].setPosition(37, 29);

		arrLight0[0].setScale(0.83f);
		arrLight0[1].setScale(0.83f);

		arrLight0[0].setRotation(13);
		arrLight0[1].setRotation(-13);

		// Both layers share positions, scale and tilt, so each upper light lies exactly over its
		// lower twin.
		arrLight1[0].setPosition(10, 23);
		arrLight1[1].setPosition(64, 26);
		arrLight1[2].setPosition(37, 29);

		arrLight1[0].setScale(0.83f);
		arrLight1[1].setScale(0.83f);

		arrLight1[0].setRotation(13);
		arrLight1[1].setRotation(-13);

		// Children draw in insertion order: the side lights first, then the middle pair over them,
		// then the ribbon on top of everything.
		addActor(arrLight0[0]);
		addActor(arrLight0[1]);

		addActor(arrLight1[0]);
		addActor(arrLight1[1]);

		addActor(arrLight0[2]);
		addActor(arrLight1[2]);
		Image imgOfferRibbon = new Image(isTimer ? res.tOfferTimerRibbon : res.tOfferRibbon);
		imgOfferRibbon.setPosition(0, 0);
		addActor(imgOfferRibbon);

		if(isTimer) {
			setTimer();
		}
    }

	public void setTimer(){
		timerGroup = new Group();
		timerGroup.setPosition(61, 38);
		timerGroup.setRotation(4);
		addActor(timerGroup);

		// Integer division of the milliseconds truncates to whole seconds, so 754,500 ms gives 754
		// s, which is 12 minutes and 34 seconds and shows as 12:34.
		time = (data.finishTime - System.currentTimeMillis()) / 1000;

		minute = (int) (time / 60);
		second = (int) (time % 60);

		Label.LabelStyle ls = new Label.LabelStyle(gm.getFont(0), green);

		textMinute = new Label("", ls);
		textMinute.setPosition(0, 0);
		textMinute.setAlignment(Align.right);

		if (minute < 10) {
			textMinute.setText("0" + minute);
		} else {
			textMinute.setText(minute + "");
		}

		textMinute.setFontScale(0.65f);
		timerGroup.addActor(textMinute);

		textPoints = new Label("", ls);
		textPoints.setPosition(5, 0);
		textPoints.setAlignment(Align.center);
		textPoints.setText(":");
		textPoints.setFontScale(0.65f);
		timerGroup.addActor(textPoints);

		textSecond = new Label("", ls);
		textSecond.setPosition(10, 0);
		textSecond.setAlignment(Align.left);

		if (second < 10) {
			textSecond.setText("0" + second);
		} else {
			textSecond.setText(second + "");
		}

		textSecond.setFontScale(0.65f);
		timerGroup.addActor(textSecond);
	}

	@Override
    public void act(float delta) {
        super.act(delta);
        // Only runs while the countdown is live; isTimer is cleared on expiry, so the listener
        // fires on a single frame and the labels then stay at 00:00.
        if (isTimer) {

        time = (data.finishTime - System.currentTimeMillis()) / 1000;

        // Expiry clamps the time to zero and resets the offer state in the shared Data, so other
        // code that reads finishTime, isSpecialAds or isSpecialOffer sees the offer as over.
        if (time <= 0) {
            time = 0;
            data.finishTime = 0;
            data.isSpecialAds = false;
            data.isSpecialOffer = false;
            isTimer = false;
            if (listener != null) {
                listener.timeIsUp();
            }
        }
        minute = (int) (time / 60);
        second = (int) (time % 60);


            if (minute < 10) {
                textMinute.setText("0" + minute);
            } else {
                textMinute.setText(minute + "");
            }


            if (second < 10) {
                textSecond.setText("0" + second);
            } else {
                textSecond.setText(second + "");
            }
        }
    }

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The packed value, not getColor(): that is the batch's own object, which the children's
		// colours overwrite.
		float c = batch.getPackedColor();
		// Passing 1f drops the alpha of any ancestor, so the plate does not take part in its
		// parents' fades.
		super.draw(batch, 1f);
		batch.setPackedColor(c);
	}

	// SPECIAL_OFFER
	private void addBounceAction(Actor obj, float delayStart, float delayJump) {
		// One jump cycle is a 0.12 s squash, a 30-unit rise over 0.156 s while stretching, and a
		// 0.516 s bouncing fall, followed by delayJump; a cycle lasts 0.792 s plus delayJump.
		float time0 = 0.12f, time1 = 0.156f, time2 = 0.048f, time3 = 0.072f, time4 = 0.516f, time5 = 0.084f;

		float h = 30;

		// The rest position is read once, when the action is added, and each jump returns the
		// light there.
		obj.addAction(Actions.sequence(Actions.delay(delayStart), Actions.forever(Actions.sequence(
				Actions.scaleTo(1.15f, 0.85f, time0, Interpolation.fade),
				Actions.parallel(Actions.moveTo(obj.getX(), obj.getY() + h, time1), Actions.sequence(Actions.scaleTo(0.85f, 1.15f, time2), Actions.scaleTo(1f, 1f, time3))),
				Actions.parallel(Actions.moveTo(obj.getX(), obj.getY(), time4, Interpolation.bounceOut), Actions.scaleTo(1f, 1f, time5)), Actions.delay(delayJump)
		))));
	}

	public void addMoveAction(float x, float y, final float delayJump) {
		// The bounce starts only when the 0.5 s slide ends, through the runnable placed last in
		// the sequence.
		addAction(Actions.sequence(Actions.moveTo(x, y, 0.5f, Interpolation.swingOut), new RunnableAction() {
			@Override
			public void run() {
				addAllBounceAction(delayJump);
			}
		}));
	}

	public void addAllBounceAction(float delayJump) {
		// Delays of 0, 0.3 and 0.6 s run left, middle and right by x position, so the jumps sweep
		// across as a wave; each pair from the two layers jumps together.
		addBounceAction(arrLight0[0], 0, delayJump);
		addBounceAction(arrLight0[2], 0.3f, delayJump);
		addBounceAction(arrLight0[1], 0.6f, delayJump);
		addBounceAction(arrLight1[0], 0, delayJump);
		addBounceAction(arrLight1[2], 0.3f, delayJump);
		addBounceAction(arrLight1[1], 0.6f, delayJump);
	}

	//специальное предложение

	private Group timerGroup;

	private Label textMinute, textPoints, textSecond;

	private long time = 0;
	private int minute, second;

}
