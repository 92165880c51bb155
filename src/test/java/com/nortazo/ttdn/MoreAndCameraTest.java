/*
 * Tests the More screen and the camera path into the home search. The More tests check version
 * text, the rows the config turns on, sharing the store listing, the policy page, the review
 * prompt and the error report stored in Firestore. The camera test pauses MainActivity while
 * OcrCaptureActivity runs, then delivers the intent it sends back and checks that home searched
 * the tax code read from the text.
 */
package com.nortazo.ttdn;

import static com.nortazo.ttdn.AppRobot.count;
import static com.nortazo.ttdn.AppRobot.next;
import static com.nortazo.ttdn.AppRobot.nextIntent;
import static com.nortazo.ttdn.AppRobot.nextIntentFor;
import static com.nortazo.ttdn.AppRobot.open;
import static com.nortazo.ttdn.AppRobot.startMain;
import static com.nortazo.ttdn.AppRobot.text;
import static com.nortazo.ttdn.AppRobot.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.nortazo.ttdn.model.LastStateConst;
import com.nortazo.ttdn.model.RealmState;
import com.nortazo.ttdn.repository.StateRepository;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MoreAndCameraTest {

    @Test
    public void moreScreenShowsTheVersionAndTheRowsTheConfigEnables() throws Exception {
        View more = open(startMain(), R.id.navigation_more).getView();

        // The version row shows "Phiên bản: " followed by the app's version name.
        assertEquals("Phiên bản: 1.0", text(more, R.id.txtAppVersion));
        // Review, share, request and policy rows are all visible with the config used in tests.
        for (int row : new int[]{R.id.layoutReview, R.id.layoutShare, R.id.layoutRequest, R.id.layoutPolicy}) {
            assertEquals(View.VISIBLE, more.findViewById(row).getVisibility());
        }
        more.findViewById(R.id.layoutShare).performClick();
        Intent share = nextIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the app's store listing id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.nortazo.ttdn"));
        more.findViewById(R.id.layoutPolicy).performClick();
        // The policy row opens WebViewActivity with the page address passed in the "url" extra.
        assertEquals("https://example.com/privacy-policy", next(WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void reviewIsAskedForUntilOneWasGiven() throws Exception {
        MainActivity activity = startMain();
        View more = open(activity, R.id.navigation_more).getView();

        // The store cannot be opened here, so a toast is shown and HAD_REVIEWED stays unsaved: a
        // failed attempt does not count as a review.
        more.findViewById(R.id.layoutReview).performClick();
        waitUntil(() -> "Không thể mở cửa hàng ứng dụng".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new StateRepository(activity).isExists(LastStateConst.HAD_REVIEWED));

        // Once HAD_REVIEWED is saved, the review row is GONE when More is left and opened again.
        new StateRepository(activity).save(new RealmState(LastStateConst.HAD_REVIEWED, "true"));
        open(activity, R.id.navigation_home);
        assertEquals(View.GONE, open(activity, R.id.navigation_more).getView().findViewById(R.id.layoutReview).getVisibility());
    }

    @Test
    public void errorReportIsStoredAndConfirmed() throws Exception {
        View more = open(startMain(), R.id.navigation_more).getView();
        // A random UUID makes the content unique, so the Firestore query below finds only this
        // test's report.
        String content = "Sai địa chỉ " + UUID.randomUUID();

        more.findViewById(R.id.layoutRequest).performClick();
        ReportErrorActivity report = next(ReportErrorActivity.class);
        ((TextInputLayout) report.findViewById(R.id.editDetail)).getEditText().setText(content);
        report.findViewById(R.id.layoutSend).performClick();
        waitUntil(() -> "Đã gửi báo lỗi".equals(ShadowToast.getTextOfLatestToast()));

        List<DocumentSnapshot> reports = FirebaseFirestore.getInstance().collection("error_report")
                .whereEqualTo("content", content).get().getResult().getDocuments();
        // The stored report carries type "error".
        assertEquals("error", reports.get(0).getData().get("type"));
    }

    @Test
    public void cameraReadsATaxCodeAndHomeSearchesIt() throws Exception {
        MainActivity activity = startMain();
        // This text is what the camera screen is to read; only the tax code line within it must
        // reach the home search.
        System.setProperty("ocr.camera.text", "HÓA ĐƠN\nMã số thuế: 0109000002\nTổng cộng");

        activity.findViewById(R.id.btnCamera).performClick();
        // MainActivity is paused and stopped as it would be when the camera screen covers it.
        AppRobot.main.pause().stop();
        OcrCaptureActivity camera = next(OcrCaptureActivity.class);
        assertTrue(camera.getIntent().getBooleanExtra("AutoFocus", false));
        Intent back = nextIntentFor(MainActivity.class);
        // The result comes back as an intent to MainActivity with the "nav_home" extra and
        // FLAG_ACTIVITY_SINGLE_TOP, so the existing activity receives it through newIntent instead
        // of a new instance starting.
        assertTrue(back.hasExtra("nav_home") && (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        AppRobot.main.newIntent(back).restart().start().resume();

        // Home must show the results heading with exactly one row, the company with the tax code
        // read by the camera.
        waitUntil(() -> text(activity, R.id.txtKetQuaTimKiem).equals("Kết quả tìm kiếm") && count(activity, R.id.mstdnRecyclerView) == 1);
        assertEquals("0109000002", text(activity, R.id.txtMaSoThue));
        // No LAST_MST state remains saved after the search.
        assertFalse(new StateRepository(activity).isExists(LastStateConst.LAST_MST));
    }
}
