/*
 * Wraps a single string given at construction, with a getter and setter.
 */
package com.dalnetec.hongbao.bean.event;

public class IsTan {

    private String tan;

    public IsTan(String tan) {
        this.tan = tan;
    }

    public String getTan() {
        return tan;
    }

    public void setTan(String tan) {
        this.tan = tan;
    }
}
