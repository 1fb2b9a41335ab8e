/*
 * Declares a single stop operation and no way to fetch data.
 */
package com.nordatec.dsat.model.impl;

/**
 * 消息获取层契约。
 */
public interface IMsgGetModel {
    void stop();
}
