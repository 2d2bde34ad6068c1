/*
 * Label that pulses its font scale up and back down, and blinks its opacity between 1 and 0.2 a
 * set number of times. Both effects advance only when draw is called. The scale pulse may play a
 * sound at start and reports its end to a listener.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.SoundMaster;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;

public class LabelAnim extends Label 
{ 
	private boolean isAnimScale = false;
	private boolean isAnimAlpha = false;
	
	private float SPEED_SCALE = 0.9f;
	private float scale = 1;
	private float SCALE_START = 1;
	private float scaleValue = 1.5f;
	private int countScale = 0;
	
	private float alpha = 1;
	private float SPEED_ALPHA = 0.9f;
	private int COUNT_ALPHA = 0;
	
	private IAnimationEndListener listener;
	
	public LabelAnim(CharSequence text, LabelStyle style) 
	{
		super(text, style);
		scale = 1f;
		super.setFontScale(scale);
	}
	/**
	 * Grows from 1 past value, then shrinks until below the font scale held before the first of
	 * runs that overlap. With 0.9/s and value 1.5 that is about 0.56 s each way.
	 */
	public void setAnimScale(float value, int sound, IAnimationEndListener sender)
	{
		if(!isAnimScale) SCALE_START = super.getFontScaleX();
		isAnimScale = true;
		scale = 1f;
		scaleValue = value;
		// Restores the growing direction if a previous run was left shrinking.
		SPEED_SCALE = Math.abs(SPEED_SCALE);
		if(sound != -1) SoundMaster.S.play(sound);
		// Counts every start of the pulse and is never reset here.
		countScale++;
		listener = sender;
	}
	public void setAnimAlpha(int count) 
	{
		isAnimAlpha = true;
		alpha = 1;
		SPEED_ALPHA = Math.abs(SPEED_ALPHA);
		COUNT_ALPHA = count;
	}
	
	public void incCountScale() { countScale++; }
	public int getCountScale() { return countScale; } 
	
	public void update(float deltaTime)
	{
		// Both effects freeze while Data.PAUSE_GAME is set.
		if(!Data.PAUSE_GAME) {
		if(isAnimScale) {
			scale += (SPEED_SCALE*deltaTime);
			if(scale > scaleValue && SPEED_SCALE > 0)
				 SPEED_SCALE = -SPEED_SCALE;
			if(scale < SCALE_START) {
				isAnimScale = false;
				scale = SCALE_START;
				if(listener != null) listener.onEndAnimation();
			}
			super.setFontScale(scale);
		}
		if(isAnimAlpha) {
			alpha -= (SPEED_ALPHA*deltaTime);
			// Each bounce off 0.2 or 1 costs one count. With count 2 at 0.9/s, it fades to 0.2 in
			// about 0.89 s, returns to 1 and stops.
			if(alpha <= 0.2f || alpha >= 1)  {
				alpha = SPEED_ALPHA > 0 ? 0.2f : 1;
				SPEED_ALPHA = -SPEED_ALPHA;
				COUNT_ALPHA--;
			}
			if(COUNT_ALPHA <= 0) {
				isAnimAlpha = false;
				alpha = 1;
			}
		} }
	}
	
	/**
	 * The second argument is used as frame time for update; the label draws with its own alpha.
	 */
	public void draw(SpriteBatch batch, float deltaTime) 
	{
		update(deltaTime);
		super.draw(batch, alpha);
	}
}
