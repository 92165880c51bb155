/*
 * Feeds a RecyclerView from a list of Mstdn records. getItemViewType marks every 25th position
 * after the first as an ad row, and onCreateViewHolder inflates the same mstdn_item layout for
 * both kinds and stores the type on the holder. onBindViewHolder then fills the four text fields
 * and, for ad rows, starts a native ad load. Tapping a row whose reference URL is not blank shows
 * a spinner, fetches detail through MstSearchSelector on a new thread, then opens
 * MstdnInfoActivity with the record as JSON.
 */
package com.nortazo.ttdn.ui.home.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MstdnInfoActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.utils.NativeAdsUtils;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds each Mstdn to a row built from mstdn_item. Every row carries both the company fields and
 * an ad card, and rows of view type ViewType.ITEM_WITH_ADS also load a native ad into that card.
 */
public class MstdnAdapter extends RecyclerView.Adapter<MstdnViewHolder> {

    /** Thực thể dùng để inflate XML resource */
    private LayoutInflater mInflater;
    /** context */
    private Context context;
    /** mstdnList */
    private List<Mstdn> mstdnList;

    /** constructor của Adapter.
     * @param context the context.
     * @param mstdnList the list object.
     */
    public MstdnAdapter(final Context context, final List<Mstdn> mstdnList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // The list is held by reference, not copied, so changes the caller makes to it show up on
        // the next count or bind.
        this.mstdnList = mstdnList;
    }

    @NonNull
    @Override
    public MstdnViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                              int viewType) {
        // Both view types inflate the same layout; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mstdn_item, parent, false);

        MstdnViewHolder viewHolder = new MstdnViewHolder(view);
        // RecyclerView reuses a holder only for rows of the same view type, so this value stays
        // correct for every later bind of this holder.
        viewHolder.viewType = viewType;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MstdnViewHolder holder,
                                 int position) {
        // Lấy dữ liệu theo vị trí
        Mstdn mstdn = mstdnList.get(position);

        // Any exception during binding, including one from ad setup, is logged under the TTDN tag,
        // so the row is left partly bound instead of the exception escaping the adapter.
        try {
            // ITEM_WITH_ADS comes from getItemViewType for positions 25, 50, 75 and so on. Those
            // rows still bind a Mstdn below, so ads sit alongside data rows and do not replace
            // them.
            if (holder.viewType == ViewType.ITEM_WITH_ADS) {
                // Only ad rows change the card's visibility; normal rows keep what the layout
                // inflated, and holders are never shared across the two types.
                holder.layoutAdsTemplateView.setVisibility(View.VISIBLE);

                // A new loader with an ad unit chosen by NativeAdsUtils.randomAdsId is built on
                // every bind, so rebinding a recycled ad row requests a fresh ad.
                AdLoader.Builder builder = new AdLoader.Builder(context,
                        NativeAdsUtils.randomAdsId(context));

                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            // OnNativeAdLoadedListener implementation.
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Runs when the ad arrives, after onBindViewHolder has returned;
                                // the template gets the app's foreground colour as its background
                                // before it receives the ad.
                                ColorDrawable colorDrawable = new ColorDrawable
                                        (context.getColor(R.color.colorForeground));
                                NativeTemplateStyle styles = new NativeTemplateStyle
                                        .Builder().withMainBackgroundColor(colorDrawable).build();

                                holder.nativeAdsTemplateView.setStyles(styles);
                                // The ad this row showed before is released first.
                                holder.nativeAdsTemplateView.destroyNativeAd();
                                holder.nativeAdsTemplateView.setNativeAd(nativeAd);
                            }

                        });
                // Create the AdLoader.
                AdLoader adLoader = builder.build();
                // Load the ad.
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            // Each of the four fields falls back to a dash only when it is null; an empty string
            // is shown as it is.
            if (mstdn.getTen() != null) {
                holder.txtTenCongTy.setText(mstdn.getTen());
            } else {
                holder.txtTenCongTy.setText("-");
            }
            if (mstdn.getMst() != null) {
                holder.txtMaSoThue.setText(mstdn.getMst());
            } else {
                holder.txtMaSoThue.setText("-");
            }
            if (mstdn.getNguoiDaiDien() != null) {
                holder.txtNguoiDaiDien.setText(mstdn.getNguoiDaiDien());
            } else {
                holder.txtNguoiDaiDien.setText("-");
            }
            if (mstdn.getDiaChi() != null) {
                holder.txtDiaChi.setText(mstdn.getDiaChi());
            } else {
                holder.txtDiaChi.setText("-");
            }

            // A new listener replaces the previous one on every bind, so it captures this
            // position's mstdn rather than the record the recycled holder showed before.
            holder.layout_info.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {

                    // With a blank reference URL there is nothing to fetch, so a cancelable dialog
                    // with the localized "title_no_detail" message is shown instead.
                    if (StringUtils.isBlank(mstdn.getRefUrl())) {
                        new AlertDialog.Builder(holder.layout_info.getContext())
                                .setMessage(MainActivity.mainActivityInstance.
                                        getLangUtils().getStringResourceByName("title_no_detail"))
                                .setCancelable(true)
                                .show();
                    } else {
                        // Each tap has its own dialog, which only its own fetch dismisses.
                        final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                        progressDialog.show();

                        // The fetch runs off the main thread, and the tap returns at once with the
                        // spinner showing.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The return value of the fetch is not used; the same mstdn
                                    // object is serialized next, so the detail screen receives
                                    // whatever state it holds after this call.
                                    MstSearchSelector.getInstance().fetchDetailDoanhNghiep(mstdn);

                                    Bundle bundle = new Bundle();
                                    String bundleData = new Gson().toJson(mstdn);
                                    // The whole record travels as one JSON string under the
                                    // "mstdn" key of the extras.
                                    bundle.putString("mstdn", bundleData);
                                    Intent intent = new Intent(view.getContext(),
                                            MstdnInfoActivity.class);
                                    intent.putExtras(bundle);
                                    view.getContext().startActivity(intent);
                                } catch (ISearchException e) {
                                    e.printStackTrace();
                                    UIUtils.showMessage(view, "title_not_found");
                                } catch (IMaintenanceException e) {
                                    e.printStackTrace();
                                    UIUtils.showMessage(view, "title_server_is_maintenance");
                                } finally {
                                    // Runs on every outcome, so the spinner goes away whether the
                                    // fetch succeeded or threw.
                                    progressDialog.dismiss();
                                }
                            }
                        }).start();
                    }
                }
            });

        } catch (Exception e) {
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    /**
     * getItemViewType.
     * @param position vị trí.
     * @return kết quả.
     */
    public int getItemViewType(int position) {

        // Example: position 0 and positions 1 to 24 return ITEM_NORMAL; 25 and 50 return
        // ITEM_WITH_ADS.
        if ((position != 0) && (position % 25 == 0)) {
            return ViewType.ITEM_WITH_ADS;
        } else {
            return ViewType.ITEM_NORMAL;
        }
    }

    /**
     * setMstdnList.
     * @param mstdnList list
     */
    public void setMstdnList(List<Mstdn> mstdnList) {
        this.mstdnList = mstdnList;
    }

    @Override
    public int getItemCount() {
        // Ad rows are ordinary data rows too, so the count is just the list size; 60 records give
        // 60 rows, two of them (25 and 50) with ads.
        return mstdnList.size();
    }
}
