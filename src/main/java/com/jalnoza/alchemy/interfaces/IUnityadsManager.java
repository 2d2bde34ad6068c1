/*
 * Declares the callback reporting that a Unity Ads video finished or was skipped.
 */
package com.jalnoza.alchemy.interfaces;

public interface IUnityadsManager {
    void onVideoCompleted(String rewardItemKey, boolean skipped);
}
