package com.cyvotor.pablo.model2;

import com.e.b.c;

/**
 * Same shape as ToggleItem: a key plus a caller-supplied c<Boolean>.
 */
public class ToggleEntry {
    private String key;
    private c<Boolean> enabledSubject;

    public String getKey() {
        return key;
    }

    public c<Boolean> getEnabledSubject() {
        return enabledSubject;
    }

    public ToggleEntry(String key, c<Boolean> enabledSubject) {
        this.key = key;
        this.enabledSubject = enabledSubject;
    }
}
