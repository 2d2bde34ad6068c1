/*
 * Declares callbacks for plain text messages, integer-coded messages with string data on two
 * channels, handing over a Pixmap, and teardown.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IGlobalResolver {
	public void globalMessage(String message);
	public void googleMessage(int message, String data);
	public void adsMessage(int message, String data);
	public void setWebImage(Pixmap pixmap);
	public void onDestroy();
}
