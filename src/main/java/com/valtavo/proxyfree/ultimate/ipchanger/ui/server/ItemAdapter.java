/*
 * Shows a list of Country objects in a RecyclerView, one row per country, with a flag image loaded
 * by Picasso and the country name. The adapter keeps the caller's list itself rather than a copy.
 * setList swaps in a new list and refreshes every row. A row tap passes only its position to the
 * OnItemClick listener, so the caller must map it back to its own list.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private static String TAG = ItemAdapter.class.getSimpleName();
    List<Country> list;
    OnItemClick onItemClick;

    public ItemAdapter(List<Country> list) {
        this.list = list;
    }

    public void setList(List<Country> list) {
        // Reads list.size() for the log line, so passing null throws here before the list is
        // replaced.
        Log.e(TAG, "setList: " + list.size());
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_list_item,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click handler is set again on every bind and reads onItemClick at tap time, so a
        // listener set after binding still gets taps. The index it reports is the position passed
        // to this bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null)
                onItemClick.onItemClick(position);
        });
        // A null country code would throw at equals. The code UK is rewritten to GB before the
        // path is built, so a Country with code UK loads the GB image.
        String shortCode = list.get(position).getCountryCode();
        String url = "https://www.countryflags.io/";
        if (shortCode.equals("UK")) {
            shortCode = "GB";
        }
        // Puts the two-letter code between the base address and a fixed 64-pixel flat image
        // suffix.
        url = url + shortCode + "/flat/64.png";
        // Picasso loads the image asynchronously. A new load into the same ImageView replaces any
        // earlier request, so a recycled row does not end up showing the flag of the country it
        // held before.
        Picasso.get().load(url).into(holder.ivFlag);
        holder.tvCountry.setText(list.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClick {
        void onItemClick(int pos);
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields once per holder, not on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @BindView(R.id.tv_country)
        TextView tvCountry;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
