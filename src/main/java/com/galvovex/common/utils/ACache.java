/*
 * Stores strings under string keys in one private SharedPreferences file named "ACache". get
 * builds a new wrapper on each call, but every wrapper reads and writes that same app-wide file.
 */
package com.galvovex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value cache of strings (login JSON, user id, privacy consent, device id). */
public class ACache {
    private final SharedPreferences prefs;

    private ACache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getAsString right after put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getAsString(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
