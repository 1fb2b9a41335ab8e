/*
 * Carries the outcome of an overlay analysis: a success flag, a message and the information about
 * the resulting dataset. equals first checks identity, then asks preEqual whether superclass
 * equality holds, and only then compares the three fields in equalTo. hashCode mixes the same
 * three fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 叠加分析结果
 */
public class OverlayResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 分析结果相关信息
	 */
	public DatasetInfo resultDatasetInfo;

	/**
	 * 叠加分析是否成功
	 */
	public boolean succeed;

    /**
     * 叠加分析操作结果信息
     */
    public String msg;

    /**
     * 
     * 默认无参数构造函数
     */
	public OverlayResult()
	{
		super();
	}

	/**
	 * 
	 * 拷贝构造函数
	 * 
	 * @exception java.lang.IllegalArgumentException 空引用
	 * 
	 * @param result
	 */
	public OverlayResult(OverlayResult result)
	{
		super();
		if (result == null)
		{
			throw new IllegalArgumentException(resource.getMessage(
					"constructor.argument.null", OverlayResult.class.getName()));
		}
		this.succeed = result.succeed;
		this.msg = result.msg;
		// When present, the dataset information is duplicated through its own copy method;
		// otherwise it stays null. The message string is shared.
		if (result.resultDatasetInfo != null)
		{
			this.resultDatasetInfo = result.resultDatasetInfo.copy();
		}
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == this)
		{
			return true;
		}
		else if (!preEqual(object))
		{
			return false;
		}
		else
		{
			return equalTo(object);
		}
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder(1231, 1233);
		builder.append(this.succeed);
		builder.append(this.msg);
		builder.append(this.resultDatasetInfo);
		return builder.toHashCode();
	}

	private boolean equalTo(Object object)
	{
		// This instanceof test is what rejects null and foreign types, since preEqual returns true
		// for them.
		if (!(object instanceof OverlayResult))
		{
			return false;
		}
		else
		{
			OverlayResult temp = (OverlayResult)object;
			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.succeed, temp.succeed);
			builder.append(this.msg, temp.msg);
			builder.append(this.resultDatasetInfo, temp.resultDatasetInfo);
			return builder.isEquals();
		}
	}

	private boolean preEqual(Object object)
	{
		// The direct superclass is Object here, so this returns true; the else branch only matters
		// if the class gains another parent.
		if (OverlayResult.class.getSuperclass().equals(Object.class))
		{
			return true;
		}
		else
		{
			return super.equals(object);
		}
	}
}
