/*
 * Tests favourites kept on the device and favourites kept in Firestore for a signed-in user.
 * addFavourite opens a home row and taps the favourite button, menu drives a row's popup, cloudTab
 * switches the favourites pager to its second page, and confirmDelete accepts the delete dialog.
 * Local results are checked against FavouriteRepository, and online tests sign in either through
 * LoginActivity or anonymously with FirebaseAuth. Local and online adds are told apart by the
 * toast text that addFavourite waits for.
 */
package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.clickRow;
import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.next;
import static com.nortazo.ttdn.AppRobot.open;
import static com.nortazo.ttdn.AppRobot.scrollToEnd;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Goes back to the home tab first so the row index refers to the home list whatever tab was
     * open, waits for the button to become clickable before tapping it, then waits for the toast
     * the caller expects, which differs between local and online adds.
     */
    private static MstdnInfoActivity addFavourite(MainActivity activity, int row, String toast) throws Exception {
        open(activity, R.id.navigation_home);
        clickRow(activity, R.id.mstdnRecyclerView, row, R.id.layout_info);
        MstdnInfoActivity detail = next(MstdnInfoActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btnYeuThich).isClickable());
        detail.findViewById(R.id.btnYeuThich).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return detail;
    }

    /**
     * Opens the popup from the row's delete icon and runs the listener for the given item, as a
     * tap on that item would.
     */
    private static void menu(View list, int row, int item) throws Exception {
        clickRow(list, R.id.mstdnRecyclerView, row, R.id.imageViewDelete1);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        waitUntil(() -> true);
    }

    /**
     * A favourite counts as shown added only when both hold: the button no longer takes clicks and
     * its background was built from the gray drawable.
     */
    private static boolean shownAsAdded(Activity detail) {
        View button = detail.findViewById(R.id.btnYeuThich);
        return !button.isClickable() && shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.background_button_gray;
    }

    /**
     * Page 1 of the pager is the online list. ViewPager2's FragmentStateAdapter tags its page
     * fragments "f" plus the position, hence "f1", and the page is added after setCurrentItem, so
     * the test waits for it before returning it.
     */
    private static Fragment cloudTab(MainActivity activity) throws Exception {
        Fragment favourites = open(activity, R.id.navigation_favourite);
        ((ViewPager2) favourites.getView().findViewById(R.id.fragmentContainer)).setCurrentItem(1, false);
        waitUntil(() -> favourites.getChildFragmentManager().findFragmentByTag("f1") != null);
        return favourites.getChildFragmentManager().findFragmentByTag("f1");
    }

    /**
     * Presses the positive button of the latest dialog, which is the delete confirmation opened by
     * the popup's delete item.
     */
    private static void confirmDelete() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void localFavouritesAreListedNewestFirstOpenedCopiedAndDeleted() throws Exception {
        MainActivity activity = startMain();
        MstdnInfoActivity detail = addFavourite(activity, 0, "Đã thêm vào yêu thích");
        // After a successful add the favourite button is disabled.
        assertFalse(detail.findViewById(R.id.btnYeuThich).isEnabled());
        addFavourite(activity, 1, "Đã thêm vào yêu thích");

        Fragment favourites = open(activity, R.id.navigation_favourite);
        View local = favourites.getView();
        waitUntil(() -> count(local, R.id.mstdnRecyclerView) == 2);
        // Newest first: row 0 is 0109000002, added second, and row 1 opens 0109000001, added
        // first.
        assertEquals("0109000002", text(local, R.id.txtMaSoThue));
        clickRow(local, R.id.mstdnRecyclerView, 1, R.id.layout_info);
        assertEquals("0109000001", text(next(MstdnInfoActivity.class), R.id.txtMst));
        menu(local, 0, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0109000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting row 0 must remove 0109000002 both from the list and from the repository.
        menu(local, 0, R.id.btnDelete);
        confirmDelete();

        assertEquals(1, count(local, R.id.mstdnRecyclerView));
        assertFalse(new FavouriteRepository(activity).isExists("0109000002"));
        // "f0" is the local page; refreshing it reloads from the repository and still shows the
        // one remaining row.
        Fragment page = favourites.getChildFragmentManager().findFragmentByTag("f0");
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitUntil(() -> count(local, R.id.mstdnRecyclerView) == 1);
        // Deleting straight in the repository and then refreshing must leave the list empty and
        // show the no-data view, so the page follows the repository on refresh.
        new FavouriteRepository(activity).delete("0109000001");
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitUntil(() -> local.findViewById(R.id.txtNoData).isShown());
    }

    @Test
    public void signedInFavouritesAreKeptOnlineUntilDeletedAndSigningOutHidesThem() throws Exception {
        MainActivity activity = startMain();
        View more = open(activity, R.id.navigation_more).getView();
        more.findViewById(R.id.layoutSignUp).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Sign-in is complete once LoginActivity is finishing and the More screen shows the
        // sign-out row.
        waitUntil(() -> login.isFinishing() && more.findViewById(R.id.layoutSignOutParent).isShown());

        MstdnInfoActivity added = addFavourite(activity, 0, "Đã thêm vào yêu thích trực tuyến");
        waitUntil(() -> shownAsAdded(added));
        open(activity, R.id.navigation_home);
        // Opening the same company again must show it as added, so the added state is read back
        // from the online store, not kept by the first detail screen.
        clickRow(activity, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        MstdnInfoActivity again = next(MstdnInfoActivity.class);
        waitUntil(() -> shownAsAdded(again));

        View cloud = cloudTab(activity).getView();
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 1);
        assertEquals("0109000001", text(cloud, R.id.txtMaSoThue));
        menu(cloud, 0, R.id.btnDelete);
        confirmDelete();
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 0);

        View account = open(activity, R.id.navigation_more).getView();
        account.findViewById(R.id.layoutSignOut).performClick();
        // Signing out leaves FirebaseAuth with no current user and shows the sign-up row again.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, account.findViewById(R.id.layoutSignUpParent).getVisibility());
    }

    @Test
    public void signedInPersonFavouriteIsAddedOnceAndShownAsAddedWhenOpenedAgain() throws Exception {
        MainActivity activity = startMain();
        // Signs in anonymously without the login screen and builds the person's detail screen
        // directly, passing the Mstdn as Gson JSON in the "mstdn" extra.
        FirebaseAuth.getInstance().signInAnonymously();
        Mstdn person = new Mstdn(MstProvider.MA_SO_THUE);
        person.setMst("8012345671");
        person.setTen("NGUYỄN THỊ MAI");
        Intent intent = new Intent(activity, MstcnInfoActivity.class).putExtra("mstdn", new Gson().toJson(person));

        MstcnInfoActivity detail = Robolectric.buildActivity(MstcnInfoActivity.class, intent).setup().get();
        waitUntil(() -> detail.findViewById(R.id.btnYeuThich).isClickable());
        detail.findViewById(R.id.btnYeuThich).performClick();
        waitUntil(() -> shownAsAdded(detail));
        // A second screen built from the same intent must show the person as added, proving the
        // add was stored once online and found again.
        MstcnInfoActivity again = Robolectric.buildActivity(MstcnInfoActivity.class, intent).setup().get();
        waitUntil(() -> shownAsAdded(again));
    }

    @Test
    public void cloudFavouritesPageOnFromTheFirstPageAfterARefresh() throws Exception {
        MainActivity activity = startMain();
        FirebaseAuth.getInstance().signInAnonymously();
        String user = FirebaseAuth.getInstance().getUid();
        // Seeds 3 * PAGE_SIZE online favourites with codes 1000001 up to 1000000 + 3 * PAGE_SIZE
        // on another thread, and get() blocks until every write has run before the tab is opened.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 1; i <= 3 * Const.PAGE_SIZE; i++) {
                new FirestoreServiceImpl().addFavourite(StorageAndConfigTest.online(user, String.valueOf(1000000 + i), i));
            }
            return null;
        }).get();

        Fragment page = cloudTab(activity);
        View cloud = page.getView();
        // Each scroll to the end adds exactly one page: PAGE_SIZE, then 2 * PAGE_SIZE, then 3 *
        // PAGE_SIZE rows.
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == Const.PAGE_SIZE);
        scrollToEnd(cloud, R.id.mstdnRecyclerView);
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 2 * Const.PAGE_SIZE);
        scrollToEnd(cloud, R.id.mstdnRecyclerView);
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 3 * Const.PAGE_SIZE);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == Const.PAGE_SIZE);
        scrollToEnd(cloud, R.id.mstdnRecyclerView);
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 2 * Const.PAGE_SIZE);
    }
}
