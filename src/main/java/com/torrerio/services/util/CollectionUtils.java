/*
 * Static helpers that fill, subtract and convert collections of elements and strings. The private
 * constructor prevents instances.
 */
package com.torrerio.services.util;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings("UnusedDeclaration")
public final class CollectionUtils {
	private CollectionUtils() {}

	/** 用于一次添加多个元素到某个已有的容器（Collection 的实现） */
	public static <T, C extends Collection<T>> C addAll(C _collection, T... _entries) {
        // Returns the same collection instance so calls can be chained; empty varargs skip the
        // addAll call.
        if (_entries.length == 0) {
            return _collection;
        }

        _collection.addAll(Arrays.asList(_entries));
		return _collection;
	}

	public static <T> Set<T> subtract(Set<T> _this, Set<T> _that) {
		// Neither argument is modified and the result is a new HashSet, so {1,2,3} minus {2} gives
		// {1,3}.
		Set<T> _result = Sets.newHashSet(_this);
		_result.removeAll(_that);
		return _result;
	}

	public static String[] toArray(Collection<? extends String> _collection) {
		// A null and an empty collection both yield the shared empty array.
		return (_collection == null || _collection.isEmpty()) ? ArrayUtils.EMPTY_STRING_ARRAY
				: _collection.toArray(new String[_collection.size()]);
	}

	public static Set<String> toSet(String... _entries) {
		// Duplicate entries collapse, so ("a","a","b") gives a two-element set.
		return new HashSet<String>(Arrays.asList(_entries));
	}

	public static Set<String> toUnmodifiableSet(String... _entries) {
		// The backing set is freshly built on each call, so no other reference can modify the
		// returned view.
		return Collections.unmodifiableSet(toSet(_entries));
	}
}
