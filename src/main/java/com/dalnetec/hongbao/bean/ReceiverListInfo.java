/*
 * Bean pairing the receiver count, kept as text, with the list of receivers' PacketUserInfo. Both
 * stay null until set.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

/**
 * 领取人列表（Packet/dismantling_user）
 */
public class ReceiverListInfo {
    private String count;
    private List<PacketUserInfo> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<PacketUserInfo> getData() {
        return data;
    }

    public void setData(List<PacketUserInfo> data) {
        this.data = data;
    }
}
