/*
 * Stand-in for Realm's io.realm.RealmList (native-only library): the list type of the entities'
 * list fields. Unmanaged, it is a plain list; the in-memory Realm store copies it along
 * with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /**
     * Real RealmList also has a varargs constructor.
     */
    public RealmList() {
        super();
    }
}
