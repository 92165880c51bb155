/*
 * Tests what MainActivity sets up at start: the newest-companies list and its paging, the fragment
 * behind each bottom navigation item, the banner, interstitial and native ad utilities, and the
 * declared push-message service. Each test starts its own activity with startMain.
 */
package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.open;
import static com.nortazo.ttdn.AppRobot.scrollToEnd;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.nortazo.ttdn.service.MyFirebaseMessagingService;
import com.nortazo.ttdn.ui.favourite.FavouriteParentFragment;
import com.nortazo.ttdn.ui.home.HomeFragment;
import com.nortazo.ttdn.ui.more.MoreFragment;
import com.nortazo.ttdn.ui.mstcn.MstcnFragment;
import com.nortazo.ttdn.ui.province.ProvinceFragment;
import com.nortazo.ttdn.utils.InterstitialAdsUtils;
import com.nortazo.ttdn.utils.NativeAdsUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheNewestCompaniesAndEachBottomItemItsScreen() throws Exception {
        MainActivity activity = startMain();

        // The start screen is headed with the newest-companies title and lists 5 rows.
        assertEquals("Doanh nghiệp mới thành lập", text(activity, R.id.txtKetQuaTimKiem));
        assertEquals(5, count(activity, R.id.mstdnRecyclerView));
        // open returns the fragment now shown for each bottom item; opening home last checks that
        // switching back also works.
        assertTrue(open(activity, R.id.navigation_mstcn) instanceof MstcnFragment);
        assertTrue(open(activity, R.id.navigation_province) instanceof ProvinceFragment);
        assertTrue(open(activity, R.id.navigation_favourite) instanceof FavouriteParentFragment);
        assertTrue(open(activity, R.id.navigation_more) instanceof MoreFragment);
        assertTrue(open(activity, R.id.navigation_home) instanceof HomeFragment);
    }

    @Test
    public void scrollingToTheEndOfTheNewestCompaniesLoadsTheNextPage() throws Exception {
        MainActivity activity = startMain();

        scrollToEnd(activity, R.id.mstdnRecyclerView);

        // 10 rows means the second page of 5 was appended to the first 5.
        waitUntil(() -> count(activity, R.id.mstdnRecyclerView) == 10);
    }

    @Test
    public void adsAreSetUpThroughTheAppsAdUtilities() throws Exception {
        MainActivity activity = startMain();

        FrameLayout banner = activity.findViewById(R.id.adViewContainer1);
        // The banner counts as set up only once an AdView is its first child and it has been laid
        // out with a height above 0.
        waitUntil(() -> banner.getChildAt(0) instanceof AdView && banner.getHeight() > 0);
        // Start fills four interstitial slots, with none left empty.
        waitUntil(() -> InterstitialAdsUtils.interstitialAds.size() == 4 && !InterstitialAdsUtils.interstitialAds.contains(null));
        assertFalse(MyApplication.appOpenManager == null);

        // A shown interstitial leaves its slot until a fresh one is loaded there.
        activity.showInterstitial();
        // Showing one interstitial empties exactly one slot, and the following wait checks that
        // the slot is filled again.
        assertEquals(1, Collections.frequency(InterstitialAdsUtils.interstitialAds, null));
        waitUntil(() -> !InterstitialAdsUtils.interstitialAds.contains(null));
        Set<String> nativeAdIds = new HashSet<>();
        // Across 200 draws randomAdsId must give exactly four distinct ids.
        for (int i = 0; i < 200; i++) {
            nativeAdIds.add(NativeAdsUtils.randomAdsId(activity));
        }
        assertEquals(4, nativeAdIds.size());
    }

    @Test
    public void pushTokenServiceIsRegistered() throws Exception {
        MainActivity activity = startMain();

        // The manifest must declare MyFirebaseMessagingService for the messaging event action in
        // this app's package; the first matching service is checked.
        Intent messaging = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                activity.getPackageManager().queryIntentServices(messaging, 0).get(0).serviceInfo.name);
    }
}
