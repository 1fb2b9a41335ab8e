/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for the app's
 * StationInfo entity (the Realm library is native-only): the accessors the entity implements and
 * overrides.
 */
package io.realm;

/**
 * Realm's generated interface holds only realmGet$/realmSet$ pairs; the plain get and set
 * accessors here are not part of it.
 */
public interface com_nordatec_dsat_realm_entities_StationInfoRealmProxyInterface {

    String getNameTc();

    void setNameTc(String nameTc);

    String getNameEn();

    void setNameEn(String nameEn);

    String getNameSc();

    void setNameSc(String nameSc);

    String getStationCode();

    void setStationCode(String stationCode);

    String realmGet$staCode();

    void realmSet$staCode(String staCode);
}
