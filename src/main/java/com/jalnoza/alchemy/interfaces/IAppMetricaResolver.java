package com.jalnoza.alchemy.interfaces;

import java.util.Map;

public interface IAppMetricaResolver {
    void reportEvent(String eventName, Map<String, Object> attributes);
    /**
     * revenue is a long, so a fractional amount must be scaled to whole units by the caller.
     */
    void reportRevenue(String productId, long revenue, String currencyCode);
    void setUserProperty(String name, String value);
}
