/*
 * Holds four string fields: traffic URL, hasTitle, device and type. The no-argument constructor
 * sets each to "", so the getters return empty strings until set; hasTitle is a String, not a
 * boolean, so callers compare it as text.
 */
package com.nordatec.dsat.entity;

public class BusRoadResponse {

	private String trafficUrl;
	private String hasTitle;
	private String device;
	private String type;

	public BusRoadResponse() {
		hasTitle = "";
		device = "";
		type = "";
		trafficUrl = "";

	}

	public String getDevice() {
		return device;
	}

	public String getHasTitle() {
		return hasTitle;
	}

	public String getTrafficUrl() {
		return trafficUrl;
	}

	public String getType() {
		return type;
	}

	public void setDevice(String devie) {
		this.device = devie;
	}

	public void setHasTitle(String hasTitle) {
		this.hasTitle = hasTitle;
	}

	public void setTrafficUrl(String trafficUrl) {
		this.trafficUrl = trafficUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

}
