package com.nordatec.dsat.model.impl;

/**
 * Model 接口：UDID 获取逻辑
 */
public interface IUDIDGetModel {
    void stop();
}
