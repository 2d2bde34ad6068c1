/*
 * An analytics resolver whose event, revenue and user-property reports are all dropped; each
 * method returns without using its arguments.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IAppMetricaResolver;

import java.util.Map;

public class AppMetricaResolverSt implements IAppMetricaResolver {
    @Override
    public void reportEvent(String eventName, Map<String, Object> eventParameters) {
    }

    @Override
    public void reportRevenue(String idProduct, long price, String currency) {
    }

    @Override
    public void setUserProperty(String key, String value) {
    }
}
