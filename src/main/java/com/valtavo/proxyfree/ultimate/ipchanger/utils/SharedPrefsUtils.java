/*
 * Thin wrapper over the SharedPreferences file "app_prefs". Each put commits its own edit, and
 * each get returns a default for a missing key.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Unset values read as "", false or 0.
 */
public class SharedPrefsUtils {
    private static final String PREFS_NAME = "app_prefs";
    private final SharedPreferences preferences;

    /**
     * The application context is used, so keeping an instance does not hold on to an Activity.
     */
    private SharedPrefsUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The system keeps one SharedPreferences per name, so every instance reads the same values.
     */
    public static SharedPrefsUtils getInstance(Context context) {
        return new SharedPrefsUtils(context);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        // Setting several keys therefore makes several separate edits.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }
}
