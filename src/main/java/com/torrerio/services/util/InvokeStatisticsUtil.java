/*
 * Wraps objects in proxies built by one static ProxyFactory shared by the whole process, either
 * for a single given interface or for every interface declared along a class's superclass chain.
 * While no factory is set, both wrap methods return the target itself.
 */
package com.torrerio.services.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 用于获取调用统计信息的工具类
 * <p>
 * 该类主要功能就是为接口提供代理对象。其内部的 ProxyFactory 是代理工厂类，用于创建代理对象。
 * 未设置代理工厂时，直接返回原对象。
 */
public final class InvokeStatisticsUtil {

	/**
	 * 代理工厂类。
	 * 有了这个类，创建代理类时，可以屏蔽具体的代理类实现方式。
	 */
	public interface ProxyFactory {

		/**
		 * 为目标对象创建一个新的代理对象，代理对象实现给定的接口。
		 */
		public Object newProxy(Class<?>[] interfaces, Object target);
	}

	/**
	 * Walks up getSuperclass until the direct superclass is Object, merging each class's directly
	 * declared interfaces, subclass first; interfaces that those interfaces extend are not added.
	 * clazz must be a class other than Object itself.
	 */
	static Class<?>[] getAllInterfaces(Class<?> clazz) {
		Class<Object> sclass = Object.class;
		if (sclass.equals(clazz.getSuperclass())) {
			return clazz.getInterfaces();
		} else {
			return mergeInterfaces(clazz.getInterfaces(),
					getAllInterfaces(clazz.getSuperclass()));
		}
	}

	/**
	 * Keeps the order in which interfaces are first seen and drops repeats with a linear contains
	 * check.
	 */
	private static Class<?>[] mergeInterfaces(Class<?>[]... arrays) {
		List<Class<?>> merged = new ArrayList<Class<?>>();
		for (Class<?>[] array : arrays) {
			for (Class<?> clazz : array) {
				if (!merged.contains(clazz)) {
					merged.add(clazz);
				}
			}
		}
		return merged.toArray(new Class<?>[merged.size()]);
	}

	private static ProxyFactory proxyFactory;

	/**
	 * 获取代理工厂类
	 */
	public static ProxyFactory getInvocationHandlerFactory() {
		return proxyFactory;
	}

	/**
	 * 设置代理工厂类
	 * 
	 * @param proxyFactory
	 *            代理工厂类
	 */
	public static void setInvocationHandlerFactory(ProxyFactory proxyFactory) {
		InvokeStatisticsUtil.proxyFactory = proxyFactory;
	}

	public static Object wrapAllInterfaceForStatistics(Class<?> clazz, Object target) {
		if (proxyFactory == null) {
			return target;
		}
		Class<?>[] interfaces = getAllInterfaces(clazz);
		if (ArrayUtils.isEmpty(interfaces)) {
			return target;
		}
		return proxyFactory.newProxy(interfaces, target);
	}

	/**
	 * The interface check runs before the factory check, so a non-interface throws even when no
	 * factory is set.
	 */
	public static <T> T wrapForStatistics(Class<T> iface, T target) {
		if (!iface.isInterface()) {
			throw new IllegalStateException(iface.getCanonicalName() + " is not a interface.");
		}
		if (proxyFactory == null) {
			return target;
		}
		return iface.cast(proxyFactory.newProxy(new Class[] { iface }, target));
	}

	private InvokeStatisticsUtil() {

	}
}
