package com.dalnetec.hongbao.utils;

/**
 * 类描述：双击控制
 */

public class DoubleClickUtil {
    private static long lastClickTime = 0;

    /**
     * 是否连续快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isDoubleClick = (time - lastClickTime) < 1000;
        if (!isDoubleClick) {
            lastClickTime = time;
        }
        return isDoubleClick;
    }
}
