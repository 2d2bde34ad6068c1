/*
 * Declares the callbacks the platform sends for lifecycle events and status messages.
 */
package com.jalnoza.alchemy.interfaces;

public interface IGlobalManager {
	void onPause();
	void onDestroy();
	void globalMessage(int status, String message);
}
