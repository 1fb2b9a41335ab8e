/*
 * Result of a transfer query: origin and destination labels, a policy string, a count, and the
 * list of candidate TransferRouteList routes.
 */
package com.nordatec.dsat.entity.transfer;

import java.util.List;

public class TransferResultData {
    /**
     * count is set on its own; nothing here keeps it equal to routes.size().
     */
    private int count;
    /**
     * origin and destination start as "", while policy and routes start null.
     */
    private String destination = "";
    private String origin = "";
    private String policy;
    /**
     * Stored and returned as the same list instance, so changes made through getRoutes() show up
     * here.
     */
    private List<TransferRouteList> routes;

    public TransferResultData() {
    }

    public int getCount() {
        return this.count;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getPolicy() {
        return this.policy;
    }

    public List<TransferRouteList> getRoutes() {
        return this.routes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setRoutes(List<TransferRouteList> routes) {
        this.routes = routes;
    }
}
