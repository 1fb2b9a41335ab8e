/*
 * Maps a URL suffix to a Restlet MediaType. getMediaType hands out a new MediaType built from the
 * stored one's name, parameters and description, with its own copy of the parameter series.
 * Callers therefore cannot change the stored parameters through the result.
 */
package com.torrerio.services.rest.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.restlet.data.MediaType;
import org.restlet.data.Parameter;
import org.restlet.util.Series;

public class MediaTypeMappingInfo  implements Serializable{
	private static final long serialVersionUID = 1L;

	private String urlPostfix;
	private MediaType mediaType;

	public MediaTypeMappingInfo() {
		
	}

	public MediaTypeMappingInfo(String urlPostfix, MediaType mediaType) {
		this.urlPostfix = urlPostfix;
		this.mediaType = mediaType;
	}

	public MediaTypeMappingInfo(String urlPostfix, String mimeTypeName) {
		this.urlPostfix = urlPostfix;
	
		// Registers the name as a known media type with a null description and keeps the returned
		// instance.
		this.mediaType = MediaType.register(mimeTypeName, null);
	}

	public MediaType getMediaType() {
		if (this.mediaType == null) {
			return null;
		}
		// Copies the parameters into a new list and series so the returned type does not share
		// them with the stored one.
		Series<Parameter> parameters = this.mediaType.getParameters();
		if(parameters != null){
			List<Parameter> list = new ArrayList<Parameter>();
			list.addAll(parameters);
			parameters = new Series<Parameter>(Parameter.class,list );
		}
		MediaType result = new MediaType(this.mediaType.getName(), parameters,this.mediaType.getDescription() );
		return result;
	}

	public String getUrlPostfix() {
		return urlPostfix;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public void setUrlPostfix(String urlPostfix) {
		this.urlPostfix = urlPostfix;
	}
}
