/*
 * Holds app-wide constants: a page size, scope codes for red packets, payment method codes and
 * several key strings. MyApp stores the user's profile JSON in preferences under the USERINFO key.
 */
package com.dalnetec.hongbao.res;

public class BaseUtil {

    public static final int PAGESIZE = 10;
    public static final int MaxDir = 1000;
    public static final String RedPacket_NearBy = "1";
    public static final String RedPacket_City = "city";
    public static final String RedPacket_Area = "area";
    /**
     * Payment codes are plain strings, so callers compare them with equals rather than ==.
     */
    public static final String PAY_WX = "wx";
    public static final String PAY_YUE = "balance";
    public static final String PAY_ZFB = "alipay";
    public static final String REDPACKET_FRESH_TIME = "REDPACKET_FRESH_TIME";
    public static final String REDPACKET_FRESH_NUM = "REDPACKET_FRESH_NUM";
    public static final String REDPACKET_FRESH_PACKET_NUM = "REDPACKET_FRESH_PACKET_NUM";
    public static final String USERINFO = "USERINFO";//用户信息
}
