/*
 * Empty animation callbacks: one when the animation ends and one per new frame index.
 */
package com.jalnoza.alchemy.interfaces;

public abstract class IAnimationEndListener {
    public void onEndAnimation(){}

    public void newFrame(int frame){}
}
