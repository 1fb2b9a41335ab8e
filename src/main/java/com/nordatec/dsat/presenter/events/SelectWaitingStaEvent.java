/*
 * Event naming a waiting stop by its name and code. Both may be empty strings, as selectStop in
 * the route presenter posts.
 */
package com.nordatec.dsat.presenter.events;

public class SelectWaitingStaEvent {
    private String staName ;
    private String staCode ;

    public SelectWaitingStaEvent(String staName, String staCode) {
        this.staName = staName;
        this.staCode = staCode;
    }

    public String getStaCode() {
        return staCode;
    }

    public String getStaName() {
        return staName;
    }
}
