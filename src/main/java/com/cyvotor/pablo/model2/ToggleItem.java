package com.cyvotor.pablo.model2;

import com.jakewharton.rxrelay2.PublishRelay;

/**
 * Pairs a key with a PublishRelay<Boolean> that the caller hands in.
 */
public class ToggleItem {
    private String key;
    private PublishRelay<Boolean> enabledSubject;

    public String getKey() {
        return key;
    }

    public PublishRelay<Boolean> getEnabledSubject() {
        return enabledSubject;
    }

    public ToggleItem(String key, PublishRelay<Boolean> enabledSubject) {
        this.key = key;
        this.enabledSubject = enabledSubject;
    }
}
