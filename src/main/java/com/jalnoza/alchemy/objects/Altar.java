/*
 * Runs the altar where two elements are combined into a new one. setElement flies a picked element
 * into the left slot, then the right slot, and when the right one lands the listener's
 * checkElement receives both names. setNewElement starts the success sequence: a ring animation, a
 * popup, then a flight of the new element to a marker spot and a shrink. setNoReaction starts the
 * failure sequence: a red pulse, then the right slot closes. update must run every frame to
 * advance the boolean stage flags the methods share, and the three present methods draw the
 * current state.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.popups.NewElementPopup;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.AnimatedFrame;
import com.jalnoza.alchemy.objects.Mask;
import com.jalnoza.alchemy.tools.Matic;

import java.util.Random;

public class Altar {
	/**
	 * Callbacks fired from update-driven stages and from the popup listener; every call site
	 * checks the listener for null first.
	 */
	public interface IAltarListener {
		void onStartOpenPopup();

		void onStartClosePopup();

		void onNewElementArrived();

		void onNewElementClosed(int page);

		void onEndTipWait();

		void onEndReaction();

		void onEndCloseR();

		void checkElement(ElementName elementLeftName, ElementName elementRightName);
	}

	/**
	 * Landing points of the left and right slots, offset by screen padding; Y_ALTAR is also the
	 * height where a new element appears.
	 */
	private final int XL_ALTAR= ScreenManager.PADDING_X_MAX +342, XR_ALTAR= ScreenManager.PADDING_X_MAX +620, Y_ALTAR= ScreenManager.PADDING_Y_MAX +511;
	/**
	 * Flight endpoints captured in setElement and interpolated linearly in animFly.
	 */
	private float START_XL, START_YL, END_XL, END_YL, START_XR, END_XR, START_YR, END_YR;
	private float MARKER_X,MARKER_Y;
	/**
	 * time is scratch shared by both flights in animFly and by the flight to the marker;
	 * timeCountL is reused by that last flight too.
	 */
	private float time,timeCountL,alphaL,timeCountR,alphaR,timeFlyL, timeFlyR, scaleL, scaleR, TIME_S = 0.45f;
	/**
	 * inL/inR mean a slot is occupied, animL/animR mean an element is flying, animSL/animSR mean
	 * the landing ring is expanding, and animCloseL/animCloseR mean a removal bounce is running.
	 */
	private boolean animL = false, animR = false, inL = false, inR = false, animSL = false, animSR = false, animCloseL = false, animCloseR = false;
	/**
	 * countTimeRand is the seconds left until the next mask effect, so the first one plays after
	 * 0.3 s.
	 */
	private float scaleCL = 1, scaleCR = 1,scaleNew = 1,  dL= 1, dR = 1,countTimeRand = 0.3f;
	/**
	 * animNewElement spans the whole success sequence; the other flags mark its stages in order:
	 * ring frames, popup show, flight to the marker, shrink.
	 */
	private boolean animNewElement = false,  animCircle= false, animNewShow= false, animNewPresent= false, animRunNew= false, animScaleNew= false;
	private float countTime=0, x, y;

/**
 * Duration in seconds of the new element's flight to its marker.
 */
