package com.nordatec.dsat.framework;

import android.util.Log;

/**
 * @Description: 日志打印
 */
public class DebugLog {
    public static boolean enabled = true;

    /**
     * Each level writes to the Android log only while enabled is true.
     */
    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }
    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
