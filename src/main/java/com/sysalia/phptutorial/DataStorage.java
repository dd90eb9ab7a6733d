/*
 * Wraps one private SharedPreferences file. Callers build an instance from a context and a file
 * name, then store Boolean or Integer values and read them back by key. Every instance built with
 * the same file name shares the same stored data.
 */
package com.sysalia.phptutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the read flags and totals in the app's private preferences file of the given name, so
 * they survive a restart.
 */
public class DataStorage {

    private final SharedPreferences preferences;

    public DataStorage(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Type 5 reads a boolean, false when nothing is stored; any other type gives the stored value
     * as it is, or null.
     */
    public Object Read(String key, int type) {
        if (type == 5) {
            return preferences.getBoolean(key, false);
        }
        // getAll returns every stored entry, so an Integer written by write comes back boxed, and
        // a missing key gives null.
        return preferences.getAll().get(key);
    }

    /** Stores a Boolean or an Integer value under the key. */
    public void write(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Values of any other type are not stored, but apply below still runs with no change.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a Read
        // right after this call already sees the value.
        editor.apply();
    }
}
