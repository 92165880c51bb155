package com.nortazo.ttdn.ui.favourite.local.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.R;

public class FavouriteViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTenCongTy;
    public TextView txtMaSoThue;
    public TextView txtDiaChi;
    public TextView txtThoiGian;
    public ImageView imageViewDelete1;
    public LinearLayout layoutImageViewDelete1;
    public LinearLayout layout_info;

    /**
     * Each id must exist in R.layout.fragment_favourite with the field's type. A missing id leaves
     * the field null, and binding then fails inside its catch.
     */
    public FavouriteViewHolder(View v) {
        super(v);
        txtTenCongTy = v.findViewById(R.id.txtTenCongTy);
        txtMaSoThue = v.findViewById(R.id.txtMaSoThue);
        txtDiaChi = v.findViewById(R.id.txtDiaChi);
        txtThoiGian = v.findViewById(R.id.txtThoiGian);
        imageViewDelete1 = v.findViewById(R.id.imageViewDelete1);
        layoutImageViewDelete1 = v.findViewById(R.id.layoutImageViewDelete1);
        layout_info = v.findViewById(R.id.layout_info);
    }
}
