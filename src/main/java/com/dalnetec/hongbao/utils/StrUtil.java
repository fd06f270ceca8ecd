/*
 * Parses server text into numbers and turns objects into text, falling back to 0 or "" instead of
 * throwing.
 */
package com.dalnetec.hongbao.utils;

/**
 * 服务器文本转数字：null、空或不是数字都当 0
 */
public class StrUtil {

    public static int nullToInt(String s) {
        // The double is cast down, which truncates toward zero: "3.9" gives 3 and "-2.5" gives -2,
        // and values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) nullToDouble(s);
    }

    public static double nullToDouble(String s) {
        try {
            // trim() lets " 12.5 " parse, and the catch also absorbs the NullPointerException that
            // a null string raises here.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String nullToStr(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
