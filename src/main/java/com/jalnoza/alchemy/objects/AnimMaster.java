/*
 * Drives a slide-in for an object of given size. After a pause it moves from beyond the 1024×768
 * screen edge, overshoots its start by a tenth of its size, then returns to the start at 40% speed
 * and stops. setAnim picks the edge and targets, update advances the position each frame, and
 * getX/getY read it. setSaveAnim followed by setAnim(END) later slides it to a saved spot on the
 * axis of the saved direction, with no overshoot.
 */
package com.jalnoza.alchemy.objects;

import com.jalnoza.alchemy.buttons.AnimValue;

public class AnimMaster 
{
	private AnimValue anim = null;
	private AnimValue saveAnim = null;
	private boolean isAnim = false;
	
	private float posX, posY;
	private float SPEED;
	private float pauseStartTime;
	private float startX, startY;
	private float endX, endY;
	/**
	 * Direction signs (+1 or -1) per axis; multiplying by them lets one less-than test serve both
	 * directions.
	 */
	private int dAX, dAY;
	private float SPEED_X, SPEED_Y;
	private int width, height;
	private float saveX, saveY;
	public AnimMaster(float x, float y) 
	{
		posX = x; posY = y;
	}
	public AnimMaster(final AnimValue anim, final float speed, final float pauseTime)
	{
		this.anim = anim;
		SPEED = speed;
		pauseStartTime = pauseTime;
	}
	public AnimMaster(final AnimValue anim, final float speed, final float pauseTime, final float posX, final float posY, final int width, final int height) 
	{
		saveAnim = anim;
		startX = posX; startY = posY;
		this.posX = posX; this.posY = posY;
		endX = posX; endY = posY;
		dAX = dAY = 1;
		SPEED_X = SPEED_Y = 0;
		SPEED = speed;
		this.width = width;
		this.height = height;
		
		setAnim(anim, speed, pauseTime);
		// Taken after setAnim, so saveX/saveY hold the off-screen starting spot; END returns there
		// unless setSaveAnim changes it.
		saveX = this.posX; saveY = this.posY;
	}
	/**
	 * Example: RIGHT with startX 400 and width 200 starts at posX 1024, heads left to endX 380,
	 * then bounces back to 400. END picks each sign from whether the saved spot lies below or
	 * above the current one.
	 */
	public void setAnim(final AnimValue anim, final float speed, final float pauseTime) 
	{
		this.anim = anim;
		pauseStartTime = pauseTime;
		isAnim = false;
		switch (anim) {
		case RIGHT:
			posX = 1024;
			SPEED_X = speed;
			endX = startX - width*0.1f;
			dAX = -1;
			break;
		case LEFT:
			posX = 0-width;
			SPEED_X = speed;
			endX = startX + width*0.1f;
			dAX = 1;
			break;
		case TOP:
			posY = 768;
			SPEED_Y = speed;
			endY = startY - height*0.1f;
			dAY = -1;
			break;
		case DOWN:
			posY = 0-height;
			SPEED_Y = speed;
			endY = startY + height*0.1f;
			dAY = 1;
			break;
		case END:
			endX = saveX;
			endY = saveY;
			
			if((saveX - posX) < 0) dAX = -1;
			else dAX = 1;
			if((saveY - posY) < 0) dAY = -1;
			else dAY = 1;
			
			SPEED_X = speed;
			SPEED_Y = speed;
			break;
		default: break;
		}
	}
	public void update(final float dt) {
		if(anim == null || anim == AnimValue.NONE)
			return;
		
		// The frame that takes the pause to zero or below only decrements, so motion begins on the
		// next frame.
		if(!isAnim && pauseStartTime > 0)
			pauseStartTime -= dt;
		else {
			pauseStartTime = 0;
			isAnim = true; }
		
		if(isAnim && (anim == AnimValue.LEFT || anim == AnimValue.RIGHT)) {
			// True while the next step stays short of endX; e.g. dAX -1, posX 500, endX 380 gives
			// -500 minus the step < -380.
			if(dAX*posX + dAX*SPEED_X*dt < dAX*endX)
				posX += dAX*SPEED_X*dt;
			else {
				posX = endX;
				dAX = -dAX;
				// The first arrival is at the overshoot point (endX ≠ startX), so it turns toward
				// the start at 0.4× speed; the second arrival, with endX == startX, ends the
				// animation.
				if(endX == startX) {
					anim = AnimValue.NONE;
					isAnim = false;
					posX = startX; }
				endX = startX;
				SPEED_X *= 0.4f; } }
		if(isAnim && (anim == AnimValue.TOP || anim == AnimValue.DOWN)) {
			if(dAY*posY + dAY*SPEED_Y*dt < dAY*endY)
				posY += dAY*SPEED_Y*dt;
			else {
				posY = endY;
				dAY = -dAY;
				if(endY == startY) {
					anim = AnimValue.NONE;
					isAnim = false;
					posY = startY; }
				endY = startY;
				SPEED_Y *= 0.4f; } }
		// END moves only along the axis of saveAnim and stops at the target.
		if(isAnim && anim == AnimValue.END && (saveAnim == AnimValue.RIGHT || saveAnim == AnimValue.LEFT)) {
			if(dAX*posX + dAX*SPEED_X*dt < dAX*endX)
				posX += dAX*SPEED_X*dt;
			else {
				posX = endX;
				anim = AnimValue.NONE;
				isAnim = false; } }
		if(isAnim && anim == AnimValue.END && (saveAnim == AnimValue.TOP || saveAnim == AnimValue.DOWN)) {
			if(dAY*posY + dAY*SPEED_Y*dt < dAY*endY)
				posY += dAY*SPEED_Y*dt;
			else {
				posY = endY;
				anim = AnimValue.NONE;
				isAnim = false; } }
	}
	public float getX(){
		return posX; }
	public float getY(){
		return posY; }
	public AnimValue getAnim() {
		return anim;
	}
	public float getSpeed() {
		return SPEED;
	}
	public float getPauseTime() {
		return pauseStartTime;
	}
	/**
	 * Sets only the saved coordinate on that direction's axis; the other axis keeps its value.
	 */
	public void setSaveAnim(final AnimValue anim) {
		saveAnim = anim;
		switch (anim) {
		case LEFT:
			saveX = 0-width;
			break;
		case RIGHT:
			saveX = 1024;
			break;
		case TOP:
			saveY = 768;
			break;
		case DOWN:
			saveY = 0-height;
			break;
		default:
			break;
		}
	}
}
