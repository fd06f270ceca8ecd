/*
 * Holds a user, a user count, a bonus total and a list of sent entries, each keeping its order id,
 * title, count, pics and linked value as strings.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class SendBagHisBean {
    private PacketUserInfo user;
    private String user_num;
    /**
     * A double here, while ReceiveBagHisBean keeps bonus_amount as a String, so values cannot be
     * moved between the two without conversion.
     */
    private double bonus_amount;
    /**
     * Null until setData is called, so callers should check before iterating.
     */
    private List<MysendBean> data;

    public List<MysendBean> getData() {
        return data;
    }

    public void setData(List<MysendBean> data) {
        this.data = data;
    }

    public PacketUserInfo getUser() {
        return user;
    }

    public void setUser(PacketUserInfo user) {
        this.user = user;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public double getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(double bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    /**
     * Repeats five of RedBagMsgBean.ReceivePacketBean's string fields but is a separate type with
     * no shared parent, so neither can be passed where the other is expected.
     */
    public static class MysendBean {
        private String packet_order_id;
        private String title;
        private String dismantling_num;
        /**
         * pics is a single string; no splitting into separate paths happens here.
         */
        private String pics;
        private String linked;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDismantling_num() {
            return dismantling_num;
        }

        public void setDismantling_num(String dismantling_num) {
            this.dismantling_num = dismantling_num;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getLinked() {
            return linked;
        }

        public void setLinked(String linked) {
            this.linked = linked;
        }

        public String getPacket_order_id() {
            return packet_order_id;
        }

        public void setPacket_order_id(String packet_order_id) {
            this.packet_order_id = packet_order_id;
        }
    }
}
