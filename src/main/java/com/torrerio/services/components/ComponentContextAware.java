/*
 * Lets a component receive its ComponentContext through a single setter.
 */
package com.torrerio.services.components;

/**
 * 需要获得组件运行环境的组件。
 */
public interface ComponentContextAware {

    void setComponentContext(ComponentContext context);
}
