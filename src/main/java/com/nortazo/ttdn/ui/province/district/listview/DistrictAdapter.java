/*
 * Binds each district to a grid cell showing its name and handles taps on the cell. A tap on a
 * district with a blank reference URL only shows a message dialog; otherwise a spinner dialog
 * opens while a background thread searches the district's wards and starts WardActivity with the
 * wards and the district as JSON extras. Search errors are reported through UIUtils, and the
 * spinner is dismissed however the search ends.
 */
package com.nortazo.ttdn.ui.province.district.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.province.ward.WardActivity;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DistrictAdapter extends RecyclerView.Adapter<DitrictViewHolder> {

    private LayoutInflater mInflater;
    private List<District> districtList;
    private Context context;

    /**
     * Keeps the given list reference; setDistrictList can replace it later.
     */
    public DistrictAdapter(Context context, List<District> districts) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.districtList = districts;
    }

    @Override
    public DitrictViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same district_item layout; the type is only recorded on the
        // holder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.district_item, viewGroup, false);
        DitrictViewHolder viewHolder = new DitrictViewHolder(view);
        viewHolder.viewType = viewType;
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(final DitrictViewHolder holder, int position) {
        final District district = districtList.get(position);
        try {
            // A missing name shows "-", so a recycled cell never keeps the text of the previous
            // district.
            if (district.getTen() != null) {
                holder.txtTen.setText(district.getTen());
            } else {
                holder.txtTen.setText("-");
            }

            holder.layout_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isBlank treats null, empty and whitespace-only URLs alike, so none of them
                    // starts a search.
                    if (StringUtils.isBlank(district.getRefUrl())) {
                        new AlertDialog.Builder(holder.layout_info.getContext())
                                .setMessage(MainActivity.mainActivityInstance.getLangUtils()
                                        .getStringResourceByName("title_no_detail"))
                                .setCancelable(true)
                                .show();
                        return;
                    }
                    // Each tap has its own dialog, which only its own search dismisses.
                    final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                    progressDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Asks for the first page with up to Const.PAGE_SIZE_100 wards;
                                // the call blocks, hence the worker thread.
                                Page<Ward> wardPage = MstSearchSelector.getInstance().searchWard(null, district, 1, Const.PAGE_SIZE_100);
                                Bundle bundle = new Bundle();
                                // Both values travel as JSON strings, the same way
                                // DistrictActivity receives its districts and province.
                                bundle.putString("wardList", new Gson().toJson(wardPage.getRows()));
                                bundle.putString("district", new Gson().toJson(district));
                                Intent intent = new Intent(view.getContext(), WardActivity.class);
                                intent.putExtras(bundle);
                                view.getContext().startActivity(intent);
                            } catch (ISearchException e) {
                                e.printStackTrace();
                                // ISearchException shows the not-found message and
                                // IMaintenanceException the maintenance one, both looked up by
                                // resource name.
                                UIUtils.showMessage(view, "title_not_found");
                            } catch (IMaintenanceException e) {
                                e.printStackTrace();
                                UIUtils.showMessage(view, "title_server_is_maintenance");
                            } finally {
                                // Dismissed in finally, so the spinner closes after a successful
                                // start, a handled error or any other exception.
                                progressDialog.dismiss();
                            }
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            // Binding errors are only logged under the TTDN tag, so the cell may stay partly
            // bound.
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    /**
     * Replaces the reference only; the caller must then call notifyDataSetChanged, as showResult
     * does.
     */
    public void setDistrictList(List<District> districtList) {
        this.districtList = districtList;
    }

    @Override
    public int getItemCount() {
        return districtList.size();
    }
}
