// Stand-in for the OpenVPN engine's profile: the few fields the app and the stand-in parser use.
package de.blinkt.openvpn;

import java.util.UUID;

/**
 * One VPN profile; its UUID is fixed when the profile is made.
 */
public class VpnProfile {
    public String mName;
    public String mUsername;
    public String mPassword;
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
