package com.jalnoza.alchemy.interfaces;

import java.util.Map;

public interface IAppMetricaResolver {
    void reportEvent(String message, Map<String, Object> attributes);
    /**
     * volume is a long, so a fractional amount must be scaled to whole units by the caller.
     */
    void reportRevenue(String name, long volume, String currencyCode);
    void setUserProperty(String name, String value);
}
