/*
 * Finds each required view in the layout, assigns it to the activity's package-private field, and
 * routes clicks on the back image to onViewClicked. unbind reverses this by nulling the fields and
 * detaching the listener.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.speedTest;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

/**
 * Wires SpeedTestActivity's fields and its back button to the views in its layout.
 */
public class SpeedTestActivity_ViewBinding implements Unbinder {
  private SpeedTestActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View imgBackSpeedClick;

  public SpeedTestActivity_ViewBinding(SpeedTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedTestActivity_ViewBinding(final SpeedTestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.imgBackSpeed, "field 'imgBackSpeed' and method 'onViewClicked'");
    target.imgBackSpeed = Utils.castView(view, R.id.imgBackSpeed, "field 'imgBackSpeed'", ImageView.class);
    imgBackSpeedClick = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // dispatched, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.txtSpeed, "field 'txtSpeed'", TextView.class);
    target.progressSpeed = Utils.findRequiredViewAsType(source, R.id.progressSpeed, "field 'progressSpeed'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SpeedTestActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackSpeed = null;
    target.txtSpeed = null;
    target.progressSpeed = null;

    // Detaching the listener drops its reference to the activity.
    imgBackSpeedClick.setOnClickListener(null);
    imgBackSpeedClick = null;
  }
}
