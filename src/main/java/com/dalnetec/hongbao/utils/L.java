/*
 * Error logging switched by the static isDebug flag, which starts false.
 */
package com.dalnetec.hongbao.utils;

import android.util.Log;

/**
 * 日志，只在 isDebug 时输出；msg 可以为 null
 */
public class L {
    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null msg into the text null.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
