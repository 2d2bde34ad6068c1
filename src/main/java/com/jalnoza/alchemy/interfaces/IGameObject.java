/*
 * A scene object with an id, on and off state, position and size, updated by a frame delta and
 * drawn with a SpriteBatch and Camera.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IGameObject {
    void present(SpriteBatch batch, float parentAlpha, Camera camera);
    /**
     * The hit test takes int coordinates, unlike the float ones IListObject.contains uses.
     */
    boolean contains(int x, int y);
    void dispose();
    void update(float delta);
    int getId();
    boolean getState();
    float getX();
    float getY();
    int getWidth();
    int getHeight();
    void setState(boolean state);
    void setX(float x);
    void setY(float y);
}
