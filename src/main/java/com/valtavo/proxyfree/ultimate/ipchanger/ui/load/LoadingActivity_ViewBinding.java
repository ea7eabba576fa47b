/*
 * Connects LoadingActivity's annotated fields to views in its layout and sends clicks on the start
 * row and the loading overlay to onViewClicked. The constructor resolves each id and fails with a
 * message naming the field if a view is missing or has the wrong type. unbind reverses every
 * assignment and detaches both listeners, and it can succeed only once.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; setting it to null there marks the binding as cleared.
   */
  private LoadingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View lineStartView;

  private View relativeLoadingView;

  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    target.laAnimation = Utils.findRequiredViewAsType(source, R.id.la_animation_loading, "field 'laAnimation'", ImageView.class);
    target.lineLoading = Utils.findRequiredViewAsType(source, R.id.line_loading, "field 'lineLoading'", LinearLayout.class);
    // Looked up as a plain View first, because the same view is needed both for the field and for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.lineStart, "field 'lineStart' and method 'onViewClicked'");
    target.lineStart = Utils.castView(view, R.id.lineStart, "field 'lineStart'", LinearLayout.class);
    lineStartView = view;
    // DebouncingOnClickListener ignores a rapid repeat tap before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTitleStart = Utils.findRequiredViewAsType(source, R.id.txtTitleStart, "field 'txtTitleStart'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeLoading, "field 'relativeLoading' and method 'onViewClicked'");
    target.relativeLoading = Utils.castView(view, R.id.relativeLoading, "field 'relativeLoading'", RelativeLayout.class);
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
    LoadingActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laAnimation = null;
    target.lineLoading = null;
    target.lineStart = null;
    target.txtTitleStart = null;
    target.imageView = null;
    target.textView = null;
    target.relativeLoading = null;

    // Removing the listeners drops the references their anonymous classes hold to the activity.
    lineStartView.setOnClickListener(null);
    lineStartView = null;
    relativeLoadingView.setOnClickListener(null);
    relativeLoadingView = null;
  }
}
