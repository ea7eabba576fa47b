/*
 * Drives the server-selection screen: it loads the country list into the view and, when the user
 * picks an entry, may first show an interstitial ad before storing the choice and closing the
 * activity. Country lists arrive through IAppDataHelper callbacks, and each callback both updates
 * the view and replaces the countries field, so clickItem indexes into whatever list was shown
 * last. Every ad branch calls setServer once its ad is dismissed or fails to load, and the no-ad
 * branch calls it at once.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.BasePresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.CallBackData;
import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.IAppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Server;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ServerPresenter<V extends ServerView> extends BasePresenter<V> implements IServerPresenter<V> {


    private static final String TAG = "ServerPresenter";
    Activity activity;


    List<Server> servers;
    /**
     * Holds the list most recently passed to upDateListServer, since clickItem positions refer to
     * it. It stays empty until a load succeeds.
     */
    List<Country> countries;
    IAppDataHelper appDataHelper;

    public ServerPresenter(Activity activity) {
        this.activity = activity;
        servers = new ArrayList<>();
        countries = new ArrayList<>();
        appDataHelper = AppDataHelper.getInstance(activity);
    }

    @Override
    public void getServers() {
        // Cached countries come first; only an empty cache triggers the getData fetch. Failures on
        // either path leave the list and view unchanged; a failed fetch says so in a toast.
        appDataHelper.getCountry(new CallBackData<List<Country>>() {
            @Override
            public void onSuccess(List<Country> countries) {
                if (countries.isEmpty()) {
                    // This fetched list is shown but, unlike in pressRefreshServer, is not passed
                    // to saveCountry here.
                    appDataHelper.getData(new CallBackData<List<Country>>() {
                        @Override
                        public void onSuccess(List<Country> countries) {
                            view.upDateListServer(countries);
                            ServerPresenter.this.countries = countries;
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(activity, "Loading failed!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    view.upDateListServer(countries);
                    ServerPresenter.this.countries = countries;

                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }


    @Override
    public void clickItem(final int index) {

        // The overlay is turned on for every click, including the no-ad branch, where the activity
        // finishes straight away.
        view.setLoadingVisibility(true);
        Random rand = new Random();
        // step is uniform over 0..99, so an ad is tried on about half of the clicks. For example,
        // 37 tries an ad, while 50 or 83 go straight to setServer. Ads are also skipped when
        // isShowInter is off or either purchase flag is set.
        int step = rand.nextInt(100);

        if (AppConst.isShowInter && step < 50 && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {
            // isAdmob selects the Google Mobile Ads interstitial. Otherwise the com.facebook.ads
            // interstitial is tried first, with the Google one as a fallback on error.
            if (AppConst.isAdmob) {
                showLoadingAds(true);
                UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        setServer(index);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A load failure hides the overlay and applies the selection anyway, so a
                        // missing ad does not block the choice.
                        super.onAdFailedToLoad(i);
                        showLoadingAds(false);
                        setServer(index);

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
                        setServer(index);
                        showLoadingAds(false);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        UnifiedNativeAdsUtils.getInstance(activity).setInterAds(activity, new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                setServer(index);

                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                showLoadingAds(false);
                                setServer(index);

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
                }, AppConst.id_inter_fan_server);
            }
        } else {

            setServer(index);

        }


    }

    private void showLoadingAds(boolean isShow) {
        view.setLoadingVisibility(isShow);
    }

    /**
     * Precondition: index must be a valid position in countries. With an empty or shorter list,
     * countries.get throws IndexOutOfBoundsException. The country is stored as Gson JSON under
     * selected_country in the private connection_data preferences. commit writes synchronously, so
     * the value is saved before finish.
     */
    private void setServer(int index) {
        App.selectedCountry = countries.get(index);

        SharedPreferences preferences = activity.getSharedPreferences("connection_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Log.e(TAG, "setServer: " + new Gson().toJson(App.selectedCountry));
        editor.putString("selected_country", new Gson().toJson(App.selectedCountry));
        editor.commit();

        // The activity's own launching intent is reused as the result data. It carries whatever
        // extras it was started with plus data=ok.
        Intent intent = activity.getIntent();
        intent.putExtra("data", "ok");
        // The result code is Activity.RESULT_CANCELED; the caller has to check the "data" extra
        // rather than the code.
        activity.setResult(Activity.RESULT_CANCELED, intent);

        activity.finish();


    }

    @Override
    public void pressRefreshServer() {
        Toast.makeText(activity, "Reloading server ...", Toast.LENGTH_SHORT).show();

        appDataHelper.getData(new CallBackData<List<Country>>() {
            @Override
            public void onSuccess(List<Country> countries) {
                view.upDateListServer(countries);
                ServerPresenter.this.countries = countries;
                appDataHelper.saveCountry(countries, new CallBackData<Void>() {
                    @Override
                    public void onSuccess(Void clearCache) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                Toast.makeText(activity, "Reloaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(activity, "Loading failed!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initAds() {
        if (AppConst.isShowBanner && !AppConst.is_purchased_in_app && !AppConst.is_purchased) {
            view.addBanner(null);
        }
    }


}
