/*
 * Carries the time window and affected bus stops for one route change: start and expire
 * date-times, display and implement start and expire times, and three string arrays of stop
 * entries.
 */
package com.nordatec.dsat.entity;

public class ChangeRouteInfoResponse {

	private String startDateTime = "";
	private String expireDateTime = "";
	/**
	 * The three arrays have no initializer and stay null until set, unlike the time strings, which
	 * start as "", so callers must check for null before iterating.
	 */
	private String [] temporaryBusStop;
	private String [] suspendBusStop;
	private String [] suspendBusStopAndBusStop;
	private String displayStartTime = "";
	private String displayExpireTime = "";
	private String implementStartTime = "";
	private String implementExpireTime = "";


    public String getDisplayExpireTime() {
		return displayExpireTime;
	}

	public String getDisplayStartTime() {
        return displayStartTime;
    }

    public String getExpireDateTime() {
	    return expireDateTime;
    }

    public String getImplementExpireTime() {
        return implementExpireTime;
    }

    public String getImplementStartTime() {
        return implementStartTime;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes this
     * object; the same holds for the other array getters and setters.
     */
    public String[] getSuspendBusStop() {
	    return suspendBusStop;
    }

    public String[] getSuspendBusStopAndBusStop() {
        return suspendBusStopAndBusStop;
    }

    public String[] getTemporaryBusStop() {
        return temporaryBusStop;
    }

    public void setDisplayExpireTime(String displayExpireTime) {
		this.displayExpireTime = displayExpireTime;
	}

    public void setDisplayStartTime(String displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    public void setExpireDateTime(String expireDateTime) {
	    this.expireDateTime = expireDateTime;
    }

    public void setImplementExpireTime(String implementExpireTime) {
        this.implementExpireTime = implementExpireTime;
    }

    public void setImplementStartTime(String implementStartTime) {
        this.implementStartTime = implementStartTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setSuspendBusStop(String[] suspendBusStop) {
	    this.suspendBusStop = suspendBusStop;
    }

    public void setSuspendBusStopAndBusStop(String[] suspendBusStopAndBusStop) {
        this.suspendBusStopAndBusStop = suspendBusStopAndBusStop;
    }

    public void setTemporaryBusStop(String[] temporaryBusStop) {
        this.temporaryBusStop = temporaryBusStop;
    }
}
