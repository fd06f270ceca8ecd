/*
 * One message with its author, text and time. add_time stays a string, so any date formatting is
 * left to the code that reads it. Each field is null until its setter runs.
 */
package com.dalnetec.hongbao.bean;

/**
 * 一条留言；add_time 为秒
 */
public class MsgInfo {
    private PacketUserInfo user;
    private String content;
    private String add_time;

    public PacketUserInfo getUser() {
        return user;
    }

    public void setUser(PacketUserInfo user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
