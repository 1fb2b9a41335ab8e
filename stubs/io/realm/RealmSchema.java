/*
 * Stand-in for Realm's io.realm.RealmSchema (native-only library): the classes an in-memory store
 * holds or has been queried for, by simple class name.
 */
package io.realm;

/**
 * Unlike Realm, whose schema holds every model class from the start, a class shows up here only
 * after an object of it was stored or the class was queried.
 */
public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of the named class, or null when the store knows no such class. */
    public RealmObjectSchema get(String className) {
        return store.schema(className);
    }
}
