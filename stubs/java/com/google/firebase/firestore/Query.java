// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A query over one collection. As in Firestore, the filters apply first, then the order (which
 * leaves out documents without the ordered field), then startAfter, then the limit, whatever
 * order the calls came in.
 */
public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final String collection;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore db, String collection) {
        this.db = db;
        this.collection = collection;
    }

    private Query copy() {
        Query query = new Query(db, collection);
        query.filters.addAll(filters);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        query.startAfter = startAfter;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        // A field the document lacks reads as null here, so a null value also matches documents
        // without the field, whereas Firestore matches only fields stored as null.
        query.filters.add(data -> FirebaseFirestore.compare(FirebaseFirestore.valueAt(data, field), value) == 0);
        return query;
    }

    public Query whereArrayContainsAny(String field, List<? extends Object> values) {
        Query query = copy();
        query.filters.add(data -> {
            Object array = FirebaseFirestore.valueAt(data, field);
            if (!(array instanceof List)) {
                return false;
            }
            for (Object value : values) {
                if (((List<?>) array).contains(value)) {
                    return true;
                }
            }
            return false;
        });
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    /**
     * Firestore rejects a limit that is not positive; here 0 gives no documents and a negative
     * limit leaves the results unlimited.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> document : db.documents(collection).entrySet()) {
                boolean match = orderField == null || FirebaseFirestore.valueAt(document.getValue(), orderField) != null;
                for (Predicate<Map<String, Object>> filter : filters) {
                    match &= filter.test(document.getValue());
                }
                if (match) {
                    found.add(new DocumentSnapshot(document.getKey(), document.getValue()));
                }
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = (a, b) -> {
                int byField = FirebaseFirestore.compare(FirebaseFirestore.valueAt(a.data, orderField),
                        FirebaseFirestore.valueAt(b.data, orderField));
                return byField != 0 ? byField : a.getId().compareTo(b.getId());
            };
            found.sort(direction == Direction.DESCENDING ? order.reversed() : order);
            // startAfter is ignored when no orderBy was set, whereas Firestore then goes by
            // document id.
            if (startAfter != null) {
                List<DocumentSnapshot> after = new ArrayList<>();
                for (DocumentSnapshot document : found) {
                    int position = order.compare(document, startAfter);
                    if (direction == Direction.DESCENDING ? position < 0 : position > 0) {
                        after.add(document);
                    }
                }
                found = after;
            }
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
