package com.application.zomatomerchant.di.preferences;

/**
 * A single value kept in SharedPreferences under one key.
 */
public interface Preference<T> {

    /**
     * The stored value, or the implementation's default when the key is absent.
     */
    T get();

    /**
     * Stores the value under the key, replacing any earlier one.
     */
    void set(T value);
}
