/*
 * Generic envelope pairing a payload of type T with a ResponseHeader whose status string holds the
 * result code; it stores and returns both references unchanged.
 */
package com.nordatec.dsat.entity;

/**
 * desc :请求响应均需要填充的body
 */

public class ResponseBody<T> {

    private T data;//服务器返回的数据

    private ResponseHeader header;//服务器返回的头部

    public ResponseBody() {

    }

    public ResponseBody(T data, ResponseHeader header) {
        this.data = data;
        this.header = header;
    }

    public T getData() {
        return data;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }
}
