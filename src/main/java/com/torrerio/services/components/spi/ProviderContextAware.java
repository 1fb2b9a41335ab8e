/*
 * Receives the ProviderContext, from which configuration is read by class.
 */
package com.torrerio.services.components.spi;

/**
 * 需要获得运行环境的服务提供者。
 */
public interface ProviderContextAware {

    void setProviderContext(ProviderContext context);
}
