// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One in-memory Realm file: its tables, and the lock that lets one thread write at a time while
 * readers on other threads wait.
 */
public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables = new HashMap<>();
    public final ReentrantLock lock = new ReentrantLock();
    private Thread writer;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        lock.lock();
        try {
            return tables.containsKey(name);
        } finally {
            lock.unlock();
        }
    }

    /** The table with this name, created empty when missing. */
    public Table getTable(String name) {
        lock.lock();
        try {
            return tables.computeIfAbsent(name, n -> new Table(this, n));
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            tables.clear();
        } finally {
            lock.unlock();
        }
    }

    public void beginWrite() {
        lock.lock();
        writer = Thread.currentThread();
    }

    public void endWrite() {
        writer = null;
        lock.unlock();
    }

    public void checkWritable() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
