/*
 * Stand-in for Realm's io.realm.RealmObjectSchema (native-only library): the field names and types
 * recorded for one stored class. The stored objects are plain Java objects, so their fields come
 * from the class itself; addField records a field a migration adds.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    void putField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // Any field type is recorded here; real Realm throws IllegalArgumentException for
        // unsupported types.
        fields.put(fieldName, fieldType);
        return this;
    }
}
