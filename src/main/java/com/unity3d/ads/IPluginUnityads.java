/*
 * Callback contract notified when a Unity Ads video finishes.
 */
package com.unity3d.ads;

public interface IPluginUnityads {
    void onVideoCompleted(String sAdName, boolean result);
}
