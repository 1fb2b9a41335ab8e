/*
 * Holds one message string, fixed at construction because there is no setter.
 */
package com.nordatec.dsat.entity.events;

/**
 * 上车/下车请求失败
 */
public class GetOnBusEvents {
    private String message;

    public GetOnBusEvents(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
