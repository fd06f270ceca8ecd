/*
 * Plain getter/setter bean holding a message list reply. count and data each stay null until they
 * are set.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

/**
 * 红包留言列表（Message/msg_list）。count 是文本，直接 setText。
 */
public class Msg {
    private String count;
    private List<MsgInfo> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MsgInfo> getData() {
        return data;
    }

    public void setData(List<MsgInfo> data) {
        this.data = data;
    }
}
