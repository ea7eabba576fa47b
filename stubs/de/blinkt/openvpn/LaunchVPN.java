// Stand-in for the OpenVPN engine's launch screen: starts OpenVPNService for one profile and closes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Reads the profile's UUID string from {@link #EXTRA_KEY} and starts {@link OpenVPNService} with it
 * in {@link OpenVPNService#EXTRA_PROFILE_UUID}.
 */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.LAUNCH_PROFILE_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for no VPN permission, unlike the real activity.
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, uuid);
        startService(intent);
        finish();
    }
}
