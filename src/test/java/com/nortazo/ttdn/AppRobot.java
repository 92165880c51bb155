package com.nortazo.ttdn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.service.ConfigCacheService;
import com.nortazo.ttdn.ui.favourite.FavouriteParentFragment;
import com.nortazo.ttdn.ui.favourite.local.FavouriteFragment;
import com.nortazo.ttdn.ui.home.HomeFragment;
import com.nortazo.ttdn.ui.mstcn.MstcnFragment;
import com.nortazo.ttdn.ui.province.ProvinceFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LookupSites;

/** Drives the app as a user would, while its worker threads and the stand-in sites answer. */
public final class AppRobot {
    /** The MainActivity that startMain started, to move it through its lifecycle. */
    public static ActivityController<MainActivity> main;

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not reach the expected state in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the remote config that ConfigCacheService loads on its first use, so a test may then change it. */
    public static void waitForStartupConfig() throws Exception {
        ConfigCacheService.getInstance();
        waitUntil(() -> ConfigCacheService.hasSettingKey("SETTING_ENABLE_SHARE")
                && Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(ConfigCacheService.class.getName()))));
    }

    /** Starts the app as a new process would: stand-in sites up, nobody signed in, screens empty. */
    public static MainActivity startMain() throws Exception {
        LookupSites.start();
        FirebaseAuth.getInstance().signOut();
        reset(HomeFragment.class, "mstdnList", new ArrayList<>());
        reset(HomeFragment.class, "searchMode", HomeFragment.SearchMode.NEW_COMPANY);
        reset(HomeFragment.class, "keyword", null);
        reset(HomeFragment.class, "mstdnListState", null);
        reset(FavouriteFragment.class, "mstdnList", new ArrayList<>());
        reset(FavouriteFragment.class, "mstdnListState", null);
        reset(ProvinceFragment.class, "provinceList", new ArrayList<>());
        reset(ProvinceFragment.class, "provinceListState", null);
        reset(MstcnFragment.class, "mstdnList", new ArrayList<>());
        reset(MstcnFragment.class, "keyword", null);
        reset(FavouriteParentFragment.class, "lastTab", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        waitUntil(() -> count(activity, R.id.mstdnRecyclerView) > 0);
        return activity;
    }

    /** The rows a screen keeps in its static list, which its list view shows. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(Class<?> screen) throws Exception {
        Field f = screen.getDeclaredField(screen == ProvinceFragment.class ? "provinceList" : "mstdnList");
        f.setAccessible(true);
        return (List<T>) f.get(null);
    }

    private static void reset(Class<?> screen, String field, Object value) throws Exception {
        Field f = screen.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Opens a bottom-navigation item and returns the screen it shows. */
    public static Fragment open(MainActivity activity, int item) throws Exception {
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(item);
        waitUntil(() -> true);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits for the app to start an activity of this class, then runs it with that intent. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextIntentFor(type)).setup().get();
    }

    /** Waits for the app to start an activity of this class and returns the intent it used. */
    public static Intent nextIntentFor(Class<? extends Activity> type) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for the app to start any intent with this action (a chooser, say) and returns it. */
    public static Intent nextIntent(String action) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && action.equals(intent.getAction())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Picks "share as text" on a detail screen and returns the text it shares. */
    public static String shareAsText(Activity detail) throws Exception {
        detail.findViewById(R.id.btnChiaSe).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.btnCopyText));
        Intent shared = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        return shared.getStringExtra(Intent.EXTRA_TEXT);
    }

    public static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list == null || list.getAdapter() == null || !list.isShown() ? 0 : list.getAdapter().getItemCount();
    }

    public static int count(Activity activity, int listId) {
        return count(activity.getWindow().getDecorView(), listId);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a view of the row at this position of a list, once the list has laid the row out. */
    public static void clickRow(View root, int listId, int position, int viewId) throws Exception {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        waitUntil(() -> true);
    }

    public static void clickRow(Activity activity, int listId, int position, int viewId) throws Exception {
        clickRow(activity.getWindow().getDecorView(), listId, position, viewId);
    }

    /** Scrolls the list to its end, as a user's fling would, so the app loads the next page. */
    public static void scrollToEnd(View root, int listId) throws Exception {
        RecyclerView list = root.findViewById(listId);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> true);
    }

    public static void scrollToEnd(Activity activity, int listId) throws Exception {
        scrollToEnd(activity.getWindow().getDecorView(), listId);
    }
}
