/*
 * Shows an end message that dismisses itself. openPopup starts a grow from scale 0.3 to 1 at 3 per
 * second and resets the timer. update waits five seconds before starting a shrink, and when the
 * shrink reaches 0.3 the popup hides and the listener gets onBtn2. Timer and animation advance
 * only while present draws the popup, since it calls update only when isPopup is true.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.interfaces.IPopup;

public class TheEndPopup {

	private boolean isPopup = false;
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	
	private float timeCount = 0;
	
	private Resources res;
	
	private GameManager gr;
	private IPopup listenerPopup;
	
	
	
	public TheEndPopup (GameManager scene, IPopup listener) {
		listenerPopup = listener;
		gr = scene;
		res = gr.getResources();
	}
	
	public void animationScaleUp (float deltaTime) {
		if (scale + deltaTime * 3 <= 1f) {
			scale += deltaTime * 3;
		} else {
			scale = 1;
			stateScaleUp = false;
		}
	}
	
	public void animationScaleDown (float deltaTime) {
		// At 3 per second the shrink from 1 lasts about 0.23 seconds (0.7 / 3), after which the
		// only listener call of this class fires.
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
		// The guard prevents the timer, which retries every frame, from resetting the scale while
		// a shrink is already running.
		if (!stateScaleDown) {
			isPopup = true;
			scale = 1;
			stateScaleUp = false;
			stateScaleDown = true;
		}
	}
	
	/**
	 * Hides immediately without animation and without notifying the listener.
	 */
	public void quitPopup () {
		isPopup = false;
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
	}
	
	public void update (float deltaTime) {
		// the popup closes itself after 5 seconds
		if (isPopup) {
			// Timing starts with the grow, so the message stays fully grown for roughly 4.8 of the
			// 5 seconds.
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
			// The text sits 10 * scale above the centered spot, from 3 units at scale 0.3 to 10 at
			// full size.
			batch.draw(res.texEndText, (1024 - res.texEndText.getRegionWidth()) / 2, 84 + ((600 - res.texEndText.getRegionHeight()) / 2 + 10 * scale), res.texEndText.getRegionWidth()/2,
					res.texEndText.getRegionHeight()/2, res.texEndText.getRegionWidth(), res.texEndText.getRegionHeight(), scale, scale, 0);
			
		}
	}
	
	public boolean getState () {
		return isPopup;
	}
}
