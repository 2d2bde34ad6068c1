/*
 * An ad resolver that shows no ads: banner, fullscreen, native and lifecycle calls return at once.
 * Banner size queries report 0 and fullscreen ads never report loaded. Rewarded video always
 * reports loaded, and showing it grants a reward straight away through the current manager, so the
 * reward flow runs with no ad network. The manager starts as an AdsManagerSt and can be replaced
 * through setAdsManager before rewards are shown.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IAdsManager;
import com.jalnoza.alchemy.interfaces.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {
    /**
     * Receiver for the reward callback fired by showRewardedVideo.
     */
    IAdsManager adsManager;

    public AdsResolverSt() {
        adsManager = new AdsManagerSt();
    }

    @Override
    public void setAdsManager(IAdsManager adsManager) {
        // No null check, so passing null makes a later showRewardedVideo throw
        // NullPointerException.
        this.adsManager = adsManager;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void initBannerAd(String adId, int adType, int position, int marginX, int marginY, int width) {
    }

    @Override
    public void initCustomSizeBannerAd(String adId, int width, int height, int position, int marginX, int marginY) {
    }

    @Override
    public int getWidthBannerAd() {
        // No banner exists, so its width and height are both reported as 0.
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void initAdaptiveBannerAd(String adId, float maxHeightPercent, int position, int marginX, int marginY) {
    }

    @Override
    public void setVisibleBannerAd(boolean visible) {
    }

    @Override
    public void requestBannerAd() {
    }

    @Override
    public void setPositionBannerAd(int align) {
    }

    @Override
    public void setXYBannerAd(int x, int y) {
    }

    @Override
    public void setTopMarginBannerAd(int top) {
    }

    @Override
    public void setLeftMarginBannerAd(int left) {
    }

    @Override
    public void setRightMarginBannerAd(int right) {
    }

    @Override
    public void setBottomMarginBannerAd(int bottom) {
    }

    @Override
    public void setMarginsBannerAd(int left, int right, int top, int bottom) {
    }

    @Override
    public void closeBannerAd() {
    }

    @Override
    public void initFullscreenAd(String adId) {
    }

    @Override
    public boolean isFullscreenAdLoaded(String adId) {
        // Always false, so fullscreen ads never appear ready.
        return false;
    }

    @Override
    public void loadFullscreenAd(String adId) {
    }

    @Override
    public void showFullscreenAd(String adId) {
    }

    @Override
    public void initRewardedVideo(String adId) {
    }

    @Override
    public boolean isRewardedVideoLoaded(String adId) {
        // Always true, pairing with showRewardedVideo, which grants the reward without showing
        // anything.
        return true;
    }

    @Override
    public void loadRewardedVideo(String adId) {
    }

    @Override
    public void showRewardedVideo(String adId) {
        // Calls back synchronously within the show call, with an empty reward type and an amount
        // of 1, for any ad id.
        adsManager.onVideoAdRewarded(adId, "", 1);
    }

    @Override
    public void initNativeAdDM(String adId, int posX, int posY, int repeat, int width, int height) {
    }

    @Override
    public void initNativeAdSB2(String adId, int posX, int posY, int repeat, int width, int height) {
    }

    @Override
    public void initNativeAdDJ(String adId, int posX, int posY, int repeat, int width, int height) {
    }

    @Override
    public void requestNativeAd() {
    }

    @Override
    public void setPositionNativeAd(int align) {
    }

    @Override
    public void setVisibleNativeAd(boolean visible) {
    }

    @Override
    public void closeNativeAd() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
