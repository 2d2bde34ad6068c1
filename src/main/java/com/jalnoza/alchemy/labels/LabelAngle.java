/*
 * Draws a scene2d Label turned by a fixed angle in degrees, counterclockwise, about its last set
 * position, by temporarily rotating the batch's projection.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAngle extends Label {
    private float posX, posY;
    private Matrix4 projection;
    private Vector2 tmpVector1 = new Vector2();

    private float angle;

    public LabelAngle(CharSequence str, LabelStyle style, float _angle) {
        super(str, style);
        angle = _angle;
    }

    /**
     * Keeps a copy of the position as the rotation pivot.
     */
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    public void update(float deltaTime) {

    }

    /**
     * Expects batch to be drawing and leaves it drawing; it ends and restarts the batch because
     * the projection changed in place takes effect at begin.
     */
    public void draw(SpriteBatch batch, float deltaTime) {
        update(deltaTime);

        batch.end();
        //повернуть надпись
        tmpVector1.set(posX, posY);
        projection = batch.getProjectionMatrix();
        // Translate, rotate, translate back turns the view about (posX, posY) rather than the
        // origin, on a fixed 1024x600 ortho view.
        projection.setToOrtho2D(0, 0, 1024f, 600f);
        projection.translate(tmpVector1.x, tmpVector1.y, 0);
        projection.rotate(0, 0, 1, angle);
        projection.translate(-tmpVector1.x, -tmpVector1.y, 0);
        //рисовать надпись
        batch.begin();
        super.draw(batch, 1f);
        batch.end();
        //восстановить камеру
        projection = batch.getProjectionMatrix();
        // Leaves the batch with a plain 1024x600 ortho projection, whatever it held before the
        // call.
        projection.setToOrtho2D(0, 0, 1024f, 600f);
        batch.begin();
    }

}
