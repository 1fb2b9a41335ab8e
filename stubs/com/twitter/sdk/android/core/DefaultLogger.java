/*
 * Stand-in for the Twitter SDK's DefaultLogger (com.twitter.sdk.android; not served): writes the
 * SDK's messages to the Android log when they reach the level it was made with.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public void d(String tag, String text) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
