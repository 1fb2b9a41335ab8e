/*
 * A checked exception; Introspector uses the constructor that takes a cause to wrap the platform
 * exception while keeping it attached.
 */
package com.torrerio.internal.java.beans;

/**
 * 分析 Bean 属性失败。对应 {@link java.beans.IntrospectionException}，在没有 java.beans 的平台上使用本包。
 */
public class IntrospectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public IntrospectionException(String message) {
        super(message);
    }

    public IntrospectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
