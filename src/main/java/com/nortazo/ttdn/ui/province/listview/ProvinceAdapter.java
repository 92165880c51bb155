/*
 * Feeds a RecyclerView with one row per Province, showing its name, and turns a tap on a row into
 * a district lookup. onCreateViewHolder inflates province_item into a ProvinceViewHolder, and
 * onBindViewHolder fills its txtTen and attaches a click listener to its layout_info. On a tap,
 * the search runs on a new thread, and the results and the tapped province are serialized to JSON
 * and handed to DistrictActivity. provinceList is the state shared by binding, counting and
 * setProvinceList.
 */
package com.nortazo.ttdn.ui.province.listview;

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
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.ui.province.district.DistrictActivity;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceViewHolder> {

    /**
     * Read on every bind and count, so it must not be null; getItemCount calls size() on it
     * directly.
     */
    private List<Province> provinceList;
    /**
     * The context given at construction; the progress dialog is built on it rather than on the
     * tapped view.
     */
    private Context context;
    private LayoutInflater mInflater;

    public ProvinceAdapter(Context context, List<Province> provinceDataList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.provinceList = provinceDataList;
    }
    /**
     * Every position reports ITEM_NORMAL, so onCreateViewHolder always receives that value and one
     * row layout serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM_NORMAL;
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.province_item, parent,false);
        ProvinceViewHolder provinceViewHolder = new ProvinceViewHolder(view);
        provinceViewHolder.viewType = viewType;
        return provinceViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        // position stays below getItemCount, which is provinceList.size(). Each bind replaces the
        // holder's listener, so a recycled row never opens the province it showed before.
        Province province = provinceList.get(position);
        // This catch covers only binding and listener setup; the body of onClick runs later and is
        // outside it.
        try {
            if (province.getTen() != null) {
                holder.txtTen.setText(province.getTen());
            } else {
                holder.txtTen.setText("-");
            }

            holder.layout_info.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View view) {
                        // A null, empty or whitespace-only refUrl means no detail, so the user
                        // gets a cancelable notice and no search runs. The search below is driven
                        // by the province, not by this URL.
                        if(StringUtils.isBlank(province.getRefUrl())) {
                            new AlertDialog.Builder(holder.layout_info.getContext())
                                .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_no_detail"))
                                .setCancelable(true)
                                .show();
                        }
                        else {
                            // Each tap has its own dialog, which only its own search dismisses.
                            final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                            progressDialog.show();

                            // The search blocks, so it runs off the main thread; the dialog shown
                            // above stays up until the finally block below.
                            Thread t = new Thread() {
                                public void run() {
                                    try {
                                        // Asks for page 1 with up to PAGE_SIZE_100 districts,
                                        // passing null as the first argument and the tapped
                                        // province as the filter.
                                        Page<District> resultDist = MstSearchSelector.getInstance().
                                            searchDistrict(null, province, 1, Const.PAGE_SIZE_100);

                                        Bundle extras = new Bundle();
                                        //    Pass your gson string to the next activity
                                        Gson gson = new Gson();
                                        // Only the page's rows go onward, as a JSON string under
                                        // districtList; the rest of the Page object is not passed.
                                        String totalResultStr = gson.toJson(resultDist.getRows());
                                        extras.putString("districtList", totalResultStr);

                                        String provinceStr = gson.toJson(province);
                                        extras.putString("province", provinceStr);

                                        Intent intent = new Intent(view.getContext(), DistrictActivity.class);
                                        // Put the Bundle into your intent
                                        intent.putExtras(extras);
                                        view.getContext().startActivity(intent);
                                    }catch (ISearchException ise) {
                                        // A failed search and server maintenance each show their
                                        // own message key. Any other exception skips both
                                        // messages, but finally still dismisses the dialog.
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
        return provinceList.size();
    }
    /**
     * This only swaps the reference. The caller must notify the adapter afterwards so the rows
     * redraw, as WardActivity does after setWardList.
     */
    public void setProvinceList(List<Province> provinceDataList){
        this.provinceList = provinceDataList;
    }
}
