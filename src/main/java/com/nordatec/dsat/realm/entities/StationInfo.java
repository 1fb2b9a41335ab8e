/*
 * Defines a Realm-persisted station record with three name strings, a staCode and a stationCode.
 * Each field starts as an empty string. The read* and write* methods only forward to the getters
 * and setters. StationRealmHelper identifies a record by staCode together with stationCode.
 */
package com.nordatec.dsat.realm.entities;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.com_nordatec_dsat_realm_entities_StationInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StationInfo extends RealmObject implements RealmModel, com_nordatec_dsat_realm_entities_StationInfoRealmProxyInterface{
    private String nameTc;
    private String nameEn;
    private String nameSc;

    @Override
    public String getNameTc() {
        return nameTc;
    }

    @Override
    public void setNameTc(String nameTc) {
        this.nameTc = nameTc;
    }

    @Override
    public String getNameEn() {
        return nameEn;
    }

    @Override
    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @Override
    public String getNameSc() {
        return nameSc;
    }

    @Override
    public void setNameSc(String nameSc) {
        this.nameSc = nameSc;
    }

    private String staCode;

    /**
     * Reads through realmGet$staCode rather than the field, unlike the name and stationCode
     * getters, which return their fields directly.
     */
    public String getStaCode() {
        return realmGet$staCode();
    }

    public void setStaCode(String staCode) {
        realmSet$staCode(staCode);
    }

    private String stationCode;

    /**
     * Proxy instances get their object context injected before any setter runs. Every field is
     * then set to "", so a freshly built object compares with equals without first needing a null
     * check.
     */
    public StationInfo() {
        if ((this instanceof RealmObjectProxy)) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // staCode is written through realmSet$staCode, matching its getter. The other fields go
        // through their overridable setters.
        realmSet$staCode("");
        setStationCode("");
        setNameTc("");
        setNameEn("");
        setNameSc("");
    }




    @Override
    public String getStationCode() {
        return stationCode;
    }

    @Override
    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    /**
     * These wrappers add no logic of their own. The helper uses readStationCode for matching and
     * writeNameTc for renaming.
     */
    public String readNameTc() {
        return getNameTc();
    }
    public String readNameEn() {
        return getNameEn();
    }
    public String readNameSc() {
        return getNameSc();
    }
    public String readStationCode() {
        return getStationCode();
    }

    public void writeNameTc(String nameTc) {
        setNameTc(nameTc);
    }
    public void writeNameEn(String nameEn) {
        setNameEn(nameEn);
    }
    public void writeNameSc(String nameSc) {
        setNameSc(nameSc);
    }
    public void writeStationCode(String code) {
        setStationCode(code);
    }

    /**
     * This accessor pair is the only path getStaCode and setStaCode use to reach the staCode
     * field.
     */
    @Override
    public String realmGet$staCode() {
        return staCode;
    }

    @Override
    public void realmSet$staCode(String staCode) {
        this.staCode = staCode;
    }
}
