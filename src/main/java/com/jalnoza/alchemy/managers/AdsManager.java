/*
 * Connects the game to the ad SDK through gm.adsResolver, passes each SDK callback on to one
 * optional IAdsEvent listener, and limits how often fullscreen ads can show. initAds schedules SDK
 * setup once. onInitializationComplete and firstLoadAds can arrive in either order, and together
 * they load the first fullscreen ad once. Dismissing a fullscreen or rewarded ad calls setTimer,
 * which blocks showFullscreenAd until update has counted WAIT_TIME_ADS seconds. On iOS, music is
 * saved and all sounds stop when an ad shows, and the music is restored when it is dismissed.
 */
package com.jalnoza.alchemy.managers;

import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Utils;
import com.jalnoza.alchemy.data.AdsData;
import com.jalnoza.alchemy.interfaces.IAdsEvent;
import com.jalnoza.alchemy.interfaces.IAdsManager;
import com.jalnoza.alchemy.interfaces.IPostDelay;

public class AdsManager implements IAdsManager {
    private GameManager gm;
    /**
     * Stays null until setEventListener is called; every callback checks for null, so events that
     * arrive earlier are dropped.
     */
    private IAdsEvent eventListener = null;
    /**
     * Set as soon as setup is scheduled, not when the delayed task runs, so a second initAds call
     * never schedules it again.
     */
    private boolean initialized;
    private boolean isInitializationCompleted;
    /**
     * Records that firstLoadAds was requested, so onInitializationComplete can run it again if
     * initialization finishes later.
     */
    private boolean checkFirsLoad;
    private boolean isFirsLoadCompleted;

    /**
     * Clock time in milliseconds of the last update tick; read only while canShowAd is false, and
     * setTimer always sets it before that.
     */
    private long saveTime;
    /**
     * Starts true, so the first fullscreen ad can show without any wait.
     */
    private boolean canShowAd;
    /**
     * Compared with timeCounter in update to lift the block on fullscreen ads.
     */
    private final int WAIT_TIME_ADS = 45; // Секунды
    private float timeCounter;

    public AdsManager (GameManager gm) {
        this.gm = gm;
        this.canShowAd = true;
        this.timeCounter = 0;
    }

    public  void setEventListener(IAdsEvent eventListener) {
        this.eventListener = eventListener;
    }

