/*
 * Event carrying one client code set at construction; the field is package-private.
 */
package com.nordatec.dsat.presenter.events;

public class FragmentPageTakeClientEvents {
    String clientCode;

    public FragmentPageTakeClientEvents(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientCode() {
        return clientCode;
    }
}
