/*
 * Declares the ad requests the game can make, each identified by an index name.
 */
package com.jalnoza.alchemy.interfaces;

public interface IUnityadsResolver {
    void showInterstitialVideo(String indexName);

    void showRewardedVideo(String indexName);

    boolean isReady(String indexName);
}
