/*
 * One empty fadeIn hook; the class is abstract, so it is used through a subclass.
 */
package com.jalnoza.alchemy.interfaces;

public abstract class IHouseAdsListener {
    public void fadeIn(){}
}
