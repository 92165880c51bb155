// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of the stored classes. A class with a generated proxy (io.realm.<Name>RealmProxy)
 * creates and checks its table through that proxy; any other class gets one column per field.
 */
public class RealmSchema {
    private final ImplicitTransaction transaction;
    private final boolean deleteRealmIfMigrationNeeded;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(ImplicitTransaction transaction, boolean deleteRealmIfMigrationNeeded) {
        this.transaction = transaction;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        getTable(clazz);
        return columnInfos.get(clazz);
    }

    /**
     * Without a generated proxy, the table is built here by reflection, one column per field.
     * Realm itself throws for a class that is not part of its schema instead of building a table
     * for it.
     */
    Table getTable(Class<?> clazz) {
        String name = "class_" + clazz.getSimpleName();
        transaction.lock.lock();
        try {
            Class<?> proxy = proxyClass(clazz);
            if (proxy == null) {
                if (!transaction.hasTable(name)) {
                    Table table = transaction.getTable(name);
                    for (Field field : fields(clazz)) {
                        boolean primaryKey = field.isAnnotationPresent(PrimaryKey.class);
                        table.addColumn(fieldType(field), field.getName(), !primaryKey && !field.getType().isPrimitive());
                        if (primaryKey) {
                            table.setPrimaryKey(field.getName());
                        }
                    }
                }
            } else if (!columnInfos.containsKey(clazz)) {
                columnInfos.put(clazz, initProxyTable(proxy));
            }
            return transaction.getTable(name);
        } finally {
            transaction.lock.unlock();
        }
    }

    private ColumnInfo initProxyTable(Class<?> proxy) {
        try {
            proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
            return (ColumnInfo) proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RealmMigrationNeededException && deleteRealmIfMigrationNeeded) {
                transaction.clear();
                columnInfos.clear();
                return initProxyTable(proxy);
            }
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Class<?> proxyClass(Class<?> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Only String, int and long fields, boxed or primitive, map to a column in this stub; Realm
     * also stores types such as boolean, double, float, Date and byte[].
     */
    private static RealmFieldType fieldType(Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return RealmFieldType.STRING;
        }
        if (type == Long.class || type == long.class || type == Integer.class || type == int.class) {
            return RealmFieldType.INTEGER;
        }
        throw new IllegalArgumentException("Field type not supported: " + field);
    }
}
