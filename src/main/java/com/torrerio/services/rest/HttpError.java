/*
 * Carries the status code and message sent back to a client. The no-argument constructor and
 * setters let serialisers fill the object field by field.
 */
package com.torrerio.services.rest;

import java.io.Serializable;

/**
 * 请求出错时返回的错误信息：HTTP 状态码与错误描述。
 */
public class HttpError implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Numeric HTTP status, for example 404, as set by HttpException.toHttpError.
     */
    private int code;

    private String errorMsg;

    public HttpError() {
        super();
    }

    public HttpError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
