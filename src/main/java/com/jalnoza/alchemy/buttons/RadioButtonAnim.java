/*
 * Implements a two-state toggle button that draws one of four atlas regions (each state idle or
 * pressed), plays throttled sounds, reports touches to a listener and can slide in from a screen
 * edge. The constructor sets one idle flag, and each touch transition clears one flag and sets
 * another, so exactly one is true for present to draw. A press or drag in marks the current state
 * pressed; a release inside switches to the other state's idle flag, while a drag out returns to
 * the same state's idle flag. present calls update before drawing, so the entrance slide and the
 * later slide from setAnim advance each frame.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;

public class RadioButtonAnim extends InputAdapter implements IButton {
	// delta x and y
	private float deltaX_L;
	private float deltaX_R;
	
	private float deltaY_T;
	private float deltaY_B;
	
	// size
	private float width;
	private float height;
	
	private float startX;
	private float startY;
	
	private float posX;
	private float posY;
	
	/**
	 * Seconds to wait before the slide starts; update counts it down, and setAnim replaces it.
	 */
	private float deltaStartTime;
	
	public boolean stateUp;
	public boolean stateDown;
	
	private boolean isState1_0 = false;
	private boolean isState1_1 = false;
	private boolean isState2_0 = false;
	private boolean isState2_1 = false;
	
	private int lastFingerId = -1;
	
	/**
	 * Time of the last sound played; both sounds share it, so a sound within DELTA_TIME (200 ms)
	 * of the previous one is skipped, e.g. a release 150 ms after a press is silent.
	 */
	private long saveTime = 0;
	private final int DELTA_TIME = 200; 
	
	private int sound_1;
	private int sound_2;
	
	private float endX;
	private float endY;
	
	private float SPEED_X;
	private float SPEED_Y;
	
	private int dAX;
	private int dAY;
	
	private AnimValue anim;
	private AnimValue saveAnim;
	
	private boolean isAnim = false;
	
	private IButtonListener listener;
	
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	private TextureAtlas.AtlasRegion button_2;
	private TextureAtlas.AtlasRegion button_3;
	
	/**
	 * Starting position after the edge placement, kept so setAnim can slide the button back out to
	 * it.
	 */
	private float saveX;
	private float saveY;
	
	public RadioButtonAnim(TextureAtlas.AtlasRegion tex_0, TextureAtlas.AtlasRegion tex_1, TextureAtlas.AtlasRegion tex_2, TextureAtlas.AtlasRegion tex_3, int sound_1, int sound_2, AnimValue anim, float speed, float deltaTime, float x, float y, float deltaX0, float deltaX1, float deltaY0, float deltaY1, boolean state, IButtonListener listener) {
		this.listener = listener;
		
		this.button_0 = tex_0;
		this.button_1 = tex_1;
		this.button_2 = tex_2;
		this.button_3 = tex_3;
		
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		
		this.startX = x;
		this.startY = y;
		
		this.anim = anim;
		this.saveAnim = anim;
		
		this.deltaStartTime = deltaTime;
		
		this.deltaX_L = deltaX0;
		this.deltaX_R = deltaX1;
		
		this.deltaY_T = deltaY0;
		this.deltaY_B = deltaY1;
		
		// size button
		if (button_0 != null) {
			width = button_0.getRegionWidth();
			height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			width = button_1.getRegionWidth();
			height = button_1.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}
		
		isState1_1 = false;
		isState2_1 = false;
		
		if (state) {
			isState1_0 = false;
			isState2_0 = true;
		} else {
			isState1_0 = true;
			isState2_0 = false;
		}
		
		this.posX = x;
		this.posY = y;
		
		this.endX = x;
		this.endY = y;
		this.dAX = 1;
		this.dAY = 1;
		this.SPEED_X = 0;
		this.SPEED_Y = 0;
		
		// start off screen and slide in with a small overshoot
		switch (anim) {
		case NONE	: break;
		// RIGHT example: x 500 and width 100 start at 1024, slide left to 490 (10% of the width
		// past the target), then update bounces the button right to 500. With width 0 there is no
		// overshoot and the slide ends at its first arrival.
		case RIGHT	: this.posX = 1024; this.SPEED_X = speed; this.endX = x - 0.1f * width; this.dAX = -1; break;
		case LEFT	: this.posX = 0 - width; this.SPEED_X = speed; this.endX = x + 0.1f * width; break;
		case TOP	: this.posY = 600; this.SPEED_Y = speed; this.endY = y - 0.1f * height; this.dAY = -1; break;
		case DOWN	: this.posY = 0 - height; this.SPEED_Y = speed; this.endY = y + 0.1f * height; break;
		default		: break;
		}
		
		saveX = posX;
		saveY = posY;
	}
	
	@Override
	public void setAnim(float velocity, float startAnimTime) {
		this.anim = AnimValue.END;
		this.deltaStartTime = startAnimTime;
		this.endX = saveX;
		this.endY = saveY;
		// Direction comes from where the button is now relative to the saved start, so a call
		// during the entrance still heads the right way; the slide waits startAnimTime seconds
		// first.
		this.dAX = (saveX - posX < 0) ? -1 : 1;
		this.dAY = (saveY - posY < 0) ? -1 : 1;
		this.SPEED_X = velocity;
		this.SPEED_Y = velocity;
	}
	
	public void update(float deltaTime) {
		if (anim != null && anim != AnimValue.NONE) {
			// The delay counts down only before the slide begins; once it is 0 or less the next
			// frame sets isAnim, and from then on this branch keeps it at 0.
			if (!isAnim && deltaStartTime > 0) {
				deltaStartTime -= deltaTime;
			} else {
				deltaStartTime = 0;
				isAnim = true;
			}
			
			if (isAnim && (anim == AnimValue.LEFT || anim == AnimValue.RIGHT)) {
				if (dAX * posX + dAX * SPEED_X * deltaTime < dAX * endX) {
					posX += dAX * SPEED_X * deltaTime;
				} else {
					posX = endX;
					// Reaching the overshoot point turns the slide back toward startX at 40% of
					// the speed; reaching startX itself ends the animation and snaps exactly to
					// it.
					dAX = -dAX;
					if (endX == startX) {
						anim = AnimValue.NONE;
						isAnim = false;
						posX = startX;
					}
					endX = startX;
					SPEED_X *= 0.4f;
				}
			}
			
			if (isAnim && (anim == AnimValue.TOP || anim == AnimValue.DOWN)) {
				if (dAY * posY + dAY * SPEED_Y * deltaTime < dAY * endY) {
					posY += dAY * SPEED_Y * deltaTime;
				} else {
					posY = endY;
					dAY = -dAY;
					if (endY == startY) {
						anim = AnimValue.NONE;
						isAnim = false;
						posY = startY;
					}
					endY = startY;
					SPEED_Y *= 0.4f;
				}
			}
			
			// END slides straight to saveX or saveY with no bounce, on the axis the entrance used,
			// then stops.
			if (isAnim && anim == AnimValue.END && (saveAnim == AnimValue.RIGHT || saveAnim == AnimValue.LEFT)) {
				if (dAX * posX + dAX * SPEED_X * deltaTime < dAX * endX) {
					posX += dAX * SPEED_X * deltaTime;
				} else {
					posX = endX;
					anim = AnimValue.NONE;
					isAnim = false;
				}
			}
			
			if (isAnim && anim == AnimValue.END && (saveAnim == AnimValue.TOP || saveAnim == AnimValue.DOWN)) {
				if (dAY * posY + dAY * SPEED_Y * deltaTime < dAY * endY) {
					posY += dAY * SPEED_Y * deltaTime;
				} else {
					posY = endY;
					anim = AnimValue.NONE;
					isAnim = false;
				}
			}
		}
	}

	@Override
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		update(deltaTime);
		
		if (isState1_0) {
			batch.draw(button_0, posX, posY);
		} else if (isState1_1) {
			batch.draw(button_1, posX, posY);
		} else if (isState2_0) {
			batch.draw(button_2, posX, posY);
		} else if (isState2_1){
			batch.draw(button_3, posX, posY);
		}
	}

	@Override
	public InputAdapter getInputAdapter() {
		return this;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		int touthX = ScreenManager.getScreenX(x);
		int touthY = ScreenManager.getScreenY(y);
		int touthId = pointer;

		// Only a free button is claimed; the event still returns false so other processors also
		// see it. A sound_1 of -1 means no press sound.
		if (contains(touthX, touthY) && lastFingerId == -1) {
			if (isState1_0) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0) {
				isState2_0 = false;
				isState2_1 = true;
			}
			
			lastFingerId = touthId;
			
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			
			listener.onTouthDown();
		}
		
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int touthX = ScreenManager.getScreenX(x);
		int touthY = ScreenManager.getScreenY(y);
		int touthId = pointer;

		if (contains(touthX, touthY) && lastFingerId == touthId) {
			
			listener.onTouthMoved();
			
		} else if (contains(touthX, touthY) && lastFingerId == -1) {
			// A pointer sliding onto a free button claims it and presses it like a touch down, but
			// the listener gets onState instead of onTouthDown.
			if (isState1_0) {
				isState1_0 = false;
				isState1_1 = true;
			} else if (isState2_0) {
				isState2_0 = false;
				isState2_1 = true;
			}
			
			lastFingerId = touthId;
			
			if (sound_1 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_1);
				saveTime = System.currentTimeMillis();
			}
			
			listener.onState();
			
		} else if (!contains(touthX, touthY) && lastFingerId == touthId) {
			// The holder leaving undoes the press without changing the state and frees the button.
			if (isState1_1) {
				isState1_1 = false;
				isState1_0 = true;
			} else if (isState2_1) {
				isState2_1 = false;
				isState2_0 = true;
			}
			
			lastFingerId = -1;
			
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_2);
				saveTime = System.currentTimeMillis();
			}
			
			listener.offState();
		}
		
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		int touthX = ScreenManager.getScreenX(x);
		int touthY = ScreenManager.getScreenY(y);
		int touthId = pointer;
		
		// A release inside by the holder switches state: pressed state 1 becomes idle state 2, and
		// pressed state 2 becomes idle state 1.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			if (isState1_1) {
				isState1_1 = false;
				isState2_0 = true;
			} else if (isState2_1) {
				isState2_1 = false;
				isState1_0 = true;
			}
			
			lastFingerId = -1;
			
			listener.onTouthUp();
			
			if (sound_2 != -1 && System.currentTimeMillis() - saveTime > DELTA_TIME) {
				SoundMaster.S.play(sound_2);
				saveTime = System.currentTimeMillis();
			}
		} else if (lastFingerId == touthId) {
			// The owner lifted outside, with no drag out first, cancels as a drag out does.
			touchDragged(x, y, pointer);
		}
		
		return false;
	}
	
	public boolean contains(int touthX, int touthY) {
		// The hit box uses button_0's size whichever region is drawn, widened by the margins: posX
		// 100, width 64, deltaX_L 10 and deltaX_R 5 accept x from 90 to 169.
		return touthX >= posX - deltaX_L && touthX <= posX + deltaX_R + button_0.getRegionWidth() && touthY >= posY - deltaY_B && touthY <= posY + deltaY_T + button_0.getRegionHeight(); 
	}
}
