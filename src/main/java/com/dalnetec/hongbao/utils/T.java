package com.dalnetec.hongbao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司；在其他线程调用时转到主线程显示
 */
public class T {

    public static void showShort(Context ctx, CharSequence msg) {
        show(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context ctx, CharSequence msg) {
        show(ctx, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context ctx, final CharSequence msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }
}
