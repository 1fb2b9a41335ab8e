package com.torrerio.services.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 迭代工具类
 */
public final class IterableUtil {

	/**
	 * Visitor 泛型，定义方法来访问容器中的对象
	 *
	 * @param <T>
	 */
	public static interface Visitor<T> {

		/**
		 * 访问容器中的对象 
		 * @param o
		 * @return 如果返回true，则停止遍历，此方法不更改容器内容
		 */
		boolean visit(T o);
	}

	/**
	 * ModifVisitor 泛型，定义方法来访问可修改的容器中的对象
	 *
	 * @param <T>
	 */
	public static interface ModifVisitor<T> {

		/**
		 * 访问可修改的容器中的对象
		 * @param itr
		 *            正在遍历的迭代器，用于剔除容器内容
		 * @param o
		 *            要访问的对象
		 * @return 如果返回true，则停止遍历
		 */
		boolean visit(Iterator<T> itr, T o);
	}

	/**
	 * Copier 泛型，定义方法来克隆容器中的对象
	 * 
	 * @param <T>
	 * @see #copyToList(Iterable, Copier)
	 */
	public interface Copier<T> {

		/**
		 * 该方法接收一个对象并返回该对象的一个复制，要求这两个对象互不干扰
		 * @param from
		 *            准备拷贝的对象
		 * @return 该对象的一个复制
		 */
		T copy(T from);
	}

	/**
	 * 容器类，主要作用是在匿名内部类中可以返回一些额外的信息（扩展匿名内部类方法的返回值）
	 * 
	 * @param <T>
	 *            容器的类型
	 */
	public static class Container<T> {

		private T value;

		public Container() {}

		public Container(T value) {
			this.value = value;
		}

		public T get() {
			return this.value;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	/**
	 * 遍历给定容器，但是不允许修改容器
	 * @param <T>
	 * @param itr
	 * @param visitor
	 */
	public static <T> void iterate(Iterable<? extends T> itr, final Visitor<T> visitor) {
		// The adapter ignores the iterator, so a plain Visitor cannot remove elements.
		iterate(itr, new ModifVisitor<T>() {

			@Override
			public boolean visit(Iterator<T> itr, T o) {
				return visitor.visit(o);
			}
		});
	}

	/**
	 * 遍历可修改的容器并返回新的容器
	 * 
	 * @param <T>
	 * @param arr
	 * @param modifVisitor
	 */
	public static <T> T[] iterate(T[] arr, ModifVisitor<T> modifVisitor) {

		// Works on a copy: the given array is not changed, and removals made through the iterator
		// only shrink the returned array.
		List<T> list = new ArrayList<T>(Arrays.asList(arr));
		iterate(list, modifVisitor);
		return list.toArray(Arrays.copyOf(arr, 0));
	}

	public static <T> void iterate(T[] arr, Visitor<T> visitor) {

		// Arrays.asList is fixed-size, so removal is not possible here.
		iterate(Arrays.asList(arr), visitor);
	}

	/**
	 * 遍历容器，访问者可通过迭代器修改容器
	 * 
	 * @param <T>
	 * @param itr
	 * @param visitor
	 */
	public static <T> void iterate(Iterable<? extends T> itr, ModifVisitor<T> visitor) {

		Iterator<? extends T> iitr = itr.iterator();

		while (iitr.hasNext()) {
			// The cast gives the visitor the live iterator for remove(). Iteration stops at the
			// first true.
			if (visitor.visit((Iterator<T>) iitr, iitr.next())) {
				break;
			}
		}
	}

	private IterableUtil() {}

	/**
	 * 用拷贝器把容器中的每个对象复制到一个新列表
	 * 
	 * @param <T>
	 * @param itr
	 * @param copier
	 */
	public static <T> List<T> copyToList(final Iterable<T> itr, final Copier<T> copier) {
		final List<T> result = new LinkedList<T>();
		// The visitor always returns false, so every element is copied.
		iterate(itr, new Visitor<T>() {

			@Override
			public boolean visit(T o) {
				result.add(copier.copy(o));
				return false;
			}
		});
		return result;
	}

	/**
	 * 用给定访问者遍历容器，并返回该访问者
	 * 
	 * @param <T>
	 * @param <K>
	 * @param itr
	 * @param visitor
	 * @see Container#set(Object)
	 * @see Container#get()
	 */
	public static <T, K extends Visitor<T>> K each(Iterable<T> itr, K visitor) {
		// The same visitor is returned so callers can read any state it collected during the walk.
		iterate(itr, visitor);
		return visitor;
	}
}
