// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
