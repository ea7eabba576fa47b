/*
 * Drives the main screen's drawer items through NavigationView's menu. Your IP shows the lookup
 * from the server's data and copies the address; with the server stopped, it and the speed test
 * toast a failure. The speed test shows a formatted speed, and share wraps the store link in a
 * chooser. Rate stores the rated flag, and the higher rating opens the store page and closes the
 * dialog.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.google.android.material.navigation.NavigationView;
import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.ip.YourIPActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.speedTest.SpeedTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTestBase {
    /**
     * The store page that both share and rate must send.
     */
    private static final String STORE =
            "https://play.google.com/store/apps/details?id=com.valtavo.proxyfree.ultimate.ipchanger";

    private static void menu(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navViewMain)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void yourIpShowsTheLookUpAndCopiesTheAddress() {
        MainActivity main = openMain();
        menu(main, R.id.ip);
        YourIPActivity ip = next(main);
        // The progress view is hidden once the lookup has finished.
        waitUntil(() -> ip.findViewById(R.id.progressLoading).getVisibility() == View.GONE);
        assertText("127.0.0.1", ip, R.id.txtIP);
        assertText("United States", ip, R.id.txtNational);
        assertText("Los Angeles", ip, R.id.txtCity);
        assertText("California", ip, R.id.txtCountry);
        assertText("Stand-in Loopback ISP", ip, R.id.txtIsp);
        assertText("IPv4", ip, R.id.txtKieu);
        click(ip, R.id.btnCopy);
        ClipboardManager clipboard = ip.getSystemService(ClipboardManager.class);
        assertEquals("127.0.0.1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedLookUpsSayLoadingFailed() {
        MainActivity main = openMain();
        // With the server stopped, the proxy port still points at it, so both lookups fail.
        server.stop();
        menu(main, R.id.ip);
        YourIPActivity ip = next(main);
        waitUntil(() -> "Loading failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertText("0.0.0.0", ip, R.id.txtIP);
        // Cleared so the wait below sees the speed test's own toast, not the one left by Your IP.
        ShadowToast.reset();
        menu(main, R.id.speed);
        SpeedTestActivity speed = next(main);
        waitUntil(() -> "Loading failed!".equals(ShadowToast.getTextOfLatestToast()));
        // The speed keeps its placeholder text when loading fails.
        assertText("-- kb/s", speed, R.id.txtSpeed);
    }

    @Test
    public void speedTestShowsADownloadSpeed() {
        MainActivity main = openMain();
        menu(main, R.id.speed);
        SpeedTestActivity speed = next(main);
        waitUntil(() -> speed.findViewById(R.id.progressSpeed).getVisibility() == View.GONE);
        // Any whole number with one of the three units, since the measured speed varies.
        assertTrue(text(speed, R.id.txtSpeed).matches("\\d+ (byte|kb|mb)/s"));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity main = openMain();
        menu(main, R.id.share);
        // Share starts a chooser, not an app activity, so the test reads the intent directly
        // instead of calling next; the send intent is inside its extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Depth-first from the view itself, returning the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void rate(float stars) {
        // Takes the first RatingBar and the first Button in the latest dialog.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(content, RatingBar.class).setRating(stars);
        find(content, Button.class).performClick();
    }

    @Test
    public void rateStoresRatedAndOpensTheStoreFromThreeStars() {
        MainActivity main = openMain();
        menu(main, R.id.rate);
        // Two stars opens nothing, but the rated flag is still stored.
        rate(2);
        assertNull(shadowOf(main).getNextStartedActivity());
        Kept<Boolean> rated = new Kept<>();
        AppDataHelper.getInstance(main).getRated(rated);
        assertTrue(rated.data);
        menu(main, R.id.rate);
        // Four stars opens the store page with a VIEW intent and closes the dialog.
        rate(4);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
