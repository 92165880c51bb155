// Stand-in for Realm (not served for a desktop JVM; its engine is native): see stubs/README.md.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
