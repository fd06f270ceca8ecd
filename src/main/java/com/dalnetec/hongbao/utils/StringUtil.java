/*
 * Delegates to StringUtils.isBlank, which is true for null, empty, or only characters up to the
 * space.
 */
package com.dalnetec.hongbao.utils;

public class StringUtil {

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }
}
