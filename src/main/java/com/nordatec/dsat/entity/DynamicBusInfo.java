/*
 * Holds the state for one station entry: a station code, a road state, and a bus label, plate,
 * speed and facilities. It also keeps separate in-prefixed and out-prefixed label, plate, speed,
 * flow and bus type fields, plus a list of BusExtendsInfo entries. Every string is set to "" in
 * the constructor, and the list is created at its declaration.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class DynamicBusInfo {

	private String stacode;
	private String roadstate;
	private String buslabel;
	private String busplate;
	private String speed;
	private String facilities;

	private String outbuslabel;
	private String outbusplate;
	private String outspeed;
	private String outflow;

	private String inbuslabel;
	private String inbusplate;
	private String inspeed;
	private String inflow;
	private String inBusType;
	private String outBusType;
	/**
	 * Created at declaration, which Java runs before the constructor body. The getter returns this
	 * same list, so callers can add entries to it directly.
	 */
	private List<BusExtendsInfo> trafficAccidentList = new ArrayList<>();

	public DynamicBusInfo() {
		// Every String field is set to "" here, so no getter returns null on a newly built object;
		// a setter passed null still stores null.
		stacode = "";
		roadstate = "";
		buslabel = "";
		busplate = "";
		speed = "";
		facilities = "";
		outbuslabel = "";
		outbusplate = "";
		outspeed = "";
		outflow = "";
		inbuslabel = "";
		inbusplate = "";
		inspeed = "";
		inflow = "";
		inBusType = "";
		outBusType = "";
	}

	/**
	 * Three single-letter string codes, "Y", "R" and "N", for callers to compare against; compare
	 * them with equals, since they are Strings.
	 */
	public static final String NORMAL = "Y";

	public static final String JAM = "R";

	public static final String UNKNOW = "N";

	public String getBuslabel() {
		return buslabel;
	}

	public String getBusplate() {
		return busplate;
	}

	public String getFacilities() {
		return facilities;
	}

	public String getInBusType() {
		return inBusType;
	}

	public String getInbuslabel() {
		return inbuslabel;
	}

	public String getInbusplate() {
		return inbusplate;
	}

	public String getInflow() {
		return inflow;
	}

	public String getInspeed() {
		return inspeed;
	}

	public String getOutBusType() {
		return outBusType;
	}

	public String getOutbuslabel() {
		return outbuslabel;
	}

	public String getOutbusplate() {
		return outbusplate;
	}

	public String getOutflow() {
		return outflow;
	}

	public String getOutspeed() {
		return outspeed;
	}

	public String getRoadstate() {
		return roadstate;
	}

	public String getSpeed() {
		return speed;
	}

	public String getStacode() {
		return stacode;
	}

	public List<BusExtendsInfo> getTrafficAccidentList() {
		return trafficAccidentList;
	}

	public void setBuslabel(String buslabel) {
		this.buslabel = buslabel;
	}

	public void setBusplate(String busplate) {
		this.busplate = busplate;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public void setInBusType(String inBusType) {
		this.inBusType = inBusType;
	}

	public void setInbuslabel(String inbuslabel) {
		this.inbuslabel = inbuslabel;
	}

	public void setInbusplate(String inbusplate) {
		this.inbusplate = inbusplate;
	}

	public void setInflow(String inflow) {
		this.inflow = inflow;
	}

	public void setInspeed(String inspeed) {
		this.inspeed = inspeed;
	}

	public void setOutBusType(String outBusType) {
		this.outBusType = outBusType;
	}

	public void setOutbuslabel(String outbuslabel) {
		this.outbuslabel = outbuslabel;
	}

	public void setOutbusplate(String outbusplate) {
		this.outbusplate = outbusplate;
	}

	public void setOutflow(String outflow) {
		this.outflow = outflow;
	}

	public void setOutspeed(String outspeed) {
		this.outspeed = outspeed;
	}

	public void setRoadstate(String roadstate) {
		this.roadstate = roadstate;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setStacode(String stacode) {
		this.stacode = stacode;
	}

	public void setTrafficAccidentList(List<BusExtendsInfo> trafficAccidentList) {
		this.trafficAccidentList = trafficAccidentList;
	}
}
