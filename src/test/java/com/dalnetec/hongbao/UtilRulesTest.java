package com.dalnetec.hongbao;

import com.dalnetec.hongbao.utils.ClickFilter;
import com.dalnetec.hongbao.utils.DateUtils;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.TimeUtil;

import org.junit.Test;

import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first commit's rules that the list screens and the pay and withdraw buttons rest on. */
public class UtilRulesTest {

    @Test
    public void serverTimesAreEpochSeconds() {
        long seconds = new GregorianCalendar(2026, 11, 18, 9, 5, 7).getTimeInMillis() / 1000;
        assertEquals("2026-12-18 09:05:07", DateUtils.longToDate(String.valueOf(seconds)));
        assertEquals("12-18", DateUtils.longToDate1(String.valueOf(seconds)));
    }

    @Test
    public void commentTimesReadAsTimeAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtil.getTimeFormatText(new Date(now - 30 * 1000)));
        assertEquals("2分钟前", TimeUtil.getTimeFormatText(new Date(now - 150 * 1000)));
        assertEquals("3个小时前", TimeUtil.getTimeFormatText(new Date(now - 3 * 3600 * 1000 - 60000)));
        assertEquals("2天前", TimeUtil.getTimeFormatText(new Date(now - 50 * 3600 * 1000L)));
    }

    @Test
    public void aSecondClickWithinOneSecondIsDropped() throws InterruptedException {
        assertFalse(ClickFilter.filter());
        assertFalse(DoubleClickUtil.isFastDoubleClick());
        assertTrue(ClickFilter.filter());
        assertTrue(DoubleClickUtil.isFastDoubleClick());
        Thread.sleep(1001);
        assertFalse(ClickFilter.filter());
        assertFalse(DoubleClickUtil.isFastDoubleClick());
    }
}
