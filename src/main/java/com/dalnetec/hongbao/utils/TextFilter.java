/*
 * Checks a char against the basic CJK ideograph block, and whole strings against patterns for
 * 11-digit mobile numbers and email addresses.
 */
package com.dalnetec.hongbao.utils;

import java.util.regex.Pattern;

public class TextFilter {

    public static boolean isChinese(char c) {
        // Only U+4E00 to U+9FA5 count, so CJK punctuation and the extension blocks return false.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * 11 位手机号
     */
    public static boolean isMobile(String s) {
        // Pattern.matches must match the whole string, so "13812345678" passes but
        // "+8613812345678" fails.
        return Pattern.matches("1[3-9]\\d{9}", s);
    }

    public static boolean isEmail(String s) {
        return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
    }
}
