/*
 * Opens, closes and draws a popup; openPopup takes untyped varargs whose meaning the
 * implementation sets.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IPopupResolver {
    boolean getState();
    void closePopup();
    void quitPopup();
    void changeScene();
    void openPopup(Object... args);
    void present(SpriteBatch batch, float parentAlpha);
}
