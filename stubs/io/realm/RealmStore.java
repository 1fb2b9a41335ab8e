/*
 * Part of the stand-in for the Realm library (native-only): the in-memory contents of one Realm
 * file name, shared by every Realm opened on it in this process. It holds the stored
 * ("managed") objects, which queries hand out directly so that setters called on them inside a
 * transaction change the stored data; copies go in through copyToRealm and out through
 * copyFromRealm. One write transaction at a time; a failed transaction is rolled back.
 */
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * Unlike Realm, which writes a file and hands out proxies, the data lives only in process memory
 * and queries return the stored instances themselves. A write transaction works by snapshot: begin
 * copies the object list and each object's fields, rollback writes both back and commit drops
 * them, so every transaction copies the whole store.
 */
final class RealmStore {

    final String name;
    long schemaVersion;
    final ReentrantLock writeLock = new ReentrantLock();
    private final List<RealmModel> objects = new ArrayList<>();
    private final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    private List<RealmModel> snapshotObjects;
    private Map<RealmModel, RealmModel> snapshotValues;

    RealmStore(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
    }

    synchronized void add(RealmModel object) {
        register(object.getClass());
        objects.add(object);
    }

    synchronized void remove(RealmModel object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                objects.remove(i);
                return;
            }
        }
    }

    synchronized void clear() {
        objects.clear();
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> List<E> find(Class<E> clazz, Predicate<Object> condition) {
        register(clazz);
        List<E> found = new ArrayList<>();
        for (RealmModel object : objects) {
            if (object.getClass() == clazz && condition.test(object)) {
                found.add((E) object);
            }
        }
        return found;
    }

    synchronized RealmObjectSchema schema(String className) {
        return schemas.get(className);
    }

    private void register(Class<?> clazz) {
        String className = clazz.getSimpleName();
        if (!schemas.containsKey(className)) {
            RealmObjectSchema schema = new RealmObjectSchema(className);
            for (Field field : fields(clazz)) {
                schema.putField(field.getName(), field.getType());
            }
            schemas.put(className, schema);
        }
    }

    synchronized void begin() {
        snapshotObjects = new ArrayList<>(objects);
        snapshotValues = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            snapshotValues.put(object, copy(object));
        }
    }

    synchronized void commit() {
        snapshotObjects = null;
        snapshotValues = null;
    }

    synchronized void rollback() {
        objects.clear();
        objects.addAll(snapshotObjects);
        for (Map.Entry<RealmModel, RealmModel> entry : snapshotValues.entrySet()) {
            copyFields(entry.getValue(), entry.getKey());
        }
        commit();
    }

    /** A new object of the same class with the same field values; list fields get new lists. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E target = (E) constructor.newInstance();
            copyFields(source, target);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copyFields(Object source, Object target) {
        try {
            for (Field field : fields(source.getClass())) {
                Object value = field.get(source);
                if (value instanceof RealmList) {
                    RealmList list = new RealmList();
                    list.addAll((Collection) value);
                    value = list;
                }
                field.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the named field, as a query reads it. */
    static Object fieldValue(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + object.getClass().getSimpleName() + "'.");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Unlike Realm, which leaves out fields marked @Ignore or transient, every
                // non-static, non-synthetic field is listed in the schema and copied here.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
