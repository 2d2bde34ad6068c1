/*
 * Receives platform events: window focus, lifecycle, connectivity changes and an int-tagged global
 * message.
 */
package com.jalnoza.alchemy.interfaces;

public interface IPlatformManager {
    void onWindowFocusChanged(boolean state);
    void onDestroy();
    void onResume();
    void onPause();
    void changeConnectivity(boolean state);
    void globalMessage(int value, String message);
}