    public void initAds(boolean isSplash) {
        // Runs only if the policy was accepted or the call comes from the splash; otherwise
        // initialized stays false and a later call can still start setup.
        if (!initialized && (gm.platformResolver.isAcceptedPolicy() || isSplash)) {
            gm.runPostDelay(1, new IPostDelay() {
                @Override
                public void run() {
                    gm.adsResolver.initialize();
                    // Rewarded
                    gm.adsResolver.initRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
                    // The rewarded video is always set up, but banner and fullscreen ads are set
                    // up only while isWer() is false.
                    if (!gm.getData().isWer()) {
                        // Positions scale with RATIO_FACTOR; with a factor of 2, y is 168 and
                        // xRight is 1126.
                        int x = (int)(ScreenManager.CAMERA_WIDTH / 2f * ScreenManager.RATIO_FACTOR);
                        int y = (int)(84 * ScreenManager.RATIO_FACTOR);
                        int xRight = (int)(563 * ScreenManager.RATIO_FACTOR);
                        // Banner
                        if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
                            gm.adsResolver.initBannerAd(AdsData.AD_BANNER_ID, x, y, 1, 0, 0);
                        } else {
                            gm.adsResolver.initBannerAd(AdsData.AD_BANNER_ID, xRight, y, 1, 0, 80);
                        }
                        // Fullscreen
                        gm.adsResolver.initFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                    }
                }
            });
            initialized = true;
        }
    }

    @Override
    public void onInitializationComplete() {
        isInitializationCompleted = true;
        // Covers the case where firstLoadAds was called before the SDK had finished initializing.
        if (checkFirsLoad) {
            firstLoadAds();
        }
    }

    public void firstLoadAds() {
        // Set before the check, so that if initialization is not done yet,
        // onInitializationComplete makes the request again.
        checkFirsLoad = true;
        // isFirsLoadCompleted makes the first load happen at most once, even when both paths call
        // this method.
        if (!isFirsLoadCompleted && isInitializationCompleted) {
            isFirsLoadCompleted = true;

            if (!gm.getData().isWer()) {
                gm.adsResolver.loadFullscreenAd(AdsData.AD_FULLSCREEN_ID);
            }
        }
    }

    @Override
    public void onBannerAdLoaded() {
        if (eventListener != null)
            eventListener.onBannerAdLoaded();
    }

    @Override
    public void onFullscreenAdLoaded(String placementId) {
        Utils.printLog("onFullscreenAdLoaded");
        if (eventListener != null)
            eventListener.onFullscreenAdLoaded();
    }

    @Override
    public void onFullscreenAdShowed(String placementId) {
        Utils.printLog("onFullscreenAdShowed");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }

        if (eventListener != null)
            eventListener.onFullscreenAdOpened();
    }

    @Override
    public void onFullscreenAdDismissed(String placementId) {
        Utils.printLog("onFullscreenAdDismissed");

        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }

        // Loads the next ad for the same placement so one is ready, then starts the cooldown.
        gm.adsResolver.loadFullscreenAd(placementId);
        setTimer();
        if (eventListener != null)
            eventListener.onFullscreenAdClosed(placementId);


    }

    @Override
    public void onFullscreenAdFailedToLoad(String placementId, int errorCode, String description) {
        if (eventListener != null)
            eventListener.onFullscreenAdFailedToLoad(placementId, errorCode, description);
    }

    @Override
    public void onFullscreenAdFailedToShow(String placementId,  int errorCode, String description) {
        if (eventListener != null)
            eventListener.onFullscreenAdFailedToShow(placementId, errorCode, description);
    }

    @Override
    public void onVideoAdLoaded(String s) {
        if (eventListener != null)
            eventListener.onVideoAdLoaded(s);
    }


    @Override
    public void onVideoAdShowed(String placementId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }

        if (eventListener != null)
            eventListener.onVideoAdOpened(placementId);

    }


    @Override
    public void onVideoAdDismissed(String placementId) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }

        gm.adsResolver.loadRewardedVideo(placementId);
        // A rewarded video also starts the cooldown, which delays the next fullscreen ad.
        setTimer();

        if (eventListener != null)
            eventListener.onVideoAdClosed(placementId);

    }

    @Override
    public void onVideoAdRewarded(String placementId, String reward, int amount) {
        // Adds 1 to Zxc and saves it before the listener is told about the reward.
        gm.getData().saveZxc(gm.getData().getZxc() + 1);
        if (eventListener != null)
            eventListener.onVideoAdRewarded(reward, amount);
    }

    @Override
    public void onVideoAdFailedToLoad(String placementId,  int errorCode, String description) {
        if (eventListener != null)
            eventListener.onVideoAdFailedToLoad(placementId, errorCode, description);
    }

    @Override
    public void onVideoAdFailedToShow(String placementId, int errorCode, String description) {
        if (eventListener != null)
            eventListener.onVideoAdFailedToShow(placementId, errorCode, description);
    }

    public void showFullscreenAd(String placement) {
        // While the cooldown runs, the call does nothing; otherwise it always shows
        // AD_FULLSCREEN_ID.
        if (canShowAd) {
            gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
        }
    }

    public void update(float dt) {
        if (!canShowAd) {
            // Time comes from the system clock between calls, not from dt; a tick 500 ms after the
            // last adds 0.5, and after 45 seconds in total the block is lifted.
            timeCounter += (System.currentTimeMillis() - saveTime) * 0.001f;
            // Moving the start point forward on each tick means each interval is counted only
            // once.
            saveTime = System.currentTimeMillis();
            if (timeCounter >= WAIT_TIME_ADS) {
                canShowAd = true;
                Utils.printLog("+++++canShowAd");
            }
        }
    }

    public void setTimer(){
        Utils.printLog("setTimer");
        // Resets both the counter and the start point, so the 45 seconds are counted from this
        // moment.
        canShowAd = false;
        timeCounter = 0;
        saveTime = System.currentTimeMillis();
    }
}
