/*
 * Both values are strings. A reader must parse envelope_price and convert add_time from seconds
 * before use.
 */
package com.dalnetec.hongbao.bean;

/**
 * 股价历史的一项：价格和时间（秒），都是文本
 */
public class ShareBean {
    private String envelope_price;
    private String add_time;

    public String getEnvelope_price() {
        return envelope_price;
    }

    public void setEnvelope_price(String envelope_price) {
        this.envelope_price = envelope_price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
