/*
 * Robolectric test that the Yes and No buttons of CustomDialog each call their own listener method
 * once and close the dialog.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main.custom_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.valtavo.proxyfree.ultimate.ipchanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void yesAndNoCallTheListenerAndDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener call appends a word, so the final string checks both which methods ran and
        // their order: a missing call or a doubled one, such as "yes yes no ", fails the last
        // assertion.
        StringBuilder calls = new StringBuilder();
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setClickButtonListener(new CustomDialog.ClickButtonListener() {
            @Override
            public void clickYes() {
                calls.append("yes ");
            }

            @Override
            public void clickNo() {
                calls.append("no ");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        // The Yes click closed the dialog, so it is shown again before the No button can be tried
        // on the same instance.
        dialog.show();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("yes no ", calls.toString());
    }
}
