/*
 * Converts dp to pixels and reads screen height from display metrics.
 */
package com.fensaren.game.sdk.common;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // The 0.5 rounds: 3 dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
