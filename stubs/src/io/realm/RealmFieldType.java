// Stand-in for Realm Java's column types (see io.realm.internal.ColumnInfo).
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST
}
