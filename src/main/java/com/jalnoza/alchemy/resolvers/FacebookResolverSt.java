/*
 * An event logger that drops every event name and parameter passed to logEvent.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.IFacebookResolver;

public class FacebookResolverSt implements IFacebookResolver {

    @Override
    public void logEvent(String eventName, String... params) {
    }
}
