/*
 * Drives the loading screen through three independent loads: the server list through the data
 * helper, and ad settings and in-app purchase settings from two JSON files under
 * Config.SERVER_URL. Each success sets a flag and calls intentToMain. That check passes only when
 * ad and in-app settings have loaded and the static App.isGetServerFailed flag is false; it then
 * hands control to intentMain, which opens the purchase screen or the main screen and finishes the
 * activity. Fetched settings are written to SharedPrefsUtils under fixed keys. A reported server
 * failure, or an exception while handling either JSON file, shows a toast and closes the activity
 * about three seconds later.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.HttpJsonParser;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.BasePresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.IAppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.BuyActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.Config;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.inapp.InAppUtil;

import de.blinkt.openvpn.core.App;

import java.util.List;

import org.json.JSONObject;

public class LoadPresenter<V extends LoadView> extends BasePresenter<V> implements ILoadPresenter<V> {
    private static final String TAG = "LoadPresenter";
    IAppDataHelper appDataHelper;
    Activity activity;
    InterstitialAd interstitialAd;
    /**
     * getAds clears this flag, and it is set only after the ad settings have been stored; it is
     * one of the three conditions intentToMain checks.
     */
    boolean isLoadAdsSuccess = false;
    boolean isAdsFailed = true;
    /**
     * Set by the in-app purchase listener.
     */
    boolean isLoadInAppSuccess = false;

    public LoadPresenter(Activity activity) {
        this.activity = activity;
        this.appDataHelper = AppDataHelper.getInstance(activity);
        interstitialAd = new InterstitialAd(activity);
    }

    @Override
    public void getServers() {
        appDataHelper.getData(new CallBackData<List<Country>>() {
            @Override
            public void onSuccess(List<Country> data) {
                // data must be non-empty: when no country is stored yet, its first element becomes
                // the default selection.
                Log.e(TAG, "onSuccess: " + data.size());
                // Nothing below depends on this callback, which only logs.
                appDataHelper.saveCountry(data, new CallBackData<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        Log.e("TAG", "onSuccess: ");
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                SharedPreferences settings = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
                String json = settings.getString("selected_country", "");
                // The first country is stored only when the preference is absent and getString
                // returns the given default, so a choice already saved is kept.
                if (json.equals("")) {
                    App.selectedCountry = data.get(0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("selected_country", new Gson().toJson(App.selectedCountry));
                    // commit writes synchronously, so the stored selection is on disk before
                    // navigation can start.
                    editor.commit();
                }
                // Clearing the static flag before calling intentToMain lets this call pass if the
                // other two loads have already finished.
                App.isGetServerFailed = false;
                intentToMain("Start");
            }

            @Override
            public void onFailed(String msg) {
                // Sets the static flag so intentToMain refuses to navigate, even if a later ad or
                // in-app load succeeds.
                App.isGetServerFailed = true;
                Toast.makeText(activity, "Load data failed !", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onFailed: loading1 server failed" + msg);
                // onFinish fires after three seconds. The 1 ms tick interval has no effect because
                // onTick does nothing, so the toast shows before the activity closes.
                new CountDownTimer(3000, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        activity.finish();
                    }
                }.start();
            }
        });
    }

    private void setVisibilityLineStart(boolean flag, String textViewLoading) {
        view.setVisibiityStart(flag, textViewLoading);
    }

    @Override
    public void getAds() {
        // Resetting first means a reload blocks navigation until the new ad settings arrive, even
        // if an earlier fetch succeeded.
        isLoadAdsSuccess = false;
        new Async().execute();
    }

    private void showInter() {
        // Shows an interstitial only when the stored is_show_inter setting is on and neither
        // purchase flag is set; otherwise it navigates at once.
        if(SharedPrefsUtils.getInstance(activity).getBoolean("is_show_inter")&&!AppConst.is_purchased_in_app&&!AppConst.is_purchased) {
            setVisibilityLoading(true);
            UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    setVisibilityLoading(false);
                    // Navigation waits for the ad to be closed; if the ad fails to load,
                    // navigation proceeds without showing anything.
                    intentMain();
                }

                @Override
                public void onAdFailedToLoad(int adError) {
                    super.onAdFailedToLoad(adError);
                    intentMain();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Hiding the indicator here does not navigate; navigation happens in
                    // onAdClosed.
                    setVisibilityLoading(false);
                }
            }, SharedPrefsUtils.getInstance(activity).getString("app_ad_inter"));
        }else{
            intentMain();
        }
    }

    private void setVisibilityLoading(boolean flag) {
        view.setVisibiityLoading(flag);
    }

    @Override
    public void intentToMain(String flag) {
        // Proceed only once ads, servers and in-app config have all loaded
        if (isLoadAdsSuccess && !App.isGetServerFailed && isLoadInAppSuccess) {
            // Marks in AppConst that startup data is ready, then leaves through clickStart.
            AppConst.isDataLoaded = true;
            clickStart();
        }
    }

    private void intentMain() {
        // Users without either purchase flag go to BuyActivity with action loading1, and everyone
        // else goes to MainActivity with CLEAR_TOP. Both branches finish this activity, so Back
        // does not return to the loading screen.
        if(!AppConst.is_purchased_in_app&&!AppConst.is_purchased) {
            Intent intent = new Intent(activity, BuyActivity.class);
            intent.setAction("loading1");
            activity.startActivity(intent);
            activity.finish();
        }else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void clickStart() {
        intentMain();
    }

    @Override
    public void reloadData() {
        // Fetches ads and servers again but not the in-app settings, so isLoadInAppSuccess keeps
        // its earlier value.
        getAds();
        getServers();
    }

    @Override
    public void getInApp() {
        new AsyncInApp().execute();
    }

    /**
     * Fetches the in-app pricing settings on a background thread and applies them on the main
     * thread in onPostExecute.
     */
    class AsyncInApp extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            // The request's result goes to onPostExecute unchanged; a null result is handled there
            // by keeping the defaults.
            JSONObject json = httpJsonParser.makeHttpRequest(Config.SERVER_URL + "in_app/app_config.json", "GET", null);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            String per_month = "";
            String per_year = "";
            String buy = "";
            // Defaults used when no JSON came back: empty price strings, 5 and 15.
            int countTimeInApp = 5;
            int freeTimeConnect = 15;
            try {
                // When JSON is present, every key must exist with the right type. A missing key or
                // wrong type throws JSONException and takes the failure path below, while a null
                // response still stores the defaults and continues.
                if (jsonObject != null) {
                    per_month = jsonObject.getString("per_month");
                    per_year = jsonObject.getString("per_year");
                    buy = jsonObject.getString("buy");
                    countTimeInApp = jsonObject.getInt("coutn_time_inapp");
                    freeTimeConnect = jsonObject.getInt("free_time_connect");
                }
                SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance(activity);
                sharedPrefsUtils.putString("IN_APP_PER_MONTH", per_month);
                sharedPrefsUtils.putString("IN_APP_PER_YEAR", per_year);
                sharedPrefsUtils.putString("IN_APP_PER_BUY", buy);
                sharedPrefsUtils.putInt("COUNT_TIME_INAPP", countTimeInApp);
                sharedPrefsUtils.putInt("FREE_TIME_CONNECT", freeTimeConnect);

                // Set once the purchases have loaded, so the listener's intentToMain call can pass
                // the check and no earlier call navigates before the purchase state is known.
                InAppUtil.configPurchase(activity, new InAppUtil.LoadPurchaseListener() {
                    @Override
                    public void onSuccess() {
                        isLoadInAppSuccess = true;
                        intentToMain("Start");
                    }
                }, per_month, per_year, buy);
            } catch (Exception e) {
                Log.e("TAG", "onPostExecute: " + e);
                // Leaves navigation blocked, and the activity closes after three seconds, as it
                // does after a server failure.
                isLoadInAppSuccess = false;
                Toast.makeText(activity, "Load data failed!", Toast.LENGTH_SHORT).show();
                new CountDownTimer(3000, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        activity.finish();
                    }
                }.start();
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the ad settings JSON off the main thread. onPostExecute stores every ID and switch
     * even when the response was null, in which case the IDs are empty and all switches are false.
     */
    class Async extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HttpJsonParser httpJsonParser = new HttpJsonParser();
            JSONObject json = httpJsonParser.makeHttpRequest(Config.SERVER_URL + "ads/app_config.json", "GET", null);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                String ad_banner_id = "";
                String ad_banner_fan_id = "";
                String ad_banner_fan_main_id = "";
                String ad_banner_fan_ip_id = "";
                String ad_banner_fan_server_id = "";

                String ad_inter_id = "";
                String ad_inter_fan_id = "";
                String ad_inter_fan_load_id = "";
                String ad_inter_fan_main_id = "";
                String ad_inter_fan_server_id = "";

                String ad_native_id = "";
                String ad_native_fan_id = "";

                boolean is_show_native = false;
                boolean is_show_inter = false;
                boolean is_show_banner = false;
                boolean isAdmob = false;
                // All sixteen keys are required when JSON is present. A missing one throws before
                // anything is stored, so no partial set is written.
                if (jsonObject != null) {
                    Log.e(TAG, "onPostExecute: " + jsonObject);

                    ad_banner_id = jsonObject.getString("ad_banner_id");

                    ad_inter_id = jsonObject.getString("ad_inter_id");

                    ad_native_id = jsonObject.getString("ad_native_id");

                    ad_banner_fan_id = jsonObject.getString("ad_banner_fan_id");
                    ad_banner_fan_main_id = jsonObject.getString("ad_banner_fan_main_id");
                    ad_banner_fan_server_id = jsonObject.getString("ad_banner_fan_server_id");
                    ad_banner_fan_ip_id = jsonObject.getString("ad_banner_fan_ip_id");

                    ad_inter_fan_id = jsonObject.getString("ad_inter_fan_id");
                    ad_inter_fan_main_id = jsonObject.getString("ad_inter_fan_main_id");
                    ad_inter_fan_load_id = jsonObject.getString("ad_inter_fan_load_id");
                    ad_inter_fan_server_id = jsonObject.getString("ad_inter_fan_server_id");

                    ad_native_fan_id = jsonObject.getString("ad_native_fan_id");
                    is_show_inter = jsonObject.getBoolean("is_show_inter");
                    is_show_banner = jsonObject.getBoolean("is_show_banner");
                    is_show_native = jsonObject.getBoolean("is_show_native");
                    isAdmob = jsonObject.getBoolean("isAdmob");
                }

                // showInter reads is_show_inter and app_ad_inter from the values stored here.
                SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance(activity);
                sharedPrefsUtils.putString("app_ad_banner", ad_banner_id);

                sharedPrefsUtils.putString("app_ad_inter", ad_inter_id);

                sharedPrefsUtils.putString("app_ad_native", ad_native_id);

                sharedPrefsUtils.putString("AD_BANNER_FAN", ad_banner_fan_id);
                sharedPrefsUtils.putString("AD_BANNER_FAN_MAIN", ad_banner_fan_main_id);
                sharedPrefsUtils.putString("AD_BANNER_FAN_SERVER", ad_banner_fan_server_id);
                sharedPrefsUtils.putString("AD_BANNER_FAN_IP", ad_banner_fan_ip_id);

                sharedPrefsUtils.putString("AD_INTERSTITIAL_FAN", ad_inter_fan_id);
                sharedPrefsUtils.putString("AD_INTERSTITIAL_FAN_MAIN", ad_inter_fan_main_id);
                sharedPrefsUtils.putString("AD_INTERSTITIAL_FAN_SERVER", ad_inter_fan_server_id);
                sharedPrefsUtils.putString("AD_INTERSTITIAL_FAN_LOAD", ad_inter_fan_load_id);

                sharedPrefsUtils.putString("AD_NATIVE_FAN", ad_native_fan_id);
                sharedPrefsUtils.putBoolean("is_show_inter", is_show_inter);
                sharedPrefsUtils.putBoolean("is_show_banner", is_show_banner);
                sharedPrefsUtils.putBoolean("is_show_native", is_show_native);
                sharedPrefsUtils.putBoolean("AD_IS_ADMOB", isAdmob);
                // Set only after every value is stored; intentToMain then checks whether the other
                // two loads are done.
                isLoadAdsSuccess = true;
                intentToMain("Start");
            } catch (Exception e) {
                Log.e("TAG", "onPostExecute: " + e);
                // A failure leaves the flag false, so intentToMain never passes, and the activity
                // closes three seconds later.
                isLoadAdsSuccess = false;
                Toast.makeText(activity, "Load data failed!", Toast.LENGTH_SHORT).show();
                new CountDownTimer(3000, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        activity.finish();
                    }
                }.start();
                e.printStackTrace();
            }
        }
    }
}
