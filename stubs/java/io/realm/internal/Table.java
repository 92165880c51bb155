// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** Rows of one class in memory; column indices follow the order columns were added. */
public class Table {
    final ImplicitTransaction transaction;
    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> nullable = new ArrayList<>();
    private final Set<Long> searchIndices = new HashSet<>();
    private long primaryKey = -1;
    /**
     * Rows exist only in this Java list, in memory, and nothing is written to a file, unlike
     * Realm, whose native engine stores tables in a file by default.
     */
    final List<Row> rows = new ArrayList<>();

    Table(ImplicitTransaction transaction, String name) {
        this.transaction = transaction;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(RealmFieldType type, String columnName, boolean isNullable) {
        columnNames.add(columnName);
        columnTypes.add(type);
        nullable.add(isNullable);
        for (Row row : rows) {
            row.grow(columnNames.size());
        }
        return columnNames.size() - 1;
    }

    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long index) {
        return columnNames.get((int) index);
    }

    public RealmFieldType getColumnType(long index) {
        return columnTypes.get((int) index);
    }

    public boolean isColumnNullable(long index) {
        return nullable.get((int) index);
    }

    /**
     * The index is only recorded for hasSearchIndex: findFirstString still scans every row,
     * whereas Realm builds a search index for the column.
     */
    public void addSearchIndex(long index) {
        searchIndices.add(index);
    }

    public boolean hasSearchIndex(long index) {
        return searchIndices.contains(index);
    }

    public void setPrimaryKey(String columnName) {
        primaryKey = getColumnIndex(columnName);
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    /** Index of the first row whose column holds this value, or -1. */
    public long findFirstString(long columnIndex, String value) {
        transaction.lock.lock();
        try {
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(rows.get(i).get(columnIndex), value)) {
                    return i;
                }
            }
            return -1;
        } finally {
            transaction.lock.unlock();
        }
    }

    public Row getUncheckedRow(long index) {
        transaction.lock.lock();
        try {
            return rows.get((int) index);
        } finally {
            transaction.lock.unlock();
        }
    }

    /** Adds an empty row; a primary key must not be taken already. */
    public Row addRow(Object primaryKeyValue) {
        transaction.checkWritable();
        if (primaryKey != -1) {
            if (primaryKeyValue == null && !isColumnNullable(primaryKey)) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            for (Row row : rows) {
                if (Objects.equals(row.get(primaryKey), primaryKeyValue)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
        }
        Row row = new Row(this, columnNames.size());
        rows.add(row);
        if (primaryKey != -1) {
            row.set(primaryKey, primaryKeyValue);
        }
        return row;
    }

    /** A copy of the current rows, taken under the lock. */
    public List<Row> rows() {
        transaction.lock.lock();
        try {
            return new ArrayList<>(rows);
        } finally {
            transaction.lock.unlock();
        }
    }

    void remove(Row row) {
        transaction.checkWritable();
        rows.remove(row);
    }
}
