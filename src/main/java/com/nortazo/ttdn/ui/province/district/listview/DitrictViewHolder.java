/*
 * Holds the views of one district cell, the clickable layout_info container and the txtTen name
 * text, looked up once per holder; viewType defaults to ITEM_NORMAL.
 */
package com.nortazo.ttdn.ui.province.district.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.R;

public class DitrictViewHolder extends RecyclerView.ViewHolder {

    public int viewType = ViewType.ITEM_NORMAL;
    public LinearLayout layout_info;
    public TextView txtTen;

    public DitrictViewHolder(View itemView) {
        super(itemView);
        layout_info = itemView.findViewById(R.id.layout_info);
        txtTen = itemView.findViewById(R.id.txtTen);
    }
}
