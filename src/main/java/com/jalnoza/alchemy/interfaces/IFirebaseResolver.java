/*
 * Sends analytics events, screen names, virtual currency and content events and user properties,
 * builds remote config from a map, and takes an IFirebaseManager through a setter.
 */
package com.jalnoza.alchemy.interfaces;

import java.util.HashMap;

public interface IFirebaseResolver {
    void setFirebaseManager(IFirebaseManager manager);
    void logCustomEvent(String eventName, String... param);
    /**
     * These overloads are chosen by the static type of value: logCustomEvent("e", "p", 5) selects
     * the int version, 5L the long one and 5f the float one, while logCustomEvent("e", "p") goes
     * to the varargs version.
     */
    void logCustomEvent(String eventName, String param, long value);
    void logCustomEvent(String eventName, String param, float value);
    void logCustomEvent(String eventName, String param, int value);
    void setCurrentScreen(String screenName);
    void logEarnVirtualCurrencyEvent(String virtualCurrencyName, long value);
    void logSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value);
    void logContentEvent(String type, String id);
    void logSelectItem(String type, String id);
    void setUserProperty(String name, String value);
    void createRemoteConfig(HashMap<String, Object> map);

}
