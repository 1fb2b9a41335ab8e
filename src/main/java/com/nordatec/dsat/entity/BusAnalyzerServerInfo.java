/*
 * Holds a nested list of its own type, an int and a string. Its constructor and every accessor are
 * private, so outside code can neither create it with new nor read or change its fields through
 * methods.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class BusAnalyzerServerInfo {
    private List<BusAnalyzerServerInfo> busAnalyzerServerInfos = new ArrayList<>();
    private int data;
    private String minor;

    private BusAnalyzerServerInfo() {
    }

    private List<BusAnalyzerServerInfo> getBusAnalyzerServerInfos() {
        return busAnalyzerServerInfos;
    }

    private int getData() {
        return data;
    }

    private String getMinor() {
        return minor;
    }

    private void setBusAnalyzerServerInfos(List<BusAnalyzerServerInfo> busAnalyzerServerInfos) {
        this.busAnalyzerServerInfos = busAnalyzerServerInfos;
    }

    private void setData(int data) {
        this.data = data;
    }

    private void setMinor(String minor) {
        this.minor = minor;
    }
}
