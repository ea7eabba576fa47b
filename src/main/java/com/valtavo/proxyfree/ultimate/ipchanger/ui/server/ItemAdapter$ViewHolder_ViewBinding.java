/*
 * Fills a server-list row holder's flag image, country text and row layout fields from a row view,
 * and clears them on unbind. There is only the two-argument constructor, because a holder has no
 * window. The caller passes the inflated row as the lookup root.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ItemAdapter.ViewHolder target;

    public ItemAdapter$ViewHolder_ViewBinding(ItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if server_list_item lacks the id or has a view of another type there.
        // A broken row layout therefore fails as soon as the first holder is built.
        target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'",
                ImageView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field " +
                "'tvCountry'", TextView.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        ItemAdapter.ViewHolder target = this.target;
        // unbind may run once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFlag = null;
        target.tvCountry = null;
        target.llItem = null;
    }
}
