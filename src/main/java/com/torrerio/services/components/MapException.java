/*
 * Checked exception for the Map interface, with the four usual Exception constructors for a
 * message, a cause, both or neither.
 */
package com.torrerio.services.components;

/**
 * 地图组件及地图服务提供者抛出的异常。
 */
public class MapException extends Exception {

    private static final long serialVersionUID = 1L;

    public MapException() {
        super();
    }

    public MapException(String message) {
        super(message);
    }

    public MapException(String message, Throwable cause) {
        super(message, cause);
    }

    public MapException(Throwable cause) {
        super(cause);
    }
}
