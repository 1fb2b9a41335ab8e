/*
 * Defines the base for body decoders: each subclass names the media types it can parse and turns
 * text into a list, map, object or set. The supported list is built once during construction and
 * handed out only as copies. isDecoderAllow checks a media type against those copies.
 */
package com.torrerio.services.rest.decoders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.restlet.data.MediaType;

/**
 * Decoder的实现类表示一个服务内部JSON字符串解析工具，针对特定格式进行解析<br>
 * 提供了supportedMediaTypes变量拥有列出实现类能够解析的MediaType <br>
 */
public abstract class Decoder {
	private List<MediaType> supportedMediaTypes;

	{
		// Runs during construction, before any subclass field initializers, so
		// createSupportedMediaTypes implementations must not read instance fields.
		supportedMediaTypes = this.createSupportedMediaTypes();
	}

	/**
	 * 创建Decoder所支持的MediaType
	 */
	protected abstract List<MediaType> createSupportedMediaTypes();

	/**
	 * 返回所支持的MediaType列表的副本
	 */
	public List<MediaType> getSupportedMediaTypes() {
		if (this.supportedMediaTypes == null) {
			this.supportedMediaTypes = this.createSupportedMediaTypes();
		}
		List<MediaType> mediaTypes = null;
		if (this.supportedMediaTypes != null) {
			// A fresh list on each call, so callers can change it without touching the stored
			// list.
			mediaTypes = new ArrayList<MediaType>();
			for (int i = 0; i < this.supportedMediaTypes.size(); i++) {
				mediaTypes.add(this.supportedMediaTypes.get(i));
			}
		}

		return mediaTypes;
	}

	public boolean isDecoderAllow(MediaType mediaType) {
		boolean result = false;
		if ( mediaType != null  && this.getSupportedMediaTypes() != null
				&& this.getSupportedMediaTypes().size() > 0) {
			for (int i=0; i<this.getSupportedMediaTypes().size(); i++) {
				// Matches only by exact equals, with no wildcard handling; each
				// getSupportedMediaTypes call here builds a new copy.
				if(mediaType.equals(this.getSupportedMediaTypes().get(i))){
					result = true;// 匹配主MediaType
				}
				
			}
			
		}
		return result;
	}

	public abstract <T> List<T> toList(String string, Class<T> elementClass) throws Exception;

	public abstract Map<String, Object> toMap(String string, Map<String, Class> nameMapping);

	public abstract <T> T toObject(String string, Class<T> targetClass) throws Exception;

	public abstract Set toSet(String string, Class elementClass) throws Exception;

}
