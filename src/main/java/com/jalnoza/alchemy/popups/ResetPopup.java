/*
 * Shows a two-button confirmation modal over a full-screen backdrop. openPopup adds both buttons
 * to the shared InputMultiplexer and starts a grow from scale 0.3 to 1. closePopup removes them
 * and starts a shrink that hides the popup at 0.3, while quitPopup removes them and hides it
 * immediately. The animation and all drawing advance only through present, called once per frame.
 * A tap on either button just reports to the listener, which decides what happens next.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopup;

import java.util.ArrayList;

public class ResetPopup {

	private boolean isPopup = false;
	private float scale = 0.3f;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	
	private Resources res;
	
	private GameManager gr;
	
	private InputMultiplexer inputMultiplexer;
	
	private IPopup listenerPopup;
	
	private ArrayList<Button> arrButtons;
	/**
	 * Temporary reference reused for each button while building arrButtons.
	 */
	private Button button;
	
	public ResetPopup (GameManager scene, InputMultiplexer inputMultiplexer, IPopup listener) {
		gr = scene;
		res = gr.getResources();
		
		this.inputMultiplexer = inputMultiplexer;
		
		listenerPopup = listener;
		
		arrButtons = new ArrayList<Button> ();
		
		// Confirm button; a touch-up reports onBtn1.
		button = new Button (res.texYes[0], res.texYes[1], 0, 0, 330, 239, 0, 0, 0, 0, new IButtonListener() {
			
			@Override
			public void onTouthUp() {
				if (listenerPopup != null)
					listenerPopup.onBtn1();
			}
			
			@Override
			public void onTouthMoved() {
			}
			
			@Override
			public void onTouthDown() {
			}
			
			@Override
			public void offState() {
			}
		});
		
		arrButtons.add(button);
		
		// Cancel button; a touch-up reports onBtn2.
		button = new Button (res.texCancel[0], res.texCancel[1], 0, 0, 505, 239, 0, 0, 0, 0, new IButtonListener() {
			
			@Override
			public void onTouthUp() {
				if (listenerPopup != null)
					listenerPopup.onBtn2();
			}
			
			@Override
			public void onTouthMoved() {
			}
			
			@Override
			public void onTouthDown() {
			}
			
			@Override
			public void offState() {
			}
		});
		
		arrButtons.add(button);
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
		// The shrink runs at 5 per second, so from 1 it reaches 0.3 in about 0.14 seconds, then
		// isPopup turns false and present stops drawing.
		if (scale - deltaTime * 5 >= 0.3f) {
			scale -= deltaTime * 5;
		} else {
			scale = 0.3f;
			stateScaleDown = false;
			isPopup = false;
		}
	}
	
	public void openPopup () {
		isPopup = true;
		scale = 0.3f;
		stateScaleUp = true;
		stateScaleDown = false;
		// Registering here lets the buttons receive input from the first grow frame onward.
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.addProcessor(arrButtons.get(i));
	}
	
	public void closePopup () {
		isPopup = true;
		scale = 1;
		stateScaleUp = false;
		stateScaleDown = true;
		// Unregistering before the shrink means taps during the closing animation are ignored.
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}
	
	public void quitPopup () {
		isPopup = false;
		// Immediate hide: no shrink runs and no listener call is made.
		scale = 0.3f;
		stateScaleUp = false;
		stateScaleDown = false;
		for (int i = 0; i < arrButtons.size(); i++)
			inputMultiplexer.removeProcessor(arrButtons.get(i));
	}
	
	public void update (float deltaTime) {
		if (stateScaleUp)
			animationScaleUp(deltaTime);
		
		if (stateScaleDown) 
			animationScaleDown (deltaTime);
		
	}
	
	public void present(SpriteBatch batch, float deltaTime) {
		if (isPopup) {
			update(deltaTime);
			
			// The backdrop is drawn first at full screen size, so the panel, title and buttons
			// appear on top of it.
			batch.draw (res.texPlateBg, 0, 0, res.texPlateBg.getRegionWidth() / 2, res.texPlateBg.getRegionHeight() / 2, 1024, 768, 1, 1, 0);
			batch.draw(res.texPopup, (1024 - res.texPopup.getRegionWidth()) / 2, (600 - res.texPopup.getRegionHeight()) / 2 + 84, res.texPopup.getRegionWidth()/2,
					res.texPopup.getRegionHeight()/2, res.texPopup.getRegionWidth(), res.texPopup.getRegionHeight(), scale, scale, 0);
			
			// Offset grows with scale, 15 units at 0.3 and 50 at 1, so the title drifts upward as
			// the panel opens.
			batch.draw (res.texReset, (1024 - res.texReset.getRegionWidth()) / 2, 84 + ((600 - res.texReset.getRegionHeight()) / 2 + scale * 50), res.texReset.getRegionWidth() / 2, res.texReset.getRegionHeight() / 2,
					res.texReset.getRegionWidth(), res.texReset.getRegionHeight(), scale, scale, 0);
			
			
			
			// buttons are shown only once the popup is fully open
			if (scale == 1) {
				for (int i = 0; i < arrButtons.size(); i++)
					arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
			}
		}
	}
	
	public boolean getState () {
		return isPopup;
	}
}
