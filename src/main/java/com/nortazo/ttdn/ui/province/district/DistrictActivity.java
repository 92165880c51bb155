/*
 * Shows the districts of one province in a two-column grid, using data handed over by the
 * launching intent rather than a request. onCreate reads the "districtList" and "province" extras
 * as JSON strings, turns them into static fields with Gson and then calls init. init starts the
 * Mobile Ads SDK, finds the views, lets initDataList build the grid and adapter and re-apply a
 * saved scroll position, and then calls showResult. onPause stores the grid's scroll state in a
 * static field that the next instance restores.
 */
package com.nortazo.ttdn.ui.province.district;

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
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.ui.province.district.listview.DistrictAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DistrictActivity extends AppCompatActivity {

    /**
     * Replaced in every onCreate by the list parsed from the intent.
     */
    private static List<District> districtList = new ArrayList<>();
    private RecyclerView districtRecyclerView;
    private DistrictAdapter districtAdapter;
    private RecyclerView.LayoutManager districtRecyclerViewLayoutManager;
    /**
     * Written in onPause and applied in initDataList; being static, it outlives the activity
     * instance.
     */
    private static Parcelable districtListState;
    private static int page = 1;
    private Gson gson = new Gson();
    private View root;
    private AlertDialog progressDialog;
    private Activity activity;
    private static Province province;
    private ProgressBar progressSearchResult;
    private LinearLayout layoutSearchResult;
    private TextView txtNoData;
    private AdView mAdView;

    public DistrictActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        activity = this;
        final Bundle extras = getIntent().getExtras();
        final String districtListStr = (String) extras.get("districtList");
        // The TypeToken keeps the generic List<District> type that erasure would drop, so Gson
        // builds District elements.
        Type districtListType = new TypeToken<List<District>>() {
        }.getType();
        districtList = new Gson().fromJson(districtListStr, districtListType);
        final String provinceStr = (String) extras.get("province");
        Type provinceType = new TypeToken<Province>() {
        }.getType();
        province = new Gson().fromJson(provinceStr, provinceType);
        init(activity, savedInstanceState);
    }

    /**
     * The views must be found before initDataList, which shows the progress bar, and showResult
     * needs the adapter that initDataList creates.
     */
    private void init(Activity activity, Bundle savedInstanceState) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        progressSearchResult = activity.findViewById(R.id.progressSearchResult);
        txtNoData = activity.findViewById(R.id.txtNoData);
        layoutSearchResult = activity.findViewById(R.id.layoutSearchResult);
        initDataList(activity);
        showResult(true);
    }

    /**
     * Same visibility rule as the province list: the grid shows only when districts exist; init
     * passes true, so an empty list also shows the no-data text.
     */
    private void showResult(boolean setVisibleNoDataTxt) {
        if (CollectionUtils.isEmpty(districtList)) {
            this.layoutSearchResult.setVisibility(View.GONE);
            if (setVisibleNoDataTxt) {
                this.txtNoData.setVisibility(View.VISIBLE);
            }
        } else {
            districtAdapter.setDistrictList(districtList);
            districtAdapter.notifyDataSetChanged();
            this.layoutSearchResult.setVisibility(View.VISIBLE);
            if (setVisibleNoDataTxt) {
                this.txtNoData.setVisibility(View.GONE);
            }
        }
    }

    private void initDataList(Activity activity) {
        // The data already came with the intent, so this progress bar is hidden again a few lines
        // below without any fetch.
        progressSearchResult.setVisibility(View.VISIBLE);
        districtRecyclerView = activity.findViewById(R.id.districtRecyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2);
        districtRecyclerView.setLayoutManager(layoutManager);
        // Kept so onPause can save the scroll position.
        districtRecyclerViewLayoutManager = layoutManager;
        districtRecyclerView.setHasFixedSize(true);
        districtAdapter = new DistrictAdapter(activity, districtList);
        districtRecyclerView.setAdapter(districtAdapter);

        hideProgressBar(progressSearchResult);

        try {
            // Null until some instance of this activity has paused.
            if (districtListState != null) {
                districtRecyclerViewLayoutManager.onRestoreInstanceState(districtListState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        // On failure the exception is printed and the state saved earlier stays in place.
        try {
            // Save RecyclerView state
            districtListState = districtRecyclerViewLayoutManager.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Uses runOnUiThread so it also works when called from a worker thread; any exception is
     * swallowed.
     */
    private void hideProgressBar(ProgressBar progressSearchResult) {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressSearchResult.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }
}
