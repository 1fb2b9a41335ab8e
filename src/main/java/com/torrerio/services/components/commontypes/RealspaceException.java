/*
 * A checked exception for three-dimensional components. Its four constructors pass message and
 * cause straight to Exception, so callers must catch or declare it.
 */
package com.torrerio.services.components.commontypes;

/**
 * 三维组件及三维服务提供者抛出的异常。
 */
public class RealspaceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RealspaceException() {
        super();
    }

    public RealspaceException(String message) {
        super(message);
    }

    public RealspaceException(String message, Throwable cause) {
        super(message, cause);
    }

    public RealspaceException(Throwable cause) {
        super(cause);
    }
}
