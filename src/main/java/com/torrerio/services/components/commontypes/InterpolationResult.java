/*
 * Records a success flag, a message string and a DatasetInfo. The copy constructor, equals and
 * hashCode all cover these three fields. The class extends only Object, so its equality depends on
 * nothing inherited.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InterpolationResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	public boolean succeed;
	public String msg;
	public DatasetInfo resultDatasetInfo;

	public InterpolationResult() {
		super();
	}

	public InterpolationResult(InterpolationResult value) {
		// A null source throws IllegalArgumentException carrying the localized null-argument
		// message.
		if (null == value) {
			throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
					InterpolationResult.class.getName()));
		}
		this.succeed = value.succeed;
		this.msg = value.msg;

		// The dataset info is taken from DatasetInfo.copy(). A null source field leaves this one
		// null, which also avoids calling copy on null.
		if (value.resultDatasetInfo != null) {
			this.resultDatasetInfo = value.resultDatasetInfo.copy();
		}

	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof InterpolationResult)) {
			return false;
		}
		InterpolationResult compareObj = (InterpolationResult) obj;
		EqualsBuilder equals = new EqualsBuilder();
		equals.append(this.succeed, compareObj.succeed);
		equals.append(this.msg, compareObj.msg);
		equals.append(this.resultDatasetInfo, compareObj.resultDatasetInfo);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is Object, so this returns true and the result rests on equalTo alone.
		if (InterpolationResult.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		// equals(null) reaches equalTo and returns false there, since null fails the instanceof
		// check.
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		// The same three fields as equalTo feed the hash, so equal results hash alike.
		HashCodeBuilder hashBulider = new HashCodeBuilder(1231, 1233);

		hashBulider.append(this.succeed);
		hashBulider.append(this.msg);
		hashBulider.append(this.resultDatasetInfo);
		return hashBulider.toHashCode();
	}
}
