/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for the app's
 * SearchRouteBaseInfo entity (the Realm library is native-only): one realmGet$/realmSet$ pair per
 * stored field.
 */
package io.realm;

public interface com_nordatec_dsat_entity_SearchRouteBaseInfoRealmProxyInterface {

    String realmGet$company();

    void realmSet$company(String company);

    String realmGet$direction();

    void realmSet$direction(String direction);

    String realmGet$firstStationName();

    void realmSet$firstStationName(String firstStationName);

    String realmGet$lastStationName();

    void realmSet$lastStationName(String lastStationName);

    String realmGet$routeCode();

    void realmSet$routeCode(String routeCode);

    String realmGet$routeName();

    void realmSet$routeName(String routeName);
}
