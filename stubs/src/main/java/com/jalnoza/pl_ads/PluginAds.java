package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the maker's ads plugin (pl_ads), which wraps an ad network that can't be had here.
 * No ad is fetched or drawn: initialising, loading and showing report back at once through the
 * callbacks. A shown ad is used up and must be loaded again; a shown rewarded video gives its
 * reward. Banners and native ads only keep the size and visibility they are given.
 */
public class PluginAds {
    private static final int ERROR_NOT_LOADED = 1;
    /** The reward of one rewarded video. */
    private static final String REWARD_ITEM = "hint";
    private static final int REWARD_QUANTITY = 1;

    private static PluginAds current;

    private final IPluginCallbacks callbacks;
    private final Set<String> loadedFullscreenAds = new HashSet<>();
    private final Set<String> loadedVideos = new HashSet<>();
    private int bannerWidth, bannerHeight;
    private boolean bannerVisible;

    // The flags and the app key set up the real ad network; there is none here.
    public PluginAds(Activity activity, RelativeLayout layout, boolean option1, boolean option2, String appKey, boolean isDebug, IPluginCallbacks callbacks) {
        this.callbacks = callbacks;
        current = this;
    }

    public void initialize() {
        callbacks.onInitializationComplete();
    }

    // Native ads
    public void initNativeAdSB2(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
    }

    public void initNativeAdDJ(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
    }

    public void initNativeAdDM(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
    }

    public void requestNativeAd() {
    }

    public void setPositionNativeAd(int position) {
    }

    public void setVisibleNativeAd(boolean visible) {
    }

    public void closeNativeAd() {
    }

    // Banner
    public void initBannerAd(String bannerAdKeyName, int adType, int position, int marginX, int marginY, int width) {
        bannerWidth = width;
    }

    public void initCustomSizeBannerAd(String bannerAdKeyName, int width, int height, int position, int marginX, int marginY) {
        bannerWidth = width;
        bannerHeight = height;
    }

    public void initAdaptiveBannerAd(String bannerAdKeyName, float maxHeightPercent, int position, int marginX, int marginY) {
    }

    public int getWidthBannerAd() {
        return bannerWidth;
    }

    public int getHeightBannerAd() {
        return bannerHeight;
    }

    public void requestBannerAd() {
        callbacks.onBannerAdLoaded();
    }

    public void setPositionBannerAd(int position) {
    }

    public void setXYBannerAd(int x, int y) {
    }

    public void setMarginsBannerAd(int left, int right, int top, int bottom) {
    }

    public void setLeftMarginBannerAd(int margin) {
    }

    public void setRightMarginBannerAd(int margin) {
    }

    public void setTopMarginBannerAd(int margin) {
    }

    public void setBottomMarginBannerAd(int margin) {
    }

    public void setVisibleBannerAd(boolean visible) {
        bannerVisible = visible;
    }

    public void closeBannerAd() {
        bannerVisible = false;
    }

    // Fullscreen
    public void initFullscreenAd(String fullscreenAdKeyName) {
    }

    public void loadFullscreenAd(String fullscreenAdKeyName) {
        loadedFullscreenAds.add(fullscreenAdKeyName);
        callbacks.onFullscreenAdLoaded(fullscreenAdKeyName);
    }

    public void showFullscreenAd(String fullscreenAdKeyName) {
        if (loadedFullscreenAds.remove(fullscreenAdKeyName)) {
            callbacks.onFullscreenAdShowed(fullscreenAdKeyName);
            callbacks.onFullscreenAdDismissed(fullscreenAdKeyName);
        } else {
            callbacks.onFullscreenAdFailedToShow(fullscreenAdKeyName, ERROR_NOT_LOADED, "not loaded");
        }
    }

    public boolean isFullscreenAdLoaded(String fullscreenAdKeyName) {
        return loadedFullscreenAds.contains(fullscreenAdKeyName);
    }

    // Rewarded video
    public void initRewardedVideo(String videoAdKeyName) {
    }

    public void loadRewardedVideo(String videoAdKeyName) {
        loadedVideos.add(videoAdKeyName);
        callbacks.onVideoAdLoaded(videoAdKeyName);
    }

    public void showRewardedVideo(String videoAdKeyName) {
        if (loadedVideos.remove(videoAdKeyName)) {
            callbacks.onVideoAdShowed(videoAdKeyName);
            callbacks.onVideoAdRewarded(videoAdKeyName, REWARD_ITEM, REWARD_QUANTITY);
            callbacks.onVideoAdDismissed(videoAdKeyName);
        } else {
            callbacks.onVideoAdFailedToShow(videoAdKeyName, ERROR_NOT_LOADED, "not loaded");
        }
    }

    public boolean isRewardedVideoLoaded(String videoAdKeyName) {
        return loadedVideos.contains(videoAdKeyName);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    // ---- Test hooks ----

    /** The plugin of the newest activity. */
    public static PluginAds getCurrent() {
        return current;
    }

    public boolean isBannerVisible() {
        return bannerVisible;
    }
}
