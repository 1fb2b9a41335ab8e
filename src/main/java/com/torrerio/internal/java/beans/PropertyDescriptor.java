/*
 * An immutable triple of a property name and its getter and setter; either Method may be null when
 * the property lacks one, because Introspector passes them through as the platform gives them.
 */
package com.torrerio.internal.java.beans;

import java.lang.reflect.Method;

/**
 * Bean 的一个属性：名称及其取值、设值方法。
 */
public class PropertyDescriptor {

    private final String name;

    private final Method readMethod;

    private final Method writeMethod;

    public PropertyDescriptor(String name, Method readMethod, Method writeMethod) {
        this.name = name;
        this.readMethod = readMethod;
        this.writeMethod = writeMethod;
    }

    public String getName() {
        return name;
    }

    public Method getReadMethod() {
        return readMethod;
    }

    public Method getWriteMethod() {
        return writeMethod;
    }
}
