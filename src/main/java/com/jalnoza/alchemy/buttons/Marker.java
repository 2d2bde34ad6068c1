/*
 * Handles a touch button that one pointer at a time can hold. It reports presses, moves, drags in
 * and out, and releases to a listener, and draws one of two atlas regions at a position that can
 * slide horizontally. present runs update first, so any slide advances before each draw. The touch
 * handlers share lastFingerId: -1 means free, and only the pointer that claimed the button can
 * move or release it. The hit box is the region size widened by four margins.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;

public class Marker extends InputAdapter implements IButton {
	// state
	private boolean isState = false;
	public boolean stateDown;
	public boolean stateUp;
	
	private boolean isActive = false;
	private boolean isAnim = false;
	private boolean isOpenAnim = false;
	private int direction;
	
	private int lastFingerId = -1;
	private int fingerId = -1;
	
	private final int DELTA_X = 70;
	
	// delta x and y
	private float deltaX_L;
	private float deltaX_R;
	
	private float deltaY_T;
	private float deltaY_B;
	
	// size button
	private float width;
	private float height;
	
	// anim
	private float startX;
	/**
	 * Target x of the current slide leg, always derived from startX; only the constructor sets
	 * startX, so setPosition and translate do not change where slides return to.
	 */
	private float endX;
	private boolean open;
	
	// drawDebug
	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;
	private TextureAtlas.AtlasRegion button_0;
	private TextureAtlas.AtlasRegion button_1;
	
	// event listener
	private IButtonListener listener;
	
	// position
	private float posX;
	private float posY;
	
	public Marker(TextureAtlas.AtlasRegion tex_0, TextureAtlas.AtlasRegion tex_1, float startX, float startY, float deltaX0, float deltaX1,float deltaY0, float deltaY1, boolean open, IButtonListener listener) {
		this.listener = listener;
		
		button_0 = tex_0;
		button_1 = tex_1;
		
		posX = startX;
		posY = startY;
		
		this.startX = startX;
		
		this.open = open;
		
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;
		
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
	}
	
	public void setFingerId(int id) {
		fingerId = id;
	}
	
	public void update(float deltaTime) {
		// animation
		if (isAnim) {
			// Multiplying by direction lets one test serve both ways: with direction -1, posX 100
			// and endX 30 it reads -100 + 250*dt < -30. The speed is 250 units per second.
			if (direction * posX + 250 * deltaTime < direction * endX) {
				posX += direction * 250 * deltaTime;
			} else {
				// The first arrival is at the far end, so the leg turns back toward startX and the
				// lit state is dropped; arriving at startX then ends the slide. startX 100 with
				// direction 1 goes to 170 and back.
				if (endX == startX) {
					posX = startX;
					isAnim = false;
				} else {
					posX = endX;
					endX = startX;
					direction = -direction;
					isActive = false;
				}
			}
		}
		
		// anim open
		if (isOpenAnim) {
			// Opening slide at 200 units per second; on arrival the button rests at startX and
			// counts as open.
			if (direction * posX + 200 * deltaTime < direction * endX) {
				posX += direction * 200 * deltaTime;
			} else {
				posX = endX;
				isOpenAnim = false;
				open = true;
			}
		}
	}

	@Override
	public void setAnim(float velocity, float startAnimTime) {}

	@Override
	public void present(SpriteBatch batch, float deltaTime) {
		update(deltaTime);
		
		// The lit region shows only while active and not sliding; a null region is not drawn.
		if (isActive && !isAnim) {
			if (button_1 != null) batch.draw(button_1, posX, posY);
		} else {
			if (button_0 != null) batch.draw(button_0, posX, posY);
		}
	}

	@Override
	public InputAdapter getInputAdapter() {
		return this;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean touthDown = false;
		
		int touthX = ScreenManager.getMaxScreenX(x);
		int touthY = ScreenManager.getMaxScreenY(y);
		int touthId = pointer;
		
		// Only a free button can be claimed; returning true marks the event handled, so an
		// InputMultiplexer stops passing it on.
		if (contains(touthX, touthY) && lastFingerId == -1) {
			isState = true;
			lastFingerId = touthId;
			touthDown = true;
			listener.onTouchDown();
		}
		
		return touthDown;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {	
		int touthX = ScreenManager.getMaxScreenX(x);
		int touthY = ScreenManager.getMaxScreenY(y);
		int touthId = pointer;
		
		// The holder moving inside reports a move; a pointer other than fingerId sliding onto a
		// free button claims it without onTouchDown; the holder leaving frees it. Always returns
		// false.
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			listener.onTouchMoved();
		} else if (contains(touthX, touthY) && lastFingerId == -1 && touthId != fingerId) {
			isState = true;
			lastFingerId = touthId;
			listener.onState();
		} else if (!contains(touthX, touthY) && lastFingerId == touthId) {
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean touthUp = false;
		
		int touthX = ScreenManager.getMaxScreenX(x);
		int touthY = ScreenManager.getMaxScreenY(y);
		int touthId = pointer;
		
		if (contains(touthX, touthY) && lastFingerId == touthId) {
			isState = false;
			lastFingerId = -1;
			touthUp = true;
			listener.onTouchUp();
		} else if (lastFingerId == touthId) {
			// The holder lifted outside, with no drag out first, releases it as a drag out does.
			touchDragged(x, y, pointer);
		}
		
		return touthUp;
	}
	
	public boolean contains(int touthX, int touthY) {
		// For example, posX 100, width 64, deltaX_L 10 and deltaX_R 5 accept x from 90 to 169; y
		// uses deltaY_B below and deltaY_T above.
		return touthX >= posX - deltaX_L && touthX <= posX + deltaX_R + width && touthY >= posY - deltaY_B && touthY <= posY + deltaY_T + height;
	}
	
	public void setState(boolean state) {
		this.isState = state;
	}
	
	public boolean getState() {
		return this.isState;
	}
	
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public boolean getActive() {
		return this.isActive;
	}
	
	public void setAnim(boolean isAnim, int direction) {
		this.isAnim = isAnim;
		this.direction = direction;
		// Direction 1 slides right to startX + 70, and -1 slides left to startX - 70.
		this.endX = startX + direction * DELTA_X;
	}
	
	public boolean getAnim() {
		return this.isAnim;
	}
	
	public void setAnimOpen(boolean isAnim, int direction) {
		this.isOpenAnim = isAnim;
		this.direction = direction;
		// Starts DELTA_X behind startX, against direction, and slides forward onto it: startX 100
		// with direction 1 begins at 30.
		this.posX = startX - direction * DELTA_X;
		this.endX = startX;
	}
	
	public boolean getAnimOpen() {
		return isOpenAnim;
	}
	
	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}
	
	public float getX() {
		return posX;
	}
	
	public float getY() {
		return posY;
	}
	
	public void translate(float x, float y) {
		posX += x;
		posY += y;
	}
	
	public void setOpen(boolean isOpen) {
		this.open = isOpen;
	}
	
	public boolean isOpen() {
		return open;
	}
}
