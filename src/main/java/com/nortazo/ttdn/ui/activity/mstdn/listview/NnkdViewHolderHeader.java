/*
 * Wraps the inflated header view; NnkdAdapter uses this type only to recognise header rows and
 * skip binding them.
 */
package com.nortazo.ttdn.ui.activity.mstdn.listview;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class NnkdViewHolderHeader extends RecyclerView.ViewHolder {

    public LinearLayout layout_info;

    public NnkdViewHolderHeader(View itemView) {
        super(itemView);
    }
}
