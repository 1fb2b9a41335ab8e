/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (native-only library). Realm generates
 * proxy subclasses that implement it; the in-memory stand-in store makes none, so the entities'
 * "this instanceof RealmObjectProxy" branches are never taken.
 */
package io.realm.internal;

/**
 * Realm's interface also declares realmGet$proxyState, which is not here.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
