// Stand-in for Realm Java's change listener.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
