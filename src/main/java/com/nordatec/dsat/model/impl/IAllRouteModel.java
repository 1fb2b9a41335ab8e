package com.nordatec.dsat.model.impl;

public interface IAllRouteModel {
    void cancelRequests();
    void notifyRoutesLoaded();
    /**
     * Routes are picked by terminal name, not by list position.
     */
    void selectRoute(String terminalName);
}
