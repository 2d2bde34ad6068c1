/*
 * Wraps PluginAppMetrica behind the IAppMetricaResolver interface. Events, user properties and
 * revenue are passed through unchanged.
 */
package com.jalnoza.alchemy;

import android.app.Activity;

import com.jalnoza.alchemy.interfaces.IAppMetricaResolver;
import com.jalnoza.pl_appmetrica.PluginAppMetrica;

import java.util.Map;

public class AppMetricaResolver implements IAppMetricaResolver {
    private PluginAppMetrica mPluginAppMetrica;

    public AppMetricaResolver(Activity pMainActivity) {
        // A single plugin instance is created with the activity and used by all three methods.
        mPluginAppMetrica = new PluginAppMetrica("YOUR_APPMETRICA_API_KEY", pMainActivity, false);
    }

    @Override
    public void reportEvent(final String eventName, final Map<String, Object> attributes) {
        mPluginAppMetrica.reportEvent(eventName, attributes);
    }

    @Override
    public void setUserProperty(final String key, final String value) {
        mPluginAppMetrica.setUserProperty(key, value);
    }

    @Override
    public void reportRevenue(String productID, long revenue, String currency) {
        mPluginAppMetrica.reportRevenue(productID, revenue, currency);
    }
}
