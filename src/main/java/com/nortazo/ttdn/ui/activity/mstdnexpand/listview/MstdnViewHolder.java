/*
 * Caches the views of one mstdn_item row, both the four text fields and the native ad template, so
 * MstdnAdapter's bind can fill them without lookups. viewType is public and mutable. The adapter
 * sets it once, right after construction, and its bind then reads it to decide whether this row
 * requests an ad.
 */
package com.nortazo.ttdn.ui.activity.mstdnexpand.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.R;
import com.google.android.ads.nativetemplates.TemplateView;

public class MstdnViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout_info;
    public TextView txtTenCongTy, txtMaSoThue, txtNguoiDaiDien, txtDiaChi;
    /**
     * Present in every row; only ad rows make it visible and load an ad into it.
     */
    public TemplateView nativeAdsTemplateView;
    /**
     * Defaults to ITEM_NORMAL, the plain row type, until onCreateViewHolder stores the type
     * RecyclerView asked for.
     */
    public int viewType = ViewType.ITEM_NORMAL;

    public MstdnViewHolder(final View itemView) {
        super(itemView);

        layout_info = itemView.findViewById(R.id.layout_info);
        txtTenCongTy = itemView.findViewById(R.id.txtTenCongTy);
        txtMaSoThue = itemView.findViewById(R.id.txtMaSoThue);
        txtNguoiDaiDien = itemView.findViewById(R.id.txtNguoiDaiDien);
        txtDiaChi = itemView.findViewById(R.id.txtDiaChi);
        nativeAdsTemplateView = itemView.findViewById(R.id.nativeAdsTemplateView);
    }
}
