/*
 * Keeps the reminder state in a private preferences file named "remind_pref", reached through one
 * lazily created instance. ShowNotiDailyJob reads and writes this state: the item to remind about,
 * the current gap in days, and epoch-millisecond timestamps for the schedule start and the last
 * notification.
 */
package com.cyvotor.pablo.notification;

import android.content.Context;

import com.cyvotor.pablo.config.SharedPrefsBase;

public class ReminderPrefs extends SharedPrefsBase {

    private static ReminderPrefs instance;

    public static ReminderPrefs getPrefs() {
        if (instance == null) {
            instance = new ReminderPrefs();
        }
        return instance;
    }

    private ReminderPrefs() {
        super("remind_pref", Context.MODE_PRIVATE);
    }

    private static final String KEY_ITEM_ID = "key_item_id";
    private static final String KEY_GAP_OF_DAYS = "key_gap_of_days";
    private static final String KEY_LAST_NOTI_DAY = "key_last_noti_day";
    private static final String KEY_START_DAY = "key_start_day";

    public void setGapOfDays(int gapOfDays) {
        putInt(KEY_GAP_OF_DAYS, gapOfDays);
    }

    public int getGapOfDays() {
        // Defaults to 1 when unset, which is the first step of the gap sequence that
        // ShowNotiDailyJob advances.
        return (int) getValueOr(KEY_GAP_OF_DAYS, 1);
    }

    public void setItemId(String itemId) {
        putValue(KEY_ITEM_ID, itemId);
    }

    public String getItemId() {
        return (String) getValue(KEY_ITEM_ID);
    }

    public void setLastNotiDay(long lastNotiDay) {
        putLong(KEY_LAST_NOTI_DAY, lastNotiDay);
    }

    public long getLastNotiDay() {
        // Defaults to 0L when unset. schedule() stores System.currentTimeMillis() here, so values
        // are epoch milliseconds.
        return (long) getValueOr(KEY_LAST_NOTI_DAY, 0L);
    }

    public void setStartDay(long startDay) {
        putLong(KEY_START_DAY, startDay);
    }

    public long getStartDay() {
        // Also 0L when unset. isItemValid measures the 30-day limit from this value.
        return (long) getValueOr(KEY_START_DAY, 0L);
    }
}
