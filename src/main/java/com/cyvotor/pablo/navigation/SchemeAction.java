/*
 * Lists the extra actions a deep link can ask for, each with a lowercase string name.
 */
package com.cyvotor.pablo.navigation;

public enum SchemeAction {

    EXECUTE_IMPORT("execution_import"),
    OPEN_PROMOTION("open_promotion");

    private String name;

    SchemeAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
