/*
 * getBeanInfo asks the platform introspector once, copies each property's name and its read and
 * write methods into this package's descriptor type, and returns them through an anonymous
 * BeanInfo.
 */
package com.torrerio.internal.java.beans;

/**
 * 分析类的 Bean 属性。在有 java.beans 的平台上委托给 {@link java.beans.Introspector}。
 */
public final class Introspector {

    private Introspector() {
    }

    public static BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
        final java.beans.PropertyDescriptor[] descriptors;
        try {
            // The platform result also lists the read-only class property taken from getClass.
            descriptors = java.beans.Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        } catch (java.beans.IntrospectionException e) {
            // The original exception is kept as the cause, so callers keep its stack trace.
            throw new IntrospectionException(e.getMessage(), e);
        }
        final PropertyDescriptor[] result = new PropertyDescriptor[descriptors.length];
        for (int i = 0; i < descriptors.length; i++) {
            result[i] = new PropertyDescriptor(descriptors[i].getName(), descriptors[i].getReadMethod(),
                    descriptors[i].getWriteMethod());
        }
        return new BeanInfo() {
            @Override
            public PropertyDescriptor[] getPropertyDescriptors() {
                // Cloning gives each caller its own array, so replacing entries cannot affect
                // later calls; the descriptors themselves are shared.
                return result.clone();
            }
        };
    }
}
