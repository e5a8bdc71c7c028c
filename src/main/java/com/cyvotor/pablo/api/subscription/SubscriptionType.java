/*
 * Subscription kinds, each paired with an integer code; NONE carries -1 and the others count up
 * from 0.
 */
package com.cyvotor.pablo.api.subscription;

public enum SubscriptionType {
    NONE(-1),
    WEEKLY(0),
    MONTHLY(1),
    YEARLY(2),
    FREE_TRIAL(3);

    int value;

    SubscriptionType(int value) {
        this.value = value;
    }
}
