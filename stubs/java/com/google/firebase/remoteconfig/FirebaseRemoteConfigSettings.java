// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.remoteconfig;

/** Fetch settings; the values come from a local file here, so they change nothing. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
