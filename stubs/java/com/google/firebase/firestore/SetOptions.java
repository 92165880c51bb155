// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.firestore;

/** How set() treats the fields already stored. */
public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Keep stored fields the new data does not name. */
    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
