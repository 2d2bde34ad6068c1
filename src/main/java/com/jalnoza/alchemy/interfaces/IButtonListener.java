/*
 * Button callbacks for on and off state changes and touch down, move and up, each empty by
 * default.
 */
package com.jalnoza.alchemy.interfaces;

public abstract class IButtonListener {

    public void onState(){}
    public void offState(){}
    public void onTouchDown(){}
    public void onTouchMoved(){}
    public void onTouchUp(){}
}
