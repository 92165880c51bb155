// Stand-in for the StartApp SDK (an ad service; not served here): see README.md, "Stand-ins".
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { DEEP_BLUE }

    public enum MinSplashTime { SHORT }

    public enum Orientation { AUTO }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setMinSplashTime(MinSplashTime minSplashTime) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
