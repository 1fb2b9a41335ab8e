/*
 * A list of supply centers that adds a deep-copying constructor and two bulk-removal helpers built
 * on ArrayList.remove(int).
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;

/** 
* SupplyCenter集合的封装（继承了ArrayList数组列表） 
*/
public class SupplyCenterCollection extends ArrayList<SupplyCenter> {
	private static final long serialVersionUID = 232282585387938916L;
	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 默认构造器
	 */
	public SupplyCenterCollection() {
		super();
	}

	/**
	 * 构造方法：支持用一个已有的集合的副本初始化一个集合
	 * 
	 * @param tempCollection =tempCollection SupplyCenterCollection
	 */
	public SupplyCenterCollection(SupplyCenterCollection tempCollection) {
		this();
		if (tempCollection == null) {
			throw new IllegalArgumentException(resource
					.getMessage("constructor.argument.null", SupplyCenterCollection.class
							.getName()));
		}
		// Each element is cloned through the SupplyCenter copy constructor; a null element aborts
		// with a message naming its index, such as 1 for the second entry.
		for (int index = 0; index < tempCollection.size(); index++) {
			if (tempCollection.get(index) == null) {
				throw new IllegalArgumentException(
						resource.getMessage("SupplyCenterCollection.constructor.element.null",
								String.valueOf(index)));
			}
			add(new SupplyCenter(tempCollection.get(index)));
		}
	}

	/**
	 * 重载ArrayList的remove（int index, int count）
	 * 
	 * @param index
	 *            开始删除的位置
	 * @param count
	 *            需要删除的数目
	 */
	public void remove(int index, int count) {
		int removeIndex = index;
		int removeCount = count;
		// Removing shifts later elements left, so the same index is removed repeatedly. For
		// [a,b,c,d], remove(1, 5) drops b, c and d, then stops when index 1 reaches size 1; a
		// count of 0 or less removes nothing.
		while (removeCount > 0 && removeIndex < size()) {
			remove(removeIndex);
			removeCount--;
		}
	}

	/**
	 * 重载ArrayList的remove(int[] indexs)
	 * 
	 * @param indexs
	 *            需要删除的位置列表
	 */
	public void remove(int[] indexs) {
		// Copying keeps the caller's array unsorted; null or empty input removes nothing.
		int[] removedIndexs = (indexs == null || indexs.length == 0) ? new int[0] : Arrays.copyOf(
				indexs, indexs.length);
		// 从后往前依次删除元素，否则会出现位置越界访问异常
		Arrays.sort(removedIndexs);
		for (int i = removedIndexs.length - 1; i >= 0; i--) {
			// Indexes at or past the current size are skipped. A duplicate index is applied twice:
			// on four elements, {2, 2} removes the items originally at positions 2 and 3.
			if (removedIndexs[i] < size()) {
				remove(removedIndexs[i]);
			}
		}
	}
}
