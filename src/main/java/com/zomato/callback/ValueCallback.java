/*
 * Contract for a callback with two entry points: one reports an integer index, the other an
 * untyped value.
 */
package com.zomato.callback;

public interface ValueCallback {
    void onIndex(int idx);

    void onValue(Object value);
}
