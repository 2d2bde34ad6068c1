/*
 * Shows a house-ad image that grows from a small size to full size, with a countdown and a close
 * cross, and then returns to the MAIN scene. The constructor sets up drawing and input, turns a
 * portrait image on its side into landscape, and creates two buttons: the cross and a tap area
 * over the image. create() registers a listener for the end of the scene transition. update() runs
 * the countdown and the growth only after that listener has fired. Every exit path checks and sets
 * setNewScene, so setStartLeaf(MAIN) is requested once. dispose() releases the images and unloads
 * the ad asset, and restoreCompleted() reloads the texture from the pixmap it still holds.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.jalnoza.alchemy.AdsData;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.ScreenManager;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.objects.Numeric;

import java.util.ArrayList;

public class HouseAdsScene extends Scene implements InputProcessor {

	private float TEX_WIDTH = 0;
	private float TEX_HEIGHT = 0;
	private float TEX_WIDTH_START = 0;
	private float TEX_HEIGHT_START = 0;
	private float TEX_WIDTH_END = 0;
	private float TEX_HEIGHT_END = 0;
	private final int SPEED = 900;

	private Pixmap pixmap = null;
	private Texture texture = null;

	private float countTime = 9;

	private boolean isEndLeafAnim = false;
	private boolean setNewScene = false;

	private final int xCross = 30;

	/**
	 * Puts the cross 30 units below the top of the 600-high layout, measured to the cross's lower
	 * edge.
	 */
	private final int yCross = 600 - res.texCrossAds[0].getRegionHeight() - 30;

	private SpriteBatch batch;

	InputMultiplexer inputMultiplexer;

	private int shiftX, shiftY;

	private float RATIO;

	private Numeric numberTime;

	private ArrayList<IButton> arrButtons;
	private IButton button;

	public HouseAdsScene(GameManager gameManager) {
		super(gameManager);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// The multiplexer holds this scene first, then each button's adapter in the order added;
		// catching the back key lets keyDown receive BACK.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		AdsData.IS_HOUSE_ADS = false;
		gm.adsResolver.showHouseAds();

		if(res.pixmapAds != null) {
			// For a portrait image shiftX=1 and shiftY=0, so the copy below takes source pixel
			// (senderWidth-1-h, w) for target pixel (w, h).
			shiftX = (res.pixmapAds.getWidth() < res.pixmapAds.getHeight())?1 : 0;
			shiftY = (res.pixmapAds.getWidth() < res.pixmapAds.getHeight())?0 : 1;
			int senderWidth = res.pixmapAds.getWidth();
			int senderHeight = res.pixmapAds.getHeight();

			// Portrait images are rotated into landscape pixel by pixel
			if (res.pixmapAds.getWidth() < res.pixmapAds.getHeight()) {
				pixmap = new Pixmap(res.pixmapAds.getHeight(), res.pixmapAds.getWidth(), Pixmap.Format.RGBA8888);
				// Copies one 1x1 pixel per drawPixmap call. A 300x500 source gives a 500x300
				// target, and target (0,0) comes from source (299,0), which is a quarter turn.
				for (int w = 0; w < pixmap.getWidth(); w++) {
					for (int h = 0; h < pixmap.getHeight(); h++) {
						pixmap.drawPixmap(res.pixmapAds,
								shiftX * (senderWidth - 1)  + (1-shiftX*2) * h,
								shiftY * (senderHeight - 1) + (1-shiftY*2) * w,
								1, 1,
								w,
								h,
								1, 1);
					}
				}
				texture = new Texture(pixmap);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			} else {
				texture = new Texture(res.pixmapAds);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

		// Start 256x150 and end 768x450 both keep the 512:300 ratio, so the image grows from half
		// to one and a half times that base size.
		RATIO = 512f / 300f;
		TEX_WIDTH_START  = 256f;
		TEX_HEIGHT_START = 150f;
		TEX_WIDTH_END  = 768f;
		TEX_HEIGHT_END = 450f;

		TEX_WIDTH = TEX_WIDTH_START;
		TEX_HEIGHT = TEX_HEIGHT_START;

		numberTime = new Numeric(res.texNumberAds);
		numberTime.setNumber((int) countTime, 69, yCross + 27 + 84, 1, Numeric.AnchorMode.CENTER);

		arrButtons = new ArrayList<IButton>();
		// The cross closes the scene at any time, even before the transition ends, unlike the
		// image area.
		button = new Button(res.texCrossAds[0], res.texCrossAds[1],-1, -1, xCross, yCross + 84, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouthUp() {
				if (!setNewScene) {
					setNewScene = true;
					gm.setStartLeaf(GameManager.SceneName.MAIN, 0);
				}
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
		inputMultiplexer.addProcessor(button.getInputAdapter());

		// Centred on the 1024x600 layout and given half of the final width and height, so the tap
		// area matches the fully grown image whatever its current size.
		button = new Button(null, null,-1, -1, 512, 300, TEX_WIDTH_END /2, TEX_WIDTH_END /2, TEX_HEIGHT_END /2, TEX_HEIGHT_END /2, new IButtonListener() {
			@Override
			public void onTouthUp() {
				// Taps on the image count only after the transition animation has ended, and
				// before the switch to MAIN is requested.
				if (isEndLeafAnim && !setNewScene) {
					setNewScene = true;
					gm.actionResolver.clickHouseAdsEvent(AdsData.ADS_APP_PACKAGE);
					gm.adsResolver.openAppUrl();
					gm.setStartLeaf(GameManager.SceneName.MAIN, 0);
				}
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
		inputMultiplexer.addProcessor(button.getInputAdapter());
	}

	@Override
	public void create() {
		gm.setEndLeaf(new IAnimationEndListener() {
			@Override
			public void OnEndAnimation() {
				isEndLeafAnim = true;
			}
		});
	}

	@Override
	public void update(float delta) {
		if (isEndLeafAnim) {
			if (countTime > 0) {
				// Counts down at 0.9 per second, so the 9 units last 10 seconds; the display shows
				// countTime+1 truncated, so 8.5 shows 9 and 0.2 shows 1.
				countTime -= 0.9f * delta;
				numberTime.setNumber((int) (countTime + 1));
			}
			// Also leaves at once if there is no image or it was flagged bad; the bad-image flag
			// is cleared so it does not carry into a later showing.
			if (!setNewScene && (countTime <= 0 || res.pixmapAds == null || AdsData.IS_BAD_IMAGE)) {
				setNewScene = true;
				AdsData.IS_BAD_IMAGE = false;
				countTime = 0;
				numberTime.setNumber(0);
				gm.setStartLeaf(GameManager.SceneName.MAIN, 0);
			}
			// At 900 units per second, growing from 256 to 768 wide takes about 0.57 s; the final
			// step snaps to the exact end size instead of going past it.
			if (TEX_WIDTH + SPEED*delta <= TEX_WIDTH_END) {
				TEX_WIDTH += SPEED * delta;
				TEX_HEIGHT = TEX_WIDTH / RATIO;
			} else {
				TEX_WIDTH = TEX_WIDTH_END;
				TEX_HEIGHT = TEX_HEIGHT_END;
			}
		}
	}

	@Override
	public void present(float delta) {
		update(delta);

		batch.begin();

		// The backgrounds are drawn in max-bg mode, while the ad texture below is drawn in the
		// normal camera space.
		ScreenManager.beginMaxBg(gm.getCamera(), batch);
		batch.draw(res.texBgSettings,0,0);
		batch.draw(res.texPlateBg, 0, 0, res.texPlateBg.getRegionWidth()/2, res.texPlateBg.getRegionHeight() / 2, 1024f, 768f,1,1,0);
		ScreenManager.endMaxBg(gm.getCamera(), batch);

		if(texture != null) {
			// Stretches the whole texture to the current size, centred; at the start size it is
			// drawn at x=(1024-256)/2=384, y=(600-150)/2=225.
			batch.draw(texture, (1024f - TEX_WIDTH) / 2, (600f - TEX_HEIGHT) / 2, TEX_WIDTH, TEX_HEIGHT, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
		}

		ScreenManager.beginMaxBg(gm.getCamera(), batch);

		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, delta, gm.getCamera());
		}

		// Hides the countdown once an exit has been requested.
		if(!setNewScene) {
			numberTime.present(batch);
		}

		ScreenManager.endMaxBg(gm.getCamera(), batch);

		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Releases the source pixmap and the rotated copy, then unloads the ad asset at PATH_ADS.
		if(res.pixmapAds != null) {
			res.pixmapAds.dispose();
		}
		if(pixmap != null) {
			pixmap.dispose();
		}
		if(texture != null) {
			texture.dispose();
		}

		res.getManager().unload(res.PATH_ADS);
	}

	@Override
	public boolean keyDown(int i) {
		// The back key exits like the cross; returning false leaves the key to the other
		// processors.
		if (i == Input.Keys.BACK && !setNewScene) {
			setNewScene = true;
			gm.setStartLeaf(GameManager.SceneName.MAIN, 0);
		}
		return false;
	}

	@Override
	public boolean keyUp(int i) {
		return false;
	}

	@Override
	public boolean keyTyped(char c) {
		return false;
	}

	@Override
	public boolean touchDown(int i, int i1, int i2, int i3) {
		return false;
	}

	@Override
	public boolean touchUp(int i, int i1, int i2, int i3) {
		return false;
	}

	@Override
	public boolean touchDragged(int i, int i1, int i2) {
		return false;
	}

	@Override
	public boolean mouseMoved(int i, int i1) {
		return false;
	}

	@Override
	public boolean scrolled(int i) {
		return false;
	}

	@Override
	public void restoreCompleted() {
		// Rebuilds the texture from the rotated pixmap when one was made, otherwise from the
		// source pixmap.
		if(pixmap != null) {
			texture.load(new PixmapTextureData(pixmap, pixmap.getFormat(), false, false));
		} else if(res.pixmapAds != null) {
			texture.load(new PixmapTextureData(res.pixmapAds, res.pixmapAds.getFormat(), false, false));
		}
	}

	@Override
	public void googleMessage(int code, String message) {
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return this.inputMultiplexer;
	}

}
