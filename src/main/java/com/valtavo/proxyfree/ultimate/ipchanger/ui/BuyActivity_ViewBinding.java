/*
 * Connects BuyActivity's bound fields and click handler to its layout. Each view is looked up in a
 * root view, cast to the field's type and stored on the activity. Missing or wrongly typed views
 * fail with an error naming the field. The five clickable views forward clicks to onViewClicked
 * through DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class BuyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there to detect a second call.
   */
  private BuyActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners even after the activity
   * fields are nulled.
   */
  private View lineMonthClick;
  private View lineYearClick;
  private View linePremiumClick;
  private View imageSubClick;
  private View imgCancelClick;

  public BuyActivity_ViewBinding(BuyActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    View view;
    target.imageRadioMonth = Utils.findRequiredViewAsType(source, R.id.imageRadioMonth, "field 'imageRadioMonth'", ImageView.class);
    // The description string is what the error reports if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.lineMonth, "field 'lineMonth' and method 'onViewClicked'");
    target.lineMonth = Utils.castView(view, R.id.lineMonth, "field 'lineMonth'", LinearLayout.class);
    lineMonthClick = view;
    // Every clickable view uses the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imageRadioYear = Utils.findRequiredViewAsType(source, R.id.imageRadioYear, "field 'imageRadioYear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lineYear, "field 'lineYear' and method 'onViewClicked'");
    target.lineYear = Utils.castView(view, R.id.lineYear, "field 'lineYear'", LinearLayout.class);
    lineYearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imageRadioPremium = Utils.findRequiredViewAsType(source, R.id.imageRadioPremium, "field 'imageRadioPremium'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linePremium, "field 'linePremium' and method 'onViewClicked'");
    target.linePremium = Utils.castView(view, R.id.linePremium, "field 'linePremium'", LinearLayout.class);
    linePremiumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // imageSub and imgCancel are bound like the rows: both are fields and both are click sources.
    view = Utils.findRequiredView(source, R.id.imageSub, "field 'imageSub' and method 'onViewClicked'");
    target.imageSub = Utils.castView(view, R.id.imageSub, "field 'imageSub'", ImageView.class);
    imageSubClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    imgCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // txtCountDown is only a field, with no listener.
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageRadioMonth = null;
    target.lineMonth = null;
    target.imageRadioYear = null;
    target.lineYear = null;
    target.imageRadioPremium = null;
    target.linePremium = null;
    target.imageSub = null;
    target.imgCancel = null;
    target.txtCountDown = null;

    // Detaching the listeners drops their references to the activity, so the views no longer call
    // into it.
    lineMonthClick.setOnClickListener(null);
    lineMonthClick = null;
    lineYearClick.setOnClickListener(null);
    lineYearClick = null;
    linePremiumClick.setOnClickListener(null);
    linePremiumClick = null;
    imageSubClick.setOnClickListener(null);
    imageSubClick = null;
    imgCancelClick.setOnClickListener(null);
    imgCancelClick = null;
  }
}
