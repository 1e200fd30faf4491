// Stand-in for Realm Java's native table (see ColumnInfo): the in-memory store keeps objects, not tables, so
// nothing here is reached.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Every method except the duplicate-key one throws UnsupportedOperationException, and no method
 * touches native code, unlike Realm's table. Any column lookup, row read or write reached through
 * this stub fails at once rather than returning data.
 */
public final class Table {
    public static final long NO_MATCH = -1;

    private static UnsupportedOperationException noTables() {
        return new UnsupportedOperationException("The in-memory Realm has no tables");
    }

    public String getName() {
        throw noTables();
    }

    public long getColumnCount() {
        throw noTables();
    }

    public String getColumnName(long columnIndex) {
        throw noTables();
    }

    public long getColumnIndex(String columnName) {
        throw noTables();
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw noTables();
    }

    public boolean hasPrimaryKey() {
        throw noTables();
    }

    public long getPrimaryKey() {
        throw noTables();
    }

    public boolean isColumnNullable(long columnIndex) {
        throw noTables();
    }

    public boolean hasSearchIndex(long columnIndex) {
        throw noTables();
    }

    public long findFirstLong(long columnIndex, long value) {
        throw noTables();
    }

    public long findFirstNull(long columnIndex) {
        throw noTables();
    }

    public Row getUncheckedRow(long rowIndex) {
        throw noTables();
    }

    public long getNativeTablePointer() {
        throw noTables();
    }

    public long addEmptyRowWithPrimaryKey(Object primaryKeyValue, boolean validation) {
        throw noTables();
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw noTables();
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw noTables();
    }

    public void setFloat(long columnIndex, long rowIndex, float value, boolean isDefault) {
        throw noTables();
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw noTables();
    }

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) {
        throw noTables();
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        throw noTables();
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw noTables();
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw noTables();
    }

    public static void nativeSetFloat(long nativeTablePtr, long columnIndex, long rowIndex, float value, boolean isDefault) {
        throw noTables();
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw noTables();
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Value already exists: " + value);
    }
}
