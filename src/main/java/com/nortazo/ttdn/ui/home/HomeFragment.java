/*
 * Shows a list of Mstdn records with a search box, a camera button, two banner ads and paged
 * loading. On creation it wires the search listener, the camera launcher and a RecyclerView, and
 * fetches the newest page when no search or keyword is active. It then replays a keyword saved
 * under LAST_MST by submitting it to the search box. Searches, newest-list fetches and load-more
 * requests each run on a new thread, write rows into the static list and post the redraw to the UI
 * thread. Handlers then dismiss the progress dialog, show not-found or maintenance alerts, or
 * clear the loading flag, while onPause and initMstdnList save and reapply the scroll position.
 */
package com.nortazo.ttdn.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.OcrCaptureActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.repository.StateRepository;
import com.nortazo.ttdn.service.IMstSearchService;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.home.listview.MstdnAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends Fragment {
  /**
   * Chooses which request load-more sends and which title showResult sets: SEARCHABLE after a
   * submit, NEW_COMPANY for the newest list.
   */
  public enum SearchMode {
    NEW_COMPANY, SEARCHABLE
  }
  private HomeViewModel homeViewModel;

  // resource, components.
  private static List<Mstdn> mstdnList = new ArrayList<>();
  /**
   * These fields are static, so the list, page, keyword, mode and saved scroll state outlive this
   * fragment instance and carry over when its view is created again.
   */
  private static int page = 1;
  /** The keyword of the last submitted search, which load-more continues. */
  private static String searchedKeyword;
  /** True while a load-more request runs, so further scroll-state changes start no other. */
  private boolean loadingMore;
  private View root;
  private SearchView searchView;
  /**
   * Follows the search box text on every keystroke, unlike searchedKeyword, and is put back into
   * the box on resume.
   */
  private static String keyword;
  private ImageView btnCamera;
  private TextView txtKetQuaTimKiem;
  private LinearLayout layoutSearchResult;
  private RecyclerView mstdnRecyclerView;
  private RecyclerView.LayoutManager mstdnRecyclerViewLayoutManager;
  private MstdnAdapter mstdnAdapter;
  /**
   * Scroll position saved in onPause and applied in initMstdnList when the view is rebuilt.
   */
  private static Parcelable mstdnListState;
  private AlertDialog progressDialog;
  /**
   * Starts as NEW_COMPANY. A submit switches it to SEARCHABLE, and fetchNewCompany returns early
   * in any mode other than NEW_COMPANY.
   */
  private static SearchMode searchMode = SearchMode.NEW_COMPANY;
  private Gson gson = new Gson();
  private StateRepository stateRepository;
  private AdView mAdView;

  /**
   * Inflates the layout and runs init, so the scroll state and any stored keyword are restored
   * before the view is returned.
   */
  public View onCreateView(@NonNull LayoutInflater inflater,
    ViewGroup container, Bundle savedInstanceState) {
    homeViewModel =
      ViewModelProviders.of(this).get(HomeViewModel.class);
    root = inflater.inflate(R.layout.fragment_mstdn, container, false);
    init(root);
    return root;
  }

  /**
   * Steps run in order: ads, view lookups, listeners, list setup, showResult, then restoreState.
   * restoreState comes last because setQuery with submit true calls onQueryTextSubmit, which needs
   * both the listener and the adapter.
   */
  private void init(View root) {
    stateRepository = new StateRepository(MyApplication.getAppContext().getApplicationContext());

    loadAds(root);

    txtKetQuaTimKiem = root.findViewById(R.id.txtKetQuaTimKiem);
    layoutSearchResult = root.findViewById(R.id.layoutSearchResult);
    searchView = root.findViewById(R.id.searchView);
    btnCamera = root.findViewById(R.id.btnCamera);

    searchView.setOnQueryTextListener(
      new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          try {
            // Mode and list are reset before the network check, so an offline submit still leaves
            // an empty list in SEARCHABLE mode.
            searchMode = SearchMode.SEARCHABLE;
            mstdnList = new ArrayList<>();
            NetworkInfo info = getNetwork(getActivity());
            // getActiveNetworkInfo returns null when no network is active. The alert then takes
            // the place of the search and no thread starts.
            if (info == null) {
              new AlertDialog.Builder(getActivity()).setMessage(
                "Vui lòng kiểm tra kết nối Internet")
                .setCancelable(true).show();
              return false;
            }
            // Both keywords take the submitted query here. Later keystrokes change only keyword,
            // so load-more keeps paging this query.
            keyword = query;
            searchedKeyword = query;
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomSearch);
            progressDialog.show();
            // Receives the outcome code from the worker thread: 0 for rows found, 1 for no rows or
            // a search error, 2 for maintenance. Each code first dismisses the dialog.
            final Handler handler = new Handler() {
              @Override
              public void handleMessage(Message msg) {
                progressDialog.dismiss();
                // The user may have left this screen while the search ran.
                if (!isAdded()) {
                  return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                try {
                  searchView.clearFocus();
                } catch (Exception ex) {
                }

                if (msg.what == 1) {
                  new AlertDialog.Builder(getActivity()).setMessage(MainActivity.mainActivityInstance
                    .getLangUtils()
                    .getStringResourceByName("title_not_found"))
                    .setCancelable(true).show();
                }

                if (msg.what == 2) {
                  new AlertDialog.Builder(getActivity()).setMessage(
                    MainActivity.mainActivityInstance.getLangUtils()
                      .getStringResourceByName("title_server_is_maintenance"))
                    .setCancelable(true).show();
                }
              }
            };

            // The old results stay hidden until showResult runs on the UI thread after the
            // request.
            layoutSearchResult.setVisibility(View.INVISIBLE);
            new Thread() {
              public void run() {
                try {
                  // Each submit restarts paging at 1, so load-more then asks for page 2, 3 and so
                  // on.
                  HomeFragment.page = 1;
                  IMstSearchService mstSearchService = MstSearchSelector.getInstance();
                  Page<Mstdn> pageInfo = mstSearchService.searchDoanhNghiep(query, HomeFragment.page, Const.PAGE_SIZE);
                  Log.e("TTDN", "find data: " + gson.toJson(pageInfo));
                  // The list field is replaced by the page rows. showResult then hands this new
                  // list to the adapter and shows or hides the result block.
                  mstdnList = pageInfo.getRows();
                  getActivity().runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        mstdnAdapter.notifyDataSetChanged();
                        showResult();
                      }
                    });
                  // The code is sent after the redraw is queued. An empty rows list counts as not
                  // found and gets code 1.
                  if (CollectionUtils.isEmpty(mstdnList)) {
                    handler.sendEmptyMessage(1);
                  } else {
                    handler.sendEmptyMessage(0);
                  }
                } catch (ISearchException e) {
                  // ISearchException and any other exception give code 1. IMaintenanceException
                  // gives code 2, so the maintenance message shows instead of not found.
                  Log.e("TTDN", "find error " + e.getMessage());
                  e.printStackTrace();
                  handler.sendEmptyMessage(1);
                } catch (IMaintenanceException e) {
                  Log.e("TTDN", "find maintenance exception " + e.getMessage());
                  e.printStackTrace();
                  handler.sendEmptyMessage(2);
                } catch (Exception e) {
                  Log.e("TTDN", "find error " + e.getMessage());
                  e.printStackTrace();
                  handler.sendEmptyMessage(1);
                }
              }
            }.start();
          } catch (Exception e) {
            // Errors raised while setting up the search, before the thread starts, show the
            // not-found message directly.
            Log.e("TTDN", "find error " + e.getMessage());
            e.printStackTrace();
            new AlertDialog.Builder(getActivity()).setMessage(MainActivity.mainActivityInstance
              .getLangUtils().getStringResourceByName("title_not_found"))
              .setCancelable(true).show();
          }
          // Returning false leaves the SearchView to run its default submit handling as well.
          return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          // The keyword follows the typed text even without a submit. onResume uses it, and
          // fetchNewCompany skips the newest list whenever it is not blank. Load-more continues
          // the submitted keyword instead.
          keyword = newText;
          return false;
        }
      });
    // Opens OcrCaptureActivity with autofocus on and flash off. A failure to start it is only
    // logged.
    btnCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          Intent intent = new Intent(getActivity(), OcrCaptureActivity.class);
          intent.putExtra("AutoFocus", true);
          intent.putExtra("UseFlash", false);

          startActivity(intent);

        } catch (Exception ex) {
          Log.e("TTDN", "open Camera error " + ex.getMessage());
        }
      }
    });

    initMstdnList(root);
    showResult();

    // Restore data, once the listener that runs the restored search is set.
    restoreState();
  }

  /**
   * Sets up two banner containers, each with its own ad unit string resource.
   */
  private void loadAds(View root) {
    FrameLayout adContainerView1 = root.findViewById(R.id.adViewContainer1);
    BannerAdsInstance adsInstance1 = new BannerAdsInstance(getActivity(), adContainerView1, R.string.ttdn_doanh_nghiep_bieu_ngu_1);
    adsInstance1.setup();
    FrameLayout adContainerView2 = root.findViewById(R.id.adViewContainer2);
    BannerAdsInstance adsInstance2 = new BannerAdsInstance(getActivity(), adContainerView2, R.string.ttdn_doanh_nghiep_bieu_ngu_2);
    adsInstance2.setup();
  }

  /**
   * Replays a keyword stored under LAST_MST. setQuery with submit true runs onQueryTextSubmit, and
   * the key is then deleted, so each stored value is searched once. Without that key it returns at
   * once.
   */
  public void restoreState() {
    try {
      stateRepository = new StateRepository(MyApplication.getAppContext().getApplicationContext());
      if(!stateRepository.isExists("LAST_MST")) {
        return;
      }

      keyword = stateRepository.getValueById("LAST_MST");
      Log.i("TTDN", "Restore value: keyword: " + keyword);

      searchView.setQuery(keyword, true);
      stateRepository.delete("LAST_MST");
      mstdnList.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hides the result block when the list is empty. Otherwise it passes the current list to the
   * adapter and chooses the title by searchMode: search result for SEARCHABLE, newest company for
   * any other mode.
   */
  private void showResult() {
    if (CollectionUtils.isEmpty(mstdnList)) {
      layoutSearchResult.setVisibility(View.GONE);
    } else {
      mstdnAdapter.setMstdnList(mstdnList);
      mstdnAdapter.notifyDataSetChanged();
      layoutSearchResult.setVisibility(View.VISIBLE);
      if (SearchMode.SEARCHABLE == searchMode) {
        txtKetQuaTimKiem.setText(
          MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_search_result"));
      } else {
        txtKetQuaTimKiem.setText(
          MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_newest_company"));
      }
    }
  }

  private void initMstdnList(View root) {
    mstdnRecyclerView = root.findViewById(R.id.mstdnRecyclerView);
    // A span count of 1 lays the rows out as a single column.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
    mstdnRecyclerView.setLayoutManager(layoutManager);
    mstdnRecyclerView.setHasFixedSize(true);
    mstdnAdapter = new MstdnAdapter(getContext(), mstdnList);
    mstdnRecyclerView.setAdapter(mstdnAdapter);
    mstdnRecyclerViewLayoutManager = mstdnRecyclerView.getLayoutManager();

    // Created on the UI thread, it clears loadingMore after each load-more worker ends, whether or
    // not the request succeeded.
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

        // canScrollVertically(1) is false once the list is at its bottom. A scroll-state change
        // there starts a fetch of the next page, unless one is still running.
        if (!recyclerView.canScrollVertically(1) && !loadingMore) {
          loadingMore = true;
          // load more data
          new Thread() {
            public void run() {
              try {
                IMstSearchService mstSearchService = MstSearchSelector.getInstance();
                Page<Mstdn> pageInfo;
                if (SearchMode.SEARCHABLE == searchMode) {
                  // The shared page counter is advanced before the request and rolled back below
                  // if the request fails.
                  pageInfo = mstSearchService.searchDoanhNghiep(searchedKeyword, ++page, Const.PAGE_SIZE);
                } else {
                  // Newest mode passes keyword, which may have changed through typing since the
                  // first page was fetched.
                  pageInfo = mstSearchService.searchNewestDoanhNghiep(keyword, ++page, Const.PAGE_SIZE);
                }
                List<Mstdn> data = pageInfo.getRows();

                getActivity().runOnUiThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      // The page is appended on the UI thread, then redrawn.
                      mstdnList.addAll(data);
                      mstdnAdapter.notifyDataSetChanged();
                      showResult();
                    }
                  });
              } catch (Exception e) {
                e.printStackTrace();
                // For example, with page at 3 the request asked for page 4. The rollback returns
                // page to 3, so the next scroll at the bottom asks for page 4 again.
                page--;
              } finally {
                // Sent from finally, so loadingMore is cleared after a failure as well as after
                // success.
                loadMoreHandler.sendEmptyMessage(0);
              }
            }
          }.start();
        }
      }
    });
    // Called after the adapter exists, because its UI runnable notifies mstdnAdapter.
    fetchNewCompany();
    try {
      // The state saved by onPause is applied to the new layout manager. Before the first pause it
      // is null and nothing is applied.
      if (mstdnListState != null) {
        mstdnRecyclerViewLayoutManager.onRestoreInstanceState(mstdnListState);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when no network is active, which the submit listener treats as offline.
   */
  private NetworkInfo getNetwork(Activity activity) {
    ConnectivityManager cm =
      (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

    return cm.getActiveNetworkInfo();
  }

  /**
   * Saves the layout manager state into the static field, so initMstdnList can apply it when the
   * view is next built.
   */
  @Override
  public void onPause() {
    super.onPause();
    // save data
    try {
      mstdnListState = mstdnRecyclerViewLayoutManager.onSaveInstanceState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts keyword back into the search box without submitting it, hides the keyboard, then runs
   * restoreState. Since init already deleted any LAST_MST key, this call submits only a value
   * stored after the view was created.
   */
  public void onResume() {
    super.onResume();
    // restore data
    try {
      searchView = root.findViewById(R.id.searchView);
      searchView.setQuery(keyword, false);
      try {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.clearFocus();
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      restoreState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads page 1 of the newest list only in NEW_COMPANY mode with a blank keyword and an empty
   * list. A rebuilt view therefore reuses rows already held in the static list instead of fetching
   * them again.
   */
  private void fetchNewCompany() {
    if (SearchMode.NEW_COMPANY != searchMode) {
      return;
    }
    if (StringUtils.isNotBlank(keyword)) {
      return;
    }
    if (!CollectionUtils.isEmpty(mstdnList)) {
      return;
    }

    new Thread() {
      public void run() {
        try {
          // Resets the shared counter, so load-more in newest mode continues from page 2.
          page = 1;
          IMstSearchService mstSearchService = MstSearchSelector.getInstance();
          Page<Mstdn> pageInfo = mstSearchService.searchNewestDoanhNghiep(keyword, page, Const.PAGE_SIZE);
          List<Mstdn> data = pageInfo.getRows();

          getActivity().runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // Rows are appended to the list that was empty when the fetch started, and the
                // mode is set to NEW_COMPANY before showResult chooses the title.
                mstdnList.addAll(data);
                searchMode = SearchMode.NEW_COMPANY;
                mstdnAdapter.notifyDataSetChanged();
                showResult();
              }
            });
        } catch (Exception e) {
          // Failures are only printed. The result block stays as init's showResult left it, hidden
          // for an empty list.
          e.printStackTrace();
        }
      }
    }.start();
  }
}
