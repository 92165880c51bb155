/*
 * Holds one result row's click container and three text views, looked up once per inflated
 * mstcn_item so binding needs no further findViewById calls.
 */
package com.nortazo.ttdn.ui.mstcn.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.R;

public class MstcnViewHolder extends RecyclerView.ViewHolder {
    /**
     * The click target that the adapter attaches the detail handler to.
     */
    public LinearLayout layout_info;
    public TextView txtTenCongTy;
    public TextView txtMaSoThue;
    public TextView txtDiaChi;

    public MstcnViewHolder(View itemView) {
        super(itemView);
        layout_info = itemView.findViewById(R.id.layout_info);
        txtTenCongTy = itemView.findViewById(R.id.txtTenCongTy);
        txtMaSoThue = itemView.findViewById(R.id.txtMaSoThue);
        txtDiaChi = itemView.findViewById(R.id.txtDiaChi);
    }
}
