/*
 * Stores and queries error reports and user favourites in Cloud Firestore, blocking on each task
 * with Tasks.await so every method returns only after the server call finishes. Favourites live in
 * one collection keyed by the favourite's own id. searchFavourite pages them newest first using a
 * document cursor, and isFavourite finds one by user.id and mstdn.mst. Any failure is logged and
 * rethrown as ISearchException.
 */
package com.nortazo.ttdn.service.impl;

import android.util.Log;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.ErrorReport;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.nortazo.ttdn.service.IFirestoreService;
import com.nortazo.ttdn.utils.JsonUtils;
import com.nortazo.ttdn.utils.Normalizer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FirestoreServiceImpl implements IFirestoreService {
    private static final String ERROR_REPORT_COLLECTION = "error_report";
    private static final String USER_FAVOURITE_COLLECTION = "user_favourite";
    private static final String KEYWORDS_COLUMN = "keywords";
    private static final String EXACT_KEYWORDS_COLUMN = "exactKeywords";
    private static final String TIME_COLUMN = "time";
    /**
     * Dotted names address fields nested inside the stored user and mstdn maps.
     */
    private static final String USER_ID_COLUMN = "user.id";
    private static final String MSTDN_ID_COLUMN = "mstdn.mst";
    private static final String MSTDN_NAME_COLUMN = "mstdn.ten";

    @Override
    public void addError(ErrorReport errorObj) throws ISearchException, IMaintenanceException {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            CollectionReference errorsRef = db.collection(ERROR_REPORT_COLLECTION);
            // add lets Firestore generate the document id, so each call creates a new report even
            // when the content is identical.
            Task<DocumentReference> task = errorsRef.add(errorObj);
            Tasks.await(task);
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new ISearchException(e);
        }
    }

    @Override
    public String addFavourite(UserFavouriteMstdn favouriteMstdn)
            throws ISearchException, IMaintenanceException {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Using getId() as the document id means saving the same favourite again writes to the
            // same document instead of adding a duplicate.
            DocumentReference newDocRef = db.collection(USER_FAVOURITE_COLLECTION)
                    .document(favouriteMstdn.getId());

            // merge() updates only the keys present in the map and keeps the other fields already
            // stored in the document.
            Task<Void> task = newDocRef.set(JsonUtils.objectToMap(favouriteMstdn),
                    SetOptions.merge());
            Tasks.await(task);

            return favouriteMstdn.getId();
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new ISearchException(e);
        }
    }

    @Override
    public void deleteFavourite(String id) throws ISearchException, IMaintenanceException {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DocumentReference docRef = db.collection(USER_FAVOURITE_COLLECTION).document(id);

            Task<Void> task = docRef.delete();
            Tasks.await(task);
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new ISearchException(e);
        }
    }

    @Override
    public Page<UserFavouriteMstdn> searchFavourite(String search, String userId, int pageNumber,
                                                    int pageSize, DocumentSnapshot lastSnapshot)
            throws ISearchException, IMaintenanceException {
        Page<UserFavouriteMstdn> result = new Page<>(pageNumber, pageSize);
        try {
            // A blank user id returns the page as built, without running any query.
            if (StringUtils.isBlank(userId)) {
                return result;
            }

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Results come newest first by time, at most pageSize per call. pageNumber is only
            // stored in the Page; the position in the results comes from lastSnapshot.
            Query query = db.collection(USER_FAVOURITE_COLLECTION)
                    .orderBy(TIME_COLUMN, Query.Direction.DESCENDING).limit(pageSize);

            if (lastSnapshot != null) {
                // startAfter resumes just past the last document of the previous page, so callers
                // pass back the value set by setLast below. For example, page 2 with size 10
                // starts at the 11th newest match.
                query = query.startAfter(lastSnapshot);
            }

            if (StringUtils.isNotBlank(userId)) {
                query = query.whereEqualTo(USER_ID_COLUMN, userId);
            }

            if (StringUtils.isNotBlank(search)) {
                // array-contains-any matches a favourite whose keywords array shares at least one
                // value with the list built from the normalized search text.
                query = query.whereArrayContainsAny(KEYWORDS_COLUMN,
                        Arrays.asList(Normalizer.buildKeyword(search)));
            }

            Task<QuerySnapshot> task = query.get();
            QuerySnapshot querySnapshot = Tasks.await(task);

            DocumentSnapshot lastRow = null;
            List<UserFavouriteMstdn> rows = new ArrayList<>();
            for (DocumentSnapshot document : querySnapshot.getDocuments()) {
                // Kept so the last document of this page becomes the next call's cursor; it stays
                // null when nothing matched.
                lastRow = document;
                UserFavouriteMstdn favourite = JsonUtils.mapToObject(document.getData(),
                        UserFavouriteMstdn.class);
                rows.add(favourite);
            }
            result.setRows(rows);
            result.setLast(lastRow);
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new ISearchException(e);
        }
        return result;
    }

    @Override
    public String isFavourite(String mst, String userId) throws ISearchException, IMaintenanceException {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            Query query = db.collection(USER_FAVOURITE_COLLECTION)
                    .whereEqualTo(USER_ID_COLUMN, userId)
                    .whereEqualTo(MSTDN_ID_COLUMN, mst)
                    .limit(1);

            Task<QuerySnapshot> task = query.get();
            QuerySnapshot querySnapshot = Tasks.await(task);

            if (querySnapshot.getDocuments().size() > 0) {
                // Returns the Firestore document id, which deleteFavourite accepts.
                return querySnapshot.getDocuments().get(0).getId();
            }
        } catch (Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
            throw new ISearchException(e);
        }
        // An empty string means no favourite exists for this user and mst.
        return "";
    }
}
