/*
 * Drives the purchase screen. It checks that the plan radios swap drawables, and that subscribing
 * buys nothing until the test store reports a purchase. After a purchase, tapping again only
 * toasts, and the next launch goes straight to the main screen. A second test turns off
 * interstitials in the served config and checks that the countdown runs out and close opens the
 * main screen.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyTest extends AppTestBase {

    private static int radio(BuyActivity buy, int id) {
        // Compares radios by the drawable resource each image was created from, which
        // Robolectric's shadow records.
        return shadowOf(((ImageView) buy.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void plansSubscribeUnpaidThenBoughtThroughTheStore() {
        BuyActivity buy = next(launch());
        // The yearly plan starts out selected.
        assertEquals(R.drawable.radio_selected, radio(buy, R.id.imageRadioYear));
        assertEquals(R.drawable.radio_unselect, radio(buy, R.id.imageRadioMonth));
        click(buy, R.id.lineMonth);
        assertEquals(R.drawable.radio_selected, radio(buy, R.id.imageRadioMonth));
        assertEquals(R.drawable.radio_unselect, radio(buy, R.id.imageRadioYear));

        click(buy, R.id.imageSub);
        // The test store's purchase switch is still off, so this tap leaves the user unpaid.
        assertFalse(AppConst.is_purchased);

        BillingClient.setPurchasedForTest(true);
        // Picks the premium row before subscribing. Only the two purchase flags and the toast are
        // checked, not which plan was bought.
        click(buy, R.id.linePremium);
        click(buy, R.id.imageSub);
        assertTrue(AppConst.is_purchased && AppConst.is_purchased_in_app);
        assertEquals("Now, have enjoy with your app", ShadowToast.getTextOfLatestToast());

        click(buy, R.id.imageSub);
        assertEquals("You have already bought", ShadowToast.getTextOfLatestToast());

        // A buyer's next start skips the purchase screen.
        AppConst.isDataLoaded = false;
        assertTrue(next(launch()) instanceof MainActivity);
    }

    @Test
    public void withoutInterstitialsCloseShowsAfterCountdownAndOpensMain() throws Exception {
        String ads = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/data/ads/app_config.json")), "UTF-8");
        // The edit matches only this exact spacing in the JSON text.
        serveChanged("ads/app_config.json", ads.replace("\"is_show_inter\": true", "\"is_show_inter\": false"));
        BuyActivity buy = next(launch());
        // The countdown's ticks redraw the screen, so Robolectric's frames run it to its end.
        assertEquals(View.GONE, buy.findViewById(R.id.txtCountDown).getVisibility());
        View close = buy.findViewById(R.id.imgCancel);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(next(buy) instanceof MainActivity);
    }
}
