/*
 * Wraps one string given at construction, read and replaced only through its getter and setter.
 */
package com.dalnetec.hongbao.bean.event;

public class RedBagScopeEvent {

    private String Scope;

    public RedBagScopeEvent(String Scope) {
        this.Scope = Scope;
    }

    public String getScope() {
        return Scope;
    }

    public void setScope(String Scope) {
        this.Scope = Scope;
    }
}
