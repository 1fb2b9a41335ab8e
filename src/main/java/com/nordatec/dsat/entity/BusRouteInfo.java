/*
 * Carries one route-and-station record: route code and name, first and last station names, a
 * station name and a direction, all strings. Unlike most entities here, these fields have no
 * initializers, so each getter returns null until its setter is called.
 */
package com.nordatec.dsat.entity;

public class BusRouteInfo {

	private String routecode;
	private String routename;
	private String firststationname;
	private String laststationname;
	private String stationname;
	private String direction;

	public String getDirection() {
		return direction;
	}

	public String getFirststationname() {
		return firststationname;
	}

	public String getLaststationname() {
		return laststationname;
	}

	public String getRoutecode() {
		return routecode;
	}

	public String getRoutename() {
		return routename;
	}

	public String getStationname() {
		return stationname;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setFirststationname(String firststationname) {
		this.firststationname = firststationname;
	}

	public void setLaststationname(String laststationname) {
		this.laststationname = laststationname;
	}

	public void setRoutecode(String routecode) {
		this.routecode = routecode;
	}

	public void setRoutename(String routename) {
		this.routename = routename;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
}
