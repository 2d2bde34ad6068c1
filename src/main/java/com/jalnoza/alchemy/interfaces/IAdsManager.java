/*
 * Receives ad results: load, show, failure and dismissal for video and fullscreen ads, video
 * rewards, banner load and initialization completion; an implementation must supply all thirteen
 * methods.
 */
package com.jalnoza.alchemy.interfaces;

public interface IAdsManager {
    void onVideoAdLoaded(String id);
    void onVideoAdFailedToLoad(String id, int errorCodeId, String message);
    void onVideoAdShowed(String id);
    void onVideoAdFailedToShow(String id, int errorCodeId, String message);
    void onVideoAdDismissed(String id);
    /**
     * Unlike IAdsEvent, the reward here carries a reward type string alongside the amount.
     */
    void onVideoAdRewarded(String id, String rewardType, int rewardAmount);
    void onFullscreenAdLoaded(String id);
    void onFullscreenAdShowed(String id);
    void onFullscreenAdFailedToLoad(String id, int errorCodeId, String message);
    void onFullscreenAdFailedToShow(String id, int errorCodeId, String message);
    void onFullscreenAdDismissed(String id);
    void onBannerAdLoaded();
    void onInitializationComplete();
}
