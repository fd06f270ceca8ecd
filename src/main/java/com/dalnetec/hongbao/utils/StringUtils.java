/*
 * Static text helpers for input boxes, emptiness checks and number-to-text conversion. strToDouble
 * delegates to StrUtil, so bad input becomes 0.
 */
package com.dalnetec.hongbao.utils;

import android.widget.EditText;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * 输入框里去掉首尾空白的文本，不会为 null
     */
    public static String getEditTextData(EditText et) {
        return et.getText().toString().trim();
    }

    public static boolean isBlank(String s) {
        // trim() removes every character up to U+0020, so tabs and newlines count as blank as
        // well.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        // Unlike isBlank, a string of spaces here is not empty.
        return s == null || s.length() == 0;
    }

    public static double strToDouble(String s) {
        return StrUtil.nullToDouble(s);
    }

    /**
     * 不用科学计数法、不四舍五入（0.00000001 而不是 1.0E-8）
     */
    public static String toString(double d) {
        // BigDecimal.valueOf goes through Double.toString, so a trailing ".0" stays: 2.0 gives
        // "2.0".
        return BigDecimal.valueOf(d).toPlainString();
    }
}
