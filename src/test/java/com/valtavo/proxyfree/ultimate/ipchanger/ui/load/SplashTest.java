/*
 * Checks what the splash does on start. It stores the UUID, ad and in-app settings, the server
 * list and the selected country, fills InAppUtil's SKU map, and opens the purchase screen. When
 * the settings file lacks keys, or the server list is missing, it toasts and finishes without
 * starting anything.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.BuyActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.inapp.InAppUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {

    @Test
    public void splashStoresSettingsAndCountriesThenOpensPurchaseScreen() {
        LoadingActivity splash = launch();
        BuyActivity buy = next(splash);
        // The splash tags the purchase screen's intent with this action.
        assertEquals("loading1", buy.getIntent().getAction());
        assertTrue(splash.isFinishing());
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(splash);
        // The UUID is sixteen characters, each a digit from 0 to 8.
        assertTrue(prefs.getString("UUID").matches("[0-8]{16}"));
        assertEquals("standin-banner", prefs.getString("app_ad_banner"));
        assertTrue(prefs.getBoolean("is_show_inter"));
        assertEquals(15, prefs.getInt("FREE_TIME_CONNECT"));
        assertEquals(5, prefs.getInt("COUNT_TIME_INAPP"));
        assertTrue(prefs.getString("sv").contains("\"name\":\"Japan\""));
        // The selected country goes to its own preferences file as JSON: the US entry with id 1.
        assertEquals("{\"id\":1,\"countryCode\":\"US\",\"name\":\"United States\"}",
                splash.getSharedPreferences("connection_data", 0).getString("selected_country", ""));
        assertEquals(3, InAppUtil.mapSkus.size());
    }

    @Test
    public void settingsFileWithMissingKeyFailsAndClosesSplash() throws Exception {
        // The settings file keeps only three keys, so parsing the others fails.
        serveChanged("in_app/app_config.json", "{\"per_month\":\"m\",\"per_year\":\"y\",\"buy\":\"b\"}");
        LoadingActivity splash = launch();
        waitUntil(() -> "Load data failed!".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper's clock by 3 s, so the delayed finish runs; no activity should
        // have been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void failedServerListClosesSplash() throws Exception {
        // A null content removes the file, so the server list request fails. Its toast differs
        // from the settings failure by a space before "!".
        serveChanged("servers.json", null);
        LoadingActivity splash = launch();
        waitUntil(() -> "Load data failed !".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
