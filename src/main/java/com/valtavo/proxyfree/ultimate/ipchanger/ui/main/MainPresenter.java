/*
 * Drives the main VPN screen: a tap on the connect line becomes an OpenVPN connect or disconnect,
 * sometimes behind an interstitial ad, and service state and traffic are shown back in the view. A
 * connect fetches a server through appDataHelper, decrypts its first config, parses it into a
 * profile named after the device model and launches it. OpenVPN status callbacks then move the
 * status from 1 to 2, or call stop_vpn on NOPROCESS. Status 0/1/2 lives in App statics and in the
 * "connection_data" preferences, so a recreated screen restores it. Free users spend a daily time
 * budget counted down each second, and a 30-second timer drops a connect that is still pending.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.example.ratedialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.BasePresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.IAppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Server;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.ip.YourIPActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.load.LoadingActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.server.ServerActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.speedTest.SpeedTestActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.Config;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.EncryptData;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Calendar;

public class MainPresenter<V extends MainView> extends BasePresenter<V> implements VpnStatus.ByteCountListener, VpnStatus.StateListener, IMainPresenter<V>, RatingDialog.RatingDialogInterFace {
    /**
     * The single instance handed out by getInstance. It keeps pointing at the last Activity and
     * view passed in.
     */
    public static MainPresenter mainPresenter;
    private static final String TAG = "MainPresenter";
    /**
     * Request code for the server list screen, matched in onActivityResult. The loading screen
     * uses the literal 10 instead.
     */
    private static final int REQUEST_SERVER_CODE = 123;
    /**
     * Reader over the current config text, rebuilt on every start_vpn call before ConfigParser
     * reads it.
     */
    BufferedReader bufferedReader;
    /**
     * The flag is cleared when a connect starts, and set again on the CONNECTED state or in
     * stop_vpn.
     */
    @Override
    public boolean isEnableConnectButton() {
        return EnableConnectButton;
    }

    Activity activity;
    /**
     * Free-time countdown, non-null only while a free user's session is being counted;
     * stopCountDownTime cancels it and nulls it.
     */
    CountDownTimer countDownTimeLeft;
    /**
     * Connect timeout armed by connectToVpn. setConnectionStatus(2), the free-time finish and
     * onDismiss each cancel it and null it.
     */
    CountDownTimer countDownLimitConnect;
    Context context;
    InputStream inputStream;
    VpnProfile vp;
    ProfileManager pm;
    ConfigParser cp;
    /**
     * EnableConnectButton goes false between starting a connect and either CONNECTED or stop_vpn.
     */
    boolean hasFile = false, EnableConnectButton = true;
    /**
     * File holds the decrypted config text written by configDataServer. It stays "NULL" until the
     * first connect.
     */
    String File = "NULL", FileID = "NULL", City = "NULL", Image = "NULL";
    CountDownTimer ConnectionTimer;
    InterstitialAd interstitialAd;
    InterstitialAd interstitialAdConnect;
    /**
     * Target screen for a menu press, stored here so the ad callbacks, which fire later, know
     * which Activity to start.
     */
    private Class classIntentScreen = null;
    IAppDataHelper appDataHelper;
    /**
     * Set true when connectToVpn begins, and reset by stop_vpn.
     */
    boolean isPressedConnect = false;
    private boolean isClickDisConnectVpn = false;

    /**
     * One presenter is shared process-wide. Later calls swap in the new Activity and view, while
     * the timers and the service connection are kept.
     */
    public static MainPresenter getInstance(Activity activity, MainView view) {
        // On later calls only the Activity and view are swapped, so the rating check and status
        // restore in the constructor run once per process.
        if (mainPresenter != null) {
            mainPresenter.activity = activity;
            mainPresenter.setView(view);
            return mainPresenter;
        }
        mainPresenter = new MainPresenter(activity, view);
        return mainPresenter;
    }

    private void setView(MainView view) {
        this.view = (V) view;
    }

    /**
     * Runs once. It asks appDataHelper whether the app was rated, shows the rating dialog right
     * away when it was not, and copies the answer into App.isRated. It then restores the last
     * persisted connection status, which defaults to 0 on first run.
     */
    private MainPresenter(Activity activity, MainView view) {
        this.view = (V) view;
        this.context = context;
        this.activity = activity;
        appDataHelper = AppDataHelper.getInstance(activity);
        appDataHelper.getRated(new CallBackData<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (!aBoolean)
                    rateManual(activity);
                App.isRated = aBoolean;
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        // The restored value lets onResume redraw the connect button as connecting or connected
        // after the screen is recreated.
        App.connection_status = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE).getInt("connection_status", 0);
    }

    /*
     * Gọi để tính timer available
     * */
    @Override
    public void getCurrentTimeFree() {
        // Day-of-year is the key. When the stored day is 0 or differs from today, the day is saved
        // and the budget resets to the configured minutes, e.g. FREE_TIME_CONNECT 30 gives
        // 30*60*1000 = 1,800,000 ms, shown as 00:30:00. On the same day the saved remainder is
        // loaded only when the in-memory count is -1; any other value is kept as the live count.
        int dayOfSave = SharedPrefsUtils.getInstance(activity).getInt("SHARE_DAY_OF_WEEK");
        //lúc vừa vào app ngày lưu bằng 0, ngày htai k cần check
        if (dayOfSave == 0 || Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != dayOfSave) {//sang ngày khác
            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            SharedPrefsUtils.getInstance(activity).putInt("SHARE_DAY_OF_WEEK", dayOfWeek);
            App.currentTimeFree = SharedPrefsUtils.getInstance(activity).getInt("FREE_TIME_CONNECT") * 60 * 1000;//currentTime =  số phút * 60 * 1000 = số mili giây
        } else {//cùng ngày
            if (App.currentTimeFree == -1) {
                App.currentTimeFree = SharedPrefsUtils.getInstance(activity).getLong("FREE_TIME_CONNECT_AVAILABLE");
            }
        }
        // Every branch ends by pushing the formatted remaining time to the view, so the label is
        // right even before any countdown runs.
        view.updateTimeLeft(formatTime(App.currentTimeFree));
    }

    /**
     * Builds and launches an OpenVPN profile from raw config text. Status is set to 1 first, so
     * the UI shows connecting while parsing runs. The text is read as UTF-8 bytes, parsed by
     * ConfigParser and converted to a VpnProfile. The profile gets the shared credentials, is
     * registered with ProfileManager, and is launched through LaunchVPN by its UUID. Each inner
     * step logs its own failure and carries on.
     */
    private void start_vpn(String config) {
        setConnectionStatus(1);
        try {
            inputStream = null;
            bufferedReader = null;
            try {
                inputStream = new ByteArrayInputStream(config.getBytes(Charset.forName("UTF-8")));
            } catch (Exception ex) {
                Log.e("device_id", App.device_id);
                Log.e("exception", "MA11" + ex.toString());
            }
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            } catch (Exception ex) {
                Log.e("device_id", App.device_id);
                Log.e("exception", "MA12" + ex.toString());
            }
            cp = new ConfigParser();
            try {
                cp.parseConfig(bufferedReader);
            } catch (Exception ex) {
                Log.e("device_id", App.device_id);
                Log.e("exception", "MA13" + ex.toString());
            }
            // convertProfile sits outside the inner try blocks, so a failure here jumps to the
            // outer catch and skips registering and launching.
            vp = cp.convertProfile();
            try {
                // The profile is named after the device model. It is read back below by that same
                // name, and stop_vpn removes it by that name too, so all three places must agree.
                vp.mName = Build.MODEL;
            } catch (Exception ex) {
                Log.e(TAG, "start_vpn: " + ex);
            }
            // Username and password come from the static Config fields, not from the server's
            // config text.
            vp.mUsername = Config.FileUsername;
            vp.mPassword = Config.FilePassword;
            try {
                // The profile is added, the list saved and the profile saved before launching,
                // because LaunchVPN receives only the UUID and must find the profile under it.
                pm = ProfileManager.getInstance(activity);
                pm.addProfile(vp);
                pm.saveProfileList(activity);
                pm.saveProfile(activity, vp);
                vp = pm.getProfileByName(Build.MODEL);
                Intent intent = new Intent(activity, LaunchVPN.class);
                intent.putExtra(LaunchVPN.EXTRA_KEY, vp.getUUID().toString());
                intent.setAction(Intent.ACTION_MAIN);
                activity.startActivity(intent);
            } catch (Exception ex) {
                Log.e("device_id", App.device_id);
                Log.e("exception", "MA16" + ex.toString());
            }
        } catch (Exception ex) {
            Log.e("device_id", App.device_id);
            Log.e("exception", "MA17" + ex.toString());
            Log.e(TAG, "start_vpn: " + ex);
        }
    }

    /**
     * Wraps start_vpn with the daily budget. The timer runs over the current remaining
     * milliseconds with roughly one-second ticks. Each tick subtracts 1000 from the shared App
     * count, not from millisUntilFinished, and clamps it at 0, so stopCountDownTime can save an
     * exact remainder. Example: 90,000 ms left shows 00:01:29 after the first tick.
     */
    private void start_vpn_with_time(String config) {
        countDownTimeLeft = new CountDownTimer(App.currentTimeFree, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                //khi bắt đầu kết nối
                App.currentTimeFree = App.currentTimeFree - 1000;//mỗi giây trừ đi một s * 1000 thời gian mil giây
                if (App.currentTimeFree < 0) {
                    App.currentTimeFree = 0;
                }
                view.updateTimeLeft(formatTime(App.currentTimeFree));
            }

            @Override
            public void onFinish() {
                // When the free time runs out, any pending connect timeout is cancelled first, so
                // it cannot fire a second stop_vpn. The VPN is then stopped only if it is still
                // marked as started, and a notification tells that today's free time is used up.
                if (countDownLimitConnect != null) {
                    countDownLimitConnect.cancel();
                    countDownLimitConnect = null;
                }
                if (App.isStart) {
                    stop_vpn();
                }
                countDownTimeLeft = null;
                showNotification();
            }
        };
        // Only free users have time counted. Purchasers connect without a running timer, and their
        // count never changes.
        if (!AppConst.is_purchased && !AppConst.is_purchased_in_app) {
            countDownTimeLeft.start();//khi start r mới trừ thời gian
        }
        // With 0 ms left, a free user gets no tunnel. connectToVpn has already set App.isStart, so
        // the zero-length timer's onFinish calls stop_vpn, which resets the UI, and then posts the
        // expiry notification.
        if (App.currentTimeFree != 0 || AppConst.is_purchased_in_app || AppConst.is_purchased) {
            App.isStart = true;
            start_vpn(config);
        }
    }

    /**
     * Posts the daily-limit notification. A tap opens LoadingActivity in a fresh task with the old
     * one cleared. On API 26 and above the channel is created before notify, since notifications
     * on a missing channel are not shown there. The fixed id 1 makes a repeat replace the earlier
     * one.
     */
    private void showNotification(){
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "com.example.vpn_master")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText("The free time for today has expired!")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Get the NotificationManager
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);

        // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "R.string.channel_name";
            String description = "description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("com.example.vpn_master", name, importance);
            channel.setDescription(description);
            // Add the channel
            notificationManager.createNotificationChannel(channel);
        }

        // Builds the notification and issues it
        notificationManager.notify(1, builder.build());
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds with integer division,
     * dropping any part of a second. Example: 3,725,000 ms gives hour 1, minute (3,725,000 -
     * 3,600,000) / 60,000 = 2, second (125,000 - 120,000) / 1000 = 5, so "01:02:05". Hours above
     * 99 print with more digits.
     */
    private String formatTime(long millis) {
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Status 0 is disconnected, 1 connecting and 2 connected, judged by where each is set.
     * App.connection_status is written at once so callers can read it right away. View updates run
     * on the UI thread. commit writes the preference synchronously, so the constructor's restore
     * sees it even if the process dies soon after.
     */
    private void setConnectionStatus(int status) {
        App.connection_status = status;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.buttonConnect(status);
                // Reaching connected ends the connect timeout, so it cannot later tear down a
                // working tunnel, and the banner is hidden while connected.
                if (status == 2) {
                    if (countDownLimitConnect != null) {
                        countDownLimitConnect.cancel();
                        countDownLimitConnect = null;
                    }
                    view.hideBanner();
                }
            }
        });

        SharedPreferences sharedPreferences;
        SharedPreferences.Editor ePrefEditor;
        sharedPreferences = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
        ePrefEditor = sharedPreferences.edit();
        ePrefEditor.putInt("connection_status", status);
        ePrefEditor.commit();
    }

    /**
     * Resets every connect flag, draws status 0 with the loading animation, and saves the
     * remaining free time. It sets OpenVPNService.abortConnectionVPN and marks the connected
     * profile as disconnected. Only when the service binder is held is the service told to stop
     * and the device-model profile removed; with mService null those two steps are skipped.
     */
    public void stop_vpn() {
        App.isStart = false;
        isPressedConnect = false;
        EnableConnectButton = true;
        setConnectionStatus(0);
        startAnimationLoading();
        stopCountDownTime();
        OpenVPNService.abortConnectionVPN = true;
        ProfileManager.setConntectedVpnProfileDisconnected(activity);
        if (mService != null) {
            try {

                mService.stopVPN(false);
            } catch (RemoteException ex) {
                Log.e("device_id", App.device_id);
                Log.e("exception", "MA18" + ex.toString());
            }
            try {
                pm = ProfileManager.getInstance(activity);
                vp = pm.getProfileByName(Build.MODEL);
                pm.removeProfile(activity, vp);
            } catch (Exception ex) {

                Log.e("device_id", App.device_id);
                Log.e("exception", "MA17" + ex.toString());
            }
        }
    }

    /**
     * The remainder is saved even when no timer was running, so the stored value always matches
     * App.currentTimeFree after a stop.
     */
    private void stopCountDownTime() {
        if (countDownTimeLeft != null) {
            countDownTimeLeft.cancel();
            countDownTimeLeft = null;
        }
        saveTimeAvailable();
    }

    private void saveTimeAvailable() {
        SharedPrefsUtils.getInstance(activity).putLong("FREE_TIME_CONNECT_AVAILABLE", App.currentTimeFree);
    }

    /**
     * True only when a network whose type name is WIFI or MOBILE reports connected. Other types do
     * not count, and any exception while querying yields false.
     */
    private boolean hasInternetConnection() {
        ConnectivityManager connManager;
        NetworkInfo[] networkInfo;
        boolean hasWifi = false;
        boolean hasMobile = false;
        try {
            connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connManager.getAllNetworkInfo();
            for (NetworkInfo inf : networkInfo) {
                if (inf.getTypeName().equalsIgnoreCase("WIFI"))
                    if (inf.isConnected()) hasWifi = true;
                if (inf.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (inf.isConnected()) hasMobile = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "hasInternetConnection: " + ex);
        }
        return hasWifi || hasMobile;
    }

    /**
     * May be called off the main thread, so all work is posted to the UI thread. CONNECTED marks
     * the session started, re-enables the button and sets status 2, which also cancels the connect
     * timeout. NOPROCESS is acted on only after a connection was reached, status 2, and then
     * stop_vpn resets everything. A NOPROCESS while still connecting is left to the 30-second
     * timeout.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Log.e(TAG, "updateState: " + state);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                /* state = CONNECTED -> trạng thái đã kết nối thành công*/
                view.isConnectedServer(state.equals("CONNECTED"));
                if (state.equals("CONNECTED")) {
                    App.isStart = true;
                    EnableConnectButton = true;
                    setConnectionStatus(2);
                    startAnimationLoaded();
                }
                if(state.equals("NOPROCESS") && App.connection_status == 2){
                    EnableConnectButton = true;
                    stop_vpn();
                }
            }
        });
    }



    /**
     * start animation loaded
     */
    private void startAnimationLoaded() {
        // The one-second delay lets a loading animation queued by startAnimationLoading, which
        // waits 500 ms, run first, so the connected image is the one left on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(R.id.la_animation_main, R.anim.fade_in_1000, true);
                view.setAnimationImage("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/connected");
                view.startAnimation(R.id.lineSpeed, R.anim.fade_in_1000, true);
            }
        }, 1000);
    }

    /**
     * Only logs the value; the connected state is driven by updateState.
     */
    @Override
    public void setConnectedVPN(String s) {
        Log.e(TAG, "setConnectedVPN: " + s);
    }

    /**
     * Only the diff values are shown, labelled per second, with decimal units and truncating
     * division: under 1000 as bytes, 1000 through 1,000,000 as kb, above that as mb. Examples:
     * 2,500 gives "2 kb/s", and exactly 1,000,000 gives "1000 kb/s". The in and out totals are not
     * used.
     */
    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        String strIn = "";
        if (diffIn < 1000) {//byte per second
            strIn = diffIn + " byte/s";
        } else if (diffIn >= 1000 && diffIn <= 1000000) {//kb per second
            strIn = (diffIn / 1000) + " kb/s";
        } else {//mb per second
            strIn = (diffIn / 1000000) + " mb/s";

        }
        String strOut = "";
        if (diffOut < 1000) {//byte per second
            strOut = diffOut + " byte/s";
        } else if (diffOut >= 1000 && diffOut <= 1000000) {//kb per second
            strOut = (diffOut / 1000) + " kb/s";
        } else {//mb per second
            strOut = (diffOut / 1000000) + " mb/s";
        }

        String finalStrIn = strIn;
        String finalStrOut = strOut;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                view.updateSpeed(finalStrIn, finalStrOut);
            }
        });
    }


    /**
     * Redraws the button from the stored status. If fetching servers failed, the screen closes
     * after 3 s. When online, it picks the animation image, sends the user to LoadingActivity
     * (request 10) when no country is selected, or else reloads the country from stored JSON. It
     * then registers the state and byte listeners and binds the OpenVPN service. When offline, it
     * shows a toast and closes after 3 s.
     */
    @Override
    public void onResume() {
        setConnectionStatus(App.connection_status);
        if (App.isGetServerFailed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService = null;
                    activity.finish();
                }
            },3000);
        }
        if (!App.isGetServerFailed && hasInternetConnection()) {//có network
            if (App.isStart) {//đang connect
                view.startAnimation(R.id.la_animation_main, R.anim.fade_in_1000, true);
                // While started, status 1 keeps the loading image and any other status shows the
                // connected image.
                if (App.connection_status == 1) {
                    view.setAnimationImage("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/loading");
                } else {
                    view.setAnimationImage("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/connected");
                }
            } else {
                view.setAnimationImage("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/loading");
            }
            if (App.selectedCountry == null) {
                try {
                    Intent intent = new Intent(activity, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivityForResult(intent, 10);
                } catch (Exception ex) {
                    Log.e(TAG, "onResume: " + ex);
                }

            } else {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
                Log.e(TAG, "onResume: " + sharedPreferences.getString("selected_country", ""));
                // The in-memory selection is replaced on every resume by the JSON stored under
                // "selected_country".
                App.selectedCountry = new Gson().fromJson(sharedPreferences.getString("selected_country", ""), Country.class);
                view.updateCountry(App.selectedCountry);
            }
            try {
                // Listeners are added and the service is bound on every resume, so onPause's
                // unbind has a binding to release.
                VpnStatus.addStateListener(this);
                VpnStatus.addByteCountListener(this);
                Intent intent = new Intent(activity, OpenVPNService.class);
                intent.setAction(OpenVPNService.START_SERVICE);
                activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception ex) {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", App.device_id);
                bundle.putString("exception", "MA2" + ex.toString());
                Log.e("app_param_error", String.valueOf(bundle));
            }

        } else if (!App.isGetServerFailed) {//chưa có network hoặc  connect chưa thành công
            Toast.makeText(activity, "Internet has not connected!", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mService = null;
                    activity.finish();
                }
            },3000);
        }
    }

    /**
     * Unbinds only once the connection has delivered a binder, because mService is set only in
     * onServiceConnected.
     */
    @Override
    public void onPause() {
        if (mService != null) {
            activity.unbindService(mConnection);
        }
    }

    /**
     * Stores the service binder as an IOpenVPNServiceInternal in mService, which stop_vpn needs in
     * order to stop the tunnel. It is cleared when the service connection drops.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
            Log.e(TAG, "onServiceConnected: ServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            Log.e(TAG, "onServiceConnected: ServiceDisconnected");
        }

    };

    IOpenVPNServiceInternal mService;

    /**
     * Sets status 1 and asks appDataHelper for a server for App.UUID. On success a non-null server
     * replaces App.selectedServer, while a null keeps the previous one. The Runnable is called
     * with run(), so it executes at once on the callback's thread. Only when not already started
     * and online does it decrypt the config, mark the session started, disable the button, start
     * the timed VPN and arm the timeout. Any exception there resets the status to 0.
     */
    void connectToVpn() {
        isPressedConnect = true;
        setConnectionStatus(1);
        appDataHelper.getConnect(App.UUID, new CallBackData<Server>() {
            @Override
            public void onSuccess(Server server) {
                Log.e(TAG, "onSuccess: " + (server != null));
                if (server != null) {
                    Log.e(TAG, "o/nSuccess: " + server.toString());
                    App.selectedServer = server;
                }
                new Runnable() {
                    public void run() {
                        if (!App.isStart) {//chưa connect
                            if (hasInternetConnection()) {//đã có kết nối Internet
                                try {
                                    configDataServer();
                                    App.isStart = true;
                                    EnableConnectButton = false;
                                    start_vpn_with_time(File);
                                    isClickDisConnectVpn = false;
                                    startAnimationLoading();
                                    // An earlier timeout is cancelled before a new one is made, so
                                    // only one is ever pending.
                                    if (countDownLimitConnect != null) {
                                        countDownLimitConnect.cancel();
                                        countDownLimitConnect = null;
                                    }
                                    // gives up if the connection is still pending after 30 seconds
                                    countDownLimitConnect = new CountDownTimer(30000, 1) {
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        public void onFinish() {
                                            // Acts only if the status is still 1. A CONNECTED
                                            // event moves it to 2 and cancels this timer in
                                            // setConnectionStatus.
                                            if (App.isStart && App.connection_status == 1) {
                                                stop_vpn();
                                                Toast.makeText(activity, "Connect timeout!", Toast.LENGTH_SHORT).show();
                                                isClickDisConnectVpn = false;
                                                startAnimationLoading();
                                                setConnectionStatus(0);
                                            }
                                        }
                                    };
                                    countDownLimitConnect.start();
                                } catch (Exception ex) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", App.device_id);
                                    bundle.putString("exception", "MA5" + ex.toString());
                                    Log.e("app_param_error", String.valueOf(bundle));
                                    setConnectionStatus(0);
                                }
                            } else {
                                Toast.makeText(activity, "Internet not available!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.run();
            }

            @Override
            public void onFailed(String msg) {
                startAnimationLoading();
                setConnectionStatus(0);
                Toast.makeText(activity, "Failed to load server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Branches on the current status: 0 connects, 2 disconnects, and 1 only replays the loading
     * animation. The two checks are separate ifs, but a connect sets status 1 at once, so one tap
     * never does both. Ads are shown only when interstitials are on and the user has bought
     * nothing; otherwise the action runs directly.
     */
    @Override
    public void pressLineConnect() {
        Log.e(TAG, "pressLineConnect: ");
        startAnimationLoading();
        if (App.connection_status == 0) {//nếu đang disconnect -> click vào -> connect to vpn
            if (AppConst.isShowInter && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {//nếu có hiển thị quảng cáo thì hiển thị quảng cáo
                showLoadingAds(true);
                // The connection starts after the ad is closed, or once it fails to load. The FAN
                // path likewise connects on dismissal and on error.
                if (AppConst.isAdmob) {
                    UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showLoadingAds(false);
                            connectToVpn();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            showLoadingAds(false);
                            connectToVpn();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            showLoadingAds(false);
                        }
                    }, AppConst.id_inter);
                } else {
                    // In the FAN connect path the loading overlay is hidden when the ad is shown,
                    // so dismissal only needs to connect.
                    UnifiedNativeAdsUtils.getInstance(activity).setInterAdsFAN(activity, new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            showLoadingAds(false);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            connectToVpn();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            connectToVpn();
                            showLoadingAds(false);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            showLoadingAds(false);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    }, AppConst.id_inter_fan_main);
                }
            } else {
                connectToVpn();
            }
        }

        if (App.connection_status == 2) {//nếu đã connect to vpn -> click vào text connect -> disconnect
            // deleteDisconnect is sent with App.UUID at tap time, before the ad, and before
            // stop_vpn runs.
            appDataHelper.deleteDisconnect(App.UUID);
            try {
                if (AppConst.isShowInter && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {//nếu có hiển thị quảng cáo thì hiển thị quảng cáo
                    showLoadingAds(true);
                    if (AppConst.isAdmob) {
                        UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                stop_vpn();
                                showLoadingAds(false);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                stop_vpn();
                                showLoadingAds(false);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                showLoadingAds(false);
                            }

                        }, AppConst.id_inter);
                    } else {
                        UnifiedNativeAdsUtils.getInstance(activity).setInterAdsFAN(activity, new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                showLoadingAds(false);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                stop_vpn();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // If the FAN ad errors, an AdMob interstitial is tried instead,
                                // and the VPN stops when that one closes or fails to load.
                                UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        stop_vpn();
                                        showLoadingAds(false);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                        stop_vpn();
                                        showLoadingAds(false);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        showLoadingAds(false);
                                    }
                                }, AppConst.id_inter);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                showLoadingAds(false);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }, AppConst.id_inter_fan_main);
                    }
                } else {
                    stop_vpn();
                }
                // Any disconnect tap turns on App.ShowDailyUsage.
                if (!App.ShowDailyUsage)
                    App.ShowDailyUsage = true;
            } catch (Exception ex) {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", App.device_id);
                bundle.putString("exception", "MA6" + ex.toString());
                Log.e("app_param_error", String.valueOf(bundle));
                stop_vpn();
            }
            // App.isStart is cleared at once, while stop_vpn itself may still wait on an ad
            // callback.
            App.isStart = false;
        }
    }

    private void setTextLineConnect(String text) {
        view.setTextLineConnect(text);
    }

    /**
     * Decrypts the first entry of the selected server's config list into File. It needs
     * App.selectedServer to be set. An exception here is caught in connectToVpn, which resets the
     * status to 0.
     */
    private void configDataServer() {
        EncryptData encryptData = new EncryptData();
        File = encryptData.decrypt(App.selectedServer.getConfigDatas().get(0));
    }

    /**
     * Posting to a Handler on the calling thread's looper runs the view change after the current
     * callback returns.
     */
    private void showLoadingAds(boolean isShow) {
        if (isShow) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    view.showLoading();
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    view.hideLoading();
                }
            });
        }

    }

    /**
     * Shows the loading image after 500 ms. It is half the delay of startAnimationLoaded, so when
     * both are queued the connected image ends up last.
     */
    private void startAnimationLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(R.id.la_animation_main, R.anim.fade_in_1000, true);
                view.setAnimationImage("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/loading");
            }
        }, 500);
    }

    /**
     * Disconnects first, so a server change never keeps the old tunnel, then opens the server list
     * for a result.
     */
    @Override
    public void pressLineCountry() {
        stop_vpn();
        Intent intent = new Intent(activity, ServerActivity.class);
        activity.startActivityForResult(intent, REQUEST_SERVER_CODE);
    }

    /**
     * For the server list, the view is refreshed from App.selectedCountry; the result carries only
     * the "ok" marker in its "data" extra. For the loading screen (request 10), RESULT_OK is shown
     * as a timeout, and the screen closes after 3 s.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SERVER_CODE) {
            if (data != null) {
                String strData = data.getStringExtra("data");
                if (strData.equals("ok")) {
                    view.updateCountry(App.selectedCountry);
                }
            }
        }
        if (requestCode == 10) {
            if(resultCode == Activity.RESULT_OK){
                Toast.makeText(activity, "Request timeout!", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mService = null;
                        activity.finish();
                    }
                },3000);
            }
        }
    }

    /**
     * A missing or empty stored JSON leaves the current selection and the view unchanged.
     */
    @Override
    public void getSelectedCountry() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("selected_country", "");
        Log.e(TAG, "getSelectedCountry: " + json);
        if (!json.equals("")) {
            App.selectedCountry = new Gson().fromJson(json, Country.class);
            view.updateCountry(App.selectedCountry);
        }
    }

    /**
     * The main banner is skipped while connected, matching setConnectionStatus(2) hiding it. The
     * drawer ad depends only on the ad and purchase flags.
     */
    @Override
    public void initAds() {
        if (AppConst.isShowBanner && !AppConst.is_purchased_in_app && !AppConst.is_purchased && App.connection_status != 2)
            view.addBannerMain(null);
        if (AppConst.isShowNative && !AppConst.is_purchased_in_app && !AppConst.is_purchased)
            view.addBannerMainDrawer(null);
    }

    /**
     * Shares the app's store link as plain text through the system chooser.
     */
    @Override
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valtavo.proxyfree.ultimate.ipchanger");
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    @Override
    public void rateApp() {
        rateManual(activity);
    }

    /**
     * The target class is stored before any ad, so every ad callback can start it and then clear
     * it. An ad is tried only when App.ranIsShowAds() and the ad and purchase flags allow. With
     * AdMob the screen opens on close or on load failure. With FAN it opens on dismissal, and a
     * FAN error falls back to an AdMob interstitial.
     */
    @Override
    public void pressItemMenuSpeed() {
        classIntentScreen = SpeedTestActivity.class;
        if (App.ranIsShowAds() && AppConst.isShowInter && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {
            showLoadingAds(true);
            if (AppConst.isAdmob) {
                UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                        showLoadingAds(false);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        showLoadingAds(false);
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        showLoadingAds(false);
                    }
                }, AppConst.id_inter);
            } else {
                UnifiedNativeAdsUtils.getInstance(activity).setInterAdsFAN(activity, new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        showLoadingAds(false);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                        showLoadingAds(false);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(activity, classIntentScreen);
                                activity.startActivity(intent);
                                classIntentScreen = null;
                                showLoadingAds(false);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                showLoadingAds(false);
                                Intent intent = new Intent(activity, classIntentScreen);
                                activity.startActivity(intent);
                                classIntentScreen = null;
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                showLoadingAds(false);
                            }
                        }, AppConst.id_inter);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        showLoadingAds(false);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }, AppConst.id_inter_fan_main);
            }
        } else {
            Intent intent = new Intent(activity, classIntentScreen);
            activity.startActivity(intent);
            classIntentScreen = null;
        }
    }

    /**
     * Same ad-gated flow as the speed menu, with YourIPActivity as the target.
     */
    @Override
    public void pressItemMenuIp() {
        classIntentScreen = YourIPActivity.class;
        if (App.ranIsShowAds() && AppConst.isShowInter && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {
            showLoadingAds(true);
            if (AppConst.isAdmob) {
                UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                        showLoadingAds(false);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        showLoadingAds(false);
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        showLoadingAds(false);
                    }
                }, AppConst.id_inter);
            } else {
                UnifiedNativeAdsUtils.getInstance(activity).setInterAdsFAN(activity, new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        showLoadingAds(false);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent intent = new Intent(activity, classIntentScreen);
                        activity.startActivity(intent);
                        classIntentScreen = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Intent intent = new Intent(activity, classIntentScreen);
                                activity.startActivity(intent);
                                classIntentScreen = null;
                                showLoadingAds(false);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                showLoadingAds(false);
                                Intent intent = new Intent(activity, classIntentScreen);
                                activity.startActivity(intent);
                                classIntentScreen = null;
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                showLoadingAds(false);
                            }
                        }, AppConst.id_inter);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        showLoadingAds(false);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }, AppConst.id_inter_fan_main);
            }
        } else {
            Intent intent = new Intent(activity, classIntentScreen);
            activity.startActivity(intent);
        }
    }

    /**
     * The dialog reports back to this presenter through onDismiss, onSubmit and onRatingChanged.
     */
    void rateManual(Context context) {
        RatingDialog ratingDialog = new RatingDialog(context);
        ratingDialog.setRatingDialogListener(this);
        ratingDialog.showDialog();
    }

    @Override
    public void onDismiss() {
        // Closing the rating dialog also cancels a leftover connect timeout, but not one that still
        // guards a connect in progress.
        if (countDownLimitConnect != null && App.connection_status != 1) {
            countDownLimitConnect.cancel();
            countDownLimitConnect = null;
        }
    }

    /**
     * Any rating above 0 is saved and mirrored in App.isRated, so the constructor will not show
     * the dialog again. A rating of 3 or more also opens the store page in a new task. Example: 2
     * is only saved, while 4 is saved and opens the page.
     */
    @Override
    public void onSubmit(float rate) {
        if (rate > 0) {
            appDataHelper.saveIsRated(true);
            App.isRated = true;
        }
        if (rate >= 3) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valtavo.proxyfree.ultimate.ipchanger"));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(myIntent);
        }
    }

    /**
     * Rating changes before submit are ignored; only onSubmit acts.
     */
    @Override
    public void onRatingChanged(float v) {

    }
}
