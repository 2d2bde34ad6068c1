package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the maker's Firebase plugin (pl_firebase), which sends analytics to Firebase and
 * reads its remote config. Nothing is sent here: events (a name and its parameters, as Firebase
 * logs them), user properties and the current screen are kept in memory. Remote config has no
 * server, so a fetch completes with the defaults it was given.
 */
public class PluginFirebase {

    /** One logged event. */
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static PluginFirebase current;

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String currentScreen;

    public PluginFirebase(Activity activity, boolean isDebug) {
        current = this;
    }

    public void createRemoteConfig(HashMap<String, Object> defaults, IRemoteConfigCallbacks callbacks) {
        HashMap<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() instanceof Number) {
                result.put(entry.getKey(), ((Number) entry.getValue()).intValue());
            }
        }
        callbacks.fetchCompleted(result);
    }

    // params are name, value pairs.
    public void logCustomEvent(String name, String... params) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        events.add(new Event(name, bundle));
    }

    public void logCustomEvent(String name, String param, long value) {
        Bundle bundle = new Bundle();
        bundle.putLong(param, value);
        events.add(new Event(name, bundle));
    }

    public void logCustomEvent(String name, String param, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(param, value);
        events.add(new Event(name, bundle));
    }

    public void logCustomEvent(String name, String param, float value) {
        Bundle bundle = new Bundle();
        bundle.putFloat(param, value);
        events.add(new Event(name, bundle));
    }

    public void logContentEvent(String type, String id) {
        logCustomEvent("select_content", "content_type", type, "item_id", id);
    }

    public void logSelectItem(String type, String id) {
        logCustomEvent("select_item", "content_type", type, "item_id", id);
    }

    public void logEarnVirtualCurrencyEvent(String itemName, long quantity) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", itemName);
        bundle.putLong("value", quantity);
        events.add(new Event("earn_virtual_currency", bundle));
    }

    public void logSpendVirtualCurrencyEvent(String itemName, String currencyName, long quantity) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putLong("value", quantity);
        events.add(new Event("spend_virtual_currency", bundle));
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void setCurrentScreen(String screen) {
        currentScreen = screen;
    }

    // ---- Test hooks ----

    /** The plugin of the newest activity. */
    public static PluginFirebase getCurrent() {
        return current;
    }

    public List<Event> getEvents() {
        return events;
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
