/*
 * Stores one searched route in a Realm database: name, code, direction, company and end station
 * names. Every public getter and setter goes through the realmGet$ and realmSet$ methods instead
 * of the fields, because a Realm proxy subclass overrides those methods to read and write the
 * stored row, and plain field access would bypass the database on a managed object. Both
 * constructors first attach the proxy context when the instance is a proxy, then set defaults.
 */
package com.nordatec.dsat.entity;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.com_nordatec_dsat_entity_SearchRouteBaseInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SearchRouteBaseInfo extends RealmObject implements RealmModel,
        com_nordatec_dsat_entity_SearchRouteBaseInfoRealmProxyInterface {

    private String company;
    private String firstStationName;
    private String lastStationName;
    private String routeCode;
    private String routeName;

    private String direction; // 0 上行 1 下行

    /**
     * Writes the same defaults as the no-argument constructor, then overwrites all six fields with
     * the arguments, so the defaults never survive here and a null argument is stored as null.
     */
    public SearchRouteBaseInfo(String routeName, String routeCode, String direction, String company, String firstStationName, String lastStationName) {
        // Runs before any realmSet$ call, since on a proxy those setters work against the injected
        // Realm context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$company("");
        realmSet$firstStationName("");
        realmSet$lastStationName("");
        realmSet$routeCode("");
        realmSet$routeName("");
        realmSet$direction("0");
        realmSet$routeName(routeName);
        realmSet$routeCode(routeCode);
        realmSet$direction(direction);
        realmSet$company(company);
        realmSet$firstStationName(firstStationName);
        realmSet$lastStationName(lastStationName);
    }

    /**
     * Realm requires a no-argument constructor; this one leaves every String empty and direction
     * at "0".
     */
    public SearchRouteBaseInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$company("");
        realmSet$firstStationName("");
        realmSet$lastStationName("");
        realmSet$routeCode("");
        realmSet$routeName("");
        realmSet$direction("0");
    }

    public String getCompany() {
        // Only this getter maps a stored null to an empty string; the other getters return null as
        // stored.
        return realmGet$company() == null ? "" : realmGet$company();
    }

    public void setCompany(String company) {
        realmSet$company(company);
    }

    public String getFirstStationName() {
        return realmGet$firstStationName();
    }

    public void setFirstStationName(String firstStationName) {
        realmSet$firstStationName(firstStationName);
    }

    public String getLastStationName() {
        return realmGet$lastStationName();
    }

    public void setLastStationName(String lastStationName) {
        realmSet$lastStationName(lastStationName);
    }

    public String getRouteCode() {
        return realmGet$routeCode();
    }

    public void setRouteCode(String routeCode) {
        realmSet$routeCode(routeCode);
    }

    public String getRouteName() {
        return realmGet$routeName();
    }

    public void setRouteName(String routeName) {
        realmSet$routeName(routeName);
    }

    public String getDirection() {
        return realmGet$direction();
    }

    public void setDirection(String direction) {
        realmSet$direction(direction);
    }

    /**
     * These field-level accessors serve the plain-object case; on a managed proxy they are
     * overridden, so reading the fields directly would not reflect the database.
     */
    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$direction() {
        return direction;
    }

    @Override
    public String realmGet$firstStationName() {
        return firstStationName;
    }

    @Override
    public String realmGet$lastStationName() {
        return lastStationName;
    }

    @Override
    public String realmGet$routeCode() {
        return routeCode;
    }

    @Override
    public String realmGet$routeName() {
        return routeName;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$direction(String direction) {
        this.direction = direction;
    }

    @Override
    public void realmSet$firstStationName(String firstStationName) {
        this.firstStationName = firstStationName;
    }

    @Override
    public void realmSet$lastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    @Override
    public void realmSet$routeCode(String routeCode) {
        this.routeCode = routeCode;
    }

    @Override
    public void realmSet$routeName(String routeName) {
        this.routeName = routeName;
    }
}
