/*
 * Single-field bean. order_id stays null when the reply does not carry it.
 */
package com.dalnetec.hongbao.bean;

/**
 * 首页推送红包（Index/newpush）：要交给 MyPushRedBag 的 order_id
 */
public class PushRedBagBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
