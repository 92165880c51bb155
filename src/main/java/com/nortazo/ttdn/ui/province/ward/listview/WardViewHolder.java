/*
 * Keeps a row's two views, layout_info for taps and txtTen for the name, looked up by id once when
 * the holder is built; viewType starts as ITEM_NORMAL.
 */
package com.nortazo.ttdn.ui.province.ward.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.R;

public class WardViewHolder extends RecyclerView.ViewHolder {
    public int viewType = ViewType.ITEM_NORMAL;
    public LinearLayout layout_info;
    public TextView txtTen;

    public WardViewHolder (@NonNull View itemView) {
        super(itemView);

        layout_info = itemView.findViewById(R.id.layout_info);
        txtTen = itemView.findViewById(R.id.txtTen);
    }
}
