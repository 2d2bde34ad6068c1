package com.jalnoza.pl_billing_v2;

import android.app.Activity;
import android.util.Log;

/**
 * Logging of the billing plugin. printLog writes only when the plugin was created with debug on.
 */
public class Utils {
    private static final String TAG = "pl_billing_v2";
    private static boolean isDebug;

    public Utils(Activity activity, boolean isDebug) {
        Utils.isDebug = isDebug;
    }

    public static void printLog(String message) {
        if (isDebug) {
            Log.d(TAG, message);
        }
    }
}
