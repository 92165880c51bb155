/*
 * Feeds a RecyclerView with one row per Ward, showing its name, and turns a tap into a search
 * driven by the ward's refUrl. onCreateViewHolder inflates ward_item into a DitrictViewHolder, and
 * onBindViewHolder fills txtTen and sets a click listener on layout_info. The tap fetches the
 * first page on a new thread. When that page has rows, it opens MstdnExpandActivity with them as
 * JSON, plus the URL, provider, page and keyword. wardList comes from the constructor and from
 * setWardList, which WardActivity.showResult calls before notifying.
 */
package com.nortazo.ttdn.ui.province.ward.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MstdnExpandActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.province.district.listview.DitrictViewHolder;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WardAdapter extends   RecyclerView.Adapter<DitrictViewHolder> {
    /**
     * Must not be null: getItemCount and every bind read it directly.
     */
    private List<Ward> wardList;
    private Context context;
    private LayoutInflater mInflater;

    public WardAdapter(Context context, List<Ward> wardDataList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.wardList = wardDataList;
    }
    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM_NORMAL;
    }

    @NonNull
    @Override
    public DitrictViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ward_item, parent,false);
        DitrictViewHolder districtViewHolder = new DitrictViewHolder(view);
        districtViewHolder.viewType = viewType;
        return districtViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DitrictViewHolder holder, int position) {
        // Each bind sets a new listener that captures this ward, so a recycled holder never acts
        // on the ward it showed before.
        Ward ward = wardList.get(position);
        try {
            if (ward.getTen() != null) {
                holder.txtTen.setText(ward.getTen());
            } else {
                holder.txtTen.setText("-");
            }

            holder.layout_info.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View view) {
                        // Blank means null, empty or whitespace-only; such wards only get a
                        // cancelable no-detail notice and no search.
                        if(StringUtils.isBlank(ward.getRefUrl())) {
                            new AlertDialog.Builder(holder.layout_info.getContext())
                                .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_no_detail"))
                                .setCancelable(true)
                                .show();
                        }
                        else {
                            // Each tap has its own dialog, which only its own search dismisses.
                            final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                            progressDialog.show();

                            Thread t = new Thread() {
                                public void run() {
                                    try {
                                        // Read once, so the URL that is searched is the same one
                                        // handed to the next screen.
                                        String refUrl = ward.getRefUrl();
                                        // Fetches page 1 with at most PAGE_SIZE rows, taken from
                                        // the URL through the ward's provider.
                                        Page<Mstdn> result = MstSearchSelector.getInstance().searchDoanhNghiepFromUrl(refUrl, ward.getProvider(), 1, Const.PAGE_SIZE);
                                        List<Mstdn> listForNextActivity = result.getRows();
                                        // A null or empty row list opens nothing and shows no
                                        // message; the finally block still closes the dialog.
                                        if (!CollectionUtils.isEmpty(listForNextActivity)) {
                                            Bundle extras = new Bundle();
                                            //    Pass your gson string to the next activity
                                            Gson gson = new Gson();
                                            String totalResultStr = gson.toJson(listForNextActivity);
                                            extras.putString("mstdnexpand", totalResultStr);

                                            extras.putString("url", refUrl);
                                            // The provider travels as its enum constant name, so
                                            // getProvider() must be non-null here. An exception
                                            // from it is outside the two catches, but finally
                                            // still runs.
                                            extras.putString("provider", ward.getProvider().name());
                                            // page is passed as the string "1", matching the page
                                            // just fetched, not as an int.
                                            extras.putString("page", String.valueOf(1));
                                            // String.format with %s turns a null name into the
                                            // text "null" instead of throwing.
                                            extras.putString("keyword", String.format("%s", ward.getTen()));

                                            // Uses the adapter's stored context, whereas
                                            // ProvinceAdapter uses the tapped view's context.
                                            Intent intent = new Intent(context, MstdnExpandActivity.class);
                                            // Put the Bundle into your intent
                                            intent.putExtras(extras);
                                            context.startActivity(intent);
                                        }
                                    }catch (ISearchException ise) {
                                        // A failed search and server maintenance each map to a
                                        // message key shown on the tapped view.
                                        ise.printStackTrace();
                                        UIUtils.showMessage(view, "title_not_found");
                                    }catch (IMaintenanceException ime) {
                                        ime.printStackTrace();
                                        UIUtils.showMessage(view, "title_server_is_maintenance");
                                    }
                                    finally{
                                        // Dismiss the Dialog
                                        progressDialog.dismiss();
                                    }
                                }
                            };
                            t.start();
                        }
                    }
                });
        }
        catch (Exception e) {
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    @Override
    public int getItemCount() {
        return wardList.size();
    }
    /**
     * This only swaps the reference; WardActivity.showResult calls notifyDataSetChanged right
     * after it.
     */
    public void setWardList(List<Ward> wardDataList){
        this.wardList = wardDataList;
    }
}
