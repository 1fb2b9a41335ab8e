/*
 * Stand-in for Realm's io.realm.RealmModel (the Realm library is native-only and cannot load on
 * the JVM): the marker of classes the in-memory store of Realm may hold.
 */
package io.realm;

public interface RealmModel {
}
