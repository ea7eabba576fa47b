/*
 * Shows the device's Wi-Fi address, then replaces it with the address, location and provider
 * details returned by a lookup against the ip-api JSON service. On create, and again on the repeat
 * button, getInfoWifi fills the address field with the local Wi-Fi address, shows the spinner and
 * enqueues the request. OkHttp's callback reads the body off the main thread and posts the view
 * updates back to it. The copy button puts whatever the address field currently shows on the
 * clipboard, and onPause cancels requests still waiting in the client's queue. A banner is placed
 * in the ad frame unless banners are off or a purchase flag is set.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.ip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YourIPActivity extends AppCompatActivity {
    @BindView(R.id.btnBackIP)
    ImageView btnBackIP;
    @BindView(R.id.btnRepeat)
    ImageView btnRepeat;
    @BindView(R.id.txtIP)
    TextView txtIP;
    @BindView(R.id.btnCopy)
    ImageView btnCopy;
    @BindView(R.id.imgNational)
    ImageView imgNational;
    @BindView(R.id.txtNational)
    TextView txtNational;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.txtLucdia)
    TextView txtLucdia;
    @BindView(R.id.txtIsp)
    TextView txtIsp;
    @BindView(R.id.txtLat)
    TextView txtLat;
    @BindView(R.id.txtLong)
    TextView txtLong;
    @BindView(R.id.txtKieu)
    TextView txtKieu;
    @BindView(R.id.frmAdsIp)
    FrameLayout frmAdsIp;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    HashMap<Integer, String> mapKey = new HashMap<>();
    HashMap<Integer, List<String>> mapValue = new HashMap<>();
    /**
     * Holds the last parsed lookup result; each successful response replaces it with a new object.
     */
    Person person = new Person();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_i_p);
        // Binding must come before getInfoWifi, which writes to txtIP and progressLoading; until
        // bind runs those fields are null.
        ButterKnife.bind(this);
        getInfoWifi();
        initAds();
    }

    private void initAds() {
        // Banners switched off, or either purchase flag set, leaves the frame empty. When isAdmob
        // is set the AdMob banner is used directly; otherwise the Facebook banner is tried first.
        if (AppConst.isShowBanner && !AppConst.is_purchased && !AppConst.is_purchased_in_app) {
            if (AppConst.isAdmob) {
                UnifiedNativeAdsUtils.getInstance(this).setBannerAds(frmAdsIp, AppConst.id_banner, AdSize.LARGE_BANNER);
            } else {
                UnifiedNativeAdsUtils.getInstance(this).setBannerAdsFan(frmAdsIp, AppConst.id_banner_fan_ip, com.facebook.ads.AdSize.BANNER_HEIGHT_90, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to an AdMob banner when the Facebook banner fails
                        UnifiedNativeAdsUtils.getInstance(YourIPActivity.this).setBannerAds(frmAdsIp, AppConst.id_banner, AdSize.LARGE_BANNER);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }

    /**
     * One handler serves all three buttons, chosen by the clicked view's id; the repeat button
     * reruns the whole lookup, including creating a new client.
     */
    @OnClick({R.id.btnBackIP, R.id.btnCopy, R.id.btnRepeat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBackIP:
                onBackPressed();
                break;
            case R.id.btnCopy:
                copyMyIP(view);
                break;
            case R.id.btnRepeat:
                getInfoWifi();
                break;
        }
    }

    /**
     * Copies the text shown at the moment of the click, so before the lookup has finished this is
     * the local Wi-Fi address rather than the one from the response.
     */
    private void copyMyIP(View view) {
        String text = txtIP.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Source Text", text);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(view, "Source text has been copied to system clipboard.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Replaced on every getInfoWifi call, so onPause only reaches the most recent client.
     */
    OkHttpClient client;

    private void getInfoWifi() {
        client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://ip-api.com/json")
                .build();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress packs the IPv4 address with the first octet in the lowest byte, and
        // Formatter unpacks it in that order: 0x0100A8C0 becomes 192.168.0.1.
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        txtIP.setText(ip);
        progressLoading.setVisibility(View.VISIBLE);
        // enqueue runs the call on OkHttp's worker threads, so both callbacks run off the main
        // thread and touch views only through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("TAG", "onFailure: " + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLoading.setVisibility(View.GONE);
                        Toast.makeText(YourIPActivity.this, "Loading failed!", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Read here on the worker thread because string() performs blocking I/O, and
                    // the body can be consumed only once.
                    final String myResponse = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // Gson maps the response's JSON fields onto a new Person, replacing
                            // the previous one.
                            person = gson.fromJson(myResponse, Person.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressLoading.setVisibility(View.GONE);
                                    txtIP.setText(person.getQuery());
                                    txtNational.setText(person.getCountry());
                                    txtCity.setText(person.getCity());
                                    txtCountry.setText(person.getRegionName());
                                    txtLucdia.setText(person.getRegion());
                                    txtIsp.setText(person.getIsp());
                                    txtLat.setText(Double.toString(person.getLat()));
                                    txtLong.setText(Double.toString(person.getLon()));
                                    // The type label is fixed text and is not taken from the
                                    // response.
                                    txtKieu.setText("IPv4");
                                }
                            });

                        }
                    });
                }
                // Runs for both successful and unsuccessful responses, releasing the connection.
                response.close();
            }
        });
    }

    @Override
    protected void onPause() {
        Log.e("updateState", "onPause: ");
        super.onPause();
        // client stays null until getInfoWifi first runs. Only calls still in the dispatcher's
        // waiting queue are cancelled here.
        if (client != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                call.cancel();
            }
        }
    }
}
