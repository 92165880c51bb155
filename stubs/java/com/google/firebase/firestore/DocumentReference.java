// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/** One document of a collection, by id. */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Writes the data (a map or an object read through its getters); merge keeps other stored fields. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> values = (Map<String, Object>) FirebaseFirestore.toValue(data);
        synchronized (db) {
            Map<String, Map<String, Object>> documents = db.documents(collection);
            Map<String, Object> stored = documents.get(id);
            if (options.merge && stored != null) {
                FirebaseFirestore.merge(stored, values);
            } else {
                documents.put(id, values);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (db) {
            db.documents(collection).remove(id);
        }
        return Tasks.forResult(null);
    }
}
