/*
 * Shows a yes/no dialog built from the custom_dialog layout and reports the user's choice to an
 * optional listener. Each button first calls the listener, if one is set, and then dismisses the
 * dialog.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

public class CustomDialog extends Dialog {
    @BindView(R.id.btnYes)
    Button btnYes;
    @BindView(R.id.btnNo)
    Button btnNo;
    ClickButtonListener clickButtonListener;

    public CustomDialog(Context context) {
        super(context);
    }

    public void setClickButtonListener(ClickButtonListener clickButtonListener) {
        this.clickButtonListener = clickButtonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // The listener is read when the button is clicked, not when the click handler is attached.
        // setClickButtonListener can therefore be called any time before the click. With no
        // listener set, the dialog simply closes.
        findViewById(R.id.btnYes).setOnClickListener(v -> {
            if (clickButtonListener != null) clickButtonListener.clickYes();
            CustomDialog.this.dismiss();
        });
        findViewById(R.id.btnNo).setOnClickListener(v -> {
            if (clickButtonListener != null) clickButtonListener.clickNo();
            CustomDialog.this.dismiss();
        });
    }

    public interface ClickButtonListener {
        void clickYes();

        void clickNo();
    }
}
