/*
 * Per-tool stock record, serialized by Gson inside the Advantage tool map. count is the number of
 * uses left, lastChargedDate and lastChargedCount track charging against the daily limit, and
 * chargeForSubscriptionStarter flags a starter grant.
 */
package com.cyvotor.pablo.api.advantage;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ToolItem {
    @Expose
    private int id;
    @Expose
    private int count;
    @Expose
    private long lastChargedDate;
    @Expose
    private int lastChargedCount;
    @Expose
    private int chargeForSubscriptionStarter;

    public void setChargeForSubscriptionStarter(int chargeForSubscriptionStarter) {
        this.chargeForSubscriptionStarter = chargeForSubscriptionStarter;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastChargedCount(int lastChargedCount) {
        this.lastChargedCount = lastChargedCount;
    }

    public void setLastChargedDate(long lastChargedDate) {
        this.lastChargedDate = lastChargedDate;
    }

    public int getId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    public long getLastChargedDate() {
        return this.lastChargedDate;
    }

    public int getLastChargedCount() {
        return this.lastChargedCount;
    }

    public int getChargeForSubscriptionStarter() {
        return this.chargeForSubscriptionStarter;
    }

    /**
     * A count of zero or below means unavailable. reduceOne does not stop at zero, so callers
     * check this first.
     */
    public boolean isAvailable(){
        return count > 0;
    }

    public void reduceOne() { count--; }

    /**
     * Adds to the stock only and leaves the day's charge record untouched.
     */
    public void charge(int amount) {
        this.count += amount;
    }

    public void charge(int amount, long time){
        this.count += amount;
        this.lastChargedCount += amount;
        this.lastChargedDate = time;
    }

    /**
     * Replaces the stock but adds the amount to the day's total. For example, count 2 with total 3
     * becomes count 3 with total 6 after set(3, t).
     */
    public void set(int amount, long time) {
        this.count = amount;
        this.lastChargedCount += amount;
        this.lastChargedDate = time;
    }

    @Override
    public String toString() {
        return id + " " + count;
    }
}
