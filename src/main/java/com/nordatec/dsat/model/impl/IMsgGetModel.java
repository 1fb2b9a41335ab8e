package com.nordatec.dsat.model.impl;

/**
 * 消息获取层契约。
 */
public interface IMsgGetModel {
    /**
     * Returns nothing, so fetched messages reach callers only through implementation state or
     * callbacks.
     */
    void fetchMessages();
}
