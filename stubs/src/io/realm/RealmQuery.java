// Stand-in for Realm Java's query: matches field values of the stored objects of one class.
package io.realm;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Filters the stored objects of one class by reflection: each equalTo adds a predicate, run tests
 * every object in the class table under the store lock and optionally sorts the matches, and the
 * find methods return the first match or results that rerun the query.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(object -> same(Realm.read(field, object), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, (Object) value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalTo(fieldName, (Object) value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalTo(fieldName, (Object) value);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    List<E> run(String sortField, Sort sort) {
        if (realm.inTransaction) Realm.touch(clazz);
        List<E> found = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmModel object : Realm.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(object))) found.add((E) object);
            }
        }
        if (sortField != null) {
            Field field = Realm.field(clazz, sortField);
            found.sort((a, b) -> {
                Comparable<Object> x = (Comparable<Object>) Realm.read(field, a);
                Object y = Realm.read(field, b);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sort == Sort.DESCENDING ? -order : order;
            });
        }
        return found;
    }

    public E findFirst() {
        List<E> found = run(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null, true);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName, sortOrder, true);
    }

    public RealmResults<E> findAllAsync() {
        return findAllSortedAsync(null, null);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        RealmResults<E> results = new RealmResults<>(this, fieldName, sortOrder, false);
        Realm.post(Looper.myLooper(), results::load);
        return results;
    }
}
