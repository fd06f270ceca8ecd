/*
 * Holds a list of withdrawal records, each with an id, an amount, a status, a time and a serial
 * number, all kept as strings with no parsing or checking. The list reference is stored and
 * returned as given. It is null until set, and a caller that changes the list it got from the
 * getter changes this bean's list.
 */
package com.dalnetec.hongbao.bean.wxpay;

import java.util.List;

public class WithDrawHisBean {

    private List<MywithdrawBean> data;

    public List<MywithdrawBean> getData() {
        return data;
    }

    public void setData(List<MywithdrawBean> data) {
        this.data = data;
    }

    public static class MywithdrawBean {
        /**
         * Every field is a string, so status codes and times must be compared or parsed by
         * callers, not here.
         */
        private String cash_id;
        private String money;
        private String status;
        private String add_time;
        private String cash_sn;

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

        public String getCash_id() {
            return cash_id;
        }

        public void setCash_id(String cash_id) {
            this.cash_id = cash_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCash_sn() {
            return cash_sn;
        }

        public void setCash_sn(String cash_sn) {
            this.cash_sn = cash_sn;
        }
    }
}
