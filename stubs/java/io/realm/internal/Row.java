// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm.internal;

import java.util.Arrays;

/** One stored object's values; writes need the write transaction of its Realm. */
public class Row {
    private final Table table;
    private Object[] values;
    private boolean attached = true;

    Row(Table table, int columns) {
        this.table = table;
        this.values = new Object[columns];
    }

    void grow(int columns) {
        values = Arrays.copyOf(values, columns);
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        table.transaction.lock.lock();
        try {
            return table.rows.indexOf(this);
        } finally {
            table.transaction.lock.unlock();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public Object get(long column) {
        table.transaction.lock.lock();
        try {
            return values[(int) column];
        } finally {
            table.transaction.lock.unlock();
        }
    }

    public void set(long column, Object value) {
        table.transaction.checkWritable();
        if (value == null && !table.isColumnNullable(column)) {
            throw new IllegalArgumentException("Column '" + table.getColumnName(column) + "' is not nullable.");
        }
        values[(int) column] = value;
    }

    public String getString(long column) {
        return (String) get(column);
    }

    public void setString(long column, String value) {
        set(column, value);
    }

    public long getLong(long column) {
        return ((Number) get(column)).longValue();
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public boolean isNull(long column) {
        return get(column) == null;
    }

    public void setNull(long column) {
        set(column, null);
    }

    /** Deletes the row from its table; the row is no longer valid afterwards. */
    public void remove() {
        table.remove(this);
        attached = false;
    }
}
