/*
 * Pairs a JAX-RS WebApplicationException with a Restlet Status. The same status then drives both
 * the response code and the HttpError body produced by toHttpError.
 */
package com.torrerio.services.rest;

import javax.ws.rs.WebApplicationException;

import org.restlet.data.Status;

/**
 * 处理请求时出现的错误，带有应返回给客户端的 HTTP 状态。
 */
public class HttpException extends WebApplicationException {
    private static final long serialVersionUID = 1L;

    private final Status status;

    public HttpException(Status status, String message) {
        // Delegates with a null cause.
        this(status, message, null);
    }

    public HttpException(Status status, String message, Throwable cause) {
        // status must not be null, because getCode is called on it before the field is assigned.
        super(message, cause, status.getCode());
        this.status = status;
    }

    /**
     * 应返回给客户端的 HTTP 状态
     */
    public Status getStatus() {
        return status;
    }

    /**
     * 转为返回给客户端的错误信息
     */
    public HttpError toHttpError() {
        return new HttpError(status.getCode(), getMessage());
    }
}
