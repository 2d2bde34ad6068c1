/*
 * Wraps the Unity Ads SDK for one activity. The constructor initializes the SDK with the given app
 * id and an inner listener, and the show methods display a placement the SDK reports as ready. The
 * listener keeps one readiness flag shared by all placements and forwards each finished ad to the
 * supplied callback.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class PluginUnityads {

    static final boolean ENABLE_TEST_MODE = false;
    static final String TAG = "pl_unityads";

    public Activity mActivity;
    /**
     * Set by the ready callback and cleared by the start, finish and error callbacks, with no
     * per-placement tracking.
     */
    private boolean isAdsReady;
    private IPluginUnityads pIPlugin;

    private RelativeLayout layout;

    public PluginUnityads(final Activity activity, RelativeLayout layout, String app_id, IPluginUnityads pipl) {


        mActivity = activity;
        this.layout = layout;
        this.pIPlugin = pipl;

        isAdsReady = false;
        // The listener field is already assigned here because field initializers run before the
        // constructor body.
        UnityAds.initialize(mActivity, app_id, unityAdsListener, false);
        UnityAds.setDebugMode(ENABLE_TEST_MODE);


    }



    /**
     * UnityAds option listener
     */
    private final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        public void onUnityAdsReady (final String zoneId) {

            isAdsReady = true;

        }

        public void onUnityAdsStart(final String zoneId) {
            isAdsReady = false;
        }

        public void onUnityAdsFinish(final String zoneId, final UnityAds.FinishState result) {
            isAdsReady = false;
            // Only a COMPLETED finish state reports true, and any other state reports false.
            pIPlugin.onVideoCompleted(zoneId, result == UnityAds.FinishState.COMPLETED);
        }

        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            isAdsReady = false;
        }
    };


    /**
     *
     * @param placementId the placement to check
     * @return True, if a video ad is ready for display. Otherwise false.
     */

    public boolean isReady(String placementId) {
        // After an ad starts this stays false until the next ready callback, even if the SDK
        // already reports the placement ready.
        return UnityAds.isReady(placementId)&&isAdsReady;

    }

    public void showInterstitialVideo(String placementId) {
        // If the placement is not ready, nothing is shown and no finish callback follows from this
        // call.
        if (UnityAds.isReady(placementId)) {
                UnityAds.show(mActivity, placementId);
        }
    }

    public void showRewardedVideo(String placementId) {
        if (UnityAds.isReady(placementId)) {
                UnityAds.show(mActivity, placementId);

        }
    }


    public void onPause() {
    }
    public void onResume() {
    }
    public void onDestroy() {
    }


}
