/*
 * Base for Robolectric tests that drive the app from its launcher, as a device would. Before each
 * test it clears the app's static state, registers PicassoProvider and names each network type. It
 * then starts a StandInServer and points Config.SERVER_URL and the JVM's HTTP proxy properties at
 * it. The helpers walk the screens: launch builds the splash, next turns each started intent into
 * a shown activity, and openMain goes through the purchase screen while wiring up the VPN service
 * binding. waitUntil pumps the paused main looper while background threads run in real time, and
 * after each test the server is stopped and static state is cleared again.
 */
package com.valtavo.proxyfree.ultimate.ipchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.squareup.picasso.PicassoProvider;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.BuyActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.load.LoadingActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainPresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.Config;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.inapp.InAppUtil;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Starts the stand-in server, points the app at it, and follows the app from its launcher as the
 * host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Gives serveChanged a fresh directory for each copy of the data, and deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * serveChanged replaces this with a new instance, so tests must read it after changing the
     * data, not before.
     */
    protected StandInServer server;
    /**
     * Set only by openMain, so it stays null in tests that never reach the main screen.
     */
    protected ServiceController<OpenVPNService> vpnService;

    @Before
    public void startServer() {
        // Cleared first as well as in stopServer, so a test does not start from whatever statics
        // an earlier one left.
        resetApp();
        // The host creates the content providers that the manifest declares, and names its
        // networks as a device does.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // WIFI networks get the type name "WIFI" and every other type gets "MOBILE", written
        // straight into the private field.
        for (NetworkInfo info : network.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // serve sets the server field and the app's base URL before any activity is built.
        serve(StandInServer.start());
    }

    private void serve(StandInServer standIn) {
        server = standIn;
        Config.SERVER_URL = server.url();
        // These are java.net's standard proxy properties: plain-HTTP requests to any host that
        // honour them go through this server on its own port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Serves a copy of the stand-in's data with one file replaced, or removed when content is null.
     */
    protected void serveChanged(String file, String content) throws IOException {
        Path data = Paths.get("stubs", "data");
        Path copy = temp.newFolder().toPath();
        // Files.walk yields the data directory itself first and then its contents depth-first, so
        // each directory exists before its files are copied. REPLACE_EXISTING is needed for the
        // root, because the target folder already exists.
        try (Stream<Path> paths = Files.walk(data)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, copy.resolve(data.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Files.delete throws when the file does not exist, so only files already present in the
        // data can be replaced or removed.
        Files.delete(copy.resolve(file));
        if (content != null) {
            Files.write(copy.resolve(file), content.getBytes(StandardCharsets.UTF_8));
        }
        // The old server stops before the one on the copy starts, and serve then points the base
        // URL and the proxy port at the new one.
        server.stop();
        serve(StandInServer.start(copy));
    }

    @After
    public void stopServer() {
        server.stop();
        resetApp();
    }

    /**
     * The process-wide state that a new process starts with.
     */
    protected static void resetApp() {
        // The presenter must be removed from VpnStatus's listeners while the reference still
        // exists. Otherwise an old presenter would keep getting state and byte counts during the
        // next test.
        if (MainPresenter.mainPresenter != null) {
            VpnStatus.removeStateListener(MainPresenter.mainPresenter);
            VpnStatus.removeByteCountListener(MainPresenter.mainPresenter);
        }
        App.selectedCountry = null;
        App.selectedServer = null;
        App.isGetServerFailed = true;
        App.UUID = "";
        App.connection_status = 0;
        App.isStart = false;
        App.currentTimeFree = -1;
        App.isRated = false;
        App.ShowDailyUsage = false;
        AppConst.isShowInter = false;
        AppConst.isShowBanner = false;
        AppConst.isShowNative = false;
        AppConst.isAdmob = false;
        AppConst.is_purchased = false;
        AppConst.is_purchased_in_app = false;
        AppConst.isDataLoaded = false;
        MainPresenter.mainPresenter = null;
        InAppUtil.mapSkus.clear();
        // Switches the test store back to not bought, so openMain(false) sees an unpaid user.
        BillingClient.setPurchasedForTest(false);
        OpenVPNService.abortConnectionVPN = false;
    }

    /**
     * Runs the main looper, with real time for the other threads, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock limit of 15 s. fail throws an AssertionError, which is what ends the loop on
        // a timeout.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // idle runs only the tasks due now on the paused main looper, which lets results
            // posted by background threads land. The 10 ms sleep then gives those threads real
            // time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, so callers need no checked exception.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Builds and shows the next activity that the app started.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // peek does not consume the intent, while getNextStartedActivity removes it from the
        // queue. Repeated calls to next therefore follow successive starts.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The intent must name its component. T is taken on trust from the caller's
            // assignment, and only the unchecked cast ties the two.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The app's own intent is passed in, so the activity sees the action and extras it was
            // started with. setup runs it through to resumed and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static LoadingActivity launch() {
        // A MAIN and LAUNCHER intent, the same as the one a tap on the launcher icon sends.
        return Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * From the launcher through the purchase screen's close button to the main screen, with the
     * VPN service ready to be bound as the host would bind it.
     */
    protected MainActivity openMain() {
        return openMain(false);
    }

    /**
     * As openMain, buying the preselected plan first through the test store when asked.
     */
    protected MainActivity openMain(boolean buyPlan) {
        // The splash's first started activity is assumed to be BuyActivity here.
        BuyActivity buy = next(launch());
        if (buyPlan) {
            // The test store must report a purchase before the tap, so the subscribe flow ends as
            // bought.
            BillingClient.setPurchasedForTest(true);
            click(buy, R.id.imageSub);
        }
        View close = buy.findViewById(R.id.imgCancel);
        // The close button appears only after the screen's countdown, so openMain waits for it.
        waitUntil(() -> close.getVisibility() == View.VISIBLE);
        // The service is created before close is tapped. The main screen's bindService then
        // receives this service's binder, registered on the shadow application under that
        // component.
        vpnService = Robolectric.buildService(OpenVPNService.class).create();
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(
                        new ComponentName(buy, OpenVPNService.class),
                        vpnService.get().onBind(new Intent(OpenVPNService.START_SERVICE)));
        close.performClick();
        return next(buy);
    }

    /**
     * Taps a view and lets the main looper run, which also lets the next tap through ButterKnife's
     * debouncing.
     */
    protected static void click(Activity activity, int id) {
        // performClick runs the listener at once, and idle then runs whatever it posted to the
        // main looper.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of every shown TextView and the word of every shown image button, in layout order.
     */
    public static String visibleText(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // A TextView with text wins. An ImageView counts only when it is clickable and has a
        // content description, which is shown in brackets. Each entry ends with " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("] | ");
        }
        if (view instanceof ViewGroup) {
            // Children are visited by index and depth-first, which gives the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }

    /**
     * Keeps what a data callback was given.
     */
    public static class Kept<T> implements CallBackData<T> {
        /**
         * Null until onSuccess runs. Callers read it straight after the call they passed this to,
         * so it is set only if that call reports back before returning.
         */
        public T data;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailed(String msg) {
        }
    }
}
