// Stand-in for Realm Java's schema of one class (see RealmSchema).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RealmObjectSchema {
    private final Map<String, RealmFieldType> fields = new LinkedHashMap<>();

    public RealmObjectSchema add(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        fields.put(name, type);
        return this;
    }
}
