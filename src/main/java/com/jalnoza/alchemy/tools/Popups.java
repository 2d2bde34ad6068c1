package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.interfaces.IHouseAdsListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.popups.HouseAdsPopup;
import com.jalnoza.alchemy.popups.WaitPopup;

/**
 * Popups that outlive the scenes: the house ads and the wait popup, drawn over every scene. They
 * are made once the resources are loaded, so until then draw() has nothing to show. Each popup
 * takes the input over from the scene while it is open and gives it back on close.
 */
public class Popups {
    private GameManager gm;
    private HouseAdsPopup mHouseAdsPopup;
    private WaitPopup mWaitPopup;
    private IHouseAdsListener houseAdsListener;

    public Popups(GameManager gm) {
        this.gm = gm;
    }

    public void createHouseAdsPopup() {
        mHouseAdsPopup = new HouseAdsPopup(gm, new HouseAdsPopup.IHouseAdsPopupListener() {
            @Override
            public void onClose() {
            }

            // The popup has faded out: the scene may now offer the advertised app on its plate.
            @Override
            public void fadeIn() {
                if (houseAdsListener != null) houseAdsListener.fadeIn();
            }

            // A click on the ad opens the app's store page; the plate offering it is not shown
            // again.
            @Override
            public void onClick() {
                gm.getData().isClickAppHouseAds = true;
                gm.getData().saveData();
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
            }

            @Override
            public void onTimeUp() {
            }
        });
    }

    public void createWaitPopup() {
        mWaitPopup = new WaitPopup(gm, new WaitPopup.IWaitPopupListener() {
            @Override
            public void onClose() {
                closeWaitPopup();
            }
        });
    }

    /**
     * The popups begin and end the batch themselves. The wait popup is drawn over the house ads.
     */
    public void draw(SpriteBatch batch, float dt) {
        ScreenManager.setFullCamera(gm.getCamera(), batch);
        if (mHouseAdsPopup != null) mHouseAdsPopup.present(batch, dt);
        if (mWaitPopup != null) mWaitPopup.present(batch, dt);
    }

    public void changeScene() {
        mHouseAdsPopup.changeScene();
        mWaitPopup.changeScene();
    }

    public WaitPopup getWaitPopup() {
        return mWaitPopup;
    }

    public void openWaitPopup(String text) {
        mWaitPopup.openPopup(text);
    }

    public void closeWaitPopup() {
        mWaitPopup.closePopup();
    }

    public void setHouseAdsListener(IHouseAdsListener listener) {
        houseAdsListener = listener;
    }

    public void openHouseAdsPopup(Pixmap pixmap) {
        mHouseAdsPopup.openPopup(pixmap);
    }
}
