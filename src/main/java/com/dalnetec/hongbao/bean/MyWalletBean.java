/*
 * Plain holder for wallet figures, all stored as strings, plus a list of ShareBean entries; each
 * field has a matching getter and setter.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class MyWalletBean {

    /**
     * Counts, prices and values are kept as strings, so any arithmetic on them requires parsing
     * and can fail on non-numeric text.
     */
    private String envelopes;
    private String envelope_price;
    private String envelope_value;
    private String user_num;
    private String packet_commission;
    /**
     * Null until setData is called, so callers should check before iterating.
     */
    private List<ShareBean> data;

    public List<ShareBean> getData() {
        return data;
    }

    public void setData(List<ShareBean> data) {
        this.data = data;
    }

    public String getEnvelopes() {
        return envelopes;
    }

    public void setEnvelopes(String envelopes) {
        this.envelopes = envelopes;
    }

    public String getEnvelope_price() {
        return envelope_price;
    }

    public void setEnvelope_price(String envelope_price) {
        this.envelope_price = envelope_price;
    }

    public String getEnvelope_value() {
        return envelope_value;
    }

    public void setEnvelope_value(String envelope_value) {
        this.envelope_value = envelope_value;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getPacket_commission() {
        return packet_commission;
    }

    public void setPacket_commission(String packet_commission) {
        this.packet_commission = packet_commission;
    }

}
