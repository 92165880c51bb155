/*
 * Shows a search box between two banner ads and lists the Mstdn that
 * MstSearchSelector.searchCaNhan returns for the query. A submit checks connectivity, shows a
 * spinner, hides the result layout and starts a worker thread. The worker stores the result in the
 * static list, posts a UI refresh, then sends a Handler message whose code picks the follow-up: 0
 * nothing more, 1 a not-found alert, 2 a maintenance alert. A recreated view shows the last stored
 * result at once, and onResume writes the last keyword back into the box.
 */
package com.nortazo.ttdn.ui.mstcn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.home.HomeViewModel;
import com.nortazo.ttdn.ui.mstcn.listview.MstcnAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search screen: submits the query to MstSearchSelector.searchCaNhan and lists at most one result.
 * The result list and keyword are static, so they outlive the view and are shared by every
 * instance of this fragment.
 */
public class MstcnFragment extends Fragment {
    private HomeViewModel homeViewModel;
    private View root;
    private SearchView searchView;
    private RecyclerView mstdnRecyclerView;
    private Gson gson = new Gson();
    /**
     * Replaced as a whole, never changed in place: set to null at each submit, then to a new empty
     * list or a one-element list by the worker thread.
     */
    private static List<Mstdn> mstdnList = new ArrayList<>();
    private MstcnAdapter mstdnAdapter;
    /**
     * Updated on every keystroke and on submit; the worker thread reads this field rather than the
     * submitted string, and onResume writes it back into the SearchView.
     */
    private static String keyword;
    private LinearLayout layoutSearchResult;
    /**
     * Each submit replaces this with a new spinner, and the Handler dismisses whichever dialog the
     * field holds when its message arrives.
     */
    private AlertDialog progressDialog;
    private AdView mAdView;

