package com.fensaren.game.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (game ID, uid), kept in SharedPreferences on the context given to AppContext.
 */
public class SharedPrefs {
    private SharedPreferences mPrefs;

    public static SharedPrefs getDefault() {
        return new SharedPrefs(AppContext.get().getSharedPreferences("FZOSPPRE", Context.MODE_PRIVATE));
    }

    private SharedPrefs(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }
}
