// Stand-in for Realm Java's sort order.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
