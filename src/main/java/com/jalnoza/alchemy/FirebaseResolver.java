/*
 * Adapts PluginFirebase to the game's IFirebaseResolver. The analytics and user-property calls
 * pass straight to the plugin. createRemoteConfig hands the default map to the plugin and
 * registers a callback that sends fetched results to the IFirebaseManager given by
 * setFirebaseManager.
 */
package com.jalnoza.alchemy;

import android.app.Activity;

import com.jalnoza.alchemy.interfaces.IFirebaseManager;
import com.jalnoza.alchemy.interfaces.IFirebaseResolver;
import com.jalnoza.pl_firebase.IRemoteConfigCallbacks;
import com.jalnoza.pl_firebase.PluginFirebase;

import java.util.HashMap;

public class FirebaseResolver implements IFirebaseResolver {

    private PluginFirebase mPluginFirebase;
    
    /**
     * Null until setFirebaseManager is called; results fetched before then are dropped by the null
     * check in the callback.
     */
    private IFirebaseManager pIFirebaseManager;


    public FirebaseResolver(Activity activity) {
        mPluginFirebase = new PluginFirebase(activity,false);

    }

    @Override
    public void setFirebaseManager(IFirebaseManager iFirebaseManager) {
        pIFirebaseManager = iFirebaseManager;
    }

    @Override
    public void createRemoteConfig(HashMap<String, Object> mapObj) {
        // The callback reads the field when the fetch completes, so a manager set after this call
        // but before completion still gets the results. Unlike the billing callbacks, they are not
        // posted to the render thread, so fetchCompleted runs on whatever thread the plugin uses.
        mPluginFirebase.createRemoteConfig(mapObj, new IRemoteConfigCallbacks() {
            @Override
            public void fetchCompleted(HashMap<String, Integer> mapResult) {
                if (pIFirebaseManager!=null) {
                    pIFirebaseManager.fetchCompleted(mapResult);
                }
            }
        });
    }

    @Override
    public void logCustomEvent(String name,String...params) {
        // The parameter array may be empty and is passed on as given.
        mPluginFirebase.logCustomEvent(name,params);

    }

    /**
     * These overloads differ only in the value's type, and Java picks one from the argument's
     * static type: 5L chooses long, 5 chooses int and 5f chooses float.
     */
    @Override
    public void logCustomEvent(String name, String param, long value) {
        mPluginFirebase.logCustomEvent(name,param,value);
    }

    @Override
    public void logCustomEvent(String name, String param, int value) {
        mPluginFirebase.logCustomEvent(name,param,value);
    }

    @Override
    public void logCustomEvent(String name, String param, float value) {
        mPluginFirebase.logCustomEvent(name,param,value);
    }

    @Override
    public void logContentEvent(String type, String id) {
        mPluginFirebase.logContentEvent(type,id);

    }

    @Override
    public void logSelectItem(String type, String id) {
        mPluginFirebase.logSelectItem(type,id);
    }

    @Override
    public void logEarnVirtualCurrencyEvent(String ItemName,long quantity) {
        mPluginFirebase.logEarnVirtualCurrencyEvent(ItemName,quantity);
    }

    @Override
    public void logSpendVirtualCurrencyEvent(String ItemName,String value, long quantity) {
        mPluginFirebase.logSpendVirtualCurrencyEvent(ItemName,value,quantity);
    }

    @Override
    public void setUserProperty(String name, String value) {
        mPluginFirebase.setUserProperty(name,value);
    }

    @Override
    public void setCurrentScreen(String screen) {
        mPluginFirebase.setCurrentScreen(screen);
    }
}
