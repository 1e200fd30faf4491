// Stand-in for Realm Java's marker interface of stored classes.
package io.realm;

public interface RealmModel {
}
