/*
 * Event carrying a device list and an address string, both set once in the constructor. The
 * default empty list is always overwritten by the argument, so getDevices returns exactly what was
 * passed.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;
import java.util.List;

public class RouteTakeActivityBleEvents {
    private List devices= new ArrayList();
    private String address;

    public RouteTakeActivityBleEvents(List devices, String address) {
        this.devices = devices;
        this.address = address;
    }

    public List getDevices() {
        return devices;
    }

    public String getAddress() {
        return address;
    }
}
