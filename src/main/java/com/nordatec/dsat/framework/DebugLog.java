package com.nordatec.dsat.framework;

/**
 * @Description: 日志打印
 */
public class DebugLog {
    public static boolean enabled = true;

    /**
     * Every method here has an empty body, so calls never write anything, whatever enabled holds.
     */
    public static void verbose(String tag, String msg) {
    }
    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }
}
