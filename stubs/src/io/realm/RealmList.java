// Stand-in for Realm Java's list field type: a plain list, whose elements are the stored objects once the
// owner is stored.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
