/*
 * Wraps a Callable so its failures go to an ErrorHandler instead of the caller, with null returned
 * in their place.
 */
package com.torrerio.services.util;

import java.util.concurrent.Callable;

/**
 * 执行被代理的任务；任务抛出的任何异常都交给错误处理句柄，不再向外抛出。
 */
public class DelegatingErrorHandlingCallable<T> implements Callable<T> {

    /**
     * 错误处理句柄。
     */
    public interface ErrorHandler {

        void handleError(Throwable t);
    }

    private final Callable<T> delegate;

    private final ErrorHandler errorHandler;

    public DelegatingErrorHandlingCallable(Callable<T> delegate, ErrorHandler errorHandler) {
        this.delegate = delegate;
        this.errorHandler = errorHandler;
    }

    /**
     * 执行任务并返回其结果；任务抛出异常时交给错误处理句柄并返回 null。
     */
    @Override
    public T call() {
        try {
            return delegate.call();
        } catch (Throwable t) {
            errorHandler.handleError(t);
            return null;
        }
    }
}
