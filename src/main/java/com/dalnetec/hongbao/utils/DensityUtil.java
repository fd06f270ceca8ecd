/*
 * Converts dp to pixels and reads the screen width from the system display metrics.
 */
package com.dalnetec.hongbao.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
        // which becomes 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
