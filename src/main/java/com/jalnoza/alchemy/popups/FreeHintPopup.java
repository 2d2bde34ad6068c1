/*
 * Shows a popup that closes itself. openPopup starts a grow from scale 0.3 to 1 and resets the
 * timer. update counts elapsed time and then starts a shrink, and when the shrink ends the popup
 * hides and calls the listener's onBtn2. Timer and animations advance only through present, which
 * calls update only while isPopup is true. The listener also gets onBtn3 at the moment the shrink
 * starts.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.interfaces.IPopup;

public class FreeHintPopup {

	private boolean isPopup = false;
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	
	private float timeCount = 0;
	
	private Resources res;
	
	private GameManager gr;
	private IPopup listenerPopup;
	
	
	
	public FreeHintPopup (GameManager scene, IPopup listener) {
		listenerPopup = listener;
		gr = scene;
		res = gr.getResources();
	}
	
	/**
	 * Grows 3 units per second and clamps to exactly 1; at deltaTime 0.1 the scale goes 0.3, 0.6,
	 * 0.9, then 1.2 would overshoot, so it becomes 1 and growing stops.
	 */
	public void animationScaleUp (float deltaTime) {
		if (scale + deltaTime * 3 <= 1f) {
			scale += deltaTime * 3;
		} else {
			scale = 1;
			stateScaleUp = false;
		}
	}
	
	public void animationScaleDown (float deltaTime) {
		// From 1 at 3 per second the shrink lasts about 0.23 seconds (0.7 / 3) before the popup
		// hides.
		if (scale - deltaTime * 3 >= 0.3f) {
			scale -= deltaTime * 3;
		} else {
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
			
			if (listenerPopup != null)
				listenerPopup.onBtn2();
		}
	}
	
	public void openPopup () {
		isPopup = true;
		scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		timeCount = 0;
	}
	
	public void closePopup () {
		// The guard keeps a repeated call during the shrink from restarting it or sending onBtn3 a
		// second time.
		if (!stateScaleDown) {
			isPopup = true;
			scale = 1;
			stateScaleUp = false;
			stateScaleDown = true;
			
			if (listenerPopup != null)
				listenerPopup.onBtn3();
		}
	}
	
	public void quitPopup () {
		isPopup = false;
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
	}
	
	public void update (float deltaTime) {
		// the popup closes itself after 5 seconds
		if (isPopup) {
			// timeCount stays just below 5, so every later frame takes the else branch, and the
			// close waits until no grow or shrink is running.
			if (timeCount + deltaTime < 5) {
				timeCount += deltaTime;
			} else if (!stateScaleUp && !stateScaleDown)
				closePopup();
		}
		
		if (stateScaleUp)
			animationScaleUp(deltaTime);
		
		if (stateScaleDown) 
			animationScaleDown (deltaTime);
	}
	
	public void present(SpriteBatch batch, float deltaTime) {
		if (isPopup == true) {
			update(deltaTime);
			
			batch.draw (res.texPlateBg, 0, 0, res.texPlateBg.getRegionWidth() / 2, res.texPlateBg.getRegionHeight() / 2, 1024, 768, 1, 1, 0);
			batch.draw(res.texPopup, (1024 - res.texPopup.getRegionWidth()) / 2, (600 - res.texPopup.getRegionHeight()) / 2 + 84, res.texPopup.getRegionWidth()/2,
					res.texPopup.getRegionHeight()/2, res.texPopup.getRegionWidth(), res.texPopup.getRegionHeight(), scale, scale, 0);
			batch.draw(res.texFreeHint, (1024 - res.texFreeHint.getRegionWidth()) / 2, 84 + ((600 - res.texFreeHint.getRegionHeight()) / 2 + 75 * scale), res.texFreeHint.getRegionWidth()/2,
					res.texFreeHint.getRegionHeight()/2, res.texFreeHint.getRegionWidth(), res.texFreeHint.getRegionHeight(), scale, scale, 0);
			
			// Exact comparison works because animationScaleUp clamps scale to exactly 1.
			if (scale == 1)
				batch.draw(res.texPlusHint, (1024 - res.texPlusHint.getRegionWidth()) / 2, 214, res.texPlusHint.getRegionWidth()/2,
					res.texPlusHint.getRegionHeight()/2, res.texPlusHint.getRegionWidth(), res.texPlusHint.getRegionHeight(), 1, 1, 0);
			
		}
	}
	
	public boolean getState () {
		return isPopup;
	}
}
