/*
 * Stand-in for Realm's io.realm.RealmQuery (native-only library): conditions on the fields of one
 * stored class, all of which must hold, run against the in-memory store of its Realm.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Unlike Realm, an unknown field name is reported only when a stored object of the class is
 * tested, and findAll gives a fixed list, not live, auto-updating results.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return addEqual(fieldName, value);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        conditions.add(object -> Objects.equals(RealmStore.fieldValue(object, fieldName), value));
        return this;
    }

    /** The stored objects that meet every condition, in the order they were stored. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.store.find(clazz, this::matches));
    }

    /** The first stored object that meets every condition, or null. */
    public E findFirst() {
        List<E> found = realm.store.find(clazz, this::matches);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(Object object) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }
}
