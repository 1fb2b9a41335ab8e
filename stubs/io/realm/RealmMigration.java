/*
 * Stand-in for Realm's io.realm.RealmMigration (native-only library): called by
 * Realm#getInstance when a store is opened with a higher schema version than it holds.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
