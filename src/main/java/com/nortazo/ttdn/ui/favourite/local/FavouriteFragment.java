/*
 * Lists the favourites stored on the device, one page at a time. onCreateView builds the adapter
 * through init. onResume loads page 0 on a worker thread, but only while the shared list is empty.
 * The worker converts the RealmMstdn rows to Mstdn and adds them on the UI thread, and showResult
 * then switches between the list and the no-data text. Scrolling to the bottom loads the next
 * page, and swipe-to-refresh clears the list and reloads page 0. The list, the page counter and
 * the saved scroll state are static, so a recreated fragment reuses them and skips the first load.
 */
package com.nortazo.ttdn.ui.favourite.local;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.RealmMstdn;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.ui.favourite.local.listview.FavouriteAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private FavouriteViewModel favouriteViewModel;

    /**
     * Shared by every instance of this fragment and handed to the adapter by reference, so rows
     * added here show after a notify.
     */
    private static List<Mstdn> mstdnList = new ArrayList<Mstdn>();
    /**
     * Index of the last page loaded: fetchDataList and onRefresh set it to 0, and each load-more
     * adds one.
     */
    private static int page = 0;

    private RecyclerView mstdnRecyclerView;
    private RecyclerView.LayoutManager mstdnRecyclerViewLayoutManager;
    /** True while a load-more query runs, so further scroll-state changes start no other. */
    private boolean loadingMore;
    private TextView txtNoData;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout layoutSearchResult;

    private View root;

    /**
     * Scroll state saved in onPause and reapplied when initMstdnList rebuilds the view.
     */
    private static Parcelable mstdnListState;
    private FavouriteAdapter mstdnAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favouriteViewModel =
                ViewModelProviders.of(this).get(FavouriteViewModel.class);
        root = inflater.inflate(R.layout.fragment_history, container, false);
        init(root);
        return root;
    }

    private void init(View root) {
        layoutSearchResult = root.findViewById(R.id.layoutSearchResult);
        txtNoData = root.findViewById(R.id.txtNoData);

        swipeLayout = root.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        restoreState();

        // Runs after initMstdnList, which creates the adapter that showResult fills.
        initMstdnList(root);
        showResult();

    }

    private void loadAds(View root) {
        FrameLayout layout = root.findViewById(R.id.adViewContainer2);
        BannerAdsInstance bannerAdsInstance = new BannerAdsInstance(getActivity(), layout, R.string.ttdn_yeu_thich_bieu_ngu_1);
        bannerAdsInstance.setup();
    }

    public void restoreState() {
        try {
            StateRepository stateRepository = new StateRepository(MyApplication.getAppContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list hides the results and shows the no-data text. Otherwise it sets up a banner,
     * hands the list to the adapter and redraws.
     */
    private void showResult() {
        if (CollectionUtils.isEmpty(mstdnList)) {
            layoutSearchResult.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            loadAds(root);
            mstdnAdapter.setMstdnList(mstdnList);
            mstdnAdapter.notifyDataSetChanged();
            layoutSearchResult.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        }
    }

    private void initMstdnList(View parentView) {
        mstdnRecyclerView = parentView.findViewById(R.id.mstdnRecyclerView);
        // A span count of 1 gives a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mstdnRecyclerView.setLayoutManager(layoutManager);
        mstdnRecyclerView.setHasFixedSize(true);
        mstdnAdapter = new FavouriteAdapter(this.getActivity(), getContext(), mstdnList);
        mstdnRecyclerView.setAdapter(mstdnAdapter);

        // Kept so onPause can save the scroll state into the static field.
        mstdnRecyclerViewLayoutManager = mstdnRecyclerView.getLayoutManager();

        // Created on the main thread, so loadingMore is cleared on the same thread that reads it
        // in the scroll listener.
        final Handler loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingMore = false;
            }
        };

        mstdnRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom of the list: load the next page
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    // Runs on a scroll-state change at the bottom while no other load-more runs,
                    // and page is incremented before the query. After a reset to 0, the first
                    // load-more therefore asks for page 1.
                    loadingMore = true;
                    new Thread() {
                        public void run() {
                            try {
                                // The page counter moves forward before the query, even if the
                                // query then fails.
                                int currentPage = ++page;
                                FavouriteRepository favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());
                                Page<RealmMstdn> pageData = favouriteRepository.getAll(currentPage, Const.PAGE_SIZE);
                                List<Mstdn> rows = convertRealmMstdnToMstdn(pageData.getRows());
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Appends the new rows at the end and skips any already
                                        // present.
                                        addDataItem(rows, false);
                                        mstdnAdapter.notifyDataSetChanged();
                                        showResult();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Sent in finally, so a failed page still releases the load-more
                                // guard.
                                loadMoreHandler.sendEmptyMessage(0);
                            }
                        }
                    }.start();
                }
            }
        });

        try {
            // Applied after the adapter is set, so the layout manager can place the saved position
            // against the shared list.
            if (mstdnListState != null) {
                mstdnRecyclerViewLayoutManager.onRestoreInstanceState(mstdnListState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetworkInfo getNetwork(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stored in the static field, so it outlives this fragment instance.
            mstdnListState = mstdnRecyclerViewLayoutManager.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            restoreState();
            fetchDataList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void fetchDataList() {
        // Existing rows are kept as they are, so coming back to this screen does not reload or
        // duplicate them.
        if (!CollectionUtils.isEmpty(mstdnList)) {
            return;
        }

        new Thread() {
            public void run() {
                try {
                    // Starting at 0 makes the next load-more ask for page 1.
                    page = 0;
                    FavouriteRepository favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());
                    Page<RealmMstdn> pageData = favouriteRepository.getAll(page, Const.PAGE_SIZE);
                    List<Mstdn> rows = convertRealmMstdnToMstdn(pageData.getRows());
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            addDataItem(rows, false);
                            mstdnAdapter.notifyDataSetChanged();
                            showResult();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // Runs on the main thread. what 0 means rows were found. Any other value leaves the list
        // cleared; either way it is redrawn and the spinner stops.
        final Handler refreshDone = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 0) {
                        List<Mstdn> mstdnTempList = (List<Mstdn>) msg.obj;
                        // Inserting at the front in reverse keeps the page order: for rows A, B, C
                        // it inserts C, then B, then A, which gives A, B, C.
                        for (int index = mstdnTempList.size() - 1; index >= 0; index--) {
                            addDataItem(mstdnTempList.get(index), true);
                        }
                    }
                    mstdnAdapter.notifyDataSetChanged();
                    showResult();
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                } finally {
                    swipeLayout.setRefreshing(false);
                }
            }
        };

        // The list is cleared and redrawn before the query, so old rows vanish at once while the
        // spinner runs.
        mstdnList.clear();
        mstdnAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    page = 0;
                    FavouriteRepository favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());
                    Page<RealmMstdn> pageData = favouriteRepository.getAll(0, Const.PAGE_SIZE);
                    List<Mstdn> mstdnTempList = convertRealmMstdnToMstdn(pageData.getRows());
                    Message msg = new Message();
                    // 0 means rows were found and 1 means the page was empty, which the handler
                    // above reads.
                    msg.what = mstdnTempList.size() > 0 ? 0 : 1;
                    msg.obj = mstdnTempList;
                    refreshDone.sendMessage(msg);
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * A null list is ignored. A row equal, by Mstdn.equals, to one already present is skipped.
     * isStart puts the row first, otherwise it goes last.
     */
    private void addDataItem(Mstdn mstdn, boolean isStart) {
        if (mstdnList == null) {
            return;
        }
        if (mstdnList.contains(mstdn)) {
            return;
        }
        if (isStart) {
            mstdnList.add(0, mstdn);
        } else {
            mstdnList.add(mstdn);
        }
    }

    /**
     * Adds the rows one at a time in list order, so isStart true would reverse them; onRefresh
     * therefore calls the single-row form in reverse instead.
     */
    private void addDataItem(List<Mstdn> list, boolean isStart) {
        for (Mstdn mstdn : list) {
            addDataItem(mstdn, isStart);
        }
    }

    /**
     * Maps each row through RealmMstdn.toModel into a new list in the same order; an empty source
     * gives an empty list.
     */
    private List<Mstdn> convertRealmMstdnToMstdn(List<RealmMstdn> source) {
        List<Mstdn> mstdnList = new ArrayList<Mstdn>();
        for(RealmMstdn realmMstdn : source) {
            Mstdn mstdn = RealmMstdn.toModel(realmMstdn);
            mstdnList.add(mstdn);
        }
        return mstdnList;
    }

}
