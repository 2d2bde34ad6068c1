/*
 * An analytics resolver whose calls all do nothing: events, screens, sessions, user id, custom
 * dimensions and metrics, purchases and currency code are dropped without being stored.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IGoogleAnalyticsResolver;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

    @Override
    public void sendEvent(String category, String action, String label, long value) {

    }

    @Override
    public void setScreen(String screenName) {
    }

    @Override
    public void setNewSession() {
    }

    @Override
    public void setNewSession(String category) {
    }

    @Override
    public void setUserId(String id) {
    }

    @Override
    public void setCustomDimension(int index, String dimension) {
    }

    @Override
    public void setCustomMetric(int index, float metric) {
    }

    /**
     * Both productPurchase overloads ignore the transaction, total and currency, and the longer
     * one also ignores the item id, name and price.
     */
    @Override
    public void productPurchase(String transaction, float total, String currencyCode) {

    }

    @Override
    public void productPurchase(String transaction, float total, String currencyCode, String id, String name, long price) {

    }

    @Override
    public void setCurrencyCode(String currencyCode) {
    }


}
