// Stand-in for Realm Java's row of a native table (see ColumnInfo).
package io.realm.internal;

public interface Row {
    long getIndex();

    Table getTable();

    boolean isNull(long columnIndex);

    long getLong(long columnIndex);

    float getFloat(long columnIndex);

    String getString(long columnIndex);

    void setNull(long columnIndex);

    void setLong(long columnIndex, long value);

    void setFloat(long columnIndex, float value);

    void setString(long columnIndex, String value);
}
