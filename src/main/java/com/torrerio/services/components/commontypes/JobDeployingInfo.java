/*
 * Extends TileWorkerInfo with deployment state: a DeployingStatus stage, an ErrorStatus whose
 * constants mirror those stages plus NONE and UNKNOWN, total and uploaded counters, a retry time
 * and delay, and a file verification mode. One constructor copies all of this from another
 * JobDeployingInfo. The other starts from a plain TileWorkerInfo and sets only the stage. Equality
 * and hashing run the parent's check first and then cover all seven fields declared here, using
 * the commons-lang3 builders.
 */
package com.torrerio.services.components.commontypes;

import java.math.BigInteger;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class JobDeployingInfo extends TileWorkerInfo {

	private static final long serialVersionUID = -4906261007193386169L;

	/**
	 * NONE is the last constant here but the first in ErrorStatus, so ordinals of the two enums do
	 * not line up.
	 */
	public enum DeployingStatus {
		PREPARE, WAITING_DEPLOYING_DATA, DEPLOYING_DATA, DEPLOYING_JOB_CONFIG, RETRYING, NONE
	}

	public enum ErrorStatus {
		NONE, PREPARE, WAITING_DEPLOYING_DATA, DEPLOYING_DATA, DEPLOYING_JOB_CONFIG, UNKNOWN
	}

	/**
	 * The initializer runs in every constructor, so a new or TileWorkerInfo-based object starts at
	 * NONE until something assigns a stage error.
	 */
	public volatile ErrorStatus errorStatus = ErrorStatus.NONE;
	/**
	 * Defaults to FILESIZE, and unlike the status and counter fields it is not volatile.
	 */
	public FileVerificationMode fileVerificationMode = FileVerificationMode.FILESIZE;
	public volatile DeployingStatus deployingStatus;
	/**
	 * total and uploaded may be null. BigInteger is immutable, so a copy that shares the same
	 * instance never sees it change.
	 */
	public volatile BigInteger total;
	public volatile BigInteger uploaded;
	public volatile long retryTime;
	public volatile long retryDelay;

	public JobDeployingInfo() {
		super();
	}

	public JobDeployingInfo(JobDeployingInfo value) {
		super(value);
		this.deployingStatus = value.deployingStatus;
		this.errorStatus = value.errorStatus;
		// A null total or uploaded in the source leaves the field at its null default.
		if (value.total != null) {
			this.total = value.total;
		}
		if (value.uploaded != null) {
			this.uploaded = value.uploaded;
		}
		this.retryTime = value.retryTime;
		this.retryDelay = value.retryDelay;
		this.fileVerificationMode = value.fileVerificationMode;
	}

	/**
	 * Inherited fields come from value and the stage from the argument. The error status and
	 * verification mode keep their initializers, the counters stay null and the retry values stay
	 * zero.
	 */
	public JobDeployingInfo(TileWorkerInfo value, DeployingStatus deployingStatus) {
		super(value);
		this.deployingStatus = deployingStatus;
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof JobDeployingInfo)) {
			return false;
		}
		JobDeployingInfo compareObj = (JobDeployingInfo) obj;
		EqualsBuilder equals = new EqualsBuilder();
		equals.append(this.deployingStatus, compareObj.deployingStatus);
		equals.append(this.errorStatus, compareObj.errorStatus);
		equals.append(this.total, compareObj.total);
		equals.append(this.uploaded, compareObj.uploaded);
		equals.append(this.retryTime, compareObj.retryTime);
		equals.append(this.retryDelay, compareObj.retryDelay);
		equals.append(this.fileVerificationMode, compareObj.fileVerificationMode);
		return equals.isEquals();
	}

	private boolean preEqual(Object obj) {
		// The superclass is TileWorkerInfo, so the inherited fields are always compared through
		// its equals before equalTo runs.
		if (JobDeployingInfo.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		return preEqual(obj) && equalTo(obj);
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBulider = new HashCodeBuilder(1401071045, 1401071047);

		// The parent hash goes in first, matching the order equals uses.
		hashBulider.append(super.hashCode());
		hashBulider.append(this.deployingStatus);
		hashBulider.append(this.errorStatus);
		hashBulider.append(this.total);
		hashBulider.append(this.uploaded);
		hashBulider.append(this.retryTime);
		hashBulider.append(this.retryDelay);
		hashBulider.append(this.fileVerificationMode);
		return hashBulider.toHashCode();
	}

}
