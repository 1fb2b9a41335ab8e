/*
 * Extends Feature with the outcome for one supply center: the center's node, type, coverage limit
 * and resource value, plus the resource actually used, the demand count, and the average and total
 * weights. Copying, equality and hashing each defer to Feature first and then cover these eight
 * extra fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** 
* 继承于Feature（矢量要素的封装）：多包含各个供给中心的强度值，平均权重，需求中心点数目和所有点的权重之和 
*/
public class SupplyResult extends Feature {

	private static final long serialVersionUID = -5312445126963148214L;
    /**
     * 实际强度值
     */
	public double actualResourceValue;
	/**
	 * 需求中心点的平均权重
	 */
	public double averageWeight;
	/**
	 * 需求中心点的数目
	 */
	public int demandCount;
	/**
	 * 所有点的权重之和 
	 */
	public double totalWeights;
	/**
	 * 强度值
	 */
	public double resourceValue;
	/**
	 * P或者C的类型
	 */
	public SupplyCenterType type;
	/**
	 * 供给中心对应的对应点
	 */
	public int nodeID;
	/**
	 * 最大覆盖范围
	 */
	public double maxWeight;

	/**
	 * Runs Feature's no-argument constructor; all added fields keep Java defaults, with type null.
	 */
	public SupplyResult(){
		
	}
	/**
	 * 构造方法
	 * @param temp SupplyResult
	 */
	public SupplyResult(SupplyResult temp){
	
		// Feature's copy constructor handles the inherited state before the eight extra fields are
		// assigned; the type enum is shared.
		super(temp);
		this.actualResourceValue = temp.actualResourceValue;
		this.averageWeight = temp.averageWeight;
		this.demandCount = temp.demandCount;
		this.totalWeights = temp.totalWeights;
		this.resourceValue = temp.resourceValue;
		this.type = temp.type;
		this.nodeID = temp.nodeID;
		this.maxWeight = temp.maxWeight;
	}
	
	private boolean equalTo(SupplyResult another) {
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.actualResourceValue, another.actualResourceValue);
		builder.append(this.averageWeight, another.averageWeight);
		builder.append(this.demandCount, another.demandCount);
		builder.append(this.totalWeights, another.totalWeights);
		builder.append(this.resourceValue, another.resourceValue);
		builder.append(this.type, another.type);
		builder.append(this.nodeID, another.nodeID);
		builder.append(this.maxWeight, another.maxWeight);

		return builder.isEquals();

	}

	@Override
	public boolean equals(Object obj) {
		// With && above ||, this is identity OR (superclass test AND instanceof AND equalTo). The
		// superclass is Feature, not Object, so Feature.equals must accept obj before the extra
		// fields are compared.
		return obj == this
				|| ((SupplyResult.class.getSuperclass().equals(Object.class)) || super.equals(obj))
				&& obj instanceof SupplyResult && equalTo((SupplyResult) obj);
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1133, 1135);
		// Feature's hash is mixed in first, so results with equal added fields but different
		// inherited feature data usually hash apart.
		builder.append(super.hashCode());
		builder.append(this.actualResourceValue);
		builder.append(this.averageWeight);
		builder.append(this.demandCount);
		builder.append(this.totalWeights);
		builder.append(this.resourceValue);
		builder.append(this.type);
		builder.append(this.nodeID);
		builder.append(this.maxWeight);
		
		return builder.toHashCode();
	}
}
