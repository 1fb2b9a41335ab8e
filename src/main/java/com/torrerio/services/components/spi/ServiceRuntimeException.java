/*
 * Unchecked exception extending RuntimeException directly, so methods need not declare it. Its
 * four constructors mirror RuntimeException's message and cause forms.
 */
package com.torrerio.services.components.spi;

/**
 * 服务提供者访问远程服务时发生的运行时异常。
 */
public class ServiceRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceRuntimeException() {
        super();
    }

    public ServiceRuntimeException(String message) {
        super(message);
    }

    public ServiceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceRuntimeException(Throwable cause) {
        super(cause);
    }
}
