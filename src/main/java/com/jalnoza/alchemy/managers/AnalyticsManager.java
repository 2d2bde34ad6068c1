/*
 * Implements IFirebaseResolver around another IFirebaseResolver. Four calls are passed on to it
 * unchanged: the varargs logCustomEvent, logContentEvent, setUserProperty and setCurrentScreen.
 * Every other method has an empty body, so those calls have no effect here.
 */
package com.jalnoza.alchemy.managers;

import com.jalnoza.alchemy.interfaces.IFirebaseManager;
import com.jalnoza.alchemy.interfaces.IFirebaseResolver;

import java.util.HashMap;

public class AnalyticsManager implements IFirebaseResolver {
    /**
     * Set only in the constructor and never checked for null, so the forwarding methods need a
     * non-null resolver.
     */
    IFirebaseResolver firebaseResolver;

    public AnalyticsManager(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    @Override
    public void setFirebaseManager(IFirebaseManager firebaseManager) {

    }

    @Override
    public void createRemoteConfig(HashMap<String, Object> data) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, int paramValue) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, float paramValue) {

    }

    @Override
    public void logCustomEvent(String event, String paramName, long paramValue) {

    }

    @Override
    public void logCustomEvent(String event, String ... values) {
        // Only this String varargs form reaches the resolver; the int, float and long overloads
        // stop here.
        firebaseResolver.logCustomEvent(event, values);
    }

    @Override
    public void logSelectItem(String contentType, String itemId) {

    }

    @Override
    public void logContentEvent(String itemName, String contentType) {
        firebaseResolver.logContentEvent(itemName, contentType);
    }

    @Override
    public void logEarnVirtualCurrencyEvent(String itemName, long amount) {

    }

    @Override
    public void logSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {

    }

    @Override
    public void setUserProperty(String key, String value) {
        firebaseResolver.setUserProperty(key, value);
    }

    @Override
    public void setCurrentScreen(String name) {
        firebaseResolver.setCurrentScreen(name);
    }
}
