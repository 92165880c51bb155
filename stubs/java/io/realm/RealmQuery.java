// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Equality conditions on the fields of one class, joined with AND. */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * An unknown field name fails only when the query runs, in column(), not here at once as in
     * Realm.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<Row> rows = matches();
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Table table = realm.getTable(clazz);
        long column = column(table, fieldName);
        Comparator<Row> order = Comparator.comparing(row -> (Comparable) row.get(column),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<Row> rows = matches();
        rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        List<E> objects = new ArrayList<>();
        for (Row row : rows) {
            objects.add(realm.get(clazz, row));
        }
        // The results are a fixed list, not updated after later writes as Realm's are.
        return new RealmResults<>(objects);
    }

    public long count() {
        return matches().size();
    }

    private List<Row> matches() {
        realm.checkIfValid();
        Table table = realm.getTable(clazz);
        List<Row> found = new ArrayList<>();
        for (Row row : table.rows()) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                match &= Objects.equals(row.get(column(table, condition.getKey())), condition.getValue());
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    private static long column(Table table, String fieldName) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return column;
    }
}
