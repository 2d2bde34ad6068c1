/*
 * A movable button drawn with a SpriteBatch that exposes its own libGDX InputAdapter.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IButton {
    void present(SpriteBatch batch, float parentAlpha);
    void setState(boolean state);
    void translate(float x, float y);
    void setPosition(float x, float y);
    void setAnim(float x, float y);
    /**
     * InputAdapter is libGDX's input processor whose default handlers do nothing and return false.
     */
    InputAdapter getInputAdapter();

    float getY();
    float getX();
}
