/*
 * Carries the outcome of an operation: a success flag, an HttpError on failure, and, for POST
 * requests, the new resource's ID and location plus the PostResultType. Every field is set only
 * through its setter and starts as null or false. A result that nobody marks as succeeded
 * therefore reads as failed.
 */
package com.torrerio.services.rest;

import java.io.Serializable;

/**
 * 操作的返回结果对象
 */
public class MethodResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean isSucceed;
	private HttpError error;
	private String newResourceLocation;
	private String newResourceID;
	/**
	 * Free-form payload; a reader must cast it back to whatever type the producer stored.
	 */
	private Object customResult;
	private PostResultType postResultType;

	public Object getCustomResult() {
		return customResult;
	}

	public HttpError getError() {
		return error;
	}



	public String getNewResourceID() {
		return newResourceID;
	}

	public String getNewResourceLocation() {
		return newResourceLocation;
	}

	/**
	 * 只有类型为POST时才有意义。
	 */
	public PostResultType getPostResultType() {
		return postResultType;
	}

	public boolean isSucceed() {
		return isSucceed;
	}

	/**
	 * 设置结果。
	 * 
	 * @param customResult
	 */
	public void setCustomResult(Object customResult) {
		this.customResult = customResult;
	}

	public void setError(HttpError error) {
		this.error = error;
	}



	/**
	 * 当POST是产生新资源时，必须把新资源的ID通过此方法进行设置。<br>。
	 * 
	 * @param newResourceID
	 *            String
	 */
	public void setNewResourceID(String newResourceID) {
		this.newResourceID = newResourceID;
	}

	/**
	 * 当POST是产生新资源时，必须把新资源的URL通过此方法进行设置。<br>。
	 * 
	 * @param newResourceLocation
	 *            String
	 */
	public void setNewResourceLocation(String newResourceLocation) {
		this.newResourceLocation = newResourceLocation;
	}

	/**
	 * POST请求的返回类型。
	 * 
	 * @param postResultType
	 *            PostResultType
	 */
	public void setPostResultType(PostResultType postResultType) {
		this.postResultType = postResultType;
	}

	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

}
