/*
 * Realm-persisted record for a collected place or stop: id, name, station code, region id,
 * distances, position, index, status, x/y coordinates and two lists of Strings. Each public getter
 * and setter forwards to a realmGet$/realmSet$ method, which on a plain object just reads or
 * writes the field. Realm's generated proxy subclass overrides those methods for managed objects,
 * so going through them is what makes reads and writes reach the database. The constructor
 * prepares the proxy's context first and only then writes its defaults through the same methods.
 */
package com.nordatec.dsat.entity.transfer;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.com_nordatec_dsat_entity_transfer_TransferCollectionInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Extending RealmObject and implementing the generated proxy interface is what lets Realm's proxy
 * subclass supply the accessor overrides used throughout.
 */
public class TransferCollectionInfo extends RealmObject implements RealmModel,
        com_nordatec_dsat_entity_transfer_TransferCollectionInfoRealmProxyInterface {
    /**
     * address and nameList are Realm lists of Strings; neither gets a default, so both are null on
     * a freshly built unmanaged object.
     */
    private RealmList<String> address;
    private String description;
    private int distance;
    private int id;
    private int index;
    /**
     * Read through isStationPoi() and written through setStationPoi(), not the usual get/set
     * names.
     */
    private boolean isStationPoi;
    private String name;
    private RealmList<String> nameList;
    private int position;
    private String regionId;
    /**
     * selectDistance, distance, index and status get no default beyond Java's 0.
     */
    private int selectDistance;
    private String staCode;
    private int status;
    /**
     * x and y are boxed Doubles with no default, so they start null and getX()/getY() can return
     * null; unboxing either into a double would then throw.
     */
    private Double x;
    private Double y;

    public TransferCollectionInfo() {
        // A Realm proxy sets up its object context before the defaults are written
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through realmSet$ rather than the fields, so on a proxy they land in the
        // managed row; regionId, distance, index, selectDistance, status, x, y and both lists keep
        // Java's defaults.
        realmSet$isStationPoi(false);
        realmSet$staCode("");
        realmSet$name("");
        realmSet$id(0);
        realmSet$position(0);
        realmSet$description("");
    }

    /**
     * Each getter calls realmGet$ rather than reading the field, so a managed proxy's override
     * supplies the value; reading the field directly would bypass that override.
     */
    public RealmList<String> getAddress() {
        return realmGet$address();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getDistance() {
        return realmGet$distance();
    }

    public int getId() {
        return realmGet$id();
    }

    public int getIndex() {
        return realmGet$index();
    }

    public String getName() {
        return realmGet$name();
    }

    public RealmList<String> getNameList() {
        return realmGet$nameList();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public String getRegionId() {
        return realmGet$regionId();
    }

    public int getSelectDistance() {
        return realmGet$selectDistance();
    }

    public String getStaCode() {
        return realmGet$staCode();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public Double getX() {
        return realmGet$x();
    }

    public Double getY() {
        return realmGet$y();
    }

    public boolean isStationPoi() {
        return realmGet$isStationPoi();
    }

    /**
     * Returns the raw RealmList type the proxy interface declares; getAddress() gives callers the
     * RealmList<String> type.
     */
    @Override
    public RealmList realmGet$address() {
        return this.address;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public int realmGet$distance() {
        return this.distance;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$index() {
        return this.index;
    }

    @Override
    public boolean realmGet$isStationPoi() {
        return this.isStationPoi;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public RealmList realmGet$nameList() {
        return this.nameList;
    }

    @Override
    public int realmGet$position() {
        return this.position;
    }

    @Override
    public String realmGet$regionId() {
        return this.regionId;
    }

    @Override
    public int realmGet$selectDistance() {
        return this.selectDistance;
    }

    @Override
    public String realmGet$staCode() {
        return this.staCode;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public Double realmGet$x() {
        return this.x;
    }

    @Override
    public Double realmGet$y() {
        return this.y;
    }

    /**
     * Raw parameter type as declared by the proxy interface; setAddress() is the typed entry
     * point.
     */
    @Override
    public void realmSet$address(RealmList address) {
        this.address = address;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$distance(int distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$isStationPoi(boolean isStationPoi) {
        this.isStationPoi = isStationPoi;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$nameList(RealmList nameList) {
        this.nameList = nameList;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$regionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public void realmSet$selectDistance(int selectDistance) {
        this.selectDistance = selectDistance;
    }

    @Override
    public void realmSet$staCode(String staCode) {
        this.staCode = staCode;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$x(Double x) {
        this.x = x;
    }

    @Override
    public void realmSet$y(Double y) {
        this.y = y;
    }

    /**
     * Each setter forwards to realmSet$ so a managed proxy can write the value to the database; on
     * a managed object Realm expects such writes inside a write transaction.
     */
    public void setAddress(RealmList<String> address) {
        realmSet$address(address);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDistance(int distance) {
        realmSet$distance(distance);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNameList(RealmList<String> nameList) {
        realmSet$nameList(nameList);
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public void setRegionId(String regionId) {
        realmSet$regionId(regionId);
    }

    public void setSelectDistance(int selectDistance) {
        realmSet$selectDistance(selectDistance);
    }

    public void setStaCode(String staCode) {
        realmSet$staCode(staCode);
    }

    /**
     * Pairs with isStationPoi(); the parameter name drops the is prefix.
     */
    public void setStationPoi(boolean stationPoi) {
        realmSet$isStationPoi(stationPoi);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setX(Double x) {
        realmSet$x(x);
    }

    public void setY(Double y) {
        realmSet$y(y);
    }
}
