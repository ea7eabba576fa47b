package de.blinkt.openvpn.core;

import android.app.Application;

import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Server;

import java.util.Random;

/**
 * The app's Application: the state that the screens share while the process lives.
 */
public class App extends Application {
    /**
     * Null until a country is chosen; resetApp puts it back to null so each test starts as a new
     * process would.
     */
    public static Country selectedCountry;
    public static Server selectedServer;
    /**
     * True until the country list has loaded, so the splash waits for it.
     */
    public static boolean isGetServerFailed = true;
    public static String UUID = "";
    /**
     * 0 disconnected, 1 connecting, 2 connected.
     */
    public static int connection_status = 0;
    public static boolean isStart = false;
    public static String device_id = "";
    /**
     * Free time left today in milliseconds; -1 until it is loaded.
     */
    public static long currentTimeFree = -1;
    public static boolean isRated = false;
    public static boolean ShowDailyUsage = false;

    /**
     * Draws whether this tap shows an interstitial.
     */
    public static boolean ranIsShowAds() {
        // A new unseeded Random on every call, so about half the taps show an interstitial and the
        // outcome cannot be replayed.
        return new Random().nextBoolean();
    }
}
