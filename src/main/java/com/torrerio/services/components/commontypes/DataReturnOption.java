/*
 * Says how a query returns its results: the result dataset name, the expected count, the return
 * mode, and whether an existing result dataset is deleted first. The return mode defaults to
 * DATASET_ONLY. equals runs preEqual and then equalTo, and hashCode hashes the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @brief 设置查询结果的返回方式相关信息。
 */
public class DataReturnOption implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
	/**
	 * @brief 是否删除存在的结果数据集。默认为 false。
	 */
	public boolean deleteExistResultDataset;

	/**
	 * @brief 返回结果数量。
	 */
	public int expectCount;

	/**
	 * @brief 查询结果的数据集名称
	 */
	public String dataset;

	/**
	 * @brief 查询结果的返回方式。 默认值为仅返回数据集。
	 */
	public DataReturnMode dataReturnMode;

	public DataReturnOption() {
		this.dataReturnMode = DataReturnMode.DATASET_ONLY;
	}

	/**
	 * @param dataReturnOption 查询结果的返回设置
	 */
	public DataReturnOption(DataReturnOption dataReturnOption) {
		if (dataReturnOption == null) {
			throw new IllegalArgumentException(
					RESOURCE.getMessage("constructor.argument.null", DataReturnOption.class.getName()));
		}
		this.dataset = dataReturnOption.dataset;
		this.expectCount = dataReturnOption.expectCount;
		this.dataReturnMode = dataReturnOption.dataReturnMode;
		this.deleteExistResultDataset = dataReturnOption.deleteExistResultDataset;
	}

	private boolean equalTo(Object obj) {
		// instanceof is false for null, so equals(null) ends here and returns false.
		if (!(obj instanceof DataReturnOption)) {
			return false;
		}
		DataReturnOption oth = (DataReturnOption) obj;
		EqualsBuilder eb = new EqualsBuilder();
		eb.append(this.dataset, oth.dataset);
		eb.append(this.expectCount, oth.expectCount);
		eb.append(this.dataReturnMode, oth.dataReturnMode);
		eb.append(this.deleteExistResultDataset, oth.deleteExistResultDataset);
		return eb.isEquals();
	}

	private boolean preEqual(Object obj) {
		// DataReturnOption extends Object, so the condition holds and this always returns true;
		// super.equals is never reached.
		boolean b = DataReturnOption.class.getSuperclass().equals(Object.class) ? true : super.equals(obj);
		return b;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// For two distinct objects the result rests on equalTo alone. Dataset, expectCount, mode
		// and the delete flag must all match, so expectCount 10 against 20 gives false.
		boolean b = preEqual(obj) && equalTo(obj);
		return b;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hb = new HashCodeBuilder(1253, 1255);
		hb.append(this.dataset);
		hb.append(this.expectCount);
		hb.append(this.dataReturnMode);
		hb.append(this.deleteExistResultDataset);
		return hb.toHashCode();
	}
}
