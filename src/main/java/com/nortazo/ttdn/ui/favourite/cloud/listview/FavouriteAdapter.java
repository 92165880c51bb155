/*
 * Binds favourite records (Mstdn) to RecyclerView rows and handles each row's actions.
 * onBindViewHolder fills the text fields, makes the info area open a detail screen with the record
 * passed as JSON, and gives the delete icon a popup with copy and delete. Delete shows a dialog
 * from newAskOption, whose buttons send CONFIRM or CANCEL to a ConfirmDeletedItem handler. On
 * CONFIRM the record is removed from Firestore on a worker thread, then from the list on the UI
 * thread. The list given to the constructor or to setMstdnList is held by reference, so removals
 * change the caller's list too.
 */
package com.nortazo.ttdn.ui.favourite.cloud.listview;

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
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.TypeEnum;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.service.IFirestoreService;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteViewHolder> {
    /**
     * Pattern prints 24-hour time first, then day/month/year; one static instance is shared by
     * every adapter.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
    private LayoutInflater mInflater;
    private List<Mstdn> mstdnList;
    private Context context;
    private Activity activity;
    private FavouriteRepository favouriteRepository;
    private ClipboardManager clipboard;
    /**
     * Message codes the dialog buttons send to the ConfirmDeletedItem handler; only CONFIRM leads
     * to a deletion.
     */
    public static final int CONFIRM = 0;
    public static final int CANCEL = 1;

    public FavouriteAdapter(Activity activity, Context context, List<Mstdn> mstdnList) {
        this.mInflater = LayoutInflater.from(context);
        this.activity = activity;
        this.context = context;
        this.mstdnList = mstdnList;
        // Looked up once here and reused by every Copy action.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, since getItemViewType returns a single type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_favourite_cloud, parent, false);
        FavouriteViewHolder viewHolder = new FavouriteViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteViewHolder holder, int position) {
        // Reads from the same list that the delete handler later removes from, so positions shift
        // after a deletion.
        final Mstdn mstdn = mstdnList.get(position);
        try {
            // Null text fields show "-", while a null time shows empty text.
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
                // getTime is used as epoch milliseconds for Date.
                holder.txtThoiGian.setText(simpleDateFormat.format(new Date(mstdn.getTime())));
            } else {
                holder.txtThoiGian.setText("");
            }

            // Built on each bind, so it captures this row's record.
            final Runnable openDetailHandler = new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // Drops null entries from the related list before serializing and writes the
                    // filtered list back, so the record held in the adapter changes as well; a
                    // null or empty list is left untouched.
                    if (!CollectionUtils.isEmpty(mstdn.getNnkdList())) {
                        List<Nnkd> nnkds = new ArrayList<>();
                        for (Nnkd nnkd : mstdn.getNnkdList()) {
                            if (nnkd != null) {
                                nnkds.add(nnkd);
                            }
                        }
                        mstdn.setNnkdList(nnkds);
                    }
                    // The whole record travels as JSON under the key "mstdn".
                    bundle.putString("mstdn", new Gson().toJson(mstdn));
                    Intent intent;
                    // Only CA_NHAN goes to MstcnInfoActivity; every other type, and a null type,
                    // goes to MstdnInfoActivity.
                    if (TypeEnum.CA_NHAN == mstdn.getType()) {
                        intent = new Intent(context, MstcnInfoActivity.class);
                    } else {
                        intent = new Intent(context, MstdnInfoActivity.class);
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            };

            holder.layout_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Handler uses the looper of the clicking thread, and post runs the
                    // opening after this click callback returns.
                    Handler handler = new Handler();
                    handler.post(openDetailHandler);
                }
            });

            final View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag at click time, not from the bind closure, so
                    // it matches the latest bind of this view.
                    final int deletedPosition = (Integer) view.getTag();
                    final Mstdn deletedObject = mstdnList.get(deletedPosition);
                    // The popup is anchored to the icon even when the surrounding layout was
                    // tapped.
                    PopupMenu popupMenu = new PopupMenu(context, holder.imageViewDelete1);
                    popupMenu.getMenuInflater().inflate(R.menu.favourite_item_options_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.btnCopy) {
                                // Copies the record's getMst() value as plain text with the label
                                // "code", then shows a toast built from two named strings.
                                ClipData clip = ClipData.newPlainText("code", deletedObject.getMst());
                                clipboard.setPrimaryClip(clip);
                                String title = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_mstcn") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                                Toast.makeText(MainActivity.mainActivityInstance, title, Toast.LENGTH_SHORT).show();
                                return true;
                            } else if (itemId == R.id.btnDelete) {
                                // Each dialog gets a new handler that holds this record and its
                                // position.
                                newAskOption(new ConfirmDeletedItem(deletedObject, deletedPosition)).show();
                                return true;
                            } else {
                                // Unknown items are still reported as handled.
                                return true;
                            }
                        }
                    });
                    popupMenu.show();
                }
            };

            // The icon and its container share one listener, and each carries the position tag
            // that the listener reads.
            holder.imageViewDelete1.setOnClickListener(onDeleteClickListener);
            holder.imageViewDelete1.setTag(position);
            holder.layoutImageViewDelete1.setOnClickListener(onDeleteClickListener);
            holder.layoutImageViewDelete1.setTag(position);
        } catch (Exception e) {
            Log.e("TTDN", e.getLocalizedMessage());
        }
    }

    /**
     * Created from the menu click on the main thread, so handleMessage runs there; it keeps the
     * record and the position from when the menu opened.
     */
    private class ConfirmDeletedItem extends Handler {
        private Object object;
        private Integer position;
        public ConfirmDeletedItem(Object object, Integer position) {
            this.object = object;
            this.position = position;
        }
        @Override
        public void handleMessage(Message msg) {
            IFirestoreService firestoreService = new FirestoreServiceImpl();
            // CANCEL, or any other code, does nothing.
            if (msg.what == FavouriteAdapter.CONFIRM) {
                try {
                    final Mstdn mstdn = (Mstdn)this.object;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // The Firestore delete runs off the main thread, and the list
                                // changes only after it returns without throwing.
                                firestoreService.deleteFavourite(mstdn.getFirestoreId());
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The row leaves the list on the UI thread, with its
                                        // notifications.
                                        mstdnList.remove(mstdn);
                                        // The row is removed by object, then announced at the
                                        // stored position.
                                        notifyItemRemoved(position);
                                        // Rebinds the rows from the removed position onward, so
                                        // their position tags match the shifted indices.
                                        notifyItemRangeChanged(position, mstdnList.size());
                                    }
                                });
                            } catch (Exception e) {
                                // If the delete throws, the row stays in the list.
                                Log.w("TTDN", "Unexpected error: " + e.getMessage());
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The dialog strings are looked up by name through MainActivity's language utils. Yes sends
     * CONFIRM and No sends CANCEL to the handler, and both dismiss the dialog. The dialog is
     * returned unshown, so the caller must call show().
     */
    private AlertDialog newAskOption(final Handler handler) {
        String askTitle = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete");
        String yesTitle = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete_yes");
        String noTitle = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_ask_for_delete_no");
        return new AlertDialog.Builder(this.context)
                .setMessage(askTitle)
                .setPositiveButton(yesTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.sendEmptyMessage(FavouriteAdapter.CONFIRM);
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(noTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.sendEmptyMessage(FavouriteAdapter.CANCEL);
                                dialog.dismiss();
                            }
                        }
                )
                .create();
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the rows to redraw.
     */
    public void setMstdnList(List<Mstdn> mstdnList) {
        this.mstdnList = mstdnList;
    }

    @Override
    public int getItemCount() {
        return mstdnList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns one type for every position.
        return ViewType.ITEM_NORMAL;
    }
}
