/*
 * Holds a total amount and a list of entries, each of which keeps its time, two ids, money and
 * operator type as strings.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class HarvestHisBean {
    /**
     * Stored as a double while each entry's money is a String, so comparing the two needs a parse
     * first.
     */
    private double amount;
    /**
     * Null until setData is called, so callers should check before iterating.
     */
    private List<MyshareBean> data;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<MyshareBean> getData() {
        return data;
    }

    public void setData(List<MyshareBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer HarvestHisBean instance.
     */
    public static class MyshareBean {
        /**
         * All five fields are plain strings; no date or number parsing happens in this class.
         */
        private String add_time;
        private String comm_id;
        private String money;
        private String operator_type;
        private String packet_id;

        public String getComm_id() {
            return comm_id;
        }

        public void setComm_id(String comm_id) {
            this.comm_id = comm_id;
        }

        public String getPacket_id() {
            return packet_id;
        }

        public void setPacket_id(String packet_id) {
            this.packet_id = packet_id;
        }

        public String getOperator_type() {
            return operator_type;
        }

        public void setOperator_type(String operator_type) {
            this.operator_type = operator_type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
