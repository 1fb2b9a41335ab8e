/*
 * Unchecked exception that extends UnsupportedOperationException and carries only a message.
 */
package com.torrerio.services.components;

/**
 * 数据源不支持所请求的编辑操作。
 */
public class NotSupportedEditException extends UnsupportedOperationException {

    private static final long serialVersionUID = 1L;

    public NotSupportedEditException(String message) {
        super(message);
    }
}
