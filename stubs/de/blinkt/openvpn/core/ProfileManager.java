// Stand-in for the OpenVPN engine's profile store: profiles live in memory, names go to prefs.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import de.blinkt.openvpn.VpnProfile;

/**
 * One store per process. Saving writes the profile names to the SharedPreferences "VPNList";
 * the profile that the service has connected is kept under "connected_profile" there.
 */
public class ProfileManager {
    private static final String PREFS = "VPNList";
    private static ProfileManager instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized void saveProfileList(Context context) {
        Set<String> names = new LinkedHashSet<>();
        for (VpnProfile profile : profiles.values()) {
            // Stores names here; the real store keeps the profiles' UUID strings in that
            // preference file.
            names.add(profile.mName);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("names", names).apply();
    }

    /**
     * Profiles are kept in memory only; this makes sure the profile is in the store.
     */
    public synchronized void saveProfile(Context context, VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    /**
     * The most recently added profile of that name, or null.
     */
    public synchronized VpnProfile getProfileByName(String name) {
        VpnProfile found = null;
        for (VpnProfile profile : profiles.values()) {
            if (profile.mName != null && profile.mName.equals(name)) {
                found = profile;
            }
        }
        return found;
    }

    public synchronized void removeProfile(Context context, VpnProfile profile) {
        if (profile != null) {
            profiles.remove(profile.getUUIDString());
            saveProfileList(context);
        }
    }

    /**
     * The profile with that UUID string, or null.
     */
    public static VpnProfile get(Context context, String uuid) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            return uuid == null ? null : manager.profiles.get(uuid);
        }
    }

    public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("connected_profile", profile.getUUIDString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("connected_profile").apply();
    }
}
