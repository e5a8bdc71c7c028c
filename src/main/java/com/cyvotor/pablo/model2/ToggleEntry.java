/*
 * Fields are set only by the constructor, and getEnabledSubject returns the same relay instance,
 * so values pushed by any holder reach every subscriber of that relay.
 */
package com.cyvotor.pablo.model2;

import com.jakewharton.rxrelay2.PublishRelay;

/**
 * Same shape as ToggleItem: a key plus a caller-supplied PublishRelay<Boolean>.
 */
public class ToggleEntry {
    private String key;
    private PublishRelay<Boolean> enabledSubject;

    public String getKey() {
        return key;
    }

    public PublishRelay<Boolean> getEnabledSubject() {
        return enabledSubject;
    }

    public ToggleEntry(String key, PublishRelay<Boolean> enabledSubject) {
        this.key = key;
        this.enabledSubject = enabledSubject;
    }
}
