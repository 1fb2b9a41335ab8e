/*
 * Base for response encoders: each subclass lists the media types it can write and turns an object
 * into a Restlet Representation. The list is built during construction and returned only as
 * copies. isEncodeAllow accepts a requested type when any entry matches by main and sub type or by
 * the wildcard rules in isMediaTypeMatch.
 */
package com.torrerio.services.rest.encoders;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;

/**
 * Encoder的实现类表示一个服务内部对象序列化工具，针对特定格式进行序列化<br>
 * 提供了supportedMediaTypes变量拥有列出实现类能够处理的MediaType <br>
 * Encoder还实现了一系列与MediaType判断有关的方法
 */
public abstract class Encoder {
	private List<MediaType> supportedMediaTypes;

	{
		// Runs before subclass field initializers, so implementations may rely only on static
		// state.
		supportedMediaTypes = this.createSupportedMediaTypes();
	}

	/**
	 * 比较两个MediaType是否相同
	 * 
	 * @param mediaType
	 * @param sourceMediaType
	 * @return
	 */
	private boolean isSameMediaType(MediaType mediaType, MediaType sourceMediaType) {
		// Parameters such as charset are ignored, so application/json;charset=UTF-8 counts as the
		// same as application/json.
		return mediaType.getMainType().equals(sourceMediaType.getMainType())
				&& mediaType.getSubType().equals(sourceMediaType.getSubType());
	}

	/**
	 * 判断mediaType是否匹配sourceMediaType，支持"*"及"*+"形式的子类型通配
	 */
	private boolean isMediaTypeMatch(MediaType mediaType, MediaType sourceMediaType) {
		boolean result = this.isSameMediaType(mediaType, MediaType.ALL);
		result = result || sourceMediaType == null || this.isSameMediaType(mediaType, sourceMediaType);

		result = result
				|| !(!mediaType.getMainType().equals(sourceMediaType.getMainType()) || (!mediaType.getSubType().equals(sourceMediaType.getSubType())
						&& !mediaType.getSubType().equals("*") && (!mediaType.getSubType().startsWith(
						"*+") || !sourceMediaType.getSubType().endsWith(mediaType.getSubType().substring(
						2)))));

		return result;
	}

	/**
	 * 创建Encoder所支持的编码类型
	 */
	protected abstract List<MediaType> createSupportedMediaTypes();

	/**
	 * 返回所支持的编码类型列表的副本
	 */
	public List<MediaType> getSupportedMediaTypes() {
		if (this.supportedMediaTypes == null) {
			this.supportedMediaTypes = this.createSupportedMediaTypes();
		}
		List<MediaType> mediaTypes = null;
		if (this.supportedMediaTypes != null) {
			mediaTypes = new ArrayList<MediaType>();
			for (int i = 0; i < this.supportedMediaTypes.size(); i++) {
				mediaTypes.add(this.supportedMediaTypes.get(i));
			}
		}

		return mediaTypes;
	}

	public boolean isEncodeAllow(MediaType mediaType) {
		List<MediaType> mediaTypes = this.getSupportedMediaTypes();
		boolean result = false;
		if (mediaType != null && mediaTypes != null && mediaTypes.size() > 0) {
			for (int i = 0; i < mediaTypes.size(); i++) {
				if (this.isMediaTypeMatch(mediaTypes.get(i), mediaType)
						|| this.isSameMediaType(mediaTypes.get(i), mediaType)) {
					result = true;
					break;
				}

			}
		}
		return result;
	}

	public abstract Representation toRepresentation(MediaType mediaType, Object object);

}
