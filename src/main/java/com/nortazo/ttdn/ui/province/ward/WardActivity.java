/*
 * Shows the wards handed in by the launching Intent in a two-column grid, or a no-data notice when
 * there are none. onCreate decodes the ward list and district from JSON extras. init then finds
 * the views, initDataList builds the RecyclerView with a WardAdapter, and showResult chooses
 * between the result layout and the notice. The list, the district and the scroll state are
 * static, so they outlive the instance; onPause saves the grid's position and the next
 * initDataList restores it.
 */
package com.nortazo.ttdn.ui.province.ward;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.ui.province.ward.listview.WardAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WardActivity extends AppCompatActivity {
    private AdView mAdView;
    private View root;
    /**
     * Static, so the position saved by one WardActivity's onPause is applied to the grid of the
     * next WardActivity created in the same process.
     */
    private static Parcelable wardListState;
    private TextView txtNoData;
    private ProgressBar progressSearchResult;
    private LinearLayout layoutSearchResult;
    private Activity activity;
    private static int page = 1;

    private RecyclerView wardRecyclerView;
    private RecyclerView.LayoutManager wardRecyclerViewLayoutManager;
    private WardAdapter wardAdapter;

    private Gson gson = new Gson();

    private AlertDialog progressDialog;
    /**
     * Replaced in onCreate by the decoded list; showResult and the adapter both read it.
     */
    private static List<Ward> wardList = new ArrayList<Ward>();
    private static District district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward);
        activity = this;

        // The launching Intent must carry extras holding wardList and district as JSON strings,
        // and getExtras() must not return null.
        Bundle extras = getIntent().getExtras();
        String wardListStr = (String) extras.get("wardList");
        // The TypeToken keeps the generic element type, so Gson builds Ward objects rather than
        // generic maps.
        wardList = new Gson().fromJson(wardListStr, new TypeToken<List<Ward>>(){}.getType());
        String districtStr = (String) extras.get("district");
        district = new Gson().fromJson(districtStr, new TypeToken<District>(){}.getType());

        init(activity, savedInstanceState);
    }

    private void init(Activity activity, Bundle savedInstanceState) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        progressSearchResult = activity.findViewById(R.id.progressSearchResult);
        txtNoData = activity.findViewById(R.id.txtNoData);
        layoutSearchResult = activity.findViewById(R.id.layoutSearchResult);

        // initDataList must run before showResult, because showResult uses wardAdapter, which
        // initDataList creates.
        initDataList(activity);
        showResult(true);
    }

    /**
     * isFirstTime decides whether txtNoData is touched; with false, only the result layout changes
     * and the notice keeps its state. For example, an empty list on the first call hides the
     * results and shows the notice.
     */
    private void showResult(boolean isFirstTime) {
        //If result is empty, display no result
        if (CollectionUtils.isEmpty(wardList)) {
            layoutSearchResult.setVisibility(View.GONE);
            if (isFirstTime) {
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
        else {
            wardAdapter.setWardList(wardList);
            wardAdapter.notifyDataSetChanged();

            layoutSearchResult.setVisibility(View.VISIBLE);
            if (isFirstTime) {
                txtNoData.setVisibility(View.GONE);
            }
        }
    }

    private void initDataList(Activity activity) {
        progressSearchResult.setVisibility(View.VISIBLE);
        wardRecyclerView = activity.findViewById(R.id.wardRecyclerView);

        // Two columns: with 5 wards the grid has three rows, and the last row holds one item.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        wardRecyclerView.setLayoutManager(layoutManager);
        // Kept so onPause can save the scroll position.
        wardRecyclerViewLayoutManager = layoutManager;
        wardRecyclerView.setHasFixedSize(true);
        wardAdapter = new WardAdapter(activity, wardList);
        wardRecyclerView.setAdapter(wardAdapter);
        // The progress bar shown above is hidden straight away, because the list is already in
        // memory and nothing loads.
        hideProgressBar(progressSearchResult);

        try {
            // Restores the position saved by an earlier onPause. Any failure is only printed,
            // leaving the grid at its start.
            if (wardListState != null) {
                wardRecyclerViewLayoutManager.onRestoreInstanceState(wardListState);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            wardListState = wardRecyclerViewLayoutManager.onSaveInstanceState();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * runOnUiThread runs the change at once when called on the main thread and posts it otherwise,
     * so this works from either; any exception is dropped.
     */
    private void hideProgressBar(ProgressBar progressBar) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch(Exception e){ }
    }
}
