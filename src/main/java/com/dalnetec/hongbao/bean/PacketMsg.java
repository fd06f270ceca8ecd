/*
 * Bean for the packet shown in a receiving record: its title, its order id, and pics kept as one
 * joined string that readers must split themselves.
 */
package com.dalnetec.hongbao.bean;

/**
 * 领取记录里的红包信息；pics 是逗号分隔的图片地址
 */
public class PacketMsg {
    private String pics;
    private String title;
    private String packet_order_id;

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPacket_order_id() {
        return packet_order_id;
    }

    public void setPacket_order_id(String packet_order_id) {
        this.packet_order_id = packet_order_id;
    }
}
