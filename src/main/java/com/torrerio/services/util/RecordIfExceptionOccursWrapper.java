/*
 * Wraps an error handler so callers can later ask whether any error reached it, then forwards each
 * error to the delegate.
 */
package com.torrerio.services.util;

/**
 * 记录异常的错误处理句柄。
 * <p>
 * 可以通过构造函数传入一个 ErrorHandler 代理。
 * <p>
 * 包级私有。
 *
 * @see DelegatingErrorHandlingCallable.ErrorHandler
 */
final class RecordIfExceptionOccursWrapper implements DelegatingErrorHandlingCallable.ErrorHandler {
    private boolean errorRecorded = false;
    private DelegatingErrorHandlingCallable.ErrorHandler delegate;

    RecordIfExceptionOccursWrapper(DelegatingErrorHandlingCallable.ErrorHandler delegate) {
        this.delegate = delegate;
    }

    boolean isErrorRecorded() {
        return this.errorRecorded;
    }

    @Override
    public void handleError(Throwable t) {
        // Set before delegating, so the flag holds even if the delegate throws.
        errorRecorded = true;
        delegate.handleError(t);
    }

}
