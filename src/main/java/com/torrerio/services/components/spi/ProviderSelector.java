/*
 * A single predicate over a provider of type T; true selects it.
 */
package com.torrerio.services.components.spi;

/**
 * 服务提供者选择器：判断一个服务提供者是否满足条件。
 */
public interface ProviderSelector<T> {

    boolean select(T provider);
}
