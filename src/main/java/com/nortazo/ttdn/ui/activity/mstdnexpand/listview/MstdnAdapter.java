/*
 * Shows a list of Mstdn records in a RecyclerView, each row filling four text fields that fall
 * back to "-" when a value is null. getItemViewType flags every 25th position after 0 as an ad
 * row. onCreateViewHolder inflates one layout for both types and stores the type on the holder,
 * which onBindViewHolder reads to decide whether to request a native ad for that row. Tapping a
 * row with a reference URL fetches its details on a background thread and opens MstdnInfoActivity
 * with the record as JSON; a row without one shows a plain dialog instead.
 */
package com.nortazo.ttdn.ui.activity.mstdnexpand.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MstdnAdapter extends RecyclerView.Adapter<MstdnViewHolder> {

    private Context context;
    private List<Mstdn> mstdnList;
    private LayoutInflater mInflater;

    public MstdnAdapter(Context context, List<Mstdn> mstdnList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mstdnList = mstdnList;
    }

    @Override
    public MstdnViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Both view types share mstdn_item, which holds the ad TemplateView; the stored viewType
        // decides at bind time whether it is used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mstdn_item, parent, false);
        MstdnViewHolder holder = new MstdnViewHolder(view);
        // onBindViewHolder reads the type from the holder, so it has to be set here before the
        // first bind.
        holder.viewType = viewType;

        return holder;
    }

    @Override
    public void onBindViewHolder(final MstdnViewHolder holder, int position) {

        // Positions index the list directly, with no header offset.
        final Mstdn mstdn = mstdnList.get(position);

        // Any exception below is logged by the catch at the end, and the rest of this bind is
        // skipped.
        try {
            // An ITEM_WITH_ADS row makes a fresh ad request on every bind, then goes on to show its
            // business data like any other row.
            if (holder.viewType == ViewType.ITEM_WITH_ADS) {

                // Only ad rows make the template visible; RecyclerView reuses a holder only for
                // its own view type, so normal-row holders keep the visibility given by the
                // layout.
                holder.nativeAdsTemplateView.setVisibility(View.VISIBLE);
                // NativeAdsUtils supplies the ad unit id for each request.
                AdLoader.Builder builder = new AdLoader.Builder(context, NativeAdsUtils.randomAdsId(context));

                AdLoader adLoader = builder
                           .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                                // OnLoadedListener implementation.
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // The template's main background is built from colorForeground
                                    // each time an ad arrives.
                                    ColorDrawable colorDrawable = new ColorDrawable(context.getColor(R.color.colorForeground));

                                    NativeTemplateStyle styles = new
                                            NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

                                    TemplateView template = holder.nativeAdsTemplateView;
                                    template.setStyles(styles);
                                    // The ad this row showed before is released first.
                                    template.destroyNativeAd();
                                    template.setNativeAd(nativeAd);
                                }
                            }).build();


                // Loading is asynchronous: the text fields below are filled right away, and the ad
                // appears later in onNativeAdLoaded.
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            // Each of the four fields shows "-" only for null; an empty string is shown as it is.
            if(mstdn.getTen()!=null)
               holder.txtTenCongTy.setText(mstdn.getTen());
            else
                holder.txtTenCongTy.setText("-");

            if(mstdn.getMst()!=null)
                holder.txtMaSoThue.setText(mstdn.getMst());
            else
                holder.txtMaSoThue.setText("-");

            if(mstdn.getNguoiDaiDien()!=null)
                holder.txtNguoiDaiDien.setText(mstdn.getNguoiDaiDien());
            else
                holder.txtNguoiDaiDien.setText("-");

            if(mstdn.getDiaChi()!=null)
                holder.txtDiaChi.setText(mstdn.getDiaChi());
            else
                holder.txtDiaChi.setText("-");

            // A new listener is set on every bind, so it acts on the mstdn at the holder's current
            // position.
            holder.layout_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    // StringUtils.isBlank treats null, empty and whitespace-only URLs alike; the
                    // dialog text is looked up by key through MainActivity's static instance.
                    if(StringUtils.isBlank(mstdn.getRefUrl())) {

                        new AlertDialog.Builder(holder.layout_info.getContext())
                                .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_no_detail"))
                                .setCancelable(true)
                                .show();

                        return;
                    }

                    // Each tap has its own dialog, which only its own fetch dismisses.
                    final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                    progressDialog.show();

                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try{
                                // The call's return value, if any, is not used; the same Mstdn
                                // instance is serialized next, so any details the call stores on
                                // it travel to MstdnInfoActivity.
                                MstSearchSelector.getInstance().fetchDetailDoanhNghiep(mstdn);

                                Bundle bundle = new Bundle();
                                bundle.putString("mstdn", new Gson().toJson(mstdn));

                                // The activity is started from the tapped view's context rather
                                // than the adapter's.
                                Intent intent = new Intent(view.getContext(), MstdnInfoActivity.class);
                                intent.putExtras(bundle);
                                view.getContext().startActivity(intent);
                            }
                            catch (ISearchException se){
                                // Each handled failure shows the message stored under its key on
                                // the tapped view, and the finally block closes the dialog
                                // whatever the outcome.
                                se.printStackTrace();
                                UIUtils.showMessage(view, "title_not_found");
                            }
                            catch (IMaintenanceException ime) {
                                ime.printStackTrace();
                                UIUtils.showMessage(view, "title_server_is_maintenance");
                            }
                            finally {
                                progressDialog.dismiss();
                            }
                        }
                    }).start();

                }
            });
        }catch (Exception e) {
            // Only the exception's message is logged, under the tag TTDN.
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 25, 50 and 75 get ITEM_WITH_ADS. Position 0 is excluded
        // explicitly, since 0 % 25 is also 0.
        if (position != 0 && position % 25 == 0) {
            return ViewType.ITEM_WITH_ADS;
        }
        return ViewType.ITEM_NORMAL;
    }


    /**
     * This only swaps the reference; the caller has to notify the adapter for the change to show.
     */
    public void setMstdnList(List<Mstdn> mstdnList) {
        this.mstdnList = mstdnList;
    }

    @Override
    public int getItemCount() {
        // Ad rows are ordinary entries that also show an ad, so the count adds no extra rows for
        // ads.
        return mstdnList.size();
    }
}
