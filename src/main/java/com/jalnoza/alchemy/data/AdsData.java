package com.jalnoza.alchemy.data;

/**
 * Ad unit ids handed to the ad network. These are placeholders: put the app's own unit ids here.
 */
public class AdsData {
    public static String AD_BANNER_ID = "YOUR_AD_BANNER_ID";
    public static String AD_FULLSCREEN_ID = "YOUR_AD_FULLSCREEN_ID";
    public static String AD_REWARDED_VIDEO_ID = "YOUR_AD_REWARDED_VIDEO_ID";
}
