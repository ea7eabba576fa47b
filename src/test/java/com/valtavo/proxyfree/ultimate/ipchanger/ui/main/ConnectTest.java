/*
 * Covers the main screen's connect cycle. connect taps the button and then plays the host's part:
 * it builds LaunchVPN and feeds the profile's start intent to the service that openMain created.
 * The tests check the labels, the stored profile, the server's record of the client, the connect
 * timeout and the speed text. They also check free time, which counts down while connected, is
 * saved on disconnect, resets on a new day and stays fixed for buyers. Looper time is advanced
 * with idleFor to run timers without waiting.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.example.ratedialog.RatingDialog;
import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends AppTestBase {

    /**
     * Taps connect and plays the host's part: the launch screen and the VPN service it starts.
     */
    private void connect(MainActivity main) {
        main.findViewById(R.id.lineConnect).performClick();
        // The tap starts LaunchVPN, and next builds and shows it.
        LaunchVPN launch = next(main);
        // Binding intents are listed too: the service is started by the one with a profile.
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep what it polled. Each poll takes one started
        // service off the queue, so intents without a profile are dropped.
        waitUntil(() -> (started[0] = shadowOf(launch).getNextStartedService()) != null
                && started[0].hasExtra(OpenVPNService.EXTRA_PROFILE_UUID));
        // Hands the intent to the service created in openMain, as the host would start it, with
        // flags 0 and start id 1.
        vpnService.withIntent(started[0]).startCommand(0, 1);
        // Status 2 is connected.
        waitUntil(() -> App.connection_status == 2);
    }

    @Test
    public void mainScreenShowsSelectedCountryAndFreeTime() {
        MainActivity main = openMain();
        assertText("United States", main, R.id.txtCountry);
        // Shows the 15 free minutes as HH:MM:SS.
        assertText("00:15:00", main, R.id.txtTimeLeft);
        assertText("Connect", main, R.id.txtButtonConnect);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedMainScreenTakesOverThePresenter() {
        MainActivity first = openMain();
        // recreate builds a new activity and destroys the old one. The static presenter must then
        // point at the new one.
        first.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isDestroyed());
        assertTrue(MainPresenter.mainPresenter.activity instanceof MainActivity);
        assertFalse(MainPresenter.mainPresenter.activity.isDestroyed());
    }

    @Test
    public void okFromTheLoadingScreenClosesTheMainScreen() {
        MainActivity main = openMain();
        // Request code 10 with RESULT_OK makes the main screen toast a timeout and finish 3 s
        // later.
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_OK, null);
        assertEquals("Request timeout!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.isFinishing());
    }

    @Test
    public void connectStoresProfileAndServerHoldsClient() {
        MainActivity main = openMain();
        connect(main);
        assertText("Disconnect", main, R.id.txtButtonConnect);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineSpeed).getVisibility());
        assertEquals(0, ((android.widget.FrameLayout) main.findViewById(R.id.frmAdsMain)).getChildCount());
        // The connect stores a VPN profile named after the device model.
        assertNotNull(ProfileManager.getInstance(main).getProfileByName(Build.MODEL));
        // The server records the client under App.UUID while it is connected.
        assertTrue(server.hasClient(App.UUID));
    }

    @Test
    public void disconnectRemovesProfileAndServerForgetsClient() {
        MainActivity main = openMain();
        connect(main);
        String profile = ProfileManager.getInstance(main).getProfileByName(Build.MODEL).getUUIDString();
        main.findViewById(R.id.lineConnect).performClick();
        // Waits until both the app and the server have let go, because either one can finish
        // first.
        waitUntil(() -> App.connection_status == 0 && !server.hasClient(App.UUID));
        assertText("Connect", main, R.id.txtButtonConnect);
        // Looked up by the UUID taken before disconnect, and null once the profile is removed.
        assertNull(ProfileManager.get(main, profile));
        assertFalse(App.isStart);
    }

    @Test
    public void interstitialThatFailsToLoadStillConnects() throws Exception {
        String ads = new String(Files.readAllBytes(Paths.get("stubs/data/ads/app_config.json")), StandardCharsets.UTF_8);
        // A blank interstitial id makes the ad load fail, and the connect must still reach status
        // 2.
        serveChanged("ads/app_config.json", ads.replaceAll("\"ad_inter_id\": \"[^\"]*\"", "\"ad_inter_id\": \"\""));
        connect(openMain());
    }

    @Test
    public void unknownCountryFailsToLoadServer() {
        MainActivity main = openMain();
        // The server data has no entry for this country, so the server lookup fails before
        // anything connects.
        App.selectedCountry = new com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country(9, "ZZ", "Nowhere");
        main.findViewById(R.id.lineConnect).performClick();
        waitUntil(() -> "Failed to load server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, App.connection_status);
    }

    @Test
    public void connectWithoutConnectedStateTimesOut() {
        MainActivity main = openMain();
        main.findViewById(R.id.lineConnect).performClick();
        // Builds LaunchVPN but never starts the service, so the status stays at 1 (connecting).
        next(main);
        assertEquals(1, App.connection_status);
        // 30 s of looper time fires the connect timeout, which resets the status and the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Connect timeout!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.connection_status);
        assertText("Connect", main, R.id.txtButtonConnect);
    }

    @Test
    public void speedRowShowsByteCountsInDecimalUnits() {
        MainActivity main = openMain();
        connect(main);
        // The speed is the change between totals (in, out), counted from zero after connect. 999
        // shows in bytes and 1000 becomes 1 kb. In the next call the deltas are 1,000,000, which
        // stays 1000 kb, and 1,000,001, which becomes 1 mb.
        VpnStatus.updateByteCount(999, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertText("999 byte/s", main, R.id.txtDownloadSpeed);
        assertText("1 kb/s", main, R.id.txtUploadSpeed);
        VpnStatus.updateByteCount(999 + 1000000, 1000 + 1000001);
        shadowOf(Looper.getMainLooper()).idle();
        assertText("1000 kb/s", main, R.id.txtDownloadSpeed);
        assertText("1 mb/s", main, R.id.txtUploadSpeed);
    }

    @Test
    public void freeTimeCountsDownWhileConnectedAndIsKeptAfterDisconnect() {
        MainActivity main = openMain();
        connect(main);
        // The countdown's first tick comes at once, then one a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Eleven ticks in 10 s: 15:00 minus 11 s gives 14:49.
        assertText("00:14:49", main, R.id.txtTimeLeft);
        main.findViewById(R.id.lineConnect).performClick();
        waitUntil(() -> App.connection_status == 0);
        // 889000 ms is 889 s, which is 900 minus the 11 ticks.
        assertEquals(889000, SharedPrefsUtils.getInstance(main).getLong("FREE_TIME_CONNECT_AVAILABLE"));
        // Another 10 s while disconnected leaves the time unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertText("00:14:49", main, R.id.txtTimeLeft);
    }

    @Test
    public void usedUpFreeTimeStopsVpnAndNotifies() {
        MainActivity main = openMain();
        connect(main);
        // Fifteen minutes of looper time uses up all 900 s, which stops the VPN and posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(0, App.connection_status);
        assertFalse(App.isStart);
        assertText("00:00:00", main, R.id.txtTimeLeft);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertEquals("The free time for today has expired!", shadowOf(notifications).getAllNotifications()
                .get(0).extras.getString(Notification.EXTRA_TEXT));

        // A connect that the used-up time refuses leaves the button usable after a resume.
        notifications.cancelAll();
        main.findViewById(R.id.lineConnect).performClick();
        // The refused connect posts the same notification again, and the status stays 0.
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals(0, App.connection_status);
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate, the new activity's connect button must be enabled.
        assertTrue(MainPresenter.mainPresenter.activity.findViewById(R.id.lineConnect).isEnabled());
    }

    @Test
    public void freeTimeIsResetOnANewDayAndKeptOnTheSameDay() {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(RuntimeEnvironment.getApplication());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // 3725400 ms is 3725.4 s, which shows as 01:02:05 with the fraction dropped.
        prefs.putLong("FREE_TIME_CONNECT_AVAILABLE", 3725400);
        // Stores today's day of the year, so the saved time is kept.
        prefs.putInt("SHARE_DAY_OF_WEEK", today);
        assertText("01:02:05", openMain(), R.id.txtTimeLeft);

        resetApp();
        // Yesterday, or day 2 when today is day 1, so the stored day always differs and the time
        // resets to 15 minutes.
        prefs.putInt("SHARE_DAY_OF_WEEK", today == 1 ? 2 : today - 1);
        assertText("00:15:00", openMain(), R.id.txtTimeLeft);
    }

    @Test
    public void paidUserTimeDoesNotMove() {
        MainActivity main = openMain(true);
        // Buyers do not see the time row.
        assertEquals(View.GONE, main.findViewById(R.id.lineTimeLeft).getVisibility());
        connect(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(2, App.connection_status);
        // After 16 minutes the buyer is still connected, and the time is still 900000 ms.
        assertEquals(15 * 60 * 1000, App.currentTimeFree);
    }
}
