/*
 * Holds the views of one Nnkd item row, looked up by id once when the holder is created, so
 * NnkdAdapter's bind can set their text and the tap listener on txtMaNganh without searching the
 * view tree again.
 */
package com.nortazo.ttdn.ui.activity.mstdn.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.R;

public class NnkdViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout_info;
    public TextView txtMaNganh, txtMoTa, txtNganhChinh;

    public NnkdViewHolder(View itemView) {
        super(itemView);

        layout_info = itemView.findViewById(R.id.layout_info);
        txtMaNganh = itemView.findViewById(R.id.txtMaNganh);
        txtMoTa = itemView.findViewById(R.id.txtMoTa);
        txtNganhChinh = itemView.findViewById(R.id.txtNganhChinh);
    }
}
