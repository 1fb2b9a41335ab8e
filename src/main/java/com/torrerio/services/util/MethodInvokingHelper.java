/*
 * Builds JDK dynamic proxies for an interface whose handlers either pass each call on to several
 * targets, do nothing, return one fixed value, or swallow exceptions from a wrapped target. Every
 * public builder ends in proxy, which requires an interface type. Handlers that have no real
 * result use defaultValueOf, which gives zero or false for primitive return types and null
 * otherwise, so unboxing a primitive result never meets null.
 */
package com.torrerio.services.util;

import com.google.common.collect.Maps;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

public final class MethodInvokingHelper {

	/**
	 * Boxed zero values per primitive type; void.class has no entry, so void methods get null.
	 */
	private static Map<Class<?>, Object> primitiveDefaults = Maps.newHashMap();
	static {
		primitiveDefaults.put(byte.class, (byte) 0);
		primitiveDefaults.put(boolean.class, Boolean.FALSE);
		primitiveDefaults.put(int.class, 0);
		primitiveDefaults.put(long.class, 0L);
		primitiveDefaults.put(short.class, (short) 0);
		primitiveDefaults.put(char.class, (char) 0);
		primitiveDefaults.put(double.class, (double) 0);
		primitiveDefaults.put(float.class, (float) 0);
	}

	public static <T> T multiInvoke(T[] targets, Class<T> c) {
		return multiInvoke(Arrays.asList(targets), c);
	}

	public static <T> T nullObject(Class<T> c) {
		return proxy(c, DoNothingHandler.instance);
	}

	public static <T> T multiInvoke(final Iterable<T> targets, Class<T> c) {
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				for (Object t : targets) {
					// Each target is called in iteration order with the same arguments, and their
					// return values are discarded; an exception from any target ends the loop, so
					// later targets are not called.
					method.invoke(t, args);
				}
				return defaultValueOf(method.getReturnType());
			}
		};
		return proxy(c, handler);
	}

	public static <T> T nullObject(Class<T> c, Object result) {
		return proxy(c, new FixResultHandler(result));
	}

	private MethodInvokingHelper() {

	}

	private static Object defaultValueOf(Class<?> type) {
		if (type.isPrimitive() && primitiveDefaults.containsKey(type))
			return primitiveDefaults.get(type);
		return null;
	}

	public static <T> T ignoreException(T t, Class<T> c) {
		return proxy(c, new IgnoreExceptionHandler(t));
	}

	public static <T> T proxy(Class<T> c, InvocationHandler handler) {
		// Proxy.newProxyInstance accepts only interfaces, so a class argument is rejected here
		// with IllegalArgumentException.
		com.google.common.base.Preconditions.checkArgument(c.isInterface());
		Object result = Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, handler);
		return ClassUtils.transform(result);
	}

	private static class DoNothingHandler implements InvocationHandler {
		static DoNothingHandler instance = new DoNothingHandler();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			return defaultValueOf(method.getReturnType());
		}
	}

	private static class FixResultHandler implements InvocationHandler {
		private Object result;

		FixResultHandler(Object result) {
			this.result = result;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			return result;
		}
	}

	private static class IgnoreExceptionHandler implements InvocationHandler {
		private Object target;

		IgnoreExceptionHandler(Object target) {
			this.target = target;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			try {
				return method.invoke(target, args);
			} catch (Exception ex) {
				// Any exception from the reflective call is replaced by the return type's default,
				// for example 0 for int or null for an object type.
				return defaultValueOf(method.getReturnType());
			}
		}
	}
}
