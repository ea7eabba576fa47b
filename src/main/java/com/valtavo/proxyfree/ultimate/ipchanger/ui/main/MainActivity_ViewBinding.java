/*
 * Puts the views of a MainActivity layout into the activity's fields, and sends clicks on five of
 * those views to a single handler. The constructor looks up each id under a root view, casts it to
 * the field's declared type and assigns it. For each of the five clickable views it also keeps the
 * View in a private field, so unbind can later remove the listener. unbind clears the activity's
 * fields, removes the listeners and nulls the kept views. It can run only once; a second call
 * throws.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind. Null here marks the bindings as
     * cleared, which is what unbind checks.
     */
    private MainActivity target;
    /**
     * Kept only so unbind can remove the click listener set on this view. The same applies to the
     * four fields below.
     */
    private View lineServerView;
    private View lineConnectView;
    private View imgDrawerMainView;
    private View imgServerView;
    private View relativeLoadingView;

    /**
     * Uses the window's decor view as the lookup root. The activity's content view must already be
     * set, or the required lookups below find nothing and fail.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws an exception that names the field when the id is
        // missing or the view has another type. A layout change therefore fails at bind time
        // instead of leaving a null field to crash later.
        target.laAnimation = Utils.findRequiredViewAsType(source,
                R.id.la_animation_main, "field 'laAnimation'", ImageView.class);
        target.txtCountry = Utils
                .findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'",
                        TextView.class);
        target.lineTimeLeft = Utils
                .findRequiredViewAsType(source, R.id.lineTimeLeft, "field 'lineTimeLeft'",
                        LinearLayout.class);
        target.txtUploadSpeed = Utils
                .findRequiredViewAsType(source, R.id.txtUploadSpeed, "field 'txtUploadSpeed'",
                        TextView.class);
        target.txtTimeLeft = Utils
                .findRequiredViewAsType(source, R.id.txtTimeLeft, "field 'txtTimeLeft'",
                        TextView.class);
        target.txtDownloadSpeed = Utils
                .findRequiredViewAsType(source, R.id.txtDownloadSpeed, "field 'txtDownloadSpeed'",
                        TextView.class);
        target.lineSpeed = Utils
                .findRequiredViewAsType(source, R.id.lineSpeed, "field 'lineSpeed'",
                        LinearLayout.class);
        target.txtButtonConnect = Utils
                .findRequiredViewAsType(source, R.id.txtButtonConnect, "field 'txtButtonConnect'",
                        TextView.class);
        target.imgFlagMain = Utils
                .findRequiredViewAsType(source, R.id.imgFlagMain, "field 'imgFlagMain'",
                        ImageView.class);
        target.navViewMain = Utils
                .findRequiredViewAsType(source, R.id.navViewMain, "field 'navViewMain'",
                        NavigationView.class);
        target.drawerMain = Utils
                .findRequiredViewAsType(source, R.id.drawerMain, "field 'drawerMain'",
                        DrawerLayout.class);
        target.frmAdsMain = Utils
                .findRequiredViewAsType(source, R.id.frmAdsMain, "field 'frmAdsMain'",
                        FrameLayout.class);
        // For clickable views the lookup and the cast are done in separate steps. This lets the
        // uncast View be stored for unbind and given the listener. The description names both the
        // field and the method, so a failure message points at either.
        View view = Utils.findRequiredView(source, R.id.lineServer,
                "field 'lineServer' and method 'onViewClicked'");
        target.lineServer = Utils.castView(view, R.id.lineServer, "field 'lineServer'",
                LinearLayout.class);
        lineServerView = view;
        // DebouncingOnClickListener ignores a further click that arrives before the main thread
        // re-enables clicks. A quick double tap therefore does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All five listeners call the same target method with the clicked view.
                // MainActivity's onViewClicked therefore receives lineServer, lineConnect,
                // imgDrawerMain, imgServer and relativeLoading alike and must tell them apart.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lineConnect,
                "field 'lineConnect' and method 'onViewClicked'");
        target.lineConnect = Utils.castView(view, R.id.lineConnect, "field 'lineConnect'",
                LinearLayout.class);
        lineConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgDrawerMain,
                "field 'imgDrawerMain' and method 'onViewClicked'");
        target.imgDrawerMain = Utils.castView(view, R.id.imgDrawerMain, "field 'imgDrawerMain'",
                ImageView.class);
        imgDrawerMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgServer,
                "field 'imgServer' and method 'onViewClicked'");
        target.imgServer = Utils.castView(view, R.id.imgServer, "field 'imgServer'",
                ImageView.class);
        imgServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The id is relativeloading in lower case while the field is relativeLoading. The id must
        // match the layout exactly as written there.
        view = Utils.findRequiredView(source, R.id.relativeloading,
                "field 'relativeLoading' and method 'onViewClicked'");
        target.relativeLoading = Utils.castView(view, R.id.relativeloading, "field 'relativeLoading'",
                RelativeLayout.class);
        relativeLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled. The rest of the method keeps
        // working on the activity while the binding already reads as cleared.
        MainActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree. Any
        // MainActivity code that reads these fields after unbind gets a NullPointerException.
        target.laAnimation = null;
        target.txtCountry = null;
        target.lineServer = null;
        target.lineTimeLeft = null;
        target.txtUploadSpeed = null;
        target.txtTimeLeft = null;
        target.txtDownloadSpeed = null;
        target.lineSpeed = null;
        target.txtButtonConnect = null;
        target.lineConnect = null;
        target.imgFlagMain = null;
        target.imgDrawerMain = null;
        target.imgServer = null;
        target.navViewMain = null;
        target.drawerMain = null;
        target.frmAdsMain = null;
        target.relativeLoading = null;

        // Each listener holds the activity. Removing the listeners keeps the views from keeping
        // the activity reachable.
        lineServerView.setOnClickListener(null);
        lineServerView = null;
        lineConnectView.setOnClickListener(null);
        lineConnectView = null;
        imgDrawerMainView.setOnClickListener(null);
        imgDrawerMainView = null;
        imgServerView.setOnClickListener(null);
        imgServerView = null;
        relativeLoadingView.setOnClickListener(null);
        relativeLoadingView = null;
    }
}
