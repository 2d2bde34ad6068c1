/*
 * An ad callback receiver that ignores every notification: initialization, loading, showing,
 * dismissal and failure of fullscreen and video ads, rewards and banner loads. AdsResolverSt
 * creates one as its default manager, so the reward it fires on showRewardedVideo has no effect
 * until another manager is set.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IAdsManager;

public class AdsManagerSt implements IAdsManager {
    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onFullscreenAdLoaded(String adId) {
    }

    @Override
    public void onFullscreenAdFailedToLoad(String adId, int code, String errorMessage) {
    }

    @Override
    public void onFullscreenAdShowed(String adId) {
    }

    @Override
    public void onFullscreenAdDismissed(String adId) {
    }

    @Override
    public void onFullscreenAdFailedToShow(String adId, int code, String errorMessage) {
    }

    @Override
    public void onVideoAdLoaded(String adId) {
    }

    @Override
    public void onVideoAdFailedToLoad(String adId, int code, String errorMessage) {
    }

    @Override
    public void onVideoAdShowed(String adId) {
    }

    @Override
    public void onVideoAdDismissed(String adId) {
    }

    @Override
    public void onVideoAdFailedToShow(String adId, int code, String errorMessage) {
    }

    /**
     * The reward type and amount are not read; AdsResolverSt sends an empty type and an amount of
     * 1 here.
     */
    @Override
    public void onVideoAdRewarded(String adId, String rewardType, int rewardAmount) {
    }

    @Override
    public void onBannerAdLoaded() {
    }
}
