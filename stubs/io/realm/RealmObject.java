/*
 * Stand-in for Realm's io.realm.RealmObject (native-only library): the base class of the app's
 * stored entities. The in-memory Realm store keeps them as plain objects.
 */
package io.realm;

/**
 * Empty: no isManaged, isValid or deleteFromRealm here.
 */
public abstract class RealmObject implements RealmModel {
}
