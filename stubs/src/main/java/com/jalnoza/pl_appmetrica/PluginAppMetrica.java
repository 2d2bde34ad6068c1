package com.jalnoza.pl_appmetrica;

import android.app.Activity;

import java.util.Map;

/**
 * Stands in for the maker's AppMetrica plugin (pl_appmetrica), which sends analytics to AppMetrica.
 * The game only constructs it and reports nothing through it, so nothing is kept.
 */
public class PluginAppMetrica {

    public PluginAppMetrica(String apiKey, Activity activity, boolean isDebug) {
    }

    public void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public void setUserProperty(String key, String value) {
    }

    public void reportRevenue(String productId, long revenue, String currency) {
    }
}
