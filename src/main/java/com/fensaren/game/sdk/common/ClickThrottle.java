package com.fensaren.game.sdk.common;

import android.os.SystemClock;

/**
 * Drops a click that follows the last accepted one too soon.
 */
public class ClickThrottle {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * true when less than MIN_INTERVAL ms passed since the last accepted click; only an accepted
     * click restarts the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
