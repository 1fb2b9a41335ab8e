/*
 * Carries one supply center for allocation-style analysis: its node ID, maximum coverage weight,
 * resource value and center type. A copy constructor duplicates it, and value equality covers
 * those four fields. equals tests identity, then type, then hands the field comparison to the
 * private equalTo helper, and hashCode mixes the same four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** 
* P和C的对象封装：包含对应点ID，最大覆盖范围，强度值，P和C类型 
*/
public class SupplyCenter implements Serializable {
	private static final long serialVersionUID = 2277736557323182108L;
	/**
	 * 资源访问类
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();
	/**
	 * 供给中心对应的点ID
	 */
	public int nodeID;
	/**
	 * 最大覆盖范围
	 */
	public double maxWeight;
	/**
	 * 强度值
	 */
	public double resourceValue;
	/**
	 * P或者C的类型
	 */
	public SupplyCenterType type;
	
	/**
	 * Leaves nodeID 0, both weights 0.0 and type null.
	 */
	public SupplyCenter(){
		
	}
	
	/**
	 * 构造方法
	 * @param nodeID SupplyCenter nodeID
	 * @param maxWeight SupplyCenter maxWeight
	 * @param resourceValue 强度值
	 * @param type 点类型
	 */
	public SupplyCenter(int nodeID, double maxWeight, double resourceValue, SupplyCenterType type){
		this.nodeID = nodeID;
		this.maxWeight = maxWeight;
		this.resourceValue = resourceValue;
		this.type = type;
	}
	
	/**
	 * 构造方法：利用已有的SupplyCenter构造另一个SupplyCenter
	 * @param t 已有的SupplyCenter
	 */
	public SupplyCenter(SupplyCenter t) {
		if (t == null) {
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null",SupplyCenter.class.getName()));
		}
		
		this.nodeID = t.nodeID;
		this.maxWeight = t.maxWeight;
		this.resourceValue = t.resourceValue;
		this.type = t.type;
	}

	/**
	 * Only called after the instanceof check, so another is never null here; doubles compare by
	 * bit pattern.
	 */
	private boolean equalTo(SupplyCenter another) {
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.nodeID, another.nodeID);
		builder.append(this.maxWeight, another.maxWeight);
		builder.append(this.resourceValue, another.resourceValue);
		builder.append(this.type, another.type);
		return builder.isEquals();

	}
	
	@Override
	public boolean equals(Object obj) {
		// && binds tighter than ||, so this reads identity OR (superclass test AND instanceof AND
		// equalTo). The superclass is Object, so the first test is true and super.equals is never
		// reached; instanceof also rejects null.
		return obj == this
				|| ((SupplyCenter.class.getSuperclass().equals(Object.class)) || super
						.equals(obj)) && obj instanceof SupplyCenter
				&& equalTo((SupplyCenter) obj);
	}
	
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1129, 1131);
		builder.append(this.nodeID);
		builder.append(this.maxWeight);
		builder.append(this.resourceValue);
		builder.append(this.type);

		return builder.toHashCode();
	}
}
