/*
 * Binds each Mstdn to a row showing its Ten, Mst and DiaChi values, using "-" for any null field.
 * Tapping a row whose refUrl is not blank shows a spinner, calls
 * MstSearchSelector.fetchDetailCaNhan on a background thread, then opens MstcnInfoActivity with
 * the item as JSON. A blank refUrl shows a no-detail alert instead. The list is swapped through
 * setMstdnList and may be null.
 */
package com.nortazo.ttdn.ui.mstcn.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MstcnInfoActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MstcnAdapter extends RecyclerView.Adapter<MstcnViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; the fragment swaps it through setMstdnList and calls
     * notifyDataSetChanged itself.
     */
    private List<Mstdn> mstdnList;
    private Context context;

    public MstcnAdapter(Context context, List<Mstdn> mstdnList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mstdnList = mstdnList;
    }

    @Override
    public MstcnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mstcn_item, parent, false);
        return new MstcnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MstcnViewHolder holder, int position) {
        final Mstdn mstdn = this.mstdnList.get(position);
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

        if (mstdn.getDiaChi() != null) {
            holder.txtDiaChi.setText(mstdn.getDiaChi());
        } else {
            holder.txtDiaChi.setText("-");
        }

        // The listener captures this position's mstdn, so a recycled holder gets a new listener
        // for whichever item it is bound to next.
        holder.layout_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StringUtils.isBlank is true for null, empty or whitespace-only text, so only a
                // refUrl with visible characters leads to a fetch.
                if (StringUtils.isBlank(mstdn.getRefUrl())) {
                    new AlertDialog.Builder(holder.layout_info.getContext())
                            .setMessage(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_no_detail"))
                            .setCancelable(true).show();
                } else {
                    // Each tap has its own dialog, which only its own fetch dismisses.
                    final AlertDialog progressDialog = new SpotsDialog(MstcnAdapter.this.context, R.style.Custom);
                    progressDialog.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The Mstdn is serialised only after this call returns, so the
                                // extra carries the object's state as it stands after the fetch.
                                MstSearchSelector.getInstance().fetchDetailCaNhan(mstdn);

                                Bundle bundle = new Bundle();
                                // The item is passed as a JSON string under the "mstdn" key.
                                bundle.putString("mstdn", new Gson().toJson(mstdn));
                                Intent intent = new Intent(view.getContext(), MstcnInfoActivity.class);
                                intent.putExtras(bundle);
                                view.getContext().startActivity(intent);
                            } catch (ISearchException e) {
                                e.printStackTrace();
                                UIUtils.showMessage(view, "title_not_found");
                            } catch (IMaintenanceException e) {
                                e.printStackTrace();
                                UIUtils.showMessage(view, "title_server_is_maintenance");
                            } finally {
                                // Closes this tap's spinner whether the fetch succeeds or throws
                                // either of the caught exceptions.
                                progressDialog.dismiss();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The fragment sets its list to null at each submit, so null counts as zero rows.
        return mstdnList == null ? 0 : mstdnList.size();
    }

    public void setMstdnList(List<Mstdn> mstdnList) {
        this.mstdnList = mstdnList;
    }
}
