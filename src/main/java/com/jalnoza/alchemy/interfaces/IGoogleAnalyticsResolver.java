/*
 * Sends analytics data: events, purchases, custom metrics and dimensions by index, user id,
 * screen, currency code and session starts.
 */
package com.jalnoza.alchemy.interfaces;

public interface IGoogleAnalyticsResolver {
    void sendEvent(String category, String action, String label, long value);
    void productPurchase(String id, float value, String currency);
    /**
     * The longer overload adds shipping, coupon and tax; value stays a float while tax is a long.
     */
    void productPurchase(String id, float value, String currency, String shipping, String coupon, long tax);
    void setCustomMetric(int number, float value);
    void setCustomDimension(int number, String value);
    void setUserId(String id);
    void setScreen(String name);
    void setCurrencyCode(String code);
    void setNewSession();
    void setNewSession(String screen);
}
