/*
 * Implements IAdsResolver with no behaviour: every void method returns at once without using its
 * arguments, the two banner size queries return 0 and both loaded checks return false. No state is
 * kept, so calls can come in any order and any number of times, and each query gives the same
 * answer however the init, load, show or lifecycle methods were called before it.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IAdsManager;
import com.jalnoza.alchemy.interfaces.IAdsResolver;

public class AdsResolver implements IAdsResolver {

    /**
     * The manager passed in is dropped; nothing keeps a reference to it.
     */
    @Override
    public void setAdsManager(IAdsManager adsHelper) { }

    /**
     * Fixed at 0 because neither initSmartBannerAd nor initBannerAd stores a size;
     * getHeightBannerAd does the same.
     */
    @Override
    public int getWidthBannerAd() {
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initSmartBannerAd(String id, int position, int width, int height, int offsetX, int offsetY) {

    }

    @Override
    public void setVisibleBannerAd(boolean visible) {

    }

    @Override
    public void setPositionBannerAd(int position) {

    }

    @Override
    public void setXBannerAd(int x) {

    }

    @Override
    public void setYBannerAd(int y) {

    }

    @Override
    public void setXYBannerAd(int x, int y) {

    }

    @Override
    public void initBannerAd(String id, int position, int width, int height, int offset, int tablet_margin_x, int tablet_margin_y) {

    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void requestBannerAd() {

    }

    @Override
    public void initFullscreenAd(String id) {

    }

    @Override
    public void loadFullscreenAd(String id) {

    }

    /**
     * False for every id, including one passed earlier to initFullscreenAd or loadFullscreenAd,
     * since neither keeps anything.
     */
    @Override
    public boolean isFullscreenAdLoaded(String id) {
        return false;
    }

    @Override
    public void showFullscreenAd(String id) {

    }

    @Override
    public void initNativeAdSB2(String id, int paddingLeft, int paddingRight, int w, int h, int drawerW) {

    }

    @Override
    public void initNativeAdDJ(String id, int w, int h, int x, int y, int z) {

    }

    @Override
    public void setVisibleNativeAd(boolean visible) {

    }

    @Override
    public void setPositionNativeAd(int position) {

    }

    @Override
    public void closeNativeAd() {

    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void initRewardedVideo(String id) {

    }

    @Override
    public void loadRewardedVideo() {

    }

    /**
     * False even after loadRewardedVideo, which does nothing.
     */
    @Override
    public boolean isRewardedVideoLoaded() {
        return false;
    }

    @Override
    public void showRewardedVideo() {

    }
}
