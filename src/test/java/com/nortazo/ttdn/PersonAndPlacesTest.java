/*
 * Tests the individual tax-code search with its detail and share, closing the app during that
 * search, and the province to district to ward to companies path. The last test narrows the
 * provider order so places cannot be fetched, restores the full order in a finally block, then
 * breaks one province's reference URL to get the not-found dialog. Screens are reached through
 * bottom navigation items and row taps.
 */
package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.clickRow;
import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.next;
import static com.nortazo.ttdn.AppRobot.nextIntent;
import static com.nortazo.ttdn.AppRobot.open;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.MstProviderPriority;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.service.ConfigCacheService;
import com.nortazo.ttdn.ui.province.ProvinceFragment;
import com.nortazo.ttdn.ui.province.district.DistrictActivity;
import com.nortazo.ttdn.ui.province.ward.WardActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.LookupSites;

@RunWith(RobolectricTestRunner.class)
public class PersonAndPlacesTest {

    @Test
    public void individualSearchOpensThePersonsDetailAndSharesIt() throws Exception {
        MainActivity activity = startMain();
        View screen = open(activity, R.id.navigation_mstcn).getView();

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("8012345671", true);
        // Searching one individual's tax code lists exactly one row.
        waitUntil(() -> count(screen, R.id.mstdnRecyclerView) == 1);
        clickRow(screen, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        MstcnInfoActivity detail = next(MstcnInfoActivity.class);

        // The detail shows the person's name, tax code, the tax office managing it and its status.
        assertEquals("NGUYỄN THỊ MAI", text(detail, R.id.txtTenCongTy));
        assertEquals("8012345671", text(detail, R.id.txtMst));
        assertEquals("Chi cục Thuế Quận Ba Đình", text(detail, R.id.txtQuanLyBoi));
        assertEquals("Đang hoạt động", text(detail, R.id.txtTinhTrang));
        detail.findViewById(R.id.btnChiaSe).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.btnCopyText));
        Intent text = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("8012345671"));

        // A person with a tax code but no name must be shared with a dash on the first line, as
        // for companies.
        Mstdn nameless = new Mstdn(MstProvider.MA_SO_THUE);
        nameless.setMst("8012345679");
        MstcnInfoActivity unnamed = Robolectric.buildActivity(MstcnInfoActivity.class, new Intent(detail, MstcnInfoActivity.class)
                .putExtra("mstdn", new Gson().toJson(nameless))).setup().get();
        assertTrue(AppRobot.shareAsText(unnamed).startsWith("-\n"));
    }

    @Test
    public void leavingTheAppWhileAnIndividualSearchRunsDoesNotCrashIt() throws Exception {
        View screen = open(startMain(), R.id.navigation_mstcn).getView();

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("8012345671", true);
        // Keeps the dialog shown while the search runs, since it is checked after the activity is
        // gone.
        Dialog searching = ShadowDialog.getLatestDialog();
        // The app is closed at once, before the search's answer can reach its screen.
        AppRobot.main.pause().stop().destroy();

        // Passes when the searching dialog ends up closed and nothing throws after the activity
        // was destroyed.
        waitUntil(() -> !searching.isShowing());
    }

    @Test
    public void provincesLeadThroughDistrictsAndWardsToTheWardsCompanies() throws Exception {
        MainActivity activity = startMain();
        View screen = open(activity, R.id.navigation_province).getView();

        // Two provinces are listed, Hà Nội first; its first district lists two wards, and the
        // first ward opens a company list titled with the ward's name and holding 5 rows.
        waitUntil(() -> count(screen, R.id.provinceRecyclerView) == 2);
        assertEquals("Hà Nội", text(screen, R.id.txtTen));
        clickRow(screen, R.id.provinceRecyclerView, 0, R.id.layout_info);
        DistrictActivity districts = next(DistrictActivity.class);
        assertEquals(2, count(districts, R.id.districtRecyclerView));
        clickRow(districts, R.id.districtRecyclerView, 0, R.id.layout_info);
        WardActivity wards = next(WardActivity.class);
        assertEquals(2, count(wards, R.id.wardRecyclerView));
        clickRow(wards, R.id.wardRecyclerView, 0, R.id.layout_info);
        MstdnExpandActivity companies = next(MstdnExpandActivity.class);

        assertEquals("Phường Kim Mã", companies.getTitle().toString());
        assertEquals(5, count(companies, R.id.mstdnRecyclerView));
    }

    @Test
    public void placesThatCannotBeFetchedAreToldToTheUser() throws Exception {
        MainActivity activity = startMain();
        // Waits for the startup config so the provider changes below are made after it has been
        // applied.
        AppRobot.waitForStartupConfig();
        SearchProvidersTest.forgetChosenProviders();
        // With only INFO_DOANH_NGHIEP in the order, provinces cannot be fetched and the screen
        // shows its no-data view.
        SearchProvidersTest.order(MstProvider.INFO_DOANH_NGHIEP);
        try {
            View failed = open(activity, R.id.navigation_province).getView();
            waitUntil(() -> failed.findViewById(R.id.txtNoData).isShown());
        } finally {
            // Restores the full priority built from MstProvider's four default orders even if the
            // wait fails, so the narrowed order is not left for the rest of the test.
            ConfigCacheService.mstProviderPriority = new MstProviderPriority(MstProvider.orderForDoanhNghiep(),
                    MstProvider.orderForCaNhan(), MstProvider.orderForNewestDoanhNghiep(), MstProvider.orderForProvince());
        }

        // Leaving and reopening the province tab makes it load again with the restored order,
        // which lists two provinces.
        open(activity, R.id.navigation_home);
        View screen = open(activity, R.id.navigation_province).getView();
        waitUntil(() -> count(screen, R.id.provinceRecyclerView) == 2);
        // Points the first province at a path under LookupSites.start() that yields no data, so
        // tapping it must show the not-found dialog.
        AppRobot.<Province>rows(ProvinceFragment.class).get(0).setRefUrl(LookupSites.start() + "/masothue/khong-co-tinh-nay");
        clickRow(screen, R.id.provinceRecyclerView, 0, R.id.layout_info);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Không tìm thấy dữ liệu", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
