/*
 * Holds the views of one favourite row, looked up once per holder, so each bind only sets their
 * values. The adapter writes the name, code, address and time text views. It makes layout_info
 * open the detail screen, and it attaches the options popup to both the delete icon and its
 * container.
 */
package com.nortazo.ttdn.ui.favourite.cloud.listview;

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


    public FavouriteViewHolder(View itemView) {
        super(itemView);
        txtTenCongTy = itemView.findViewById(R.id.txtTenCongTy);
        txtMaSoThue = itemView.findViewById(R.id.txtMaSoThue);
        txtDiaChi = itemView.findViewById(R.id.txtDiaChi);
        txtThoiGian = itemView.findViewById(R.id.txtThoiGian);

        imageViewDelete1 = itemView.findViewById(R.id.imageViewDelete1);
        layoutImageViewDelete1 = itemView.findViewById(R.id.layoutImageViewDelete1);

        layout_info = itemView.findViewById(R.id.layout_info);
    }
}
