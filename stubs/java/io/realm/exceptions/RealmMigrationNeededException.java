// Stand-in for Realm (not served for a desktop JVM; its engine is native): see stubs/README.md.
package io.realm.exceptions;

/** The stored schema does not match the classes. */
public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
