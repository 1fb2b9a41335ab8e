/*
 * Unchecked wrapper for a cause raised during XML reading or writing, so callers need not declare
 * it.
 */
package com.torrerio.services.util;

/**
 * XML 读写时发生的 IO 错误。
 */
public class XMLSerializeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public XMLSerializeException(Throwable cause) {
        super(cause);
    }

    public XMLSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
