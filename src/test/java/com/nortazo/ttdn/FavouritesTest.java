package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.clickRow;
import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.next;
import static com.nortazo.ttdn.AppRobot.open;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.nortazo.ttdn.repository.FavouriteRepository;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static MstdnInfoActivity addFavourite(MainActivity activity, int row, String toast) throws Exception {
        open(activity, R.id.navigation_home);
        clickRow(activity, R.id.mstdnRecyclerView, row, R.id.layout_info);
        MstdnInfoActivity detail = next(MstdnInfoActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btnYeuThich).isClickable());
        detail.findViewById(R.id.btnYeuThich).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return detail;
    }

    private static void menu(View list, int row, int item) throws Exception {
        clickRow(list, R.id.mstdnRecyclerView, row, R.id.imageViewDelete1);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        waitUntil(() -> true);
    }

    private static void confirmDelete() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void localFavouritesAreListedNewestFirstOpenedCopiedAndDeleted() throws Exception {
        MainActivity activity = startMain();
        MstdnInfoActivity detail = addFavourite(activity, 0, "Đã thêm vào yêu thích");
        assertFalse(detail.findViewById(R.id.btnYeuThich).isEnabled());
        addFavourite(activity, 1, "Đã thêm vào yêu thích");

        Fragment favourites = open(activity, R.id.navigation_favourite);
        View local = favourites.getView();
        waitUntil(() -> count(local, R.id.mstdnRecyclerView) == 2);
        assertEquals("0109000002", text(local, R.id.txtMaSoThue));
        clickRow(local, R.id.mstdnRecyclerView, 1, R.id.layout_info);
        assertEquals("0109000001", text(next(MstdnInfoActivity.class), R.id.txtMst));
        menu(local, 0, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0109000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(local, 0, R.id.btnDelete);
        confirmDelete();

        assertEquals(1, count(local, R.id.mstdnRecyclerView));
        assertFalse(new FavouriteRepository(activity).isExists("0109000002"));
        Fragment page = favourites.getChildFragmentManager().findFragmentByTag("f0");
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitUntil(() -> count(local, R.id.mstdnRecyclerView) == 1);
    }

    @Test
    public void signedInFavouritesAreKeptOnlineUntilDeletedAndSigningOutHidesThem() throws Exception {
        MainActivity activity = startMain();
        View more = open(activity, R.id.navigation_more).getView();
        more.findViewById(R.id.layoutSignUp).performClick();
        LoginActivity login = next(LoginActivity.class);
        waitUntil(() -> login.isFinishing() && more.findViewById(R.id.layoutSignOutParent).isShown());

        addFavourite(activity, 0, "Đã thêm vào yêu thích trực tuyến");
        open(activity, R.id.navigation_home);
        clickRow(activity, R.id.mstdnRecyclerView, 0, R.id.layout_info);
        MstdnInfoActivity again = next(MstdnInfoActivity.class);
        waitUntil(() -> shadowOf(again.findViewById(R.id.btnYeuThich).getBackground()).getCreatedFromResId()
                == R.drawable.background_button_gray);

        Fragment favourites = open(activity, R.id.navigation_favourite);
        ((ViewPager2) favourites.getView().findViewById(R.id.fragmentContainer)).setCurrentItem(1, false);
        waitUntil(() -> favourites.getChildFragmentManager().findFragmentByTag("f1") != null);
        View cloud = favourites.getChildFragmentManager().findFragmentByTag("f1").getView();
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 1);
        assertEquals("0109000001", text(cloud, R.id.txtMaSoThue));
        menu(cloud, 0, R.id.btnDelete);
        confirmDelete();
        waitUntil(() -> count(cloud, R.id.mstdnRecyclerView) == 0);

        View account = open(activity, R.id.navigation_more).getView();
        account.findViewById(R.id.layoutSignOut).performClick();
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, account.findViewById(R.id.layoutSignUpParent).getVisibility());
    }
}
