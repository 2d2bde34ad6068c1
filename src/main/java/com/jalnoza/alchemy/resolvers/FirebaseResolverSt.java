/*
 * A Firebase-facing resolver whose methods all return without effect. The manager is not kept;
 * custom, virtual-currency, content and item-selection events are dropped; and the remote config
 * defaults, current screen and user property are not stored.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IFirebaseManager;
import com.jalnoza.alchemy.interfaces.IFirebaseResolver;

import java.util.HashMap;

public class FirebaseResolverSt implements IFirebaseResolver {
    @Override
    public void setFirebaseManager(IFirebaseManager firebaseManager) {
    }

    /**
     * The four logCustomEvent overloads differ only in the type of their value, and each ignores
     * all its arguments.
     */
    @Override
    public void logCustomEvent(String event, String... params) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, int value) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, long value) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, float value) {

    }

    @Override
    public void logSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {
    }

    @Override
    public void logEarnVirtualCurrencyEvent(String virtualCurrencyName, long value) {
    }

    @Override
    public void logContentEvent(String category, String id) {
    }

    @Override
    public void logSelectItem(String category, String id) {
    }

    /**
     * The default parameters are never read, so no remote config values exist through this
     * resolver.
     */
    @Override
    public void createRemoteConfig(HashMap<String, Object> parameters) {
    }

    @Override
    public void setCurrentScreen(String screenName) {
    }

    @Override
    public void setUserProperty(String name, String value) {
    }
}
