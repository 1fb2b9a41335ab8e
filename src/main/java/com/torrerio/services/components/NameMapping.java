package com.torrerio.services.components;

import java.util.List;

/**
 * 给出一个组件实例所提供的名称（如地图名、数据源名）。
 */
public interface NameMapping<T> {

    /**
     * 获取实例对象的名字列表
     */
    List<String> getNames(T instance);
}
