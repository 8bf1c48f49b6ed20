package com.zomato.ui.android.utils;

/**
 * Calls have no effect; every message is dropped.
 */
public class Logger {

	// Logging is disabled; messages are discarded.
	public static void log(String TAG, String msg) {
	}
}
