/*
 * Shows the signed-in user's Firestore favourites as a one-column list, with a first-load spinner,
 * swipe-to-refresh and page-by-page loading at the bottom of the list. onResume calls
 * fetchDataList, which queries only while dataList is empty. The scroll listener fetches later
 * pages using the static page counter and the lastDocument cursor, and onRefresh clears the list
 * and fetches the first page again. Queries run on plain threads, and their rows reach dataList on
 * the main thread through runOnUiThread or a Handler, with duplicates skipped. showResult then
 * picks between the list, a no-data text and a sign-up prompt.
 */
package com.nortazo.ttdn.ui.favourite.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.LoginActivity;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.nortazo.ttdn.ui.favourite.cloud.listview.FavouriteAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class FavouriteCloudFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FavouriteCloudViewModel favouriteViewModel;


    // Main view
    private View root;
    private TextView txtNoData;
    private LinearLayout layoutSignUp;
    private ProgressBar progressSearchResult;
    private LinearLayout layoutSearchResult;

    // List variable
    private RecyclerView dataRecyclerView;
    private RecyclerView.LayoutManager dataRecyclerViewLayoutManager;
    private FavouriteAdapter dataAdapter;
    /**
     * Scroll position saved in onPause and reapplied in initMstdnList when the view is rebuilt;
     * null before the first pause.
     */
    private Parcelable dataListState;

    // List data variable
    private List<Mstdn> dataList = new ArrayList<>();
    /**
     * Static, so it is shared by all instances. fetchDataList queries page 0, and load-more
     * pre-increments, so later pages are 1, 2 and so on. onRefresh queries page 1 but then resets
     * this to 0, so its next load-more asks for page 1.
     */
    private static int page = 1;
    /**
     * Cursor for the next query: the last snapshot of the previous result, or null for a fresh
     * start.
     */
    private DocumentSnapshot lastDocument = null;
    /** True while a load-more query runs, so further scroll-state changes start no other. */
    private boolean loadingMore;

    // Refresh variable
    private SwipeRefreshLayout swipeLayout;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.favouriteViewModel = ViewModelProviders.of(this).get(FavouriteCloudViewModel.class);
        this.root = inflater.inflate(R.layout.fragment_history_cloud, container, false);
        init(this.root);
        return this.root;
    }

    private void init(View root) {
        // Initiate variables
        this.layoutSearchResult = root.findViewById(R.id.layoutSearchResult);
        this.txtNoData = root.findViewById(R.id.txtNoData);
        this.layoutSignUp = root.findViewById(R.id.layoutSignUp);
        this.progressSearchResult = root.findViewById(R.id.progressSearchResult);
        this.swipeLayout = root.findViewById(R.id.swipeLayout);
        // A pull on the layout calls this fragment's onRefresh.
        this.swipeLayout.setOnRefreshListener(this);

        // Restore data state
        restoreState();

        // Other variables
        showResult(false);

        // Init result listview
        initMstdnList(root);

        // If not sign in
        checkLogin(root);
    }

    /**
     * Ads
     */
    private void loadAds(View root) {
        // Sets up a banner ad in the adViewContainer2 frame.
        FrameLayout layout = root.findViewById(R.id.adViewContainer2);
        BannerAdsInstance bannerAdsInstance = new BannerAdsInstance(getActivity(), layout, R.string.ttdn_yeu_thich_bieu_ngu_1);
        bannerAdsInstance.setup();
    }

    /**
     * Restore app state
     */
    public void restoreState() {
        try {
            // The repository instance is not kept, and any exception it throws is only printed.
            new StateRepository(MyApplication.getAppContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult(boolean updateStatus) {
        // CollectionUtils.isEmpty is true for both a null and an empty list.
        if (CollectionUtils.isEmpty(this.dataList)) {
            this.layoutSearchResult.setVisibility(View.GONE);
            // With false, only the list's visibility changes; the no-data text and sign-up prompt
            // keep their current state.
            if (updateStatus) {
                // An empty list with a signed-in user shows the no-data text; with no user, it
                // shows the sign-up prompt.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    this.txtNoData.setVisibility(View.VISIBLE);
                    this.layoutSignUp.setVisibility(View.GONE);
                } else {
                    this.txtNoData.setVisibility(View.GONE);
                    this.layoutSignUp.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A new banner is set up each time this branch runs.
            loadAds(root);
            this.dataAdapter.setMstdnList(dataList);
            this.dataAdapter.notifyDataSetChanged();
            this.layoutSearchResult.setVisibility(View.VISIBLE);
            if (updateStatus) {
                this.txtNoData.setVisibility(View.GONE);
                this.layoutSignUp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initiate result list
     */
    private void initMstdnList(View root) {
        // Init variables
        dataRecyclerView = root.findViewById(R.id.mstdnRecyclerView);
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);
        dataRecyclerView.setLayoutManager(layoutManager);
        dataRecyclerView.setHasFixedSize(true);
        dataAdapter = new FavouriteAdapter(getActivity(), getContext(), dataList);
        dataRecyclerView.setAdapter(dataAdapter);
        dataRecyclerViewLayoutManager = dataRecyclerView.getLayoutManager();

        // Listview scroll listen handle
        final Handler loadMoreHandler = new Handler() {
            // This handler is created on the main thread, so loadingMore is cleared there. The
            // message is sent from a finally block, so the flag clears after both success and
            // failure.
            public void handleMessage(Message msg) {
                loadingMore = false;
            }
        };
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // False means the list is at the bottom. A scroll-state change there starts a
                // query for the next page, unless one is still running.
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    loadingMore = true;
                    new Thread() {
                        public void run() {
                            try {
                                FirestoreServiceImpl firestoreService = new FirestoreServiceImpl();
                                // The page number is incremented before the query. For example,
                                // after fetchDataList set it to 0, the first load-more asks for
                                // page 1.
                                Page<UserFavouriteMstdn> searchResult = firestoreService.searchFavourite(null, FirebaseAuth.getInstance().getUid(), ++page, Const.PAGE_SIZE, lastDocument);
                                // An empty page leaves the cursor where it was, while page stays
                                // incremented.
                                if (searchResult.getRows().size() > 0) {
                                    lastDocument = searchResult.getLast();
                                }
                                // If the fragment is detached, getActivity() returns null and this
                                // throws; the catch only prints it.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are appended at the end, and any Mstdn already in
                                        // the list is skipped.
                                        addDataItem(searchResult.getRows(), false);
                                        dataAdapter.notifyDataSetChanged();
                                        // With false, the no-data text and sign-up prompt stay as
                                        // they are.
                                        showResult(false);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                loadMoreHandler.sendEmptyMessage(0);
                            }
                        }
                    }.start();
                }
            }
        });

        // Restore data list from previous view
        try {
            if (dataListState != null) {
                dataRecyclerViewLayoutManager.onRestoreInstanceState(dataListState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLogin(View view) {
        this.layoutSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing when a user is already signed in.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                } else {
                    try {
                        // Open sign-in screen
                        Bundle b = new Bundle();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtras(b);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        Log.w("TTDN", "Unexpected error: " + e.getMessage());
                        // The toast text is looked up by name through MainActivity's static
                        // instance.
                        Toast.makeText(getActivity(), MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_setting_signin_error"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private NetworkInfo getNetwork(Activity activity) {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network.
        return connMgr.getActiveNetworkInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Throws if the list was never set up; the exception is only printed.
            dataListState = dataRecyclerViewLayoutManager.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            restoreState();
            // Runs on every resume, but it queries only while the list is empty.
            fetchDataList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Search data list
    private void fetchDataList() {
        if(!CollectionUtils.isEmpty(this.dataList)) {
            return;
        } else {
            // The spinner is shown only when a query actually starts.
            this.progressSearchResult.setVisibility(View.VISIBLE);
            new Thread() {
                public void run() {
                    try {
                        // The list is empty, so paging starts again from the first page with no
                        // cursor.
                        page = 0;
                        lastDocument = null;
                        FirestoreServiceImpl firestoreService = new FirestoreServiceImpl();
                        // The first load uses page 0 and no cursor.
                        Page<UserFavouriteMstdn> searchResult = firestoreService.searchFavourite(null, FirebaseAuth.getInstance().getUid(), page, Const.PAGE_SIZE, lastDocument);
                        if (searchResult.getRows().size() > 0) {
                            lastDocument = searchResult.getLast();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addDataItem(searchResult.getRows(), false);
                                dataAdapter.notifyDataSetChanged();
                                // With true, showResult also updates the no-data text and sign-up
                                // prompt for an empty result.
                                showResult(true);
                                progressSearchResult.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the spinner even when the query throws. On success it is hidden
                        // twice, and the second call changes nothing.
                        hideProgressBar(progressSearchResult);
                    } 
                }
            }.start();
        }
    }

    @Override
    public void onRefresh() {
        final Handler refreshDone = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    // what is 0 only when rows came back. Otherwise the list stays empty; either way
                    // it is redrawn, and finally stops the refresh spinner.
                    if (msg.what == 0) {
                        // The object is the rows list that the worker puts in msg.obj.
                        List<UserFavouriteMstdn> rows = (List<UserFavouriteMstdn>) msg.obj;
                        // Each row is inserted at the front from last to first, so the server
                        // order is kept. For rows A, B, C, the inserts are C, then B, then A,
                        // giving A, B, C.
                        for (int i = rows.size() - 1; i >= 0; i--) {
                            addDataItem(rows.get(i), true);
                        }
                    }
                    dataAdapter.notifyDataSetChanged();
                    showResult(true);
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                } finally {
                    swipeLayout.setRefreshing(false);
                }
            }
        };
        // Cleared on the main thread before the worker starts, so the handler's inserts refill an
        // empty list.
        dataList.clear();
        dataAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            public void run() {
                try {
                    FirestoreServiceImpl firestoreService = new FirestoreServiceImpl();
                    // Always asks for the first page with no cursor; load-more then goes on from
                    // its last row.
                    Page<UserFavouriteMstdn> searchResult = firestoreService.searchFavourite(null, FirebaseAuth.getInstance().getUid(), 1, Const.PAGE_SIZE, null);
                    page = 0;
                    // The cursor is taken from getLast even when no rows came back.
                    lastDocument = searchResult.getLast();
                    Message msg = new Message();
                    msg.what = searchResult.getRows().size() > 0 ? 0 : 1;
                    msg.obj = searchResult.getRows();
                    refreshDone.sendMessage(msg);
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                    // On failure what is 1, so no rows are added, the cleared list is redrawn and
                    // the spinner stops.
                    refreshDone.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void addDataItem(UserFavouriteMstdn item, boolean isFront) {
        Mstdn mstdn = item.getMstdn();
        // The Firestore id is set before the duplicate check, so contains compares using
        // Mstdn.equals on the updated object.
        mstdn.setFirestoreId(item.getId());
        if (dataList == null) {
            return;
        }
        // A duplicate is dropped, which keeps refresh and load-more from adding the same row
        // twice.
        if (dataList.contains(mstdn)) {
            return;
        }
        if (isFront) {
            dataList.add(0, mstdn);
        } else {
            dataList.add(mstdn);
        }
    }

    private void addDataItem(List<UserFavouriteMstdn> items, boolean isFront) {
        for (UserFavouriteMstdn item: items) {
            addDataItem(item, isFront);
        }
    }


    /**
     * Hide progress bar on the UI thread from a background thread
     */
    private void hideProgressBar(ProgressBar progressBar) {
        // Any exception is swallowed, for example when getActivity() returns null after detach.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }
}
