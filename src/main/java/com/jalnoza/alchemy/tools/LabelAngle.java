/*
 * Draws a scene2d Label rotated by a fixed angle in degrees about the point last given to
 * setPosition. It turns the batch's projection matrix around that point, draws, then turns it
 * back.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label {
    private Vector2 tmpVector1 = new Vector2();
    private float angle;
    private float posX, posY;
    private Matrix4 projection;

    public LabelAngle(CharSequence text, LabelStyle style, float angle) {
        super(text, style);
        this.angle = angle;
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.posX = x;
        this.posY = y;
    }

    /**
     * Expects the batch to be begun and leaves it begun. The end and begin around each change make
     * begin pick up the edited projection, and the inverse rotation afterwards restores it for
     * later draws.
     */
    public void draw(SpriteBatch spriteBatch) {
        spriteBatch.end();
        tmpVector1.set(posX, posY);
        projection = spriteBatch.getProjectionMatrix();
        projection.translate(tmpVector1.x, tmpVector1.y, 0);
        projection.rotate(0, 0, 1, angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
        spriteBatch.begin();
        super.draw(spriteBatch, 1);
        spriteBatch.end();
        projection.translate(tmpVector1.x, tmpVector1.y, 0);
        projection.rotate(0, 0, 1, -angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
        spriteBatch.begin();
    }
}
