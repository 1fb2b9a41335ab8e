/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for the app's
 * TransferCollectionInfo entity (the Realm library is native-only): one realmGet$/realmSet$ pair
 * per stored field.
 */
package io.realm;

public interface com_nordatec_dsat_entity_transfer_TransferCollectionInfoRealmProxyInterface {

    RealmList<String> realmGet$address();

    void realmSet$address(RealmList<String> address);

    String realmGet$description();

    void realmSet$description(String description);

    int realmGet$distance();

    void realmSet$distance(int distance);

    int realmGet$id();

    void realmSet$id(int id);

    int realmGet$index();

    void realmSet$index(int index);

    boolean realmGet$isStationPoi();

    void realmSet$isStationPoi(boolean isStationPoi);

    String realmGet$name();

    void realmSet$name(String name);

    RealmList<String> realmGet$nameList();

    void realmSet$nameList(RealmList<String> nameList);

    int realmGet$position();

    void realmSet$position(int position);

    String realmGet$regionId();

    void realmSet$regionId(String regionId);

    int realmGet$selectDistance();

    void realmSet$selectDistance(int selectDistance);

    String realmGet$staCode();

    void realmSet$staCode(String staCode);

    int realmGet$status();

    void realmSet$status(int status);

    Double realmGet$x();

    void realmSet$x(Double x);

    Double realmGet$y();

    void realmSet$y(Double y);
}
