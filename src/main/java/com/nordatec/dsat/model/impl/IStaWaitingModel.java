package com.nordatec.dsat.model.impl;

/**
 * 候车页面 Model 契约。
 */
public interface IStaWaitingModel {
}
