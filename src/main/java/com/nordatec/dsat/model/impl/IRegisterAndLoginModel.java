package com.nordatec.dsat.model.impl;

/**
 * 注册与登录模块的数据操作契约。
 */
public interface IRegisterAndLoginModel {
}
