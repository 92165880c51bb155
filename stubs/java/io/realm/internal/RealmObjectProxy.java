// Stand-in for Realm (not served for a desktop JVM; its engine is native): see README.md, "Stand-ins".
package io.realm.internal;

/** Marks the generated classes that read and write a stored row. */
public interface RealmObjectProxy {

    /** A detached copy and the shallowest depth it was filled at. */
    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
