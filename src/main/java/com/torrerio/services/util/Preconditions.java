package com.torrerio.services.util;

import java.lang.reflect.Constructor;

/**
 * <p>Title:前置条件类</p>
 * <p>Description: 用于检查用户的前置条件</p>
 */
public class Preconditions {

    /**
     * 前置条件不满足是抛出指定异常
     *
     * @param condition boolean
     * @param message   String
     * @param type      Class<T>
     */
    public static <T extends RuntimeException> void check(boolean condition, Class<T> type, String message) {
        // The exception type needs a public constructor taking a String. If it has none, or
        // construction fails, IllegalArgumentException with the same message is thrown instead.
        if (condition) {
            return;
        }
        RuntimeException re;
        try {
            Constructor<T> c = type.getConstructor(String.class);
            re = c.newInstance(message);
        } catch (Exception e) {
            throw new IllegalArgumentException(message);
        }
        // Thrown outside the try, so the catch cannot replace the requested exception with
        // IllegalArgumentException.
        throw re;
    }

    /**
     * 参数值为null时抛出非法参数异常
     *
     * @param obj     JavaBean
     * @param message String
     */
    public static void ensureNotNull(Object obj, String message) {
        // A null object throws IllegalArgumentException.
        Preconditions.check(obj != null, message);
    }

    /**
     * 参数值为null时抛出指定的异常
     *
     * @param obj    Object
     * @param type   Class<? extends RuntimeException>
     * @param mssage String
     */
    public static void ensureNotNull(Object obj, Class<? extends RuntimeException> type, String mssage) {
        Preconditions.check(obj != null, type, mssage);
    }

    /**
     * 前置条件不满足时抛出非法参数异常
     *
     * @param condition boolean
     * @param message   String
     */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

}
