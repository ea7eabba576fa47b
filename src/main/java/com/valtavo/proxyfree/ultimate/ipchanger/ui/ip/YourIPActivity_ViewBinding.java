/*
 * Connects YourIPActivity to its layout. The constructor looks up each annotated view by id in the
 * source view, casts it to the field's type and stores it on the activity. It also gives the three
 * buttons click listeners that all call onViewClicked. unbind reverses this by nulling every field
 * and detaching the listeners, and it may be called only once.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.ip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class YourIPActivity_ViewBinding implements Unbinder {
  private YourIPActivity target;

  /**
   * The button views are kept so unbind can still remove their listeners after the activity's
   * fields have been cleared.
   */
  private View btnBackIPView;

  private View btnCopyView;

  private View btnRepeatView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public YourIPActivity_ViewBinding(YourIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YourIPActivity_ViewBinding(final YourIPActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is absent
    // from source; castView fails the same way when the view has a different type.
    view = Utils.findRequiredView(source, R.id.btnBackIP, "field 'btnBackIP' and method 'onViewClicked'");
    target.btnBackIP = Utils.castView(view, R.id.btnBackIP, "field 'btnBackIP'", ImageView.class);
    btnBackIPView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being dispatched, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRepeat, "field 'btnRepeat' and method 'onViewClicked'");
    target.btnRepeat = Utils.castView(view, R.id.btnRepeat, "field 'btnRepeat'", ImageView.class);
    btnRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.txtIP = Utils.findRequiredViewAsType(source, R.id.txtIP, "field 'txtIP'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCopy, "field 'btnCopy' and method 'onViewClicked'");
    target.btnCopy = Utils.castView(view, R.id.btnCopy, "field 'btnCopy'", ImageView.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgNational = Utils.findRequiredViewAsType(source, R.id.imgNational, "field 'imgNational'", ImageView.class);
    target.txtNational = Utils.findRequiredViewAsType(source, R.id.txtNational, "field 'txtNational'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    target.txtLucdia = Utils.findRequiredViewAsType(source, R.id.txtLucdia, "field 'txtLucdia'", TextView.class);
    target.txtIsp = Utils.findRequiredViewAsType(source, R.id.txtIsp, "field 'txtIsp'", TextView.class);
    target.txtLat = Utils.findRequiredViewAsType(source, R.id.txtLat, "field 'txtLat'", TextView.class);
    target.txtLong = Utils.findRequiredViewAsType(source, R.id.txtLong, "field 'txtLong'", TextView.class);
    target.txtKieu = Utils.findRequiredViewAsType(source, R.id.txtKieu, "field 'txtKieu'", TextView.class);
    target.frmAdsIp = Utils.findRequiredViewAsType(source, R.id.frmAdsIp, "field 'frmAdsIp'", FrameLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    YourIPActivity target = this.target;
    // target doubles as the bound marker: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackIP = null;
    target.btnRepeat = null;
    target.txtIP = null;
    target.btnCopy = null;
    target.imgNational = null;
    target.txtNational = null;
    target.txtCity = null;
    target.txtCountry = null;
    target.txtLucdia = null;
    target.txtIsp = null;
    target.txtLat = null;
    target.txtLong = null;
    target.txtKieu = null;
    target.frmAdsIp = null;
    target.progressLoading = null;

    // Listeners are removed through the saved views rather than through target's fields, which
    // were nulled just above.
    btnBackIPView.setOnClickListener(null);
    btnBackIPView = null;
    btnRepeatView.setOnClickListener(null);
    btnRepeatView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
  }
}
