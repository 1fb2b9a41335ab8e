/*
 * Contract to request routes by type string, notify that routes loaded, and cancel requests.
 */
package com.nordatec.dsat.model.impl;

public interface IAllRouteModel {
    void cancelRequests();
    void notifyRoutesLoaded();
    void requestRoutes(String routeType);
}
