// Stand-in for the ad SDKs (ad services; not served here): see README.md, "Stand-ins".
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request; the stand-in serves no ad, so its extras go nowhere. */
public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
