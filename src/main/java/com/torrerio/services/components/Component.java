package com.torrerio.services.components;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识一个组件实现：组件类型名、它使用的服务提供者类型，以及名称映射。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {

    /**
     * 组件类型名，例如 "Map"、"Data"。
     */
    String type();

    /**
     * 组件所使用的服务提供者接口。
     */
    Class<?>[] providerTypes() default {};

    /**
     * 组件实例到名称列表的映射。
     */
    @SuppressWarnings("rawtypes")
    Class<? extends NameMapping> nameMapping() default NameMapping.class;

    /**
     * 组件实例到摘要信息的映射。
     */
    Class<?> digestMapping() default Object.class;

    /**
     * 组件是否可选。
     */
    boolean optional() default true;
}
