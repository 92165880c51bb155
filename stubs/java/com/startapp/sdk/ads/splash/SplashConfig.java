// Stand-in for the StartApp SDK (an ad service; not served here): see stubs/README.md.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { DEEP_BLUE }

    public enum MinSplashTime { SHORT }

    public enum Orientation { AUTO }

    private Theme theme;
    private MinSplashTime minSplashTime;
    private String appName;
    private int logo;
    private Orientation orientation;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setMinSplashTime(MinSplashTime minSplashTime) {
        this.minSplashTime = minSplashTime;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }
}
