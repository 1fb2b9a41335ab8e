/*
 * The BeanInfo that Introspector returns gives a fresh copy of the array on each call.
 */
package com.torrerio.internal.java.beans;

/**
 * Bean 的属性信息。
 */
public interface BeanInfo {

    PropertyDescriptor[] getPropertyDescriptors();
}
