/*
 * Static helpers for unchecked casts, reflective class lookup, gathering interfaces across a class
 * hierarchy with a filter, and building JDK dynamic proxies for an interface.
 */
package com.torrerio.services.util;

import com.google.common.base.Predicate;
import com.google.common.collect.Sets;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Set;

@SuppressWarnings("UnusedDeclaration")
public final class ClassUtils {
	/**
	 * The cast is erased at runtime, so a wrong type surfaces as a ClassCastException only where
	 * the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T transform(Object _obj) {
		return (T) _obj;
	}

	/**
	 * _cls is never checked against the object, so this behaves exactly like the one-argument
	 * form.
	 */
	public static <T> T transform(Object _obj, Class<T> _cls) {
		return transform(_obj);
	}

	/**
	 * Walks the superclass chain until null, adding interfaces listed directly on each class but
	 * not interfaces those interfaces extend. The contains check means the filter runs only for
	 * interfaces not yet collected.
	 */
	private static void collectInterfaces(final Set<Class<?>> _interfaces, final Class<?> _cls,
			Predicate<Class<?>> _filter) {
		if (_cls == null) {
			return;
		}

		for (Class<?> _interface : _cls.getInterfaces()) {
            if (!_interfaces.contains(_interface) && _filter.apply(_interface)) {
                _interfaces.add(_interface);
            }
		}

		collectInterfaces(_interfaces, _cls.getSuperclass(), _filter);
	}

	public static ClassLoader contextLoader() {
		return Thread.currentThread().getContextClassLoader();
	}

	public static Class<?> forName(String _className) {
		try {
            // Uses Class.forName with the caller's loader rather than contextLoader. A class that
            // cannot be found yields null instead of an exception.
            return Class.forName(_className);
		} catch (ClassNotFoundException _e) {
			return null;
		}
	}

	/** Collects the interfaces directly implemented by the class and its superclasses that pass the filter. */
	public static Class<?>[] getInterfaces(Class<?> _cls, Predicate<Class<?>> _filter) {
		// A HashSet removes duplicates across the hierarchy, and the order of the returned array
		// is unspecified.
		Set<Class<?>> _interfaces = Sets.newHashSet();
		collectInterfaces(_interfaces, _cls, _filter);
		return _interfaces.toArray(new Class<?>[_interfaces.size()]);
	}

    public static <T> T proxy(final Class<T> _clazz, final InvocationHandler _handler) {
        // _clazz must be an interface, because Proxy.newProxyInstance rejects classes with
        // IllegalArgumentException. The proxy is defined in the interface's own class loader.
        return transform(Proxy.newProxyInstance(_clazz.getClassLoader(), new Class<?>[] {_clazz}, _handler));
    }

    public static <T> Collection<T> transformToCollection(Object _object, Class<T> _class) {
        // Performs no conversion and no element check; it is only an unchecked cast.
        return transform(_object);
    }

    public static <T> T tryCast(Object _object, Class<T> _class) {
        try {
            // Returns null both for a null input, which Class.cast passes through, and for an
            // object of the wrong type.
            return _class.cast(_object);
        } catch (ClassCastException _e) {
            return null;
        }
    }
}
