package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.R;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends AppTestBase {

    /**
     * Taps connect and plays the host's part: the launch screen and the VPN service it starts.
     */
    private void connect(MainActivity main) {
        main.findViewById(R.id.lineConnect).performClick();
        LaunchVPN launch = next(main);
        // Binding intents are listed too: the service is started by the one with a profile.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(launch).getNextStartedService()) != null
                && started[0].hasExtra(OpenVPNService.EXTRA_PROFILE_UUID));
        vpnService.withIntent(started[0]).startCommand(0, 1);
        waitUntil(() -> App.connection_status == 2);
    }

    @Test
    public void mainScreenShowsSelectedCountryAndFreeTime() {
        MainActivity main = openMain();
        assertText("United States", main, R.id.txtCountry);
        assertText("00:15:00", main, R.id.txtTimeLeft);
        assertText("Connect", main, R.id.txtButtonConnect);
    }

    @Test
    public void connectStoresProfileAndServerHoldsClient() {
        MainActivity main = openMain();
        connect(main);
        assertText("Disconnect", main, R.id.txtButtonConnect);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineSpeed).getVisibility());
        assertEquals(0, ((android.widget.FrameLayout) main.findViewById(R.id.frmAdsMain)).getChildCount());
        assertNotNull(ProfileManager.getInstance(main).getProfileByName(Build.MODEL));
        assertTrue(server.hasClient(App.UUID));
    }

    @Test
    public void disconnectRemovesProfileAndServerForgetsClient() {
        MainActivity main = openMain();
        connect(main);
        String profile = ProfileManager.getInstance(main).getProfileByName(Build.MODEL).getUUIDString();
        main.findViewById(R.id.lineConnect).performClick();
        waitUntil(() -> App.connection_status == 0 && !server.hasClient(App.UUID));
        assertText("Connect", main, R.id.txtButtonConnect);
        assertNull(ProfileManager.get(main, profile));
        assertFalse(App.isStart);
    }

    @Test
    public void unknownCountryFailsToLoadServer() {
        MainActivity main = openMain();
        App.selectedCountry = new com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country(9, "ZZ", "Nowhere");
        main.findViewById(R.id.lineConnect).performClick();
        waitUntil(() -> "Failed to load server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, App.connection_status);
    }
}
