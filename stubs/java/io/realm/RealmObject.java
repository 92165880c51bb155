// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

import io.realm.internal.Row;

/** Base of stored classes; realm and row are set once the object is managed. */
public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    /** Deletes the stored object; needs a write transaction. */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.checkIfValid();
        row.remove();
    }

    /** True while this managed object's row is still stored. */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
