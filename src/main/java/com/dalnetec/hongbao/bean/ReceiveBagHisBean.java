/*
 * Holds a history page: bonus and wallet totals, a list of received entries, and code, state and
 * msg strings. Each entry links a PacketUserInfo and a PacketMsg with ids, type, money, time,
 * envelope count and its own wallet_amount, all as strings. Nothing here checks or converts the
 * values.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class ReceiveBagHisBean {
    /**
     * Both totals are strings, unlike HarvestHisBean's double amount, so arithmetic needs parsing
     * first.
     */
    private String bonus_amount;
    private String wallet_amount;
    /**
     * Null until setData is called, so callers should check before iterating.
     */
    private List<MyreceiveBean> data;
    /**
     * code, state and msg are kept exactly as given; this class does not interpret them.
     */
    private String code;
    private String state;
    private String msg;

    public String getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(String bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public List<MyreceiveBean> getData() {
        return data;
    }

    public void setData(List<MyreceiveBean> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Shares its simple name with ReceiveBagBean.MyreceiveBean but is a separate type, so code
     * must qualify it by its outer class.
     */
    public static class MyreceiveBean {
        private PacketUserInfo packet_user;
        /**
         * Typed PacketMsg, unlike RedBagMsgBean whose packet_message field is a ReceivePacketBean.
         */
        private PacketMsg packet_message;
        private String packet_id;
        private String packet_type;
        private String money;
        private String add_time;
        private String envelopes;
        /**
         * wallet_amount exists both here and on the outer bean; the two are independent fields and
         * nothing keeps them in step.
         */
        private String wallet_amount;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getWallet_amount() {
            return wallet_amount;
        }

        public void setWallet_amount(String wallet_amount) {
            this.wallet_amount = wallet_amount;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getEnvelopes() {
            return envelopes;
        }

        public void setEnvelopes(String envelopes) {
            this.envelopes = envelopes;
        }

        public PacketUserInfo getPacket_user() {
            return packet_user;
        }

        public void setPacket_user(PacketUserInfo packet_user) {
            this.packet_user = packet_user;
        }

        public PacketMsg getPacket_message() {
            return packet_message;
        }

        public void setPacket_message(PacketMsg packet_message) {
            this.packet_message = packet_message;
        }

        public String getPacket_id() {
            return packet_id;
        }

        public void setPacket_id(String packet_id) {
            this.packet_id = packet_id;
        }

        public String getPacket_type() {
            return packet_type;
        }

        public void setPacket_type(String packet_type) {
            this.packet_type = packet_type;
        }

    }
}
