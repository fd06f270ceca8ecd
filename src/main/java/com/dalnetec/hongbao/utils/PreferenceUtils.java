/*
 * Static get and set helpers over the app's default SharedPreferences, with keys and defaults
 * passed in by the caller. Each call looks up the shared instance again, so the helpers keep no
 * state of their own. Each setter commits with apply(), so a getter called right after it in the
 * same process already sees the new value, even before the disk write finishes.
 */
package com.dalnetec.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferenceUtils {

    /**
     * PreferenceManager returns one file per package, so every caller across the app reads and
     * writes the same key space.
     */
    private static SharedPreferences sp(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Returns defValue only when the key is absent; a key stored under another type makes the
     * library throw ClassCastException.
     */
    public static String getPrefString(Context ctx, String key, String defValue) {
        return sp(ctx).getString(key, defValue);
    }

    public static void setPrefString(Context ctx, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so it never blocks
        // the caller and reports no failure.
        sp(ctx).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context ctx, String key, int defValue) {
        return sp(ctx).getInt(key, defValue);
    }

    public static void setPrefInt(Context ctx, String key, int value) {
        sp(ctx).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context ctx, String key, long defValue) {
        return sp(ctx).getLong(key, defValue);
    }

    public static void setPrefLong(Context ctx, String key, long value) {
        sp(ctx).edit().putLong(key, value).apply();
    }
}
