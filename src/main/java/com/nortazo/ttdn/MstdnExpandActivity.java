/*
 * Shows a growing, single-column list of companies. onCreate decodes the first page with Gson and
 * keeps the url, provider and page number. initMstdnList gives MstdnAdapter that same mstdnList
 * object, so appending to it and calling notifyDataSetChanged is enough to show new rows. Each
 * time scrolling stops at the bottom, loadMore fetches page + 1 on a worker thread and applies the
 * result on the UI thread; the loading flag keeps a second fetch from starting meanwhile.
 */
package com.nortazo.ttdn;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.activity.mstdnexpand.listview.MstdnAdapter;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Companies related to a detail screen (same representative, same business line) or a ward. The
 * extras hold the first page as JSON ("mstdnexpand") and where it came from ("url", "provider",
 * "page"); "keyword" is the title. Reaching the end of the list loads the next page of that url.
 */
public class MstdnExpandActivity extends AppCompatActivity {
    private List<Mstdn> mstdnList;
    private String url;
    private MstProvider provider;
    private int page;
    private boolean loading = false;
    private MstdnAdapter mstdnAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mstdn_expand);
        Bundle extras = getIntent().getExtras();
        mstdnList = new Gson().fromJson(extras.getString("mstdnexpand"), new TypeToken<List<Mstdn>>() {
        }.getType());
        url = extras.getString("url");
        // valueOf throws if the "provider" extra is not the name of an MstProvider constant, and
        // parseInt throws if "page" is not a number, so callers must put both as strings.
        provider = MstProvider.valueOf(extras.getString("provider"));
        page = Integer.parseInt(extras.getString("page"));
        setTitle(extras.getString("keyword"));
        initMstdnList();
    }

    private void initMstdnList() {
        RecyclerView mstdnRecyclerView = findViewById(R.id.mstdnRecyclerView);
        mstdnRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mstdnRecyclerView.setHasFixedSize(true);
        mstdnAdapter = new MstdnAdapter(this, mstdnList);
        mstdnRecyclerView.setAdapter(mstdnAdapter);
        mstdnRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when nothing is left below, including when the
                // list is too short to scroll, so any scroll-state change there asks for more.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** Fetches the page after the last one shown; one fetch at a time. */
    private void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        new Thread() {
            public void run() {
                try {
                    // With page 1 shown this asks for page 2 of the same url, 20 rows per page.
                    Page<Mstdn> next = MstSearchSelector.getInstance().searchDoanhNghiepFromUrl(url, provider, page + 1, Const.PAGE_SIZE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // page advances only when rows came back, so after an empty page the
                            // next end-of-list asks for the same page again.
                            if (!CollectionUtils.isEmpty(next.getRows())) {
                                page++;
                                mstdnList.addAll(next.getRows());
                                mstdnAdapter.notifyDataSetChanged();
                            }
                            // The flag is cleared on the UI thread only after the list is updated,
                            // so the next fetch starts from the new page number.
                            loading = false;
                        }
                    });
                } catch (Exception e) {
                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                    // On failure the flag is cleared right away on the worker thread, so the next
                    // end-of-list retries the same page.
                    loading = false;
                }
            }
        }.start();
    }
}
