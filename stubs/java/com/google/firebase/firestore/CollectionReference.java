// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** A collection: a query over all of its documents, and the place new ones are added. */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }

    /** Stores the object under a new generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        document.set(data, SetOptions.merge());
        return Tasks.forResult(document);
    }
}
