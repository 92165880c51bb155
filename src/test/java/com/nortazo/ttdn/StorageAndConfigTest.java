/*
 * Checks favourites and key-value state stored on the device through repositories built on the
 * Robolectric application context, and favourites and error reports stored online through
 * FirestoreServiceImpl. It also checks the remote config read by FirebaseConfigServiceImpl and the
 * flag getters of ConfigCacheService. Every online call is passed through offMainThread, because
 * it blocks until its task completes. The config test briefly swaps the static
 * ConfigCacheService.commonConfig and always restores it afterwards.
 */
package com.nortazo.ttdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.nortazo.ttdn.model.ErrorReport;
import com.nortazo.ttdn.model.ErrorReportTypeEnum;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.RealmMstdn;
import com.nortazo.ttdn.model.RealmState;
import com.nortazo.ttdn.model.User;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.service.ConfigCacheService;
import com.nortazo.ttdn.service.impl.FirebaseConfigServiceImpl;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Favourites and state on the phone, favourites and error reports online, and the remote config. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndConfigTest {
    /**
     * A fresh repository made over this context sees what an earlier instance saved, and the tests
     * rely on that.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Firestore calls block on their task, which the app never does on the main thread. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        // get() blocks the test until the call finishes and rethrows its failure wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * The time set on the stored form is what the listing sorts by, newest first.
     */
    private static RealmMstdn favourite(String mst, String ten, long time) {
        Mstdn mstdn = new Mstdn(MstProvider.MA_SO_THUE);
        mstdn.setMst(mst);
        mstdn.setTen(ten);
        RealmMstdn realm = mstdn.toRealm();
        realm.setTime(time);
        return realm;
    }

    /**
     * Each favourite gets a random id; its Mstdn carries only the tax code.
     */
    static UserFavouriteMstdn online(String userId, String mst, long time) {
        UserFavouriteMstdn favourite = new UserFavouriteMstdn();
        favourite.setId(UUID.randomUUID().toString());
        Mstdn mstdn = new Mstdn();
        mstdn.setMst(mst);
        favourite.setMstdn(mstdn);
        favourite.setUser(new User(userId));
        favourite.setTime(time);
        return favourite;
    }

    @Test
    public void localFavouritesReplaceBySavingAgainListNewestFirstByPageAndDelete() {
        FavouriteRepository favourites = new FavouriteRepository(context);
        favourites.saveAll(Arrays.asList(favourite("0109000001", "A", 1000), favourite("0109000002", "B", 3000)));
        // The same tax code saved again replaces the entry, now with time 2000, instead of adding
        // a third one.
        favourites.save(favourite("0109000001", "A mới", 2000));

        // Pages are 0-based. Page 0 of size 1 holds 0109000002 (time 3000), ahead of 0109000001
        // (time 2000).
        Page<RealmMstdn> first = new FavouriteRepository(context).getAll(0, 1);
        assertEquals("0109000002", first.getRows().get(0).getMst());
        RealmMstdn second = favourites.getAll(1, 1).getRows().get(0);
        assertEquals("0109000001 A mới", second.getMst() + " " + RealmMstdn.toModel(second).getTen());
        favourites.delete("0109000002");
        assertFalse(favourites.isExists("0109000002"));
        // Only one entry is left after the delete, which shows the second save replaced the first
        // rather than added to it.
        assertEquals(1, favourites.getAll(0, 10).getRows().size());
    }

    @Test
    public void stateKeysAreSavedReplacedReadAndDeleted() {
        StateRepository state = new StateRepository(context);
        state.save(new RealmState("LAST_MST", "0109000001"));
        // Saving the same key twice keeps only the last value.
        state.save(new RealmState("LAST_MST", "0109000002"));

        assertEquals("0109000002", new StateRepository(context).getValueById("LAST_MST"));
        state.delete("LAST_MST");
        // A deleted or unknown key reads as null.
        assertNull(state.getValueById("LAST_MST"));
    }

    @Test
    public void onlineFavouritesAreFoundPerUserPagedNewestFirstAndDeleted() throws Exception {
        FirestoreServiceImpl firestore = new FirestoreServiceImpl();
        // A fresh user id per run keeps documents from earlier runs out of this user's results.
        String user = UUID.randomUUID().toString();
        String id = offMainThread(() -> firestore.addFavourite(online(user, "0109000001", 1000)));
        offMainThread(() -> firestore.addFavourite(online(user, "0109000002", 2000)));
        offMainThread(() -> firestore.addFavourite(online(user, "0109000003", 3000)));
        offMainThread(() -> firestore.addFavourite(online(UUID.randomUUID().toString(), "0109000004", 4000)));

        assertEquals(id, offMainThread(() -> firestore.isFavourite("0109000001", user)));
        // isFavourite returns the document id of a match and "" when there is none; 0109000004
        // belongs to another user.
        assertEquals("", offMainThread(() -> firestore.isFavourite("0109000004", user)));
        // Page 0 of size 2 holds the two newest, 0109000003 then 0109000002.
        Page<UserFavouriteMstdn> first = offMainThread(() -> firestore.searchFavourite(null, user, 0, 2, null));
        assertEquals("0109000003", first.getRows().get(0).getMstdn().getMst());
        // The next page starts after the cursor returned with the first page, leaving only
        // 0109000001.
        Page<UserFavouriteMstdn> next = offMainThread(() -> firestore.searchFavourite(null, user, 1, 2, first.getLast()));
        assertEquals(1, next.getRows().size());
        assertEquals("0109000001", next.getRows().get(0).getMstdn().getMst());
        // A user with no favourites gets an empty page, not null.
        assertTrue(offMainThread(() -> firestore.searchFavourite(null, " ", 0, 2, null)).getRows().isEmpty());
        offMainThread(() -> {
            firestore.deleteFavourite(id);
            return null;
        });
        assertEquals("", offMainThread(() -> firestore.isFavourite("0109000001", user)));
    }

    @Test
    public void errorReportsAreStoredWithTheirUserAndType() throws Exception {
        ErrorReport report = new ErrorReport();
        report.setId(UUID.randomUUID().toString());
        report.setContent("Sai tên công ty");
        report.setType(ErrorReportTypeEnum.request);
        report.setUser(new User("user-1"));
        offMainThread(() -> {
            new FirestoreServiceImpl().addError(report);
            return null;
        });

        Map<String, Object> stored = FirebaseFirestore.getInstance().collection("error_report")
                .whereEqualTo("id", report.getId()).get().getResult().getDocuments().get(0).getData();
        // The type is stored as the enum's name, and the user as a nested map holding its id.
        assertEquals("request user-1", stored.get("type") + " " + ((Map<?, ?>) stored.get("user")).get("id"));
    }

    @Test
    public void remoteConfigSetsTheProviderOrderAndFlagsAndMissingFlagsAreOff() throws Exception {
        // The constructor also runs off the main thread, so it may block while loading.
        FirebaseConfigServiceImpl remote = offMainThread(FirebaseConfigServiceImpl::new);
        assertEquals(MstProvider.orderForNewestDoanhNghiep(), offMainThread(remote::getMstProviderPriority).getOrderForNewestDoanhNghiep());
        assertEquals(true, offMainThread(remote::getCommonConfig).get("SETTING_ENABLE_SHARE"));

        // Waiting first ensures the startup load is finished and cannot overwrite the swapped map.
        AppRobot.waitForStartupConfig();
        Map<String, Object> loaded = ConfigCacheService.commonConfig;
        try {
            ConfigCacheService.commonConfig = new HashMap<>();
            // With the flags missing from the map, the policy flag reads false and its url reads
            // "".
            assertFalse(ConfigCacheService.getSettingEnablePolicy());
            assertEquals("", ConfigCacheService.getSettingEnablePolicyUrl());
        } finally {
            // Restored in finally, so later tests still see the loaded config even when an
            // assertion fails.
            ConfigCacheService.commonConfig = loaded;
        }
    }
}
