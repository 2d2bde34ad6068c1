/*
 * Drives ad work from shared code: setting up, loading and showing fullscreen and rewarded video
 * ads by id, placing and moving banner and native ads, and lifecycle hooks. setAdsManager accepts
 * the IAdsManager that pairs with this resolver.
 */
package com.jalnoza.alchemy.interfaces;

public interface IAdsResolver {

    void initialize();
    void setAdsManager(IAdsManager adsManager);
    void initFullscreenAd(String id);
    void loadFullscreenAd(String id);
    /**
     * Takes the same id that loadFullscreenAd and showFullscreenAd use.
     */
    boolean isFullscreenAdLoaded(String id);
    void showFullscreenAd(String id);
    void initRewardedVideo(String id);
    void loadRewardedVideo(String id);
    boolean isRewardedVideoLoaded(String id);
    void showRewardedVideo(String id);
    /**
     * The three native ad initializers share one signature: a key name, a position, a repeat count
     * and a size, all as ints.
     */
    void initNativeAdDJ(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height);
    void initNativeAdSB2(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height);
    void initNativeAdDM(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height);
    /**
     * adType and position are plain ints, so their allowed values are set by the implementation
     * rather than by this interface.
     */
    void initBannerAd(String bannerAdKeyName, int adType, int position, int marginX, int marginY, int width);
    void initCustomSizeBannerAd(String bannerAdKeyName, int width, int height, int position, int marginX, int marginY);
    /**
     * Takes a float maxHeightPercent alongside integer positions, unlike the other two banner initializers.
     */
    void initAdaptiveBannerAd(String bannerAdKeyName, float maxHeightPercent, int position, int marginX, int marginY);
    void requestBannerAd();
    void setLeftMarginBannerAd(int value);
    void setRightMarginBannerAd(int value);
    void setTopMarginBannerAd(int value);
    void setBottomMarginBannerAd(int value);
    /**
     * Sets all four margins in one call in the order left, right, top, bottom.
     */
    void setMarginsBannerAd(int left, int right, int top, int bottom);
    int getWidthBannerAd();
    int getHeightBannerAd();
    void setPositionBannerAd(int index);
    void setXYBannerAd(int x, int y);
    void setVisibleBannerAd(boolean value);
    void closeBannerAd();
    void requestNativeAd();
    void setPositionNativeAd(int index);
    void setVisibleNativeAd(boolean value);
    void closeNativeAd();
    /**
     * Lifecycle hooks named after the start, resume, pause, stop and destroy phases; the interface
     * itself fixes no call order.
     */
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

}
