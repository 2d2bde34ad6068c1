/*
 * Wraps a PluginFacebook created for the given activity with a false flag, and passes each
 * logEvent name and its parameters to it unchanged.
 */
package com.jalnoza.alchemy;

import android.app.Activity;

import com.jalnoza.alchemy.interfaces.IFacebookResolver;
import com.jalnoza.pl_facebook.PluginFacebook;

public class FacebookResolver implements IFacebookResolver {
    private PluginFacebook mPluginFacebook;

    public FacebookResolver(Activity activity) {
        mPluginFacebook = new PluginFacebook(activity,false);
    }
    @Override
    public void logEvent(String eve,String...params) {
        mPluginFacebook.logEvent(eve,params);
    }
}
