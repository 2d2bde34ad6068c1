/*
 * Wraps a Unity Ads plugin bound to an Activity and layout. Show and readiness queries from the
 * game pass straight through, lifecycle calls must be relayed from the host Activity, and the
 * plugin's video-completed callback is forwarded to the registered IUnityadsManager.
 */
package com.jalnoza.alchemy;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.jalnoza.alchemy.interfaces.IUnityadsManager;
import com.jalnoza.alchemy.interfaces.IUnityadsResolver;
import com.unity3d.ads.IPluginUnityads;
import com.unity3d.ads.PluginUnityads;

public class UnityadsResolver implements IUnityadsResolver {
    private PluginUnityads mPluginUnityads;
    private IUnityadsManager pIUnityadsManager;

    public UnityadsResolver(Activity activity, RelativeLayout relativeLayout) {
        // The callback calls pIUnityadsManager without a null check, so setUnityadsManager is
        // expected to run before any video can finish.
        mPluginUnityads = new PluginUnityads(activity, relativeLayout, "YOUR_UNITY_GAME_ID", new IPluginUnityads() {
            @Override
            public void onVideoCompleted(String rewardItemKey, boolean skipped) {
                pIUnityadsManager.onVideoCompleted(rewardItemKey, skipped);
            }
        });
    }

    /**
     * This replaces the receiver that onVideoCompleted reports to.
     */
    public void setUnityadsManager(IUnityadsManager pIUnityadsManager) {
        this.pIUnityadsManager = pIUnityadsManager;
    }

    public void onPause() {
        mPluginUnityads.onPause();
    }

    public void onResume() {
        mPluginUnityads.onResume();
    }

    /**
     * This is protected, unlike onPause and onResume, so only same-package or subclass code can
     * relay destruction.
     */
    protected void onDestroy() {
        mPluginUnityads.onDestroy();
    }

    @Override
    public void showInterstitialVideo(String indexName) {
        mPluginUnityads.showInterstitialVideo(indexName);
    }

    @Override
    public void showRewardedVideo(String indexName) {
        mPluginUnityads.showRewardedVideo(indexName);
    }

    @Override
    public boolean isReady(String indexName) {
        return mPluginUnityads.isReady(indexName);
    }
}
