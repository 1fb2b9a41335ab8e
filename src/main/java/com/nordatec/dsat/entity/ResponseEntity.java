/*
 * Same envelope as ResponseBody, but the payload is held as a raw String, leaving any parsing of
 * it to the caller; both fields start null.
 */
package com.nordatec.dsat.entity;

/**
 * desc :通用返回Usage
 */

public class ResponseEntity {

    /**
     * data
     */
    private String data;
    /**
     * header
     */
    private ResponseHeader header;

    public String getData() {
        return data;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }
}
