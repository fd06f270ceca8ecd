/*
 * Converts between timestamps, date strings and weekday labels. Numeric inputs are Unix seconds
 * and are multiplied by 1000 before formatting. String inputs are parsed with fixed patterns, and
 * the formatters render in the device's default time zone. Parsing methods catch their own
 * failures and return a fixed fallback ("error", 0, 60, 1 or an empty string) instead of throwing.
 */
package com.dalnetec.hongbao.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    public static final String[] WEEKS1 = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Shared instances used by longToDate1 and both longToDate overloads; every other method
     * creates its own formatter on each call.
     */
    public static SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Formats seconds as month-day. A non-numeric string throws NumberFormatException from
     * Long.valueOf; for example, "90" becomes 90000 ms before formatting.
     */
    public static String longToDate1(String longTime) {

        return sdf1.format(new Date(Long.valueOf(longTime) * 1000));
    }

    public static String longToDate(String longTime) {
        return sdf.format(new Date(Long.valueOf(longTime) * 1000));
    }

    public static String longToDate(long longTime) {
        return sdf.format(new Date(longTime * 1000));
    }

    /**
     * Returns the number unchanged as decimal text.
     */
    public static String toTime(int time) {
        return time + "";
    }

    public static String getDataSize(int size) {
        return size + "";
    }

    /**
     * Shows a same-day or future message as hour:minute and an older one as month-day. The first
     * parse uses the date-only pattern and reads just the leading day part, which is compared with
     * today's midnight. Any parse failure returns "error".
     */
    public static String messageShowTime(String sTime) {
        String showTime = "0";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dtTarget = format.parse(sTime);
            String strToday = format.format(new Date());
            Date dtToday = format.parse(strToday);
            long times = dtToday.getTime() - dtTarget.getTime();
            SimpleDateFormat formatRet;
            // A difference of zero or less means the target day is today or later.
            if (times <= 0) {
                formatRet = new SimpleDateFormat("HH:mm");
            } else {
                formatRet = new SimpleDateFormat("MM-dd");
            }
            // The string is parsed again with the full pattern so the chosen format gets the real
            // time of day, which the date-only parse dropped.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dtTarget = format.parse(sTime);

            return formatRet.format(dtTarget);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return "error";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return showTime;
    }

    public static String currentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new Date());
    }

    /**
     * Milliseconds since the epoch, unlike the second-based inputs taken by the formatters above.
     */
    public static long getTime() {

        return new Date().getTime();
    }

    /**
     * Returns only the minutes left after whole days and hours are removed from d1 minus d2, not
     * the total minutes. A gap of 1 day 2 h 5 min yields 5. A gap of -5 min yields -5, because
     * integer division truncates toward zero. If either string fails to parse, the result is 0.
     */
    public static long getDateOfTwo(String d1, String d2) {
        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diffMinutes = 0;
        try {
            Date date1 = formart.parse(d1);
            Date date2 = formart.parse(d2);
            long diff = date1.getTime() - date2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);

            diffMinutes = minutes;
        } catch (Exception e) {
        }

        return diffMinutes;
    }

    /**
     * Same minute-remainder rule, with d1 already a Date. If d2 fails to parse, or a null d1
     * throws inside the try, the result is 60 instead of 0.
     */
    public static long getDateOfTwo(Date d1, String d2) {
        DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diffMinutes = 60;
        try {
            Date date1 = d1;
            Date date2 = formart.parse(d2);
            long diff = date1.getTime() - date2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);

            diffMinutes = minutes;
        } catch (Exception e) {
        }

        return diffMinutes;
    }

    /**
     * 计算某一天为星期
     */
    public static int getDayOfWeek(String time) {
        // Returns Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; an unparseable string
        // also returns 1, the same as Sunday.
        int dayOfWeek = 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(time);
            Calendar cal = Calendar.getInstance();//获得一个日历的实例
            cal.setTime(date);
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dayOfWeek;
    }

    /**
     * Maps "1" to "7" onto WEEKS indexes 0 to 6; any other input, including null, gives an empty
     * string.
     */
    public static String getWeek(String week) {
        return "1".equals(week) ? WEEKS[0] : "2".equals(week) ? WEEKS[1] : "3".equals(week) ? WEEKS[2] : "4".equals(week) ? WEEKS[3] :
                "5".equals(week) ? WEEKS[4] : "6".equals(week) ? WEEKS[5] : "7".equals(week) ? WEEKS[6] : "";
    }

    /**
     * Parses a date written in the pattern's year, month and day form and returns its WEEKS1
     * label, or an empty string when parsing fails.
     */
    public static String getWeekOfDate(String week) {
        String week1 = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = format.parse(week);
            // getDay() gives 0 for Sunday, which getWeek1 expects as "7"
            int day = date.getDay();
            week1 = getWeek1((day == 0 ? 7 : day) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week1;
    }

    /**
     * Same mapping as getWeek, but over the longer WEEKS1 labels.
     */
    public static String getWeek1(String week) {
        return "1".equals(week) ? WEEKS1[0] : "2".equals(week) ? WEEKS1[1] : "3".equals(week) ? WEEKS1[2] : "4".equals(week) ? WEEKS1[3] :
                "5".equals(week) ? WEEKS1[4] : "6".equals(week) ? WEEKS1[5] : "7".equals(week) ? WEEKS1[6] : "";
    }
}
