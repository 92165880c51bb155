/*
 * Stores RealmMstdn records in a Realm database named "favourites" and reads them back one page at
 * a time, newest "time" first. The constructor opens the Realm once, and every method then queries
 * or writes through that single instance. Lookups and deletes match on the "mst" field, and each
 * write runs inside a Realm transaction on the same instance.
 */
package com.nortazo.ttdn.repository;

import android.content.Context;

import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.RealmMstdn;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class FavouriteRepository {

    private Realm myRealm;

    private Context context;

    public FavouriteRepository(Context context) {
        this.context = context;
        // When the stored schema does not match version 3, deleteRealmIfMigrationNeeded wipes the
        // file instead of migrating it, so saved favourites are lost.
        this.myRealm = Realm.getInstance(
                new RealmConfiguration.Builder(context)
                        .name("favourites")
                        .schemaVersion(3)
                        .deleteRealmIfMigrationNeeded()
                        .build()
        );
    }

    public boolean isExists(String mst) {
        RealmMstdn realmItem = myRealm.where(RealmMstdn.class).equalTo("mst", mst).findFirst();
        return realmItem != null;
    }

    public void delete(final String id) {
        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An id that matches no record leaves the transaction empty, so the delete does
                // nothing.
                RealmMstdn deleted = myRealm.where(RealmMstdn.class).equalTo("mst", id).findFirst();
                if (deleted != null) {
                    deleted.removeFromRealm();
                }
            }
        });
    }

    public void save(final RealmMstdn favourite) {

        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate overwrites an existing object with the same primary key
                // instead of adding a second copy.
                myRealm.copyToRealmOrUpdate(favourite);
            }
        });
    }

    public void saveAll(final List<RealmMstdn> favouriteList) {

        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                myRealm.copyToRealmOrUpdate(favouriteList);
            }
        });
    }

    public Page<RealmMstdn> getAll(int pageNumber, int pageSize) {
        RealmResults<RealmMstdn> results = myRealm.where(RealmMstdn.class).findAllSorted("time", Sort.DESCENDING);
        // The count comes from a separate unsorted query over the same class, so it equals the
        // size of results.
        long total = myRealm.where(RealmMstdn.class).count();
        int fromIndex = pageNumber * pageSize;
        // Pages are zero-based. For example, pageNumber 2, pageSize 10 and total 25 give fromIndex
        // 20 and toIndex min(25, 30) = 25, which is 5 rows. With pageNumber 3, fromIndex 30 is
        // past the end, and subList then throws.
        int toIndex = (int) Math.min(total, pageNumber * pageSize + pageSize);
        List<RealmMstdn> list = results.subList(fromIndex, toIndex);
        return new Page<>(list, pageNumber, pageSize, total);
    }

}
