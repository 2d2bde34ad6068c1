package com.jalnoza.alchemy.interfaces;

public interface IAdsResolver {

    void initialize();
    void setAdsManager(IAdsManager adsManager);
    /**
     * The fullscreen and rewarded init, load, check and show calls each take an id, so several ad
     * units can be addressed separately.
     */
    void initFullscreenAd(String id);
    void loadFullscreenAd(String id);
    boolean isFullscreenAdLoaded(String id);
    void showFullscreenAd(String id);
    void initRewardedVideo(String id);
    void loadRewardedVideo(String id);
    boolean isRewardedVideoLoaded(String id);
    void showRewardedVideo(String id);
    /**
     * The three native-ad initializers take the same parameter list and differ only in name.
     */
    void initNativeAdDJ(String noFillDialogBadgeAction, int transYPositionEpmty, int height, int x, int y, int position);
    void initNativeAdSB2(String noFillDialogBadgeAction, int transYPositionEpmty, int height, int x, int y, int position);
    void initNativeAdDM(String noFillDialogBadgeAction, int transYPositionEpmty, int height, int x, int y, int position);
    void initBannerAd(String noFillDialogBadgeAction, int topOpenPositionX, int topOpenPositionY, int topClosePositionX, int topClosePositionY, int startIndex);
    void initCustomSizeBannerAd(String noFillDialogBadgeAction, int initBannerX, int initBannerY, int startPositionX, int startPositionY, int startIndex);
    /**
     * Takes a float density alongside integer positions, unlike the other two banner initializers.
     */
    void initAdaptiveBannerAd(String noFillDialogBadgeAction,float density, int topOpenPositionX, int topOpenPositionY, int startIndex);
    void requestBannerAd();
    void setLeftMarginBannerAd(int value);
    void setRightMarginBannerAd(int value);
    void setTopMarginBannerAd(int value);
    void setBottomMarginBannerAd(int value);
    /**
     * Sets all four margins in one call, while the single-side setters above change one margin
     * each.
     */
    void setMarginsBannerAd(int left, int top, int right, int bottom);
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
     * Lifecycle hooks for the host to forward its start, resume, pause, stop and destroy events.
     */
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

}
