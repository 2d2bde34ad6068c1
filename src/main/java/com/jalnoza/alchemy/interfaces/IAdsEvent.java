/*
 * Callback hooks for rewarded video, fullscreen and banner ad events, each with an empty body so a
 * subclass overrides only the events it handles.
 */
package com.jalnoza.alchemy.interfaces;

public abstract class IAdsEvent {

    public void onVideoAdLoaded(String id){}

    public void onVideoAdFailedToLoad(String id, int errorCodeId, String message){}

    public void onVideoAdOpened(String id){}

    public void onVideoAdFailedToShow(String id, int errorCodeId, String message){}

    /**
     * The reward arrives as a bare int amount with no reward type.
     */
    public void onVideoAdRewarded(String id, int amount){}

    public void onVideoAdClosed(String id){}

    /**
     * The fullscreen loaded, opened, clicked and left-application hooks take no ad id, unlike the
     * failure and closed hooks.
     */
    public void onFullscreenAdLoaded(){}

    public void onFullscreenAdFailedToLoad(String id, int errorCodeId, String message){}

    public void onFullscreenAdOpened(){}

    public void onFullscreenAdFailedToShow(String id, int errorCodeId, String message){}

    public void onFullscreenAdClicked(){}

    public void onFullscreenAdLeftApplication(){}

    public void onFullscreenAdClosed(String id){}

    public void onBannerAdLoaded(){}
}
