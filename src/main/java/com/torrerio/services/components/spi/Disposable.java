package com.torrerio.services.components.spi;

/**
 * 持有需要释放的资源的对象。
 */
public interface Disposable {

    /**
     * 释放资源。
     */
    void dispose();
}
