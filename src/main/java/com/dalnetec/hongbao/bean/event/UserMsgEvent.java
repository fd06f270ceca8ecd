/*
 * The new name is fixed at construction. UserMsgActivity puts it into its name label on receipt.
 */
package com.dalnetec.hongbao.bean.event;

/**
 * 改名成功后的新名字
 */
public class UserMsgEvent {
    private String message;

    public UserMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
