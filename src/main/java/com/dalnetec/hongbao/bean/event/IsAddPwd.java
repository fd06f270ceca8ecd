/*
 * Immutable event: the password is set once in the constructor and only read afterwards.
 */
package com.dalnetec.hongbao.bean.event;

/**
 * 添加的 6 位红包密码（AddPwdDialogFragment 发出）
 */
public class IsAddPwd {
    private String pwd;

    public IsAddPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }
}
