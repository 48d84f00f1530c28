package com.fensaren.game.sdk.common;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context given at init, for the parts that have no Activity at hand.
 */
public class AppContext {
    private static Context mContext;

    public static void init(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public static Context get() {
        return mContext;
    }
}
