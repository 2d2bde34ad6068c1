/*
 * Adapts the PluginAds object to the game's IAdsResolver interface. Calls from the game pass
 * straight through to PluginAds for native, banner, fullscreen and rewarded-video ads, and for
 * lifecycle events. PluginAds calls back through an IPluginCallbacks object. Each callback except
 * onImpressionSuccess is re-posted with Gdx.app.postRunnable, so the current IAdsManager receives
 * it on the libGDX render thread. The game swaps in its own manager with setAdsManager; events
 * posted earlier go to whichever manager is set when they run.
 */
package com.jalnoza.alchemy;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemy.interfaces.IAdsManager;
import com.jalnoza.alchemy.interfaces.IAdsResolver;
import com.jalnoza.alchemy.resolvers.AdsManagerSt;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_ads.PluginAds;

public class AdsResolver implements IAdsResolver {
    /**
     * Created once in the constructor and used by every delegating method, so it is never null
     * after construction.
     */
    private final PluginAds mPluginAds;

    /**
     * Starts as an AdsManagerSt, so callbacks that arrive before setAdsManager never hit a null
     * manager.
     */
    private IAdsManager pIAdsManager = new AdsManagerSt();

    public AdsResolver(
            Activity pMainActivity,
            RelativeLayout pMainLayout)
    {
        // The callbacks object is built here, before PluginAds.initialize() is called from
        // initialize(), so any callback PluginAds makes goes through these forwarders.
        mPluginAds = new PluginAds(pMainActivity, pMainLayout, true, true,
                "YOUR_ADS_APP_KEY", false,
                new IPluginCallbacks() {
                    @Override
                    public void onInitializationComplete() {
                        // postRunnable runs the Runnable on the render thread at the start of a
                        // later frame. pIAdsManager is read when the Runnable runs, not when it is
                        // posted. If setAdsManager is called in between, the new manager gets the
                        // event.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onInitializationComplete();
                            }
                        });
                    }
                    @Override
                    public void onBannerAdLoaded() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onBannerAdLoaded();
                            }
                        });                    }
                    @Override
                    public void onFullscreenAdLoaded(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onFullscreenAdLoaded(keyName);
                            }
                        });
                    }
                    @Override
                    public void onFullscreenAdShowed(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onFullscreenAdShowed(keyName);
                            }
                        });
                    }
                    @Override
                    public void onFullscreenAdDismissed(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onFullscreenAdDismissed(keyName);
                            }
                        });
                    }
                    @Override
                    public void onFullscreenAdFailedToLoad(final String keyName, final int error, final String message) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onFullscreenAdFailedToLoad(keyName, error, message);
                            }
                        });
                    }
                    @Override
                    public void onFullscreenAdFailedToShow(final String keyName, final int error, final String message) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onFullscreenAdFailedToShow(keyName, error, message);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdLoaded(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdLoaded(keyName);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdShowed(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdShowed(keyName);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdDismissed(final String keyName) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdDismissed(keyName);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdRewarded(final String keyName, final String item, final int quantity) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdRewarded(keyName, item, quantity);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdFailedToLoad(final String keyName, final int error, final String message) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdFailedToLoad(keyName, error, message);
                            }
                        });
                    }
                    @Override
                    public void onVideoAdFailedToShow(final String keyName, final int error, final String message) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIAdsManager.onVideoAdFailedToShow(keyName, error, message);
                            }
                        });
                    }
                    @Override
                    public void onImpressionSuccess(final String keyName, final String adSource, final String adFormat, final String network, final Double revenue) {

                    }
                });
    }

    @Override
    public void initialize() {
        // Callbacks such as onInitializationComplete can only reach the game once this has been
        // called.
        mPluginAds.initialize();
    }

    @Override
    public void setAdsManager(final IAdsManager adsManager) {
        // Replaces the default manager. Runnables already posted but not yet run will call the new
        // one.
        pIAdsManager = adsManager;
    }

    @Override
    public void initNativeAdSB2(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
        // The SB2, DJ and DM variants all take the same key, position, repeat and size arguments
        // and call the PluginAds method of the same name.
        mPluginAds.initNativeAdSB2(nativeAdKeyName, posX, posY, repeat, width, height);
    }

    @Override
    public void initNativeAdDJ(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
        mPluginAds.initNativeAdDJ(nativeAdKeyName, posX, posY, repeat, width, height);
    }

    @Override
    public void initNativeAdDM(String nativeAdKeyName, int posX, int posY, int repeat, int width, int height) {
        mPluginAds.initNativeAdDM(nativeAdKeyName, posX, posY, repeat, width, height);
    }

    /**
     * Requesting and showing native ads is left to PluginAds; this adds no state of its own.
     */
    @Override
    public void requestNativeAd() {
        mPluginAds.requestNativeAd();
    }

    @Override
    public void setPositionNativeAd(int position) {
        mPluginAds.setPositionNativeAd(position);
    }

    @Override
    public void setVisibleNativeAd(boolean visible) {
        mPluginAds.setVisibleNativeAd(visible);
    }

    @Override
    public void closeNativeAd() {
        mPluginAds.closeNativeAd();
    }

    /**
     * adType, position and the margins are passed through as given, with no checks here.
     */
    @Override
    public void initBannerAd(String bannerAdKeyName, int adType, int position, int marginX, int marginY, int width) {
        mPluginAds.initBannerAd(bannerAdKeyName, adType, position, marginX, marginY, width);
    }

    @Override
    public void initCustomSizeBannerAd(String bannerAdKeyName, int width,int height, int position,int marginX, int marginY) {
        mPluginAds.initCustomSizeBannerAd(bannerAdKeyName, width,height, position,marginX, marginY);
    }

    /**
     * maxHeightPercent is passed through unchanged as a float, unlike the integer sizes of the
     * other banner setup methods.
     */
    @Override
    public void initAdaptiveBannerAd(String bannerAdKeyName, float maxHeightPercent, int position, int marginX, int marginY) {
        mPluginAds.initAdaptiveBannerAd(bannerAdKeyName, maxHeightPercent, position, marginX, marginY);
    }

    /**
     * Returns the value PluginAds reports, unchanged.
     */
    @Override
    public int getWidthBannerAd() {
        return mPluginAds.getWidthBannerAd();
    }

    @Override
    public int getHeightBannerAd() {
        return mPluginAds.getHeightBannerAd();
    }

    @Override
    public void requestBannerAd() {
        mPluginAds.requestBannerAd();
    }

    @Override
    public void setPositionBannerAd(int position) {
        // The position code is given straight to PluginAds. The XY and margin setters below are
        // further ways to place the same banner.
        mPluginAds.setPositionBannerAd(position);
    }

    @Override
    public void setXYBannerAd(int x, int y) {
        mPluginAds.setXYBannerAd(x, y);
    }

    @Override
    public void setMarginsBannerAd(int left, int right, int top, int bottom) {
        mPluginAds.setMarginsBannerAd(left, right, top, bottom);
    }

    @Override
    public void setLeftMarginBannerAd(int margin) {
        mPluginAds.setLeftMarginBannerAd(margin);
    }

    @Override
    public void setRightMarginBannerAd(int margin) {
        mPluginAds.setRightMarginBannerAd(margin);
    }

    @Override
    public void setTopMarginBannerAd(int margin) {
        mPluginAds.setTopMarginBannerAd(margin);
    }

    @Override
    public void setBottomMarginBannerAd(int margin) {
        mPluginAds.setBottomMarginBannerAd(margin);
    }

    /**
     * Only changes visibility; closeBannerAd is the call that closes the banner.
     */
    @Override
    public void setVisibleBannerAd(boolean visible) {
        mPluginAds.setVisibleBannerAd(visible);
    }

    @Override
    public void closeBannerAd() {
        mPluginAds.closeBannerAd();
    }

    /**
     * The fullscreen calls take the same key name that PluginAds reports back in the
     * onFullscreenAd callbacks above.
     */
    @Override
    public void initFullscreenAd(String fullscreenAdKeyName) {
        mPluginAds.initFullscreenAd(fullscreenAdKeyName);
    }

    @Override
    public void loadFullscreenAd(String fullscreenAdKeyName) {
        mPluginAds.loadFullscreenAd(fullscreenAdKeyName);
    }

    @Override
    public void showFullscreenAd(String fullscreenAdKeyName) {
        mPluginAds.showFullscreenAd(fullscreenAdKeyName);
    }

    /**
     * Reads PluginAds directly on the calling thread; unlike the callbacks, it is not posted.
     */
    @Override
    public boolean isFullscreenAdLoaded(String fullscreenAdKeyName) {
        return mPluginAds.isFullscreenAdLoaded(fullscreenAdKeyName);
    }

    /**
     * Rewarded video follows the same init, load, show and loaded-check pattern as fullscreen ads,
     * with its own callbacks.
     */
    @Override
    public void initRewardedVideo(String videoAdKeyName) {
        mPluginAds.initRewardedVideo(videoAdKeyName);
    }

    @Override
    public void loadRewardedVideo(String videoAdKeyName) {
        mPluginAds.loadRewardedVideo(videoAdKeyName);
    }

    @Override
    public void showRewardedVideo(String videoAdKeyName) {
        mPluginAds.showRewardedVideo(videoAdKeyName);
    }

    @Override
    public boolean isRewardedVideoLoaded(String videoAdKeyName) {
        return mPluginAds.isRewardedVideoLoaded(videoAdKeyName);
    }

    @Override
    public void onPause() {
        // AndroidActivity calls this and the other lifecycle methods below from its own matching
        // lifecycle callbacks.
        mPluginAds.onPause();
    }

    @Override
    public void onResume() {
        mPluginAds.onResume();
    }

    @Override
    public void onStart() {
        mPluginAds.onStart();
    }

    @Override
    public void onStop() {
        mPluginAds.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginAds.onDestroy();
    }
}
