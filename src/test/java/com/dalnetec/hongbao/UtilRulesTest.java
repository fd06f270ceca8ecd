/*
 * Plain JUnit checks, run without Robolectric, of the relative-time text for comments and of the
 * two one-second click guards.
 */
package com.dalnetec.hongbao;

import com.dalnetec.hongbao.utils.ClickFilter;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.TimeUtil;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the comment list and the pay and withdraw buttons rest on. */
public class UtilRulesTest {

    @Test
    public void commentTimesReadAsTimeAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtil.getTimeFormatText(new Date(now - 30 * 1000)));
        // 150 seconds shows as 2 minutes, 3 hours 1 minute as 3 hours, and 50 hours as 2 days.
        assertEquals("2分钟前", TimeUtil.getTimeFormatText(new Date(now - 150 * 1000)));
        assertEquals("3个小时前", TimeUtil.getTimeFormatText(new Date(now - 3 * 3600 * 1000 - 60000)));
        assertEquals("2天前", TimeUtil.getTimeFormatText(new Date(now - 50 * 3600 * 1000L)));
    }

    @Test
    public void aSecondClickWithinOneSecondIsDropped() throws InterruptedException {
        // Each guard passes its own first call and blocks its own second, so the two keep separate
        // timestamps.
        assertFalse(ClickFilter.filter());
        assertFalse(DoubleClickUtil.isFastDoubleClick());
        assertTrue(ClickFilter.filter());
        assertTrue(DoubleClickUtil.isFastDoubleClick());
        // 1001 ms is just past the one-second window, so both pass again.
        Thread.sleep(1001);
        assertFalse(ClickFilter.filter());
        assertFalse(DoubleClickUtil.isFastDoubleClick());
    }
}
