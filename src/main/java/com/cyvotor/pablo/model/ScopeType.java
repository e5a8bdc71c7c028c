/*
 * Kinds of scope, each with a string value. MY is the only constant.
 */
package com.cyvotor.pablo.model;

public enum ScopeType {
    MY("my")
    ;

    private String value;

    ScopeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
