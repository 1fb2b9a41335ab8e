/*
 * One message text with start and expire strings. All three begin as "", and nothing here parses
 * or checks the start and expire values.
 */
package com.nordatec.dsat.entity;

public class DymanicMsg {

    private String message = "";
    private String start = "";
    private String expire = "";

    public String getExpire() {
        return expire;
    }

    public String getMessage() {
        return message;
    }

    public String getStart() {
        return start;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStart(String start) {
        this.start = start;
    }

}
