// Stand-in for the OpenVPN engine's service: tunnels nothing, reports the states a connection goes through.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

/**
 * Started with the profile's UUID string in {@link #EXTRA_PROFILE_UUID}, it reports, synchronously
 * inside onStartCommand: CONNECTING, WAIT, AUTH, GET_CONFIG, ASSIGN_IP, CONNECTED, then
 * setConnectedVPN(uuid) and one byte count of (0, 0). An unknown UUID reports NOPROCESS and stops.
 * Bound with the action {@link #START_SERVICE} it hands out its {@link IOpenVPNServiceInternal}.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.PROFILE_UUID";
    public static boolean abortConnectionVPN = false;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile " + uuid, 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        abortConnectionVPN = false;
        String server = profile.mServerName + ":" + profile.mServerPort + (profile.mUseUdp ? " udp" : " tcp");
        VpnStatus.updateStateString("CONNECTING", server, 0, ConnectionStatus.LEVEL_CONNECTING);
        VpnStatus.updateStateString("WAIT", "", 0, ConnectionStatus.LEVEL_CONNECTING);
        VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_CONNECTING);
        VpnStatus.updateStateString("GET_CONFIG", "", 0, ConnectionStatus.LEVEL_CONNECTING);
        VpnStatus.updateStateString("ASSIGN_IP", "", 0, ConnectionStatus.LEVEL_CONNECTING);
        VpnStatus.updateStateString("CONNECTED", "SUCCESS," + server, 0, ConnectionStatus.LEVEL_CONNECTED);
        ProfileManager.setConnectedVpnProfile(this, profile);
        VpnStatus.setConnectedVPN(uuid);
        VpnStatus.updateByteCount(0, 0);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Other actions get null here; the real service falls back to the binder of VpnService.
        return intent != null && START_SERVICE.equals(intent.getAction()) ? binder : null;
    }

    public boolean stopVPN(boolean replaceConnection) {
        VpnStatus.updateStateString("NOPROCESS", "Stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
        return true;
    }
}
