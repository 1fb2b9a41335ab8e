/*
 * Snapshot of one bus for map display: plate, latitude, longitude, speed and a station code, all
 * kept as strings.
 */
package com.nordatec.dsat.entity;

public class BusRunningStatOnMap {
	
	private String busplate;
	private String lat;
	private String lon;
	private String speed;
	private String staCode;
	
	/**
	 * The argument order is plate, speed, station code, lat, lon, which differs from the field
	 * order; because every argument is a String, swapping two of them at a call site still
	 * compiles.
	 */
	public BusRunningStatOnMap(String busplate, String speed, String staCode,
			String lat, String lon) {
		this.busplate = busplate;
		this.speed = speed;
		this.staCode = staCode;
		this.lat = lat;
		this.lon = lon;
	}

	public String getBusplate() {
		return busplate;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getSpeed() {
		return speed;
	}
	
	public String getStaCode(){
		return staCode;
	}

	public void setBusplate(String busplate) {
		this.busplate = busplate;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setStaCode(String staCode){
		this.staCode = staCode;
	}
}
