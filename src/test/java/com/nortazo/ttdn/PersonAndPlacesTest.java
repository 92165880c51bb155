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

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.nortazo.ttdn.ui.province.district.DistrictActivity;
import com.nortazo.ttdn.ui.province.ward.WardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PersonAndPlacesTest {

    @Test
    public void individualSearchOpensThePersonsDetailAndSharesIt() throws Exception {
        MainActivity activity = startMain();
        View screen = open(activity, R.id.navigation_mstcn).getView();

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("8012345671", true);
        waitUntil(() -> count(screen, R.id.mstdnRecyclerView) == 1);
        clickRow(screen, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        MstcnInfoActivity detail = next(MstcnInfoActivity.class);

        assertEquals("NGUYỄN THỊ MAI", text(detail, R.id.txtTenCongTy));
        assertEquals("8012345671", text(detail, R.id.txtMst));
        assertEquals("Chi cục Thuế Quận Ba Đình", text(detail, R.id.txtQuanLyBoi));
        assertEquals("Đang hoạt động", text(detail, R.id.txtTinhTrang));
        detail.findViewById(R.id.btnChiaSe).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.btnCopyText));
        Intent text = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("8012345671"));
    }

    @Test
    public void provincesLeadThroughDistrictsAndWardsToTheWardsCompanies() throws Exception {
        MainActivity activity = startMain();
        View screen = open(activity, R.id.navigation_province).getView();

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
}
