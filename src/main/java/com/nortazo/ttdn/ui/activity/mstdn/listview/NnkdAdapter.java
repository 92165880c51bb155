/*
 * Feeds a RecyclerView from a list of Nnkd entries topped by a fixed header row, and turns a tap
 * on an entry's code into a background search for related Mstdn records. getItemViewType marks
 * position 0 as the header, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder skips header holders while it fills item holders from the list. Each search
 * reuses the provider of the Mstdn given to the constructor. A non-empty result is serialized with
 * Gson into a Bundle and opened in MstdnExpandActivity.
 */
package com.nortazo.ttdn.ui.activity.mstdn.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.MstdnExpandActivity;
import com.nortazo.ttdn.R;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NnkdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only its provider is used, and every search started from this adapter passes it on.
     */
    private Mstdn mstdn;
    private List<Nnkd> nnkdList;
    private LayoutInflater mInflater;

    /**
     * These ids are returned by getItemViewType and matched in onCreateViewHolder, which throws
     * for any other value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public NnkdAdapter(Context context, Mstdn mstdn, List<Nnkd> nnkdList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mstdn = mstdn;
        this.nnkdList = nnkdList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_HEADER) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nnkd_item_header, parent, false);
            return new NnkdViewHolderHeader(contentView);
        }

        else if(viewType == TYPE_ITEM) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nnkd_item, parent, false);
            return new NnkdViewHolder(contentView);
        }

        // getItemViewType here only returns 0 or 1, so this is reached only if RecyclerView passes
        // some other type.
        throw new RuntimeException("No match for " + viewType + ".");
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        // Header rows carry no data, so binding leaves them as inflated.
        if(baseHolder instanceof NnkdViewHolderHeader)
           return;
        else {
            // Item rows read the list at the same index as their adapter position, with no offset
            // for the header; position 3, for example, shows nnkdList.get(3).
            Nnkd nnkd = nnkdList.get(position);
            final NnkdViewHolder nnkdHolder = (NnkdViewHolder) baseHolder;

            nnkdHolder.txtMaNganh.setText(nnkd.getMaNganh());
            nnkdHolder.txtMoTa.setText(nnkd.getMoTa());
            nnkdHolder.txtNganhChinh.setText(nnkd.isNganhChinh() ? "Y" : "N");

            // This overwrites the plain text set above with the code plus a superscript marker,
            // under the same non-blank URL condition that lets the tap listener below run a
            // search.
            if(StringUtils.isNotBlank(nnkd.getMaNganhRefUrl()))
              nnkdHolder.txtMaNganh.setText(Html.fromHtml(nnkd.getMaNganh()+" <sup>(\u2139)</sup>"));

            // A listener is set on every bind, so a recycled holder always reads the nnkd of its
            // current position; rows without a URL return from it at once.
            nnkdHolder.txtMaNganh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(StringUtils.isBlank(nnkd.getMaNganhRefUrl()))
                        return;

                    // Each tap has its own dialog, which only its own search dismisses.
                    final AlertDialog progressDialog = new SpotsDialog(context, R.style.Custom);
                    progressDialog.show();

                    // The search runs on a new thread, so the tap handler returns at once while
                    // the dialog stays up until the finally block.
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {

                                String url = nnkd.getMaNganhRefUrl();
                                // Requests page 1 with Const.PAGE_SIZE rows, from the entry's URL
                                // and the adapter's provider.
                                Page<Mstdn> mstdnPage = MstSearchSelector.getInstance().searchDoanhNghiepFromUrl(url, mstdn.getProvider(), 1, Const.PAGE_SIZE);

                                // An empty page opens nothing and shows no message; the dialog
                                // still closes in finally.
                                if(!CollectionUtils.isEmpty(mstdnPage.getRows())) {

                                    Bundle bundle = new Bundle();
                                    // Every extra is a string: the rows as a JSON array, the URL,
                                    // the provider's enum name and the page number "1" used for
                                    // this search.
                                    bundle.putString("mstdnexpand", new Gson().toJson(mstdnPage.getRows()));
                                    bundle.putString("url", url);
                                    bundle.putString("provider", mstdn.getProvider().name());
                                    bundle.putString("page", String.valueOf(1));
                                    // The title combines the entry's code and description in the
                                    // given format.
                                    bundle.putString("keyword", String.format("Ngành nghề %s - %s", nnkd.getMaNganh(), nnkd.getMoTa()));

                                    Intent intent = new Intent(context, MstdnExpandActivity.class);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }

                            } catch (ISearchException se) {
                                // Each handled failure shows the message stored under the given
                                // key on the tapped view; other exception types are not caught,
                                // but the finally block still runs.
                                se.printStackTrace();
                                UIUtils.showMessage(view, "title_not_found");
                            } catch (IMaintenanceException ime) {
                                ime.printStackTrace();
                                UIUtils.showMessage(view, "title_server_is_maintenance");
                            } finally {
                                // Runs on success, on an empty result and on failure alike, so the
                                // dialog never outlives its search.
                                progressDialog.dismiss();
                            }
                        }
                    }).start();
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    /**
     * This only swaps the reference; the caller has to notify the adapter before the RecyclerView
     * redraws.
     */
    public void setNnkdList(List<Nnkd> nnkdList) {
        this.nnkdList = nnkdList;
    }

    @Override
    public int getItemCount() {
        // The header takes position 0 and counts against the list, so a list of N entries yields
        // the header plus N-1 item rows.
        return nnkdList.size();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
