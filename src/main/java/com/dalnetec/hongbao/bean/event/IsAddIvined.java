/*
 * Holds one string, set in the constructor and readable or replaceable through its getter and
 * setter.
 */
package com.dalnetec.hongbao.bean.event;

public class IsAddIvined {


    private String inived;

    public IsAddIvined(String inived) {
        this.inived = inived;
    }

    public String getInived() {
        return inived;
    }

    public void setInived(String inived) {
        this.inived = inived;
    }
}
