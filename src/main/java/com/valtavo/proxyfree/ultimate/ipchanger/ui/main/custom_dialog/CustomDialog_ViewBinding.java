/*
 * Puts the yes and no buttons found under a root view into a CustomDialog's fields, and clears
 * them on unbind. The one-argument constructor uses the dialog's window decor view as that root,
 * so the dialog's content view must be set first. unbind works once and throws if called again.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main.custom_dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    public CustomDialog_ViewBinding(CustomDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout has no btnYes or btnNo, or if either id is not a
        // Button.
        target.btnYes = Utils.findRequiredViewAsType(source, R.id.btnYes, "field 'btnYes'",
                Button.class);
        target.btnNo = Utils.findRequiredViewAsType(source, R.id.btnNo, "field 'btnNo'",
                Button.class);
    }

    @Override
    public void unbind() {
        CustomDialog target = this.target;
        // A null target means unbind already ran. The exception keeps a double unbind from passing
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnYes = null;
        target.btnNo = null;
    }
}
