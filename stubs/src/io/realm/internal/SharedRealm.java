// Stand-in for Realm Java's native Realm handle (see ColumnInfo): the in-memory store has no tables.
package io.realm.internal;

public final class SharedRealm {
    private final String path;

    public SharedRealm(String path) {
        this.path = path;
    }

    public boolean hasTable(String name) {
        return false;
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException("The in-memory Realm has no tables");
    }

    public String getPath() {
        return path;
    }
}
