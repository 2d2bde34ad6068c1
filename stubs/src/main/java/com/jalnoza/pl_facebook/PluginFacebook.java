package com.jalnoza.pl_facebook;

import android.app.Activity;

/**
 * Stands in for the maker's Facebook plugin (pl_facebook), which sends app events to Facebook. The
 * game only constructs it and logs nothing through it, so nothing is kept.
 */
public class PluginFacebook {

    public PluginFacebook(Activity activity, boolean isDebug) {
    }

    public void logEvent(String event, String... params) {
    }
}