    /**
     * Inflates the layout and wires it through init; root is kept because onResume looks up the
     * SearchView from it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_mstcn, container, false);
        init(root);
        return root;
    }

    /**
     * Sets up the two banner ad slots, the search listener and the result list, then calls
     * showResult so a result already held in the static list is shown straight away.
     */
    private void init(View mainLayout) {
        FrameLayout adContainerView = mainLayout.findViewById(R.id.adViewContainer1);
        BannerAdsInstance bannerAdsInstance = new BannerAdsInstance(getActivity(), adContainerView, R.string.ttdn_ca_nhan_bieu_ngu_1);
        bannerAdsInstance.setup();
        FrameLayout adContainerView2 = mainLayout.findViewById(R.id.adViewContainer2);
        bannerAdsInstance = new BannerAdsInstance(getActivity(), adContainerView2, R.string.ttdn_ca_nhan_bieu_ngu_2);
        bannerAdsInstance.setup();
        layoutSearchResult = mainLayout.findViewById(R.id.layoutSearchResult);
        searchView = mainLayout.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                try {
                    // Cleared first, so an offline submit, or a search that throws before
                    // assigning, leaves null; showResult and the adapter both treat null as no
                    // rows.
                    mstdnList = null;
                    NetworkInfo networkInfo = getNetwork(getActivity());
                    // getActiveNetworkInfo returns null only when there is no active network, so
                    // that is the one case refused here; any other state goes on to the worker.
                    if (networkInfo == null) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Vui lòng kiểm tra kết nối Internet")
                                .setCancelable(true).show();
                    } else {
                        keyword = s;
                        progressDialog = new SpotsDialog(getActivity(), R.style.CustomSearch);
                        progressDialog.show();
                        // Created here on the UI thread, so its messages are handled on the main
                        // looper; code 0 only dismisses the spinner and the keyboard, while 1 and
                        // 2 add an alert.
                        final Handler h = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                progressDialog.dismiss();
                                // The user may have left this screen while the search ran.
                                if (!isAdded()) {
                                    return;
                                }

                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                                try {
                                    searchView.clearFocus();
                                } catch (Exception e) {
                                }

                                if (msg.what == 1) {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_not_found"))
                                            .setCancelable(true).show();
                                }
                                if (msg.what == 2) {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_server_is_maintenance"))
                                            .setCancelable(true).show();
                                }
                            }
                        };
                        // INVISIBLE keeps the layout's space while the search runs; showResult
                        // later switches it to VISIBLE or GONE.
                        layoutSearchResult.setVisibility(View.INVISIBLE);
                        new Thread() {
                            @Override
                            public void run() {
                                // Every path ends in exactly one Handler message: 0 or 1 from the
                                // result, 1 for ISearchException or any other Exception, 2 for
                                // IMaintenanceException.
                                try {
                                    // Runs off the UI thread; a null return means no match was
                                    // found.
                                    Mstdn mstdn = MstSearchSelector.getInstance().searchCaNhan(keyword);
                                    Log.e("TTDN", "find data: " + gson.toJson(mstdn));

                                    // A null result becomes an empty list rather than null, so the
                                    // isEmpty check below sends code 1 and the not-found alert
                                    // appears.
                                    if (mstdn == null) {
                                        mstdnList = new ArrayList<>();
                                    } else {
                                        mstdnList = Arrays.asList(mstdn);
                                    }
                                    // Posted to the main thread before the Handler message is
                                    // sent, so the list is refreshed before the spinner is
                                    // dismissed.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            mstdnAdapter.notifyDataSetChanged();
                                            showResult();
                                        }
                                    });
                                    if (CollectionUtils.isEmpty(mstdnList)) {
                                        h.sendEmptyMessage(1);
                                    } else h.sendEmptyMessage(0);
                                } catch (ISearchException e) {
                                    Log.e("TTDN", "find error " + e.getMessage());
                                    e.printStackTrace();
                                    h.sendEmptyMessage(1);
                                } catch (IMaintenanceException e) {
                                    Log.e("TTDN", "find maintenance exception " + e.getMessage());
                                    e.printStackTrace();
                                    h.sendEmptyMessage(2);
                                } catch (Exception e) {
                                    Log.e("TTDN", "find error " + e.getMessage());
                                    e.printStackTrace();
                                    h.sendEmptyMessage(1);
                                }
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    Log.e("TTDN", "find error " + e.getMessage());
                    e.printStackTrace();
                    new AlertDialog.Builder(getActivity())
                            .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_not_found"))
                            .setCancelable(true).show();
                }
                // Returning false leaves the SearchView's own default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Keeps the field in step with the box, so onResume can restore text that was
                // typed but never submitted.
                keyword = s;
                return false;
            }
        });
        // Must run before showResult, which uses mstdnAdapter.
        initMstdnList(mainLayout);

        showResult();
    }

    /**
     * Passes the static list to the adapter only when it has entries; an empty or null list just
     * hides the result layout and leaves the adapter's previous list untouched.
     */
    private void showResult() {
        if (CollectionUtils.isEmpty(mstdnList)) {
            layoutSearchResult.setVisibility(View.GONE);
        } else {
            mstdnAdapter.setMstdnList(mstdnList);
            mstdnAdapter.notifyDataSetChanged();
            layoutSearchResult.setVisibility(View.VISIBLE);
        }
    }

    private void initMstdnList(View mainLayout) {
        mstdnRecyclerView = mainLayout.findViewById(R.id.mstdnRecyclerView);
        // A grid with one column, which lays rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        mstdnRecyclerView.setLayoutManager(gridLayoutManager);
        mstdnRecyclerView.setHasFixedSize(true);
        // The adapter starts with whatever the static list holds now; later results reach it
        // through setMstdnList in showResult.
        mstdnAdapter = new MstcnAdapter(getContext(), mstdnList);
        mstdnRecyclerView.setAdapter(mstdnAdapter);
    }

    /**
     * Returns null when the device has no active network.
     */
    private NetworkInfo getNetwork(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Puts the saved keyword back in the box without submitting it (false), then hides the
     * keyboard and clears focus so the screen does not open with the keyboard up.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            searchView = root.findViewById(R.id.searchView);
            searchView.setQuery(keyword, false);
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                searchView.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
