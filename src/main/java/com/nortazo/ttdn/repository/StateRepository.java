/*
 * Keeps RealmState key/value records in a Realm database named "state" and finds them by the "key"
 * field. The constructor opens the Realm once, and every read and write then goes through that
 * instance. Writes run inside Realm transactions and replace any record that has the same primary
 * key.
 */
package com.nortazo.ttdn.repository;

import android.content.Context;

import com.nortazo.ttdn.model.RealmState;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class StateRepository {

    private Realm myRealm;

    private Context context;

    public StateRepository(Context context) {
        this.context = context;
        // This uses the same schema version and wipe-on-mismatch rule as the favourites store, so
        // a schema change clears all saved state.
        this.myRealm = Realm.getInstance(
                new RealmConfiguration.Builder(context)
                        .name("state")
                        .schemaVersion(3)
                        .deleteRealmIfMigrationNeeded()
                        .build()
        );
    }

    public boolean isExists(String key) {
        RealmState realmItem = myRealm.where(RealmState.class).equalTo("key", key).findFirst();
        return realmItem != null;
    }

    public String getValueById(String key) {
        RealmState realmItem = myRealm.where(RealmState.class).equalTo("key", key).findFirst();
        // Returns null when no record has this key, which lets callers read a value without
        // calling isExists first.
        return realmItem != null ? realmItem.getValue() : null;
    }

    public void delete(final String key) {
        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A key that matches nothing makes the delete a no-op.
                RealmState deleted = myRealm.where(RealmState.class).equalTo("key", key).findFirst();
                if (deleted != null) {
                    deleted.removeFromRealm();
                }
            }
        });
    }

    public void save(final RealmState realmState) {
        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                myRealm.copyToRealmOrUpdate(realmState);
            }
        });
    }

}
