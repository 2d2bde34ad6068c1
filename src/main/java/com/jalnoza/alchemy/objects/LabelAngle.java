/*
 * Draws a Label rotated by a fixed angle about its last set position. It flushes the batch,
 * rotates the batch projection around that point, draws, then restores a plain 1024×600
 * orthographic projection.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label 
{

	private float posX, posY;
	private Matrix4 projection;
	private Vector2 tmpVector1 = new Vector2();
	private float angle;
	
	public LabelAngle(CharSequence text, LabelStyle style, float angle) {
		super(text, style);
		
		this.angle = angle;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		// Kept as the rotation pivot for draw.
		posX = x;
		posY = y;
	}
	
	public void update(float deltaTime)
	{
		
	}
	
	public void draw(SpriteBatch batch, float parentAlpha)
	{		
		update(parentAlpha);
		
		// The projection matrix is edited in place, so the batch is ended and begun again for the
		// change to take effect.
		batch.end();
		
		tmpVector1.set(posX, posY);
		projection = batch.getProjectionMatrix();
		projection.setToOrtho2D(0, 0, 1024, 600);
		projection.translate(tmpVector1.x, tmpVector1.y, 0);
		projection.rotate(0, 0, 1, angle);
		projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
		batch.begin();
		
		// Drawn at full opacity; parentAlpha does not reach the label.
		super.draw(batch, 1);
		
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 1024, 600);
		batch.begin();
		
	}

}
