/*
 * Hosts the app's single activity with bottom navigation and switches several ad formats on or off
 * from cached settings. onCreate waits for AppConfigService to finish its startup load. Only then,
 * from the handler callback, does it set up the StartApp SDK and build the view, so settings read
 * through ConfigCacheService are already loaded. initView wires the navigation controller, starts
 * the mobile ads SDK and the interstitial helper, honours a "nav_home" extra and may show an
 * app-open ad. A public static reference to the activity exposes showInterstitial and getLangUtils
 * to other code.
 */
package com.nortazo.ttdn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.nortazo.ttdn.service.AppConfigService;
import com.nortazo.ttdn.service.ConfigCacheService;
import com.nortazo.ttdn.utils.InterstitialAdsUtils;
import com.nortazo.ttdn.utils.LangUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned in both onCreate and initView; loadAds hands it to InterstitialAdsUtils, so it has
     * to be set before loadAds runs.
     */
    public static MainActivity mainActivityInstance;
    private InterstitialAd mInterstitialAd;
    private LangUtils langUtils;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the config load so the StartApp setup inside the callback can resolve
        // string resources.
        langUtils = new LangUtils(this);
        mainActivityInstance = this;

        // setContentView is deferred into this callback, so the activity shows no layout until the
        // load posts its message. Returning false lets the Handler go on to its own handleMessage,
        // which does nothing for a plain Handler.
        AppConfigService.loadWhenStartup(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Runs before initView, so the splash decision uses the settings that were just
                // loaded.
                initStartAppAds(savedInstanceState);

                initView();

                return false;
            }
        }));
    }

    private void initView(){
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_more)
                .build();
        // Looks up nav_host_fragment inside activity_main, which is why this step has to follow
        // setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);

        mainActivityInstance = this;

        loadAds();

        Bundle bundle = getIntent().getExtras();
        // Any intent carrying a "nav_home" key, whatever its value, switches to the home tab.
        if(bundle != null){
            if(bundle.containsKey("nav_home")){
                navController.navigate(R.id.navigation_home);
            }
        }

        checkOpenApp();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void checkOpenApp(){
        try {
            // Defaults to off when the key is absent. A value that is not a Boolean throws
            // ClassCastException, which the catch below logs, and then no ad shows.
            boolean SETTING_ENABLE_ADS_OPEN_APP = false;
            if(ConfigCacheService.hasSettingKey("SETTING_ENABLE_ADS_OPEN_APP")){
                SETTING_ENABLE_ADS_OPEN_APP = (Boolean) ConfigCacheService.getSettingValue("SETTING_ENABLE_ADS_OPEN_APP");
            }

            if(SETTING_ENABLE_ADS_OPEN_APP){
                // appOpenManager is a static field on MyApplication; any exception from this call
                // is also caught and only logged.
                MyApplication.appOpenManager.showAdIfAvailable();
            }
        }catch (Exception w){
            w.printStackTrace();
        }
    }

    private void loadAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i("ADS", "initializationStatus = " + initializationStatus.toString());
            }
        });

        InterstitialAdsUtils.initAds(mainActivityInstance);
    }

    public void showInterstitial() {
        try {
            // Uses the same rule as checkOpenApp: a missing key means off, and a value of the
            // wrong type is caught and printed.
            boolean SETTING_ENABLE_ADS_TRUNG_GIAN = false;
            if(ConfigCacheService.hasSettingKey("SETTING_ENABLE_ADS_TRUNG_GIAN")){
                SETTING_ENABLE_ADS_TRUNG_GIAN = (Boolean) ConfigCacheService.getSettingValue("SETTING_ENABLE_ADS_TRUNG_GIAN");
            }

            if(SETTING_ENABLE_ADS_TRUNG_GIAN) {
                InterstitialAdsUtils.randomShowAds();
            }
        }catch (Exception w){
            w.printStackTrace();
        }
    }

    public LangUtils getLangUtils(){
        // While langUtils is null, each call returns a new instance that is never stored.
        return langUtils == null ? new LangUtils(this) : langUtils;
    }

    private void initStartAppAds(Bundle savedInstanceState){
        // inittialize startapp
        StartAppSDK.init(this, getLangUtils().getStringResourceByName("startapp_id"), true); // !Important! Set your developer id and app id in the strings.xml file
        StartAppSDK.setTestAdsEnabled(false);

        //init splash
        boolean SETTING_ENABLE_START_IO_SPLASH = false;
        // When the key is absent the flag stays false and the else branch calls disableSplash.
        if(ConfigCacheService.hasSettingKey("SETTING_ENABLE_START_IO_SPLASH")){
            SETTING_ENABLE_START_IO_SPLASH = (Boolean) ConfigCacheService.getSettingValue("SETTING_ENABLE_START_IO_SPLASH");
        }

        if(SETTING_ENABLE_START_IO_SPLASH) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.DEEP_BLUE)
                            .setMinSplashTime(SplashConfig.MinSplashTime.SHORT)
                            .setAppName(getLangUtils().getStringResourceByName("app_name"))
                            .setLogo(R.mipmap.ic_launcher_foreground)
                            .setOrientation(SplashConfig.Orientation.AUTO) // Set required orientation
            );
        }else {
            StartAppAd.disableSplash();
        }

        // init auto show interstitial
        boolean SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL = false;
        if(ConfigCacheService.hasSettingKey("SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL")){
            SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL = (Boolean) ConfigCacheService.getSettingValue("SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL");
        }

        // With these preferences, automatic interstitials are spaced by 60 seconds and by 10
        // activities between ads; when the setting is off, disableAutoInterstitial turns them off.
        if(SETTING_ENABLE_START_IO_AUTO_INTERSTITIAL) {
            StartAppAd.enableAutoInterstitial();
            StartAppAd.setAutoInterstitialPreferences(
                    new AutoInterstitialPreferences()
                            .setSecondsBetweenAds(60)
                            .setActivitiesBetweenAds(10));
        }else {
            StartAppAd.disableAutoInterstitial();
        }
    }
}
