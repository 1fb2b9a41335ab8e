/*
 * Unchecked exception extending UnsupportedOperationException, so code catching that JDK type also
 * catches it. Its four constructors pass straight to the superclass.
 */
package com.torrerio.services.components.spi;

/**
 * 服务提供者不支持所请求的操作。
 */
public class NotSupportedException extends UnsupportedOperationException {

    private static final long serialVersionUID = 1L;

    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String message) {
        super(message);
    }

    public NotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotSupportedException(Throwable cause) {
        super(cause);
    }
}
