/*
 * Holds profile fields for one user as strings, plus a nested PacketUserInfo under parent. Each
 * field has a plain getter and setter with no checks, so nulls and non-numeric text pass through
 * unchanged.
 */
package com.dalnetec.hongbao.bean;

public class UserInfoBean {
    private String username;
    private String portrait;
    private String sex;
    /**
     * invite_code is stored as given, with no format or length check.
     */
    private String invite_code;
    /**
     * distance is a string, so no unit or number format is enforced here.
     */
    private String distance;
    /**
     * bonus_num and packet_commission stay as text and must be parsed before any arithmetic.
     */
    private String bonus_num;
    private String packet_commission;
    private String packet_envelopes;//普通红包--个数
    private String envelope_price;//普通--单价
    /**
     * May be null when unset; getParent returns it as is, so callers should check before reading
     * its fields.
     */
    private PacketUserInfo parent;//上级信息
    /**
     * Counts kept as text must be parsed, and a null or empty value handled, before numeric use.
     */
    private String note_new_count;//新通知个数


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBonus_num() {
        return bonus_num;
    }

    public void setBonus_num(String bonus_num) {
        this.bonus_num = bonus_num;
    }

    public String getPacket_commission() {
        return packet_commission;
    }

    public void setPacket_commission(String packet_commission) {
        this.packet_commission = packet_commission;
    }

    public String getPacket_envelopes() {
        return packet_envelopes;
    }

    public void setPacket_envelopes(String packet_envelopes) {
        this.packet_envelopes = packet_envelopes;
    }

    public String getEnvelope_price() {
        return envelope_price;
    }

    public void setEnvelope_price(String envelope_price) {
        this.envelope_price = envelope_price;
    }

    public PacketUserInfo getParent() {
        return parent;
    }

    public void setParent(PacketUserInfo parent) {
        this.parent = parent;
    }

    public String getNote_new_count() {
        return note_new_count;
    }

    public void setNote_new_count(String note_new_count) {
        this.note_new_count = note_new_count;
    }
}
