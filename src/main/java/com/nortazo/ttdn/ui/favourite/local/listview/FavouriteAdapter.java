/*
 * Shows saved Mstdn records in a RecyclerView, one row per record with name, code, address and
 * saved time, and puts "-" or blank text in place of null fields. Tapping a row's info area
 * serializes the record to JSON with Gson and opens one of two detail activities, chosen by the
 * record's type. The options icon opens a popup that either copies the record's Mst to the
 * clipboard or, after a confirmation dialog, deletes it. The dialog sends its answer as a message
 * to a ConfirmDeletedItem handler, which removes the record from the list given to the constructor
 * and from the repository, then notifies the adapter.
 */
package com.nortazo.ttdn.ui.favourite.local.listview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.ViewType;
import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.MstcnInfoActivity;
import com.nortazo.ttdn.MstdnInfoActivity;
import com.nortazo.ttdn.MyApplication;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.TypeEnum;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteViewHolder> {
    /**
     * Message codes the delete dialog sends to its handler; only CONFIRM is acted on.
     */
    public final static int CONFIRM = 0;
    public final static int CANCEL = 1;
    private Activity activity;
    private Context context;
    private ClipboardManager clipboard;
    /**
     * Assigned anew on each confirmed delete rather than in the constructor.
     */
    private FavouriteRepository favouriteRepository;
    private List<Mstdn> mstdnList;
    private LayoutInflater mInflater;
    /**
     * Formats getTime() as epoch milliseconds: 24-hour time, then day/month/year, in the default
     * time zone.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");

    public FavouriteAdapter(Activity activity, Context context, List<Mstdn> mstdnList) {
        this.mInflater = LayoutInflater.from(context);
        this.activity = activity;
        this.context = context;
        this.mstdnList = mstdnList;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getItemViewType(final int position) {
        // All rows share one view type.
        return ViewType.ITEM_NORMAL;
    }

    @NonNull
    @Override
    public FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favourite, parent, false);
        return new FavouriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavouriteViewHolder holder, final int position) {
        final Mstdn mstdn = this.mstdnList.get(position);
        // Any exception while binding is logged, and the row stays partly bound.
        try {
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
            if (mstdn.getTime() != null) {
                holder.txtThoiGian.setText(simpleDateFormat.format(new Date(mstdn.getTime())));
            } else {
                holder.txtThoiGian.setText("");
            }

            // Built on each bind, so it captures the record at this position.
            final Runnable openDetailHandler = new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // Drop null entries before serializing
                    if (!CollectionUtils.isEmpty(mstdn.getNnkdList())) {
                        List<Nnkd> nnkdList = new ArrayList<>();
                        for (Nnkd nnkd : mstdn.getNnkdList()) {
                            if (nnkd != null) {
                                nnkdList.add(nnkd);
                            }
                        }
                        mstdn.setNnkdList(nnkdList);
                    }
                    bundle.putString("mstdn", new Gson().toJson(mstdn));
                    // Only CA_NHAN opens MstcnInfoActivity; any other type, null included, opens
                    // MstdnInfoActivity.
                    Intent intent = new Intent(context, TypeEnum.CA_NHAN == mstdn.getType() ? MstcnInfoActivity.class : MstdnInfoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            };

            holder.layout_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handler() binds to this thread's looper, so the activity starts after the
                    // click returns.
                    Handler handler = new Handler();
                    handler.post(openDetailHandler);
                }
            });
            View.OnClickListener listenerDeleteItem = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the bind-time position. It stays correct after a delete
                    // because the range-changed notification rebinds the rows that shift up.
                    int deletedPosition = (Integer) view.getTag();
                    final Mstdn removedObject = mstdnList.get(deletedPosition);
                    // The popup is anchored to the icon even when the surrounding layout was
                    // tapped.
                    PopupMenu popupMenu = new PopupMenu(context, holder.imageViewDelete1);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.favourite_item_options_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.btnCopy: {
                                    // Only the Mst is copied, under the clip label "code".
                                    ClipData clipdata = ClipData.newPlainText("code", removedObject.getMst());
                                    clipboard.setPrimaryClip(clipdata);
                                    String title = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName(
                                            "title_mstdn_mstcn") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                                    Toast.makeText(MainActivity.mainActivityInstance, title, Toast.LENGTH_SHORT).show();
                                }
                                break;
                                case R.id.btnDelete: {
                                    // The handler is created here on the click thread, so
                                    // handleMessage runs on that looper.
                                    newAskOption(new ConfirmDeletedItem(removedObject, deletedPosition)).show();
                                }
                                break;
                            }
                            // Every menu click is reported as consumed.
                            return true;
                        }
                    });

                    popupMenu.show();
                }
            };
            // The icon and its wrapper share one listener and tag, so a tap on either opens the
            // menu.
            holder.imageViewDelete1.setOnClickListener(listenerDeleteItem);
            holder.imageViewDelete1.setTag(position);
            holder.layoutImageViewDelete1.setOnClickListener(listenerDeleteItem);
            holder.layoutImageViewDelete1.setTag(position);
        } catch (Exception e) {
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    /**
     * The dialog text comes from lookups by resource name. Each button sends its code to the
     * handler and then dismisses the dialog.
     */
    private AlertDialog newAskOption(Handler handler) {
        String title = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete");
        String positive = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete_yes");
        String negative = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete_no");
        return new AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(CONFIRM);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(CANCEL);
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Only replaces the reference; the caller must notify the adapter itself for the rows to
     * change.
     */
    public void setMstdnList(List<Mstdn> mstdnList) {
        this.mstdnList = mstdnList;
    }

    @Override
    public int getItemCount() {
        return this.mstdnList.size();
    }

    /**
     * Holds the record and its bind-time position until the dialog answers.
     */
    private class ConfirmDeletedItem extends Handler {
        private Object object;
        private Integer position;

        public ConfirmDeletedItem(Object object, Integer position) {
            this.object = object;
            this.position = position;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // CANCEL and any other code fall through with no effect.
            switch (msg.what) {
                case CONFIRM: {
                    try {
                        Mstdn mstdn = (Mstdn) this.object;
                        // remove(Object) matches by equals and removes only the first match.
                        mstdnList.remove(mstdn);
                        favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());
                        // Deletes the stored favourite by its Mst.
                        favouriteRepository.delete(mstdn.getMst());

                        // runOnUiThread runs the block at once if already on the UI thread,
                        // otherwise it queues it there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemRemoved(position);
                                // Rebinds rows from the removed position onward so their tags get
                                // the new positions. For example, removing position 1 from 5
                                // records gives a range starting at 1 with count 4.
                                notifyItemRangeChanged(position, mstdnList.size());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
