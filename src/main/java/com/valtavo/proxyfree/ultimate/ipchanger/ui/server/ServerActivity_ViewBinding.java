/*
 * Puts a ServerActivity's back, refresh, list, ad frame and loading views into its fields, and
 * sends clicks on the back, refresh and loading views to onViewClicked. The constructor finds each
 * required id under the root view, which is the decor view by default. It keeps the three
 * clickable views so unbind can remove their listeners. unbind clears the activity's fields and
 * the listeners, and may run only once per binding.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class ServerActivity_ViewBinding implements Unbinder {
    private ServerActivity target;
    /**
     * Kept only for unbind, which needs the views that carry listeners after the activity's fields
     * are cleared.
     */
    private View imgBackView;
    private View imgRefreshView;
    private View revLoadingView;

    public ServerActivity_ViewBinding(ServerActivity target) {
        // The decor view works as a root only after setContentView has run; ServerActivity calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public ServerActivity_ViewBinding(final ServerActivity target, View source) {
        this.target = target;

        // The field and the click method share one lookup, so a single missing id reports both in
        // its exception message.
        View view = Utils.findRequiredView(source, R.id.imgBackServer,
                "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.imgBackServer, "field 'imgBack'",
                ImageView.class);
        imgBackView = view;
        // The debounced listener ignores a second click that arrives before the main thread
        // re-enables clicks, so a quick double tap on back calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRefresh,
                "field 'imgRefresh' and method 'onViewClicked'");
        target.imgRefresh = Utils.castView(view, R.id.imgRefresh, "field 'imgRefresh'",
                ImageView.class);
        imgRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerServer = Utils
                .findRequiredViewAsType(source, R.id.recyclerServer, "field 'recyclerServer'",
                        RecyclerView.class);
        target.frmAdsServer = Utils
                .findRequiredViewAsType(source, R.id.frmAdsServer, "field 'frmAdsServer'",
                        FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rev_loading,
                "field 'revLoading' and method 'onViewClicked'");
        target.revLoading = Utils.castView(view, R.id.rev_loading, "field 'revLoading'",
                RelativeLayout.class);
        revLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ServerActivity target = this.target;
        // The first unbind nulled the target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null. For example, setLoadingVisibility would
        // throw on revLoading if called later.
        target.imgBack = null;
        target.imgRefresh = null;
        target.recyclerServer = null;
        target.frmAdsServer = null;
        target.revLoading = null;

        // Removing the listeners drops the views' references to the activity; the binding then
        // lets go of the views themselves.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgRefreshView.setOnClickListener(null);
        imgRefreshView = null;
        revLoadingView.setOnClickListener(null);
        revLoadingView = null;
    }
}
