/*
 * Looks up each row view once, when the holder is created, so the adapter's bind step only sets
 * text, listeners and visibility on cached references. viewType starts as ITEM_NORMAL and is
 * overwritten by the adapter right after construction.
 */
package com.nortazo.ttdn.ui.home.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 ** ViewHolder cho layout.
 */
public class MstdnViewHolder extends RecyclerView.ViewHolder {
    /** layout */
    public int viewType = ViewType.ITEM_NORMAL;
    /**
     * The tappable area whose click listener the adapter replaces on every bind.
     */
    public LinearLayout layout_info;
    /** textview */
    public TextView txtTenCongTy;
    public TextView txtMaSoThue;
    public TextView txtNguoiDaiDien;
    public TextView txtDiaChi;
    /** ad */
    public CardView layoutAdsTemplateView;

    public TemplateView nativeAdsTemplateView;

    /** contructor.
     * @param itemView view.
     */
    public MstdnViewHolder(View itemView) {
        super(itemView);
        layout_info = itemView.findViewById(R.id.layout_info);
        txtTenCongTy = itemView.findViewById(R.id.txtTenCongTy);
        txtMaSoThue = itemView.findViewById(R.id.txtMaSoThue);
        txtNguoiDaiDien = itemView.findViewById(R.id.txtNguoiDaiDien);
        txtDiaChi = itemView.findViewById(R.id.txtDiaChi);

        // The ad card and the native template inside it; the adapter shows the card and fills the
        // template only for rows of type ITEM_WITH_ADS.
        layoutAdsTemplateView = itemView.findViewById(R.id.layoutAdsTemplateView);
        nativeAdsTemplateView = itemView.findViewById(R.id.nativeAdsTemplateView);
    }
}
