/*
 * Exposes one reactive preference, the last backup time, which is 0 until it is set.
 */
package com.cyvotor.pablo.api.backup;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Backup preferences, kept in the app-private "backup" file.
 */
public class BackupApi2 {
    private RxSharedPreferences prefs;

    public BackupApi2(Context context) {
        prefs = RxSharedPreferences.create(context.getSharedPreferences("backup", Context.MODE_PRIVATE));
    }

    public Preference<Long> lastBackupTimePref() {
        // Each call returns a new wrapper on the same key, so observers see writes made through
        // any of them.
        return prefs.getLong("lastBackupTime", 0L);
    }
}
