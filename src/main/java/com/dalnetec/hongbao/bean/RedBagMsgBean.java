/*
 * Groups one packet's message fields, a count and money pair, a single packet_user and a list of
 * PacketUserInfo under dismantling_user. ReceivePacketBean and TotalNumBean are static nested
 * holders of strings, and PacketUserInfo is shared with other beans. Every field is null until its
 * setter runs.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class RedBagMsgBean {

    private ReceivePacketBean packet_message;
    /**
     * Named data but typed TotalNumBean, a single object rather than the list that the other
     * history beans keep under data.
     */
    private TotalNumBean data;
    private PacketUserInfo packet_user;
    /**
     * Null until set, so check before iterating; an empty list simply means no entries.
     */
    private List<PacketUserInfo> dismantling_user;

    public ReceivePacketBean getPacket_message() {
        return packet_message;
    }

    public void setPacket_message(ReceivePacketBean packet_message) {
        this.packet_message = packet_message;
    }

    public TotalNumBean getData() {
        return data;
    }

    public void setData(TotalNumBean data) {
        this.data = data;
    }

    public PacketUserInfo getPacket_user() {
        return packet_user;
    }

    public void setPacket_user(PacketUserInfo packet_user) {
        this.packet_user = packet_user;
    }

    public List<PacketUserInfo> getDismantling_user() {
        return dismantling_user;
    }

    public void setDismantling_user(List<PacketUserInfo> dismantling_user) {
        this.dismantling_user = dismantling_user;
    }

    /**
     * envelopes and money are both strings, so totals must be parsed before any arithmetic.
     */
    public static class TotalNumBean {
        private String envelopes;
        private String money;

        public String getEnvelopes() {
            return envelopes;
        }

        public void setEnvelopes(String envelopes) {
            this.envelopes = envelopes;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * All eight fields are strings, including num and dismantling_num, so counts need parsing
     * before they can be compared.
     */
    public static class ReceivePacketBean {
        private String city;
        private String packet_order_id;
        private String title;
        private String dismantling_num;
        /**
         * pics is one string, not a list; this class does not split it into paths.
         */
        private String pics;
        private String linked;
        private String num;
        /**
         * packet_type is also present on PacketUserInfo; the two are separate fields with no link
         * between them.
         */
        private String packet_type;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDismantling_num() {
            return dismantling_num;
        }

        public void setDismantling_num(String dismantling_num) {
            this.dismantling_num = dismantling_num;
        }

        public String getLinked() {
            return linked;
        }

        public void setLinked(String linked) {
            this.linked = linked;
        }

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

        public String getPacket_type() {
            return packet_type;
        }

        public void setPacket_type(String packet_type) {
            this.packet_type = packet_type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

}
