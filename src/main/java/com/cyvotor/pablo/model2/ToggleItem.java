package com.cyvotor.pablo.model2;

import com.e.b.c;

/**
 * Pairs a key with a c<Boolean> that the caller hands in.
 */
public class ToggleItem {
    private String key;
    private c<Boolean> enabledSubject;

    public String getKey() {
        return key;
    }

    public c<Boolean> getEnabledSubject() {
        return enabledSubject;
    }

    public ToggleItem(String key, c<Boolean> enabledSubject) {
        this.key = key;
        this.enabledSubject = enabledSubject;
    }
}
