/*
 * Carries the new avatar URL, fixed at construction. UserMsgActivity posts it after saving that
 * URL to preferences.
 */
package com.dalnetec.hongbao.bean.event;

/**
 * 头像已更新（订阅者从偏好设置重新读取）
 */
public class UserPhotoEvent {
    private String message;

    public UserPhotoEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
