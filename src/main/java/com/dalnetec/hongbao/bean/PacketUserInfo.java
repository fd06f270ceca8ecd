/*
 * Holds one user's details as six string fields with getters and setters. Other beans here reuse
 * it as a single user field, as list elements and as a parent.
 */
package com.dalnetec.hongbao.bean;

public class PacketUserInfo {
    private String user_id;
    private String portrait;
    private String packet_type;
    /**
     * money and operator_time stay as text; nothing here checks their number or time format.
     */
    private String money;
    private String operator_time;
    /**
     * username can differ from user_id; both are stored separately and set independently.
     */
    private String username;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPacket_type() {
        return packet_type;
    }

    public void setPacket_type(String packet_type) {
        this.packet_type = packet_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOperator_time() {
        return operator_time;
    }

    public void setOperator_time(String operator_time) {
        this.operator_time = operator_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
