// Stand-in for Realm Java's base of stored classes: marks an object as held by the in-memory store, and
// deleted once removed from it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient boolean realm$managed;
    transient boolean realm$deleted;

    public boolean isValid() {
        return !realm$deleted;
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public void deleteFromRealm() {
        if (!realm$managed || realm$deleted) throw new IllegalStateException("Object is not managed by Realm");
        Realm.remove(this);
    }
}
