// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.firestore;

import java.util.List;

/** The documents a query found, in its order. */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
