package com.nordatec.dsat.model.impl;

/**
 * 收藏页 Fragment 的数据操作契约。
 */
public interface IFragmentPageCollectModel {
}
