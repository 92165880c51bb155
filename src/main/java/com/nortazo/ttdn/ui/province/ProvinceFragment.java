/*
 * Loads the first page of provinces from MstSearchSelector on a background thread and shows them
 * in a two-column grid. onCreateView inflates the layout and calls init, which finds the views,
 * lets initDataList build the grid and adapter, start fetchDataList and re-apply a saved scroll
 * position, then lets showResult set visibility. The fetch is skipped when the static list already
 * holds rows, so a recreated view shows the earlier data without a request. onPause stores the
 * grid's scroll state in a static field that the next initDataList restores.
 */
package com.nortazo.ttdn.ui.province;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.province.listview.ProvinceAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows provinces in a two-column grid. The list and scroll state are static, so they outlive
 * this fragment instance and are reused when the view is created again.
 */
public class ProvinceFragment extends Fragment {

    private ProvinceViewModel provinceViewModel;
    /**
     * Shared by every instance and handed to the adapter; it is filled only on the UI thread and
     * only while empty, so it holds the rows of at most one page.
     */
    private static List<Province> provinceList = new ArrayList<>();
    private RecyclerView provinceRecyclerView;
    private ProvinceAdapter provinceAdapter;
    private RecyclerView.LayoutManager provinceRecyclerViewLayoutManager;
    /**
     * Written in onPause and applied in initDataList; null until the first pause.
     */
    private static Parcelable provinceListState;
    /**
     * Page number sent with the search, reset to 1 before each fetch.
     */
    private static int page = 1;
    private Gson gson = new Gson();
    private View root;
    private AlertDialog progressDialog;
    private ProgressBar progressSearchResult;
    private LinearLayout layoutSearchResult;
    private TextView txtNoData;
    private StateRepository stateRepository;
    private AdView mAdView;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.provinceViewModel =
                ViewModelProviders.of(this).get(ProvinceViewModel.class);
        this.root = inflater.inflate(R.layout.fragment_province, container, false);
        init(root);
        return root;
    }

    /**
     * Order matters: the progress, no-data and result views must be found before initDataList,
     * whose fetch shows the progress bar, and showResult must come after initDataList because it
     * needs the adapter. Passing false leaves the no-data text alone while the fetch is still
     * running.
     */
    private void init(View root) {
        this.stateRepository = new StateRepository(MyApplication.getAppContext().getApplicationContext());
        loadAds(root);
        progressSearchResult = root.findViewById(R.id.progressSearchResult);
        txtNoData = root.findViewById(R.id.txtNoData);
        layoutSearchResult = root.findViewById(R.id.layoutSearchResult);
        restoreState();
        initDataList(root);
        showResult(false);
    }

    private void loadAds(View root) {
        FrameLayout adContainerView = root.findViewById(R.id.adViewContainer2);
        BannerAdsInstance bannerAdsInstance = new BannerAdsInstance(this.getActivity(), adContainerView, R.string.ttdn_doanh_nghiep_bieu_ngu_2);
        bannerAdsInstance.setup();
    }

    /**
     * Rebuilds the StateRepository from the application context; called from init and on every
     * onResume, and any exception is printed and ignored.
     */
    public void restoreState() {
        try {
            this.stateRepository = new StateRepository(MyApplication.getAppContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the grid only when the list has rows. The flag decides whether txtNoData changes too:
     * with true, an empty list shows it and a filled list hides it; with false, only the result
     * layout changes.
     */
    private void showResult(boolean setVisibleNoDataTxt) {
        if (CollectionUtils.isEmpty(provinceList)) {
            this.layoutSearchResult.setVisibility(View.GONE);
            if (setVisibleNoDataTxt) {
                this.txtNoData.setVisibility(View.VISIBLE);
            }
        } else {
            provinceAdapter.setProvinceList(provinceList);
            provinceAdapter.notifyDataSetChanged();
            this.layoutSearchResult.setVisibility(View.VISIBLE);
            if (setVisibleNoDataTxt) {
                this.txtNoData.setVisibility(View.GONE);
            }
        }
    }

    private void initDataList(View root) {
        provinceRecyclerView = root.findViewById(R.id.provinceRecyclerView);
        // Two spans per row, so a 7-province list fills 4 rows, the last holding one cell.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        provinceRecyclerView.setLayoutManager(layoutManager);
        provinceRecyclerView.setHasFixedSize(true);
        provinceAdapter = new ProvinceAdapter(this.getContext(), provinceList);
        provinceRecyclerView.setAdapter(provinceAdapter);
        // Kept so onPause can save the scroll position.
        provinceRecyclerViewLayoutManager = provinceRecyclerView.getLayoutManager();

        // The fetch runs before the scroll state is restored; when the list is already filled it
        // returns at once, so the saved position applies to the rows already present.
        fetchDataList();
        try {
            // Null on the first creation, before any onPause has saved a state.
            if (provinceListState != null) {
                provinceRecyclerViewLayoutManager.onRestoreInstanceState(provinceListState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetworkInfo getNetwork(Activity activity) {
        return ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        // Kept in a static field so a later view, even in a new fragment instance, can restore the
        // position; failures are printed and ignored.
        try {
            // Save RecyclerView state
            provinceListState = provinceRecyclerViewLayoutManager.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            restoreState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchDataList() {
        // A non-empty list means an earlier fetch succeeded, so no request is made and the spinner
        // stays hidden.
        if (!CollectionUtils.isEmpty(provinceList)) return;
        progressSearchResult.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                try {
                    page = 1;
                    // Only the first page is requested, with Const.PAGE_SIZE rows and no filter;
                    // the call blocks, which is why it runs on this worker thread.
                    Page<Province> provincePage = MstSearchSelector.getInstance().searchProvince(null, page, Const.PAGE_SIZE);
                    ProvinceFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is filled on the UI thread, with the adapter's notify, and
                            // only while empty, so an overlapping fetch adds no second copy.
                            if (CollectionUtils.isEmpty(provinceList)) {
                                provinceList.addAll(provincePage.getRows());
                            }
                            provinceAdapter.notifyDataSetChanged();
                            // Passing true makes an empty result show the no-data text.
                            showResult(true);
                            progressSearchResult.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fetch failed: the no-data text tells the user.
                    txtNoData.post(new Runnable() {
                        @Override
                        public void run() {
                            showResult(true);
                        }
                    });
                } finally {
                    // Runs on success and on failure, so the spinner is hidden even when the
                    // search throws.
                    hideProgressBar(progressSearchResult);
                }
            }
        }.start();
    }

    /**
     * Posts the change to the UI thread because the caller is the worker thread; if the fragment
     * has no activity, the exception from calling runOnUiThread on null is swallowed.
     */
    private void hideProgressBar(ProgressBar progressSearchResult) {
        try {
            ProvinceFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressSearchResult.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }
}
