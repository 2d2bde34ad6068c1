/*
 * Base for game screens: the constructor caches the GameManager's resources and data for
 * subclasses, which supply their own batch, input multiplexer and lifecycle handling, and split
 * each frame into update and present.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Scene {
    protected GameManager gm;
    protected Resources res;
    protected Data data;


    public Scene(GameManager gm) {
        this.gm = gm;
        res = gm.getResources();
        data = gm.getData();

    }
    public abstract void create();
    public abstract SpriteBatch getBatch();
    public abstract InputMultiplexer getMultiplexer();
    public abstract void pause();
    public abstract void resume();
    public abstract void dispose();
    public abstract void update(float delta);
    public abstract void present(float delta);
}
