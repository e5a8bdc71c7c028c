/*
 * Gives subclasses typed access to one named SharedPreferences file, with an in-memory cache in
 * front of it. The first read of a stored key copies every entry of the file into the cache, and
 * later reads are served from the cache alone. Writes go to both the cache and an editor that is
 * applied in the background, so a read right after a write already sees the new value.
 */
package com.cyvotor.pablo.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvotor.pablo.PicassoApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPrefsBase {

    private Map<String, Object> cache;
    /**
     * Collects entries copied in from the file on load; values written through putValue are not
     * added here.
     */
    private Map<String, Object> dirtyValues;

    private String prefsName;
    private int prefsMode;

    protected SharedPrefsBase(String prefsName, int prefsMode) {
        this.prefsName = prefsName;
        this.prefsMode = prefsMode;
    }

    public Context getContext() {
        return PicassoApplication.getInstance();
    }

    private SharedPreferences getPrefs() {

        return getContext().getSharedPreferences(prefsName, prefsMode);
    }

    protected Map<String, Object> getCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
        return cache;
    }

    protected Map<String, Object> getDirtyValues() {
        if (dirtyValues == null) {
            dirtyValues = new HashMap<>();
        }
        return dirtyValues;
    }

    public Object getValue(String key) {
        return getValueOr(key, null);
    }

    public Object getValueOr(String key, Object defaultValue) {

        if (!getCache().containsKey(key)) {

            final SharedPreferences prefs = getPrefs();

            // A key that is absent from the file is not cached, so each read of it checks the file
            // again and returns the default.
            if (prefs.contains(key)) {

                final Set<? extends Map.Entry<String,?>> entries = prefs.getAll().entrySet();
                for (final Map.Entry<String, ?> entry : entries) {
                    // Entries already in the cache are skipped, so values written through putValue
                    // are not replaced by older file contents.
                    if (!getCache().containsKey(entry.getKey())) {
                        getCache().put(entry.getKey(), entry.getValue());
                        getDirtyValues().put(entry.getKey(), entry.getValue());
                    }
                }

            }
        }

        // A key cached as null, for example after writing a null value, returns null here rather
        // than the default.
        if (getCache().containsKey(key)) {
            return getCache().get(key);

        } else {
            return defaultValue;
        }
    }

    public void putValue(String key, Object value) {
        final SharedPreferences.Editor editor = getPrefs().edit();

        if (value instanceof Double) {

            // SharedPreferences has no double type, so the raw bits are stored as a long
            final long longValue = Double.doubleToRawLongBits((double) value);
            // The cache holds the Long too, so a later read returns the bit pattern, which
            // Double.longBitsToDouble turns back into the number.
            writeValue(editor, key, longValue);
            getCache().put(key, longValue);

        } else {

            writeValue(editor, key, value);
            getCache().put(key, value);
        }
        // apply writes to disk in the background; the cache update above is what makes the new
        // value visible at once.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public void putInt(String key, int value) {
        putValue(key, value);
    }

    public void putLong(String key, long value) {
        putValue(key, value);
    }

    private void writeValue(SharedPreferences.Editor editor, String key, Object value) {

        if (value instanceof Integer) {

            editor.putInt(key, (int)value);

        } else if (value instanceof Boolean) {

            editor.putBoolean(key, (boolean)value);

        } else if (value instanceof Long) {

            editor.putLong(key, (long)value);

        } else if (value instanceof Float) {

            editor.putFloat(key, (float)value);

        } else if (value instanceof Set) {

            // The set must hold only Strings, since it is stored as a string set.
            editor.putStringSet(key, (Set)value);

        } else {
            if (value != null) {
                // Any other type, such as a String, is stored as its toString result.
                editor.putString(key, value.toString());

            } else {
                // Passing null makes SharedPreferences drop the key from the file.
                editor.putString(key, null);
            }
        }
    }

}
