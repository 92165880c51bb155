/*
 * Builds the "more" screen: onCreateView inflates fragment_more and init fills the version label,
 * then wires the review, share, request, privacy policy and account rows. The four feature rows
 * are shown or hidden from flags read through ConfigCacheService, and each of their setup methods
 * catches its own exceptions so one failing row does not stop the rest. The account rows follow
 * the Firebase user: showLoginResult redraws them at creation, on every resume, after sign-out and
 * when an OnLoginSuccessEvent arrives over EventBus, which the fragment receives only between
 * onStart and onStop.
 */
package com.nortazo.ttdn.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.nortazo.ttdn.LoginActivity;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.ReportErrorActivity;
import com.nortazo.ttdn.WebViewActivity;
import com.nortazo.ttdn.model.RealmState;
import com.nortazo.ttdn.model.event.OnLoginSuccessEvent;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.service.ConfigCacheService;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends Fragment {

    private MoreViewModel moreViewModel;

    private Activity activity;

    private AlertDialog progressDialog;

    private  TextView txtAppVersion;

    private LinearLayout layoutReview;
    private  LinearLayout layoutShare;
    private  LinearLayout layoutRequest;
    private LinearLayout layoutPolicy;

    //account
    private ImageView imageViewAvatar;
    private TextView txtUserName;
    private LinearLayout layoutSignUp;
    private LinearLayout layoutSignUpParent;
    private LinearLayout layoutSignOut;
    private LinearLayout layoutSignOutParent;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser currentUser;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        moreViewModel =
                ViewModelProviders.of(this).get(MoreViewModel.class);
        View root = inflater.inflate(R.layout.fragment_more, container, false);

        // The activity is captured before init because init reads the package manager through it
        // and the click listeners start activities and toasts with it.
        activity = getActivity();
        init(root);

        return root;
    }

    /** Init.
     * @param view view.
     */
    private void init(final View view) {

        //app version
        txtAppVersion = view.findViewById(R.id.txtAppVersion);
        // The label joins the localized "title_version" text, a colon and versionName; if the text
        // were Version and versionName 1.2, it would read Version: 1.2. If the package lookup
        // fails, the label keeps its layout text.
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    activity.getPackageName(), 0);
            String appVersion = MainActivity.mainActivityInstance.getLangUtils()
                    .getStringResourceByName("title_version") + ": " + info.versionName;
            txtAppVersion.setText(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checkReview(view);
        checkShare(view);
        checkRequest(view);
        checkPrivacyPolicy(view);
        checkLogin(view);
    }

    /**
     * checkReview.
     * @param view
     */
    private void checkReview(final View view) {

        try {
            layoutReview = view.findViewById(R.id.layoutReview);

            StateRepository stateRepository
                    = new StateRepository(MyApplication.getAppContext().getApplicationContext());

            // askRatings writes HAD_REVIEWED once a review flow completes; while that key exists
            // the row stays hidden and gets no listener.
            if (stateRepository.isExists("HAD_REVIEWED")) {
                layoutReview.setVisibility(View.GONE);
            } else {
                // Before any review, visibility follows the remote setting alone; the listener is
                // attached either way, but a row set to GONE cannot be tapped.
                if (ConfigCacheService.getSettingEnableReview()) {
                    layoutReview.setVisibility(View.VISIBLE);
                } else {
                    layoutReview.setVisibility(View.GONE);
                }

                layoutReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View clickedView) {

                        askRatings();
                    }
                });
            }
        } catch (final Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    /**
     * askRatings.
     */
    private void askRatings() {

        // The in-app review takes two steps: requestReviewFlow yields a ReviewInfo, and
        // launchReviewFlow needs that object to show the review dialog.
        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(
                        getActivity(), reviewInfo);
                flow.addOnCompleteListener(taskFlow -> {
                    // The flow has finished, whatever its result; mark as reviewed.
                    StateRepository stateRepository
                            = new StateRepository(MyApplication.getAppContext().getApplicationContext());
                    // Saving the flag hides the row the next time checkReview runs; the row
                    // already on screen is not hidden here.
                    stateRepository.save(new RealmState("HAD_REVIEWED", Boolean.TRUE.toString()));

                    Toast.makeText(getContext(),
                            MainActivity.mainActivityInstance.getLangUtils()
                                    .getStringResourceByName("title_can_thanks_for_review"),
                            Toast.LENGTH_SHORT).show();
                });
            } else {
                // A failed request only shows a toast and saves no flag, so the review row is
                // still offered afterwards.
                Toast.makeText(getContext(),
                        MainActivity.mainActivityInstance.getLangUtils()
                                .getStringResourceByName("title_can_not_open_chplay"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * checkShare.
     * @param view view.
     */
    private void checkShare(final View view) {

        try {
            layoutShare = view.findViewById(R.id.layoutShare);

            // The share row depends only on the remote share setting, with no stored state.
            if (ConfigCacheService.getSettingEnableShare()) {
                layoutShare.setVisibility(View.VISIBLE);
            } else {
                layoutShare.setVisibility(View.GONE);
            }

            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clickedView) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String subjectString = MainActivity.mainActivityInstance.getLangUtils()
                                .getStringResourceByName("app_name");
                        // The shared text is the localized message, a blank line, the store link
                        // and another blank line.
                        String contentString = MainActivity.mainActivityInstance.getLangUtils()
                                .getStringResourceByName("title_setting_share_content")
                                + "\n\n"
                                + "https://play.google.com/store/apps/details?id=com.nortazo.ttdn"
                                + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectString);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, contentString);
                        try {
                            // When no app accepts the plain-text send, the inner catch shows its
                            // own toast; any other failure while building or starting the intent
                            // falls to the outer catch with the generic share error.
                            startActivity(Intent.createChooser(sendIntent, "Chia s\u1ebb"));
                        } catch (ActivityNotFoundException e1) {
                            Toast.makeText(getContext(),
                                    MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName(
                                                    "title_can_not_found_share_app"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {

                        Toast.makeText(getContext(), MainActivity.mainActivityInstance.
                                        getLangUtils().
                                        getStringResourceByName("title_can_not_share"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (final Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    private void checkRequest(final View view) {

        try {
            layoutRequest = view.findViewById(R.id.layoutRequest);

            // The request row follows its remote setting and opens ReportErrorActivity with an
            // empty Bundle, so the activity gets no input from here.
            if (ConfigCacheService.getSettingEnableRequest()) {
                layoutRequest.setVisibility(View.VISIBLE);
            } else {
                layoutRequest.setVisibility(View.GONE);
            }

            layoutRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clickedView) {
                    try {
                        Bundle bundle = new Bundle();

                        Intent intent = new Intent(view.getContext(),
                                ReportErrorActivity.class);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    } catch (final Exception e) {

                        Toast.makeText(getContext(),
                                MainActivity.mainActivityInstance.getLangUtils()
                                        .getStringResourceByName("title_error"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (final Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    /**
     * checkPrivacyPolicy.
     * @param view view.
     */
    private void checkPrivacyPolicy(final View view) {

        try {
            layoutPolicy = view.findViewById(R.id.layoutPolicy);

            // Both checks are needed because a click passes the URL to WebViewActivity; for
            // example, an enabled flag with a blank URL still hides the row.
            if (ConfigCacheService.getSettingEnablePolicy()
                    && StringUtils.isNotBlank(ConfigCacheService.getSettingEnablePolicyUrl())) {
                layoutPolicy.setVisibility(View.VISIBLE);
            } else {
                layoutPolicy.setVisibility(View.GONE);
            }

            layoutPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clickedView) {
                    try {
                        Bundle bundle = new Bundle();
                        // The URL is read again at click time, not captured at setup, so it
                        // reflects the cache's value when tapped.
                        bundle.putString("url", ConfigCacheService.getSettingEnablePolicyUrl());

                        Intent intent = new Intent(view.getContext(),
                                WebViewActivity.class);
                        intent.putExtras(bundle);
                        view.getContext().startActivity(intent);
                    } catch (final Exception e) {

                        Toast.makeText(getContext(),
                                MainActivity.mainActivityInstance.getLangUtils()
                                        .getStringResourceByName("title_error"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (final Exception e) {
            Log.w("TTDN", "Unexpected error: " + e.getMessage());
        }
    }

    /**
     * checkLogin.
     * @param view view.
     */
    private void checkLogin(final View view) {

        //account
        imageViewAvatar = view.findViewById(R.id.imageViewAvatar);
        txtUserName = view.findViewById(R.id.txtUserName);
        layoutSignUp = view.findViewById(R.id.layoutSignUp);
        layoutSignUpParent = view.findViewById(R.id.layoutSignUpParent);
        layoutSignOut = view.findViewById(R.id.layoutSignOut);
        layoutSignOutParent = view.findViewById(R.id.layoutSignOutParent);

        // currentUser read here is read again from firebaseAuth by showLoginResult at the end of
        // this method.
        firebaseAuth = FirebaseAuth.getInstance();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        layoutSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                try {
                    Bundle bundle = new Bundle();

                    // No activity result is requested; after login the account rows are redrawn
                    // through onResume or OnLoginSuccessEvent.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());

                    Toast.makeText(activity,
                            MainActivity.mainActivityInstance.getLangUtils()
                                    .getStringResourceByName("title_setting_signin_error"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                try {
                    // Each sign-out tap creates a new spinner and stores it in the progressDialog
                    // field, which the finally block then dismisses.
                    progressDialog = new SpotsDialog(activity, R.style.CustomWaiting);
                    progressDialog.show();

                    firebaseAuth.signOut();
                    // Cleared at once, but showLoginResult reads the user from firebaseAuth again
                    // right after.
                    currentUser = null;

                    showLoginResult();
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());

                    Toast.makeText(activity,
                            MainActivity.mainActivityInstance.getLangUtils()
                                    .getStringResourceByName("title_setting_signin_error"),
                            Toast.LENGTH_SHORT).show();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });

        showLoginResult();
    }

    /**
     * showLoginResult.
     */
    private void showLoginResult() {

        // The user is re-read from firebaseAuth here, so the result does not depend on what
        // currentUser held or which caller ran this method.
        currentUser = firebaseAuth.getCurrentUser();

        if (currentUser != null) {

            Uri avatarUri = currentUser.getPhotoUrl();
            // With no photo URL the avatar keeps the image it last showed; Picasso swaps in
            // default_image only when loading the given URL fails.
            if (avatarUri != null) {
                try {
                    Picasso
                            .get()
                            .load(avatarUri)
                            .error(R.drawable.default_image)
                            .into(imageViewAvatar);
                } catch (final Exception e) {

                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                }
            }

            txtUserName.setText(currentUser.getDisplayName());

            // Signed in hides the sign-up block and shows the sign-out block; the else branch does
            // the reverse and resets the avatar to the launcher icon.
            layoutSignUpParent.setVisibility(View.GONE);
            layoutSignOutParent.setVisibility(View.VISIBLE);
        } else {
            imageViewAvatar.setImageResource(R.drawable.ic_launcher_xxxhdpi);
            layoutSignUpParent.setVisibility(View.VISIBLE);
            layoutSignOutParent.setVisibility(View.GONE);
        }
    }


    /**
     * @param event event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OnLoginSuccessEvent event) {
        // ThreadMode.MAIN makes EventBus deliver this on the main thread, so the views can be
        // updated directly.
        showLoginResult();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawing on each resume covers a login that finished while the fragment was stopped and
        // not registered for events.
        showLoginResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistering in onStop, so login events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
