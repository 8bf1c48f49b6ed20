/*
 * Wraps one SharedPreferences key as a Boolean. get returns the stored value, or the default
 * (false unless given). set writes through an editor with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.application.zomatomerchant.di.preferences;

import android.content.SharedPreferences;

/**
 * A boolean kept in SharedPreferences under one key.
 */
public class BooleanPreference implements Preference<Boolean> {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void set(Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