private final float TIME_R=0.9f;
    /**
     * X where the new element appears, between the two slots.
     */
    private final int X_CENTER= ScreenManager.PADDING_X_MAX +481;
	private boolean isNoReaction=false;
	private float alphaRed=0;
	/**
	 * Direction of the red pulse, +1 fading in and -1 fading out.
	 */
	private int dRed=1;
	/**
	 * isWait counts the 0.3 s pause that follows a left placement in tip mode.
	 */
	private boolean isTip=false,isWait=false;
	private float countTimeWaite=0;

	private Mask mMask;
	public NewElementPopup mPopup;
	private Resources res;

	private Element elementL, elementR, elementNew = null;

	private Sprite placeL, placeR, symbolRed;
	private AnimatedFrame animNew;
	private IAltarListener altarListener;
	private int idTexture;
	private String nameForUrl;

	/**
	 * Each Element starts with idTex -1, which every draw call and stage treats as an empty slot.
	 */
	public Altar(final GameManager manager, final IAltarListener altarListener) {
		res = manager.getResources();
		this.altarListener = altarListener;

		elementL = new Element(res, -1, 0, 0, null, null, null,null, true);
		elementR = new Element(res, -1, 0, 0, null, null, null,null, true);
		elementNew = new Element(res, -1, 0, 0, null, null, null,null, true);

		res.pNewElement.setPosition(ScreenManager.PADDING_X_MAX +490, ScreenManager.PADDING_Y_MAX +513);

		placeL = new Sprite(res.tHs, 0, 0, res.tHs.getRegionWidth(), res.tHs.getRegionHeight());
		placeL.setPosition(ScreenManager.PADDING_X_MAX +340, ScreenManager.PADDING_Y_MAX +525);
		placeL.setOrigin(placeL.getWidth() / 2, placeL.getHeight() / 2);

		placeR = new Sprite(res.tHs, 0, 0, res.tHs.getRegionWidth(), res.tHs.getRegionHeight());
		placeR.setPosition(ScreenManager.PADDING_X_MAX +617, ScreenManager.PADDING_Y_MAX +525);
		placeR.setOrigin(placeR.getWidth() / 2, placeR.getHeight() / 2);

		animNew = new AnimatedFrame(res.tAnimNew);

		symbolRed = new Sprite(res.tSymbolRed, 0, 0, res.tSymbolRed.getRegionWidth(), res.tSymbolRed.getRegionHeight());
		symbolRed.setPosition(ScreenManager.PADDING_X_MAX +280, ScreenManager.PADDING_Y_MAX +446);

        mPopup = new NewElementPopup(manager, new NewElementPopup.INewElementPopupListener() {

            @Override
            public void onStartClose() {
                if (altarListener != null) {
                    altarListener.onStartClosePopup();
                }
            }

            @Override
            public void onClosed() {
                // timeCountL must restart at 0 because animRunNew reuses it as its elapsed time.
                animRunNew = true;
                animNewShow = false;
                animNewPresent = false;
                timeCountL = 0;
                if (altarListener != null) {
                    altarListener.onNewElementClosed(elementNew.getId());
                }
            }
        });

		mMask = new Mask(manager, res.tMaskGame, res.tSymbolGame, 0.9f);
	}

	/**
	 * Advances the mask timer and the tip wait, then every stage; stages whose flag is off do
	 * nothing.
	 */
	public void update(float delta) {
		if (countTimeRand - delta > 0) {
			countTimeRand -= delta;
		} else {
			mMask.bindTexture(res.tMaskGame, res.tSymbolGame);
			mMask.start();
			// nextInt(10) yields 0..9, so the next mask effect comes after 5 to 14 whole seconds.
			countTimeRand = (new Random()).nextInt(10) + 5;
		}

		if(isWait) {
			if (countTimeWaite + delta < 0.3f) {
				countTimeWaite += delta;
			} else {
				isWait = false;
				if (altarListener != null) {
					altarListener.onEndTipWait();
				}
			}
		}

		animFly(delta);
		animPlace(delta);
		animClose(delta);
		animCircle(delta);
		animNewElement(delta);
		noReaction(delta);
	}

	/**
	 * Position is start plus time times the offset, where time is elapsed over duration, clamped
	 * to 1. For example, with timeFlyL 0.35 s, after 0.175 s time is 0.5 and the element is
	 * halfway.
	 */
	public void animFly(float delta) {
		if (animL) {
			time = ((timeCountL += delta) / timeFlyL);
			if (time > 1) {
				time = 1;
				animL = false;
				animSL = true;
				scaleL = 1;
				alphaL = 1;
				SoundManager.play(SoundName.element_place);
			}
			elementL.posX = START_XL + time * (END_XL - START_XL);
			elementL.posY = START_YL + time * (END_YL - START_YL);
		}
		if (animR) {
			// Landing in the right slot is what fires checkElement; the left slot is always filled
			// by then because setElement fills it first.
			time = ((timeCountR += delta) / timeFlyR);
			if (time > 1) {
				time = 1;
				animR = false;
				animSR = true;
				scaleR = 1;
				alphaR = 1;
				SoundManager.play(SoundName.element_place);
				if (altarListener != null) {
					altarListener.checkElement(elementL.getName(), elementR.getName());
				}
			}
			elementR.posX = START_XR + time * (END_XR - START_XR);
			elementR.posY = START_YR + time * (END_YR - START_YR);
		}
	}

	/**
	 * The ring grows at 11 per second from 1 until the next step would reach 5, about 0.36 s,
	 * while its alpha fades at 3.3 per second to 0, about 0.3 s.
	 */
	public void animPlace(float delta) {
		if (animSL) {
			if (scaleL + delta * 11 < 5) {
				scaleL += delta * 11;
			} else {
				animSL = false;
			    // Waiting only starts in tip mode. After a further 0.3 s the listener gets
			    // onEndTipWait.
			    isWait = isTip;
				countTimeWaite=0;
			}

			if (alphaL - delta * 3.3f > 0) {
				alphaL -= delta * 3.3f;
			} else {
				alphaL = 0;
			}
		}
		if (animSR) {
			if (scaleR + delta * 11 < 5) {
				scaleR += delta * 11;
			} else {
				animSR = false;
			}

			if (alphaR - delta * 3.3f > 0) {
				alphaR -= delta * 3.3f;
			} else {
				alphaR = 0;
			}
		}
	}

	/**
	 * The removal bounce grows the scale at 5 per second from 1 to 1.2, flips direction, shrinks
	 * it to 0.2, then empties the slot and resets the scale to 1 for the next element.
	 */
	public void animClose(float delta) {
		if (animCloseL) {
			if (dL == 1) {
				if (scaleCL + delta * 5 < 1.2f) {
					scaleCL += delta * 5;
				} else {
					scaleCL = 1.2f;
					dL = -dL;
				}
			} else {
				if (scaleCL - delta * 5 > 0.2f) {
					scaleCL -= delta * 5;
				} else {
					animCloseL = false;
					scaleCL = 1;
					dL = 1;
					inL = false;
					elementL.idTex = -1;
				}
			}
		}

		if (animCloseR) {
			if (dR == 1) {
				if (scaleCR + delta * 5 < 1.2f) {
					scaleCR += delta * 5;
				} else {
					scaleCR = 1.2f;
					dR = -dR;
				}
			} else {
				if (scaleCR - delta * 5 > 0.2f) {
					scaleCR -= delta * 5;
				} else {
					animCloseR = false;
					scaleCR = 1;
					dR = 1;
					inR = false;
					elementR.idTex = -1;
					// Only the right slot reports its end, since noReaction is what closes it.
					if (altarListener != null) {
						altarListener.onEndCloseR();
					}
				}
			}
		}
	}

	/**
	 * Stages are keyed to the ring animation's frame index: from frame 20 on, both slot elements
	 * are hidden while inL and inR stay true; at frame 41 the new element is drawn and the
	 * reaction sound plays.
	 */
	public void animCircle(float delta) {
		if (animCircle) {
			if (animNew.getIndexFrame() >= 20) {
				elementL.idTex = -1;
				elementR.idTex = -1;
			}
			if (animNew.getIndexFrame() >= 41) {
				animNewPresent = true;
				animCircle = false;
				SoundManager.play(SoundName.reaction);
			}
		}
	}

	public void animNewElement(float delta) {
		if (animNewShow) {
			// The particle effect orbits (515, 544) at radius 35 and 5 radians per second, so one
			// lap takes about 1.26 s.
			countTime += delta*5;
			x=(float) (35f * Math.cos(countTime))+515;
			y= (float) (35f * Math.sin(countTime))+544;
			res.pNewElement.setPosition(x+ ScreenManager.PADDING_X_MAX, y+ ScreenManager.PADDING_Y_MAX);

			// The popup opens when getState() returns false.
			if(!mPopup.getState()){
                if (altarListener != null) {
                    altarListener.onStartOpenPopup();
                }
                mPopup.openPopup(Language.get(Str.NEW_ELEMENT_CREATED), elementNew.idTex, elementNew.getStrName());
			}
		}
		if (animRunNew) {
			// A linear flight from the spawn point to the marker over TIME_R; on arrival the
			// shrink stage takes over.
			time = ((timeCountL += delta) / TIME_R);
			if (time > 1) {
				time = 1;
				animRunNew = false;
				animScaleNew = true;
				if (altarListener != null) {
					altarListener.onNewElementArrived();
				}
			}
			elementNew.posX = X_CENTER + time * (MARKER_X - X_CENTER);
			elementNew.posY = Y_ALTAR + time * (MARKER_Y - Y_ALTAR);
		}
		if (animScaleNew) {
			// The shrink runs at 2 per second from 1 down to 0.2, about 0.4 s, then closeNewShow
			// ends the sequence.
			if (scaleNew - delta * 2 > 0.2f) {
				scaleNew -= delta * 2;
			} else {
				animScaleNew =false;
				closeNewShow();
			}
		}
	}

	/**
	 * Alpha rises at 1.4 per second to 0.7, about 0.5 s, then falls at 1.7 per second to 0, about
	 * 0.41 s. After that the right slot's removal bounce starts and ends in onEndCloseR, while the
	 * left element stays.
	 */
	public void noReaction(float delta){
		if(isNoReaction){
			if(dRed==1){
				if(alphaRed+delta*1.4f<0.7f){
					alphaRed+=delta*1.4f;
				}else{
					alphaRed=0.7f;
					dRed=-dRed;
				}
			}else{
				if(alphaRed-delta*1.7f>0){
					alphaRed-=delta*1.7f;
				}else{
					isNoReaction=false;
					alphaRed=0;
					animCloseR=true;
					scaleCR =1;
					dR =1;
				}
			}
		}
	}

	public void presentUnderPages(SpriteBatch batch, float delta) {

		mMask.present(batch, delta, ScreenManager.PADDING_X_MAX +281, ScreenManager.PADDING_Y_MAX +445);

		if(isNoReaction ){
			symbolRed.draw(batch,alphaRed);
		}

		// Resting elements are drawn here. Flying or placing ones are drawn in presentOverPages, so the
		// two conditions are complementary.
		if (elementL.idTex != -1 && !animL && !animSL) {
			// The origin is the region centre, so the removal bounce scales about the element's
			// middle.
			batch.draw(elementL.getAtlasRegion(), elementL.posX, elementL.posY, elementL.getAtlasRegion().getRegionWidth() / 2, elementL.getAtlasRegion().getRegionHeight() / 2, elementL.getAtlasRegion().getRegionWidth(), elementL.getAtlasRegion().getRegionHeight(), scaleCL, scaleCL,0);
		}
		if (elementR.idTex != -1 && !animR && !animSR) {
			batch.draw(elementR.getAtlasRegion(), elementR.posX, elementR.posY,elementR.getAtlasRegion().getRegionWidth() / 2,elementR.getAtlasRegion().getRegionHeight() / 2, elementR.getAtlasRegion().getRegionWidth(), elementR.getAtlasRegion().getRegionHeight(), scaleCR, scaleCR, 0);
		}
	}

	/**
	 * In tip mode, a highlight is drawn at a flight's start point for as long as that element
	 * flies; the -14 offset frames the element.
	 */
	public void presentTipFrames(SpriteBatch batch, float delta) {

		if(isTip && (animL)){
			batch.draw(res.tSelect,START_XL-14, START_YL-14);
		}
		if(isTip && (animR)){
			batch.draw(res.tSelect,START_XR-14, START_YR-14);
		}
	}

	/**
	 * Draw order sets layering: rings, flying elements, the presented new element, ring frames,
	 * popup, particles, and last the new element during show, flight and shrink, so it sits above
	 * the popup.
	 */
	public void presentOverPages(SpriteBatch batch, float delta) {

		if (animSL) {
			placeL.setScale(scaleL);
			placeL.draw(batch, alphaL);
		}
		if (animSR) {
			placeR.setScale(scaleR);
			placeR.draw(batch, alphaR);
		}

		if (elementL.idTex != -1 && (animL || animSL)) {
			batch.draw(elementL.getAtlasRegion(), elementL.posX, elementL.posY, elementL.getAtlasRegion().getRegionWidth() / 2, elementL.getAtlasRegion().getRegionHeight() / 2, elementL.getAtlasRegion().getRegionWidth(), elementL.getAtlasRegion().getRegionHeight(), scaleCL, scaleCL, 0);
		}
		if (elementR.idTex != -1 && (animR || animSR)) {
			batch.draw(elementR.getAtlasRegion(), elementR.posX, elementR.posY,elementR.getAtlasRegion().getRegionWidth() / 2,elementR.getAtlasRegion().getRegionHeight() / 2, elementR.getAtlasRegion().getRegionWidth(), elementR.getAtlasRegion().getRegionHeight(), scaleCR, scaleCR, 0);
		}
		if (elementNew.idTex != -1 && animNewPresent) {
			batch.draw(elementNew.getAtlasRegion(), elementNew.posX, elementNew.posY, elementNew.getAtlasRegion().getRegionWidth() / 2, elementNew.getAtlasRegion().getRegionHeight() / 2, elementNew.getAtlasRegion().getRegionWidth(), elementNew.getAtlasRegion().getRegionHeight(), scaleNew, scaleNew, 0);
		}

		if(animNew.isAnimation()){
			batch.draw(animNew.getKeyFrame(delta),animNew.getOffsetX()+338+ ScreenManager.PADDING_X_MAX,animNew.getOffsetY()+445+ ScreenManager.PADDING_Y_MAX);
		}

		mPopup.present(batch,delta);

		if (elementNew.idTex != -1 && animNewShow) {
			res.pNewElement.draw(batch,delta);
		}

		if (elementNew.idTex != -1 && (animNewShow || animRunNew || animScaleNew)) {
			batch.draw(elementNew.getAtlasRegion(), elementNew.posX, elementNew.posY, elementNew.getAtlasRegion().getRegionWidth() / 2, elementNew.getAtlasRegion().getRegionHeight() / 2, elementNew.getAtlasRegion().getRegionWidth(), elementNew.getAtlasRegion().getRegionHeight(), scaleNew, scaleNew, 0);
		}
	}


	/**
	 * Fills the left slot if it is free, otherwise the right; when both are taken the call does
	 * nothing. Flight time is 0.7 times the square root of Matic.distance over 1024. A returned
	 * 256 gives 0.35 s, 1024 gives 0.7 s.
	 */
	public void setElement(int idTexture, float inX, float inY, ElementName elementName, String nameForUrl) {
		if (!inL) {
			elementL.setName(elementName);
			elementL.idTex = idTexture;
			START_XL = inX;
			START_YL = inY;
			elementL.posX = START_XL ;
			elementL.posY = START_YL;
			END_XL = XL_ALTAR;
			END_YL = Y_ALTAR;
			inL = true;
			animL = true;
			timeCountL = 0;

			// Only a left placement records these two values.
			this.nameForUrl = nameForUrl;
			this.idTexture = idTexture;

			timeFlyL = (float) Math.sqrt((Matic.distance(START_XL, START_YL, END_XL, END_YL) / 1024)) * 0.7f;
		} else {
			if (!inR) {
				elementR.setName(elementName);
				elementR.idTex = idTexture;
				START_XR = inX;
				START_YR = inY;
				elementR.posX = START_XR ;
				elementR.posY = START_YR;
				END_XR = XR_ALTAR;
				END_YR = Y_ALTAR;
				inR = true;
				animR = true;
				timeCountR = 0;

				timeFlyR = (float) Math.sqrt((Matic.distance(START_XR, START_YR, END_XR, END_YR) / 1024)) * 0.7f;

			}
		}
	}

	/**
	 * Only the left element can be tapped off, and only when it rests alone with no sequence,
	 * bounce or tip mode running; true means the touch was consumed.
	 */
	public boolean touchUp(int screenX, int screenY) {
		if (inL && !animL && elementL.contains(screenX, screenY) && !inR && !animNewElement && !animCloseL && !isTip) {
			SoundManager.play(SoundName.click_element);
			animCloseL = true;
			scaleCL = 1;
			dL = 1;
			return true;
		}
		return false;
	}

	/**
	 * Empties the left slot at once, with no bounce.
	 */
	public void closeElementL(){
		animCloseL = false;
		scaleCL = 1;
		dL = 1;
		inL = false;
		elementL.idTex = -1;
	}

	public void setOffSymbol(){
		// Pushes the next mask effect 100 s away; update then picks a random delay again.
		countTimeRand = 100;
	}

	public void setNewElement(int idTexture, ElementName name, String strName, int id) {
		elementNew.setName(name);
		elementNew.idTex = idTexture;
		elementNew.setStrName(strName);
		elementNew.posX = X_CENTER;
		elementNew.posY = Y_ALTAR;
		elementNew.setId(id);
		animNewElement = true;
		animCircle = true;
		scaleNew = 1;

		// Markers form columns of 7: column id/7, row id%7. For id 9, column 1 gives X
		// 833+35+45=913 and row 2 gives Y 425-120=305, both plus padding.
		int count = id / 7;
		int t = count * 35 + 45;
		MARKER_X = count * 833 + t+ ScreenManager.PADDING_X_MAX;

		MARKER_Y = 425- ((id % 7) * 60)+ ScreenManager.PADDING_Y_MAX;

		SoundManager.play(SoundName.new_element);

		animNew.setAnimation(30f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {

            @Override
            public void onEndAnimation() {
                // With the angle reset to 0, the orbit restarts at (550, 544) before the show
                // stage begins.
                countTime = 0;
                x = (float) (35f * Math.cos(0)) + 515;
                y = (float) (35f * Math.sin(0)) + 544;
                res.pNewElement.setPosition(x + ScreenManager.PADDING_X_MAX, y + ScreenManager.PADDING_Y_MAX);
                res.pNewElement.reset();
                res.pNewElement.start();

                animNewShow = true;
                animNewPresent = false;
            }
        });
	}

    /**
     * Frees both slots and clears every stage flag, then reports the end of the reaction.
     */
    public void closeNewShow() {
        inL = false;
        inR = false;
        elementNew.idTex = -1;
        animNewShow = false;
        animNewPresent = false;
        animNewElement = false;
        if (altarListener != null) {
            altarListener.onEndReaction();
        }
    }

	/**
	 * The pulse always restarts from transparent and fading in.
	 */
	public void setNoReaction(){
		isNoReaction=true;
		dRed=1;
		alphaRed=0;
	}

	public boolean getAnim() {
		return animNewElement;
	}

	public boolean getAllAnim() {
		// True while any slot is occupied or a success sequence runs.
		return inL || inR || animNewElement;
	}

	public boolean getIn() {
		// True when only the left slot is filled and no sequence runs.
		return inL && !inR && !animNewElement;
	}

	/**
	 * Tip mode blocks tapping off the left element, draws the start highlights, and arms the 0.3 s
	 * wait after a left landing.
	 */
	public void setTip(boolean isTip) {
		this.isTip = isTip;
		if(isTip) {
			TIME_S = 0.55f;
		}else{
			TIME_S = 0.45f;
		}
	}

	public void restoreCompleted(){
		mMask.restoreCompleted(res.tMaskGame);
	}
}
