package com.jalnoza.alchemy;

import com.badlogic.gdx.Gdx;

public class Utils {

    /**
     * Both log methods do nothing unless this is set to true.
     */
    private static boolean PRINT_LOG = false;    // отвечает за вывод логов в консоль (turn on / off)
    public static final String TAG = "com.jalnoza.alchemy";

    /**
     * Goes through Gdx.app, so it needs a running application.
     */
    public static void printLog(String lg) {
        if (PRINT_LOG) {
            Gdx.app.log(TAG, lg);
        }
    }

    /**
     * Writes straight to stdout, so it also works before Gdx.app exists.
     */
    public static void printSystemLog(String lg) {
        if (PRINT_LOG) {
            System.out.println(lg);
        }
    }
}
