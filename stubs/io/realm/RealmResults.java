/*
 * Stand-in for Realm's io.realm.RealmResults (native-only library): the stored objects a
 * RealmQuery found. Deleting through it removes the objects from the store and from these
 * results.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Unlike Realm's live results, this list changes only through its own deletes, and
 * deleteFirstFromRealm on empty results skips Realm's transaction check.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void deleteFromRealm(int location) {
        realm.checkInTransaction();
        E object = items.remove(location);
        realm.store.remove(object);
    }

    /** Deletes the first (oldest stored) object of these results; false when there was none. */
    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    /** Deletes every object of these results from the store; false when there was none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        for (E object : items) {
            realm.store.remove(object);
        }
        items.clear();
        return true;
    }
}
