/*
 * A selectable, positionable list entry with an active flag, a float hit test and SpriteBatch
 * drawing.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IListObject {
    void select(boolean state);
    boolean isSelect();
    boolean contains(float x, float y);
    void setPosition(float x, float y);
    void setActive(boolean state);
    void present(SpriteBatch batch, float parentAlpha);
}
