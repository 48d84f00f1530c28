package com.fensaren.game.sdk.common;

import android.util.Log;

/**
 * SDK logging. info is written only while enabled (init's debug flag); error is always written.
 */
public class SdkLog {
    public static boolean enabled = false;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
