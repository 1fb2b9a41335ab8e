/*
 * Checked exception for the Data interface, with the four usual Exception constructors so callers
 * can attach a message, a cause, both or neither.
 */
package com.torrerio.services.components;

/**
 * 数据组件及数据服务提供者抛出的异常。
 */
public class DataException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataException() {
        super();
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
