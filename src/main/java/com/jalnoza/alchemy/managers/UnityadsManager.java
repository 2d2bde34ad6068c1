/*
 * Handles finished Unity Ads videos. A video that was not skipped adds one to the counter stored
 * through gm.getData(). The listener, if one is set, is told either way.
 */
package com.jalnoza.alchemy.managers;

import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.interfaces.IAdsEvent;
import com.jalnoza.alchemy.interfaces.IUnityadsManager;

public class UnityadsManager implements IUnityadsManager {
    public static final String REWARDED_HINT = "rewardedVideo";
    private GameManager gm;
    private IAdsEvent eventListener = null;

    public UnityadsManager(GameManager gameManager) {
        gm = gameManager;
    }

    public void setEventListener(IAdsEvent listener) {
        eventListener = listener;
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        // Reads and saves in one step. For example, a stored value of 4 becomes 5. A skipped video
        // leaves the value unchanged.
        if (!skipped)
            gm.getData().saveZxc(gm.getData().getZxc() + 1);
        if (eventListener != null) eventListener.onVideoView(skipped);
    }
}
