/*
 * Throttles clicks through one process-wide timestamp: filter() returns true for a call that comes
 * within INTERVAL milliseconds of the last accepted one.
 */
package com.dalnetec.hongbao.utils;

/**
 * 类描述：简单有效的过滤重复点击事件
 */

public class ClickFilter {
    private static long lastClickTime = 0;
    /**
     * 控制阀值
     **/
    public final static long INTERVAL = 1000;

    public static boolean filter() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // Rejected calls leave lastClickTime unchanged; with a click accepted at 0 ms, a call at
        // 1000 ms is still filtered and one at 1001 ms passes.
        if (delta > INTERVAL) {
            lastClickTime = time;
            return false;
        }
        return true;
    }
}
