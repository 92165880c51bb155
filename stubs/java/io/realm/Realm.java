// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory Realm: every instance opened on the same file path shares one store for the life
 * of the process. Writes happen inside executeTransaction, one thread at a time.
 */
public class Realm {
    private static final Map<String, ImplicitTransaction> FILES = new HashMap<>();
    private static final Map<String, Long> VERSIONS = new HashMap<>();

    private final RealmConfiguration configuration;
    private final ImplicitTransaction transaction;
    final RealmSchema schema;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, ImplicitTransaction transaction) {
        this.configuration = configuration;
        this.transaction = transaction;
        this.schema = new RealmSchema(transaction, configuration.shouldDeleteRealmIfMigrationNeeded());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        String path = configuration.getPath();
        synchronized (FILES) {
            ImplicitTransaction transaction = FILES.computeIfAbsent(path, ImplicitTransaction::new);
            Long version = VERSIONS.put(path, configuration.getSchemaVersion());
            // Realm rejects a schema version lower than the stored one with an
            // IllegalArgumentException; here any change of version, up or down, either clears the
            // store under deleteRealmIfMigrationNeeded or throws RealmMigrationNeededException.
            if (version != null && version != configuration.getSchemaVersion()) {
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    VERSIONS.put(path, version);
                    throw new RealmMigrationNeededException(path, "Realm on disk need to migrate from v"
                            + version + " to v" + configuration.getSchemaVersion());
                }
                transaction.clear();
            }
            // Each call makes a new instance over the path's shared store, where Realm hands back
            // its cached instance for the calling thread and counts it until close.
            return new Realm(configuration, transaction);
        }
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** This stand-in is never closed, so an instance stays usable on any thread. */
    public void checkIfValid() {
    }

    public void executeTransaction(Transaction transaction) {
        this.transaction.beginWrite();
        try {
            transaction.execute(this);
        } finally {
            this.transaction.endWrite();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public Table getTable(Class<?> clazz) {
        return schema.getTable(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return createObject(clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return get(clazz, getTable(clazz).addRow(primaryKeyValue));
    }

    /** Stores the object, replacing the stored one with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        transaction.checkWritable();
        Class<E> clazz = (Class<E>) object.getClass();
        Class<?> proxy = RealmSchema.proxyClass(clazz);
        try {
            if (proxy != null) {
                for (Method method : proxy.getMethods()) {
                    if (method.getName().equals("copyOrUpdate")) {
                        return (E) method.invoke(null, this, object, true, new HashMap<>());
                    }
                }
            }
            Table table = getTable(clazz);
            Object key = null;
            List<Field> fields = RealmSchema.fields(clazz);
            for (Field field : fields) {
                if (table.getColumnIndex(field.getName()) == table.getPrimaryKey()) {
                    key = field.get(object);
                }
            }
            // A class with no primary key gets a new row on each call; Realm throws
            // IllegalArgumentException from copyToRealmOrUpdate for such a class.
            long index = table.getPrimaryKey() == -1 ? -1 : table.findFirstString(table.getPrimaryKey(), (String) key);
            Row row = index == -1 ? table.addRow(key) : table.getUncheckedRow(index);
            for (Field field : fields) {
                row.set(table.getColumnIndex(field.getName()), field.get(object));
            }
            return get(clazz, row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** The managed object of a row: its proxy, or a copy of the row's values. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        try {
            Class<?> proxy = RealmSchema.proxyClass(clazz);
            E object;
            if (proxy != null) {
                Constructor<?> constructor = proxy.getDeclaredConstructor(io.realm.internal.ColumnInfo.class);
                constructor.setAccessible(true);
                object = (E) constructor.newInstance(schema.getColumnInfo(clazz));
            } else {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = constructor.newInstance();
                Table table = row.getTable();
                for (Field field : RealmSchema.fields(clazz)) {
                    field.set(object, row.get(table.getColumnIndex(field.getName())));
                }
            }
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
