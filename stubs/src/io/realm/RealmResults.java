// Stand-in for Realm Java's live query results: a list that follows the store, and tells its listeners of each
// commit that touches its class (async results load later on the caller's looper).
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reruns its query lazily whenever Realm.version has changed since the last read; async results
 * stay empty until load runs, and deliver posts listener calls to the creating thread's looper.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    final Class<E> clazz;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private final Looper looper = Looper.myLooper();
    private final List<RealmChangeListener> listeners = new ArrayList<>();
    private List<E> rows = Collections.emptyList();
    private long seen = -1;
    private boolean loaded;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort, boolean loaded) {
        this.clazz = query.clazz;
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
        this.loaded = loaded;
    }

    private List<E> rows() {
        if (loaded && seen != Realm.version) {
            seen = Realm.version;
            rows = query.run(sortField, sort);
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public void addChangeListener(RealmChangeListener listener) {
        listeners.add(listener);
        synchronized (Realm.STORE) {
            if (!Realm.LISTENED.contains(this)) Realm.LISTENED.add(this);
        }
    }

    void load() {
        loaded = true;
        deliver();
    }

    @SuppressWarnings("unchecked")
    void deliver() {
        Realm.post(looper, () -> {
            if (!loaded) return;
            for (RealmChangeListener listener : new ArrayList<>(listeners)) listener.onChange(this);
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
