package com.torrerio.services.components.spi;

/**
 * 服务提供者的运行环境。
 */
public interface ProviderContext {

    /**
     * 获取指定类型的服务提供者配置。
     */
    <T> T getConfig(Class<T> clz);
}
