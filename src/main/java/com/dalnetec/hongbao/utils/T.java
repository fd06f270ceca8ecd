/*
 * Shows short or long toasts; Toast.makeText needs a thread with a Looper, normally the main
 * thread.
 */
package com.dalnetec.hongbao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司
 */
public class T {

    public static void showShort(Context ctx, CharSequence msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context ctx, CharSequence msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
