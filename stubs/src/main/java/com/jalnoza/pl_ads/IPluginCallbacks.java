/*
 * Fullscreen and rewarded-video events name their ad by its key name, and their failures carry an
 * error code and a message.
 */
package com.jalnoza.pl_ads;

/** Stands in for the callbacks of the maker's ads plugin (pl_ads), as AdsResolver implements them. */
public interface IPluginCallbacks {
    void onInitializationComplete();

    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String keyName);

    void onFullscreenAdShowed(String keyName);

    void onFullscreenAdDismissed(String keyName);

    void onFullscreenAdFailedToLoad(String keyName, int error, String message);

    void onFullscreenAdFailedToShow(String keyName, int error, String message);

    void onVideoAdLoaded(String keyName);

    void onVideoAdShowed(String keyName);

    void onVideoAdDismissed(String keyName);

    void onVideoAdRewarded(String keyName, String item, int quantity);

    void onVideoAdFailedToLoad(String keyName, int error, String message);

    void onVideoAdFailedToShow(String keyName, int error, String message);

    void onImpressionSuccess(String keyName, String adSource, String adFormat, String network, Double revenue);
}
