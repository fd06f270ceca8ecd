/*
 * Turns a past Date into a relative Chinese label by measuring the milliseconds elapsed until now
 * and picking the largest unit that the gap exceeds.
 */
package com.dalnetec.hongbao.utils;

import java.util.Date;

public class TimeUtil {

	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is fixed at 31 days and a year at 12 such months (372 days), so the labels are
	 * approximate.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	/**
	 * Function: 格式化时间为某某以前
	 * 
	 * @param time
	 *            time
	 */
	public static String getTimeFormatText(Date time) {
		if (time == null) {
			return null;
		}
		long diff = new Date().getTime() - time.getTime();
		long r = 0;
		// Checks run from the largest unit down and use strict greater-than, so a gap of exactly
		// one hour falls through to 3600000 / 60000 = "60分钟前"; a future date gives a negative diff
		// and returns "刚刚".
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}

}
