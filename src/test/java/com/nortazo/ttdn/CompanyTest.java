/*
 * Robolectric tests that drive the home search and the company detail screen through AppRobot
 * helpers. A query is submitted on MainActivity's SearchView, the test waits for the results
 * heading, a row is tapped, and the MstdnInfoActivity that tap starts is picked up with next and
 * inspected. The tests cover paging of results, the error dialogs, copying a tapped field, links
 * to lists of related companies, and sharing as text or image. Each test begins from its own
 * startMain rather than from state left by another test.
 */
package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.clickRow;
import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.next;
import static com.nortazo.ttdn.AppRobot.nextIntent;
import static com.nortazo.ttdn.AppRobot.scrollToEnd;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.ui.home.HomeFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.LookupSites;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /**
     * Submits the query, waits for the heading to switch to the search-results title, taps the
     * info area of the first row and returns the detail activity that tap started, so callers
     * always get the first match.
     */
    private static MstdnInfoActivity searchAndOpen(String query) throws Exception {
        MainActivity activity = startMain();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
        // The wait is on the heading, not the row count, because the start screen already lists
        // five newest companies; only the heading change shows that the search answer has arrived.
        waitUntil(() -> text(activity, R.id.txtKetQuaTimKiem).equals("Kết quả tìm kiếm"));
        clickRow(activity, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        return next(MstdnInfoActivity.class);
    }

    @Test
    public void searchByNameListsTheMatchesPageByPage() throws Exception {
        MainActivity activity = startMain();
        SearchView search = activity.findViewById(R.id.searchView);

        search.setQuery("cong ty tnhh", true);
        // Straight after submitting, the results layout is still INVISIBLE, so the answer is not
        // applied at once and the wait below is needed before any row is counted.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutSearchResult).getVisibility());
        waitUntil(() -> text(activity, R.id.txtKetQuaTimKiem).equals("Kết quả tìm kiếm"));
        assertEquals(5, count(activity, R.id.mstdnRecyclerView));
        // Text typed but not submitted does not change what the next page continues.
        search.setQuery("sao mai", false);
        // The first page holds 5 rows, and reaching the end must add the next 5 of the submitted
        // query (5 + 5 = 10), even though the box now holds different unsubmitted text.
        scrollToEnd(activity, R.id.mstdnRecyclerView);
        waitUntil(() -> count(activity, R.id.mstdnRecyclerView) == 10);
    }

    @Test
    public void searchMistakesAreShownToTheUser() throws Exception {
        MainActivity activity = startMain();
        SearchView search = activity.findViewById(R.id.searchView);

        // Points the first home row at a path under LookupSites.start() that yields no data, so
        // opening that row must bring up the not-found dialog.
        AppRobot.<Mstdn>rows(HomeFragment.class).get(0).setRefUrl(LookupSites.start() + "/masothue/khong-co-trang-nay");
        clickRow(activity, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Không tìm thấy dữ liệu", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Clears the remembered dialog so the next wait only passes on a dialog raised by the
        // following search, not on the one just checked.
        ShadowAlertDialog.reset();

        search.setQuery("không có công ty này", true);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Không tìm thấy dữ liệu", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ShadowAlertDialog.reset();
        // With no active network info the app sees no connection, so this search must give the
        // check-your-connection message instead of the not-found one.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.setQuery("sao mai", true);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Vui lòng kiểm tra kết nối Internet", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void detailShowsTheCompanyAndCopiesATappedField() throws Exception {
        MstdnInfoActivity detail = searchAndOpen("0109000001");

        assertEquals("CÔNG TY TNHH PHẦN MỀM SAO MAI", text(detail, R.id.txtTenCongTy));
        assertEquals("SAO MAI SOFTWARE COMPANY LIMITED", text(detail, R.id.txtTenQuocTe));
        assertEquals("Công ty trách nhiệm hữu hạn", text(detail, R.id.txtLoaiHinh));
        // The detail lists three business lines for this company.
        assertEquals(3, count(detail, R.id.nnkdRecyclerView));
        // Tapping the tax-code field copies its value to the clipboard and confirms it with a
        // toast.
        detail.findViewById(R.id.txtMst).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0109000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Mã số thuế đã được sao chép", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void representativeAndBusinessLineLinksListRelatedCompanies() throws Exception {
        MstdnInfoActivity detail = searchAndOpen("0109000001");

        // The representative field opens a list of companies with the same representative: 5 rows
        // at first, 6 after scrolling, so the row at index 5 is the one added by the second page.
        detail.findViewById(R.id.txtNguoiDaiDien).performClick();
        MstdnExpandActivity byRepresentative = next(MstdnExpandActivity.class);
        assertEquals("Người đại diện Nguyễn Văn An", byRepresentative.getTitle().toString());
        assertEquals(5, count(byRepresentative, R.id.mstdnRecyclerView));
        scrollToEnd(byRepresentative, R.id.mstdnRecyclerView);
        waitUntil(() -> count(byRepresentative, R.id.mstdnRecyclerView) == 6);
        clickRow(byRepresentative, R.id.mstdnRecyclerView, 5, R.id.layout_info);
        assertEquals("0109000011", text(next(MstdnInfoActivity.class), R.id.txtMst));

        // Tapping the code of the second business line (index 1) opens the companies in that line,
        // titled with code and name.
        clickRow(detail, R.id.nnkdRecyclerView, 1, R.id.txtMaNganh);
        MstdnExpandActivity byLine = next(MstdnExpandActivity.class);
        assertEquals("Ngành nghề 6201 - Lập trình máy vi tính", byLine.getTitle().toString());
        assertEquals(3, count(byLine, R.id.mstdnRecyclerView));
    }

    @Test
    public void detailIsSharedAsTextOrAsAnImage() throws Exception {
        MstdnInfoActivity detail = searchAndOpen("0109000001");

        detail.findViewById(R.id.btnChiaSe).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the copy-text item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.btnCopyText));
        // Sharing goes through a chooser, and the intent it wraps in EXTRA_INTENT carries the
        // subject (name, dash, tax code) and the text.
        Intent text = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("CÔNG TY TNHH PHẦN MỀM SAO MAI - 0109000001", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Mã số thuế: 0109000001"));

        // Registers GalleryProvider under the MediaStore authority so the image share has a
        // provider to insert the picture into before the chooser starts.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.btnCopyImage));
        Intent image = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // A company with a tax code but no name: its shared text must begin with a dash on the
        // first line where the name would be.
        Mstdn nameless = new Mstdn(MstProvider.MA_SO_THUE);
        nameless.setMst("0109000099");
        MstdnInfoActivity unnamed = Robolectric.buildActivity(MstdnInfoActivity.class, new Intent(detail, MstdnInfoActivity.class)
                .putExtra("mstdn", new Gson().toJson(nameless))).setup().get();
        assertTrue(AppRobot.shareAsText(unnamed).startsWith("-\n"));
    }
}
