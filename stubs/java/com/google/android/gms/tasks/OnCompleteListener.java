package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' {@code OnCompleteListener}.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
