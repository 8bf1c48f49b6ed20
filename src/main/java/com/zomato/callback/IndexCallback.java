/*
 * Contract for a callback that reports one integer index; nothing here limits its range.
 */
package com.zomato.callback;

public interface IndexCallback {
    void onIndex(int idx);
}
