// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

import android.content.Context;

import java.io.File;

/** Which in-memory Realm file to open, and what to do when its schema version changed. */
public class RealmConfiguration {
    private final String path;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.folder, builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File folder;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private boolean deleteRealmIfMigrationNeeded = false;

        public Builder(Context context) {
            this.folder = context.getFilesDir();
        }

        /**
         * Realm throws for a null or empty name; this stub accepts it.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Realm rejects a negative schema version; this stub keeps it.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
