package com.torrerio.services.components;

import com.torrerio.services.components.spi.ProviderSelector;

import java.util.List;

/**
 * 组件的运行环境：组件配置、属性与服务提供者。
 */
public interface ComponentContext {

    /**
     * 获取指定类型的组件配置。
     */
    <T> T getConfig(Class<T> clz);

    /**
     * 获取所有能转为指定类型的服务提供者。
     */
    <T> List<T> getProviders(Class<T> clz);

    /**
     * 获取属性值。
     */
    String getProperty(String name);

    /**
     * 获取被所有选择器接受的指定类型服务提供者。
     */
    @SuppressWarnings("rawtypes")
    <T> T getProvider(Class<T> clz, List<ProviderSelector> selectors);
}
