/*
 * Main screen of the VPN client. It shows the selected country, a connect button, speeds,
 * remaining free time, a navigation drawer and ad slots, while MainPresenter drives the logic
 * through the MainView callbacks. onCreate copies ad ids and switches from preferences into static
 * AppConst fields before the presenter is obtained and asked for the country, ads and free time.
 * An EventBus subscription, active only between onStart and onStop, hides the time-left row when a
 * true event arrives. isAlive is true from onCreate until onDestroy and turns several late
 * callbacks into no-ops.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements MainView{

    private static final String TAG = "MainActivity";
    /**
     * Checked by the animation, country, speed and loading callbacks so they do nothing once the
     * activity is destroyed.
     */
    boolean isAlive = false;
    @BindView(R.id.la_animation_main)
    ImageView laAnimation;
    @BindView(R.id.lineConnect)
    LinearLayout lineConnect;
    @BindView(R.id.imgFlagMain)
    ImageView imgFlagMain;
    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.lineServer)
    LinearLayout lineServer;
    @BindView(R.id.txtDownloadSpeed)
    TextView txtDownloadSpeed;
    @BindView(R.id.txtUploadSpeed)
    TextView txtUploadSpeed;
    @BindView(R.id.drawerMain)
    DrawerLayout drawerMain;
    @BindView(R.id.navViewMain)
    NavigationView navViewMain;
    @BindView(R.id.imgServer)
    ImageView imgServer;
    @BindView(R.id.imgDrawerMain)
    ImageView imgDrawerMain;
    @BindView(R.id.frmAdsMain)
    FrameLayout frmAdsMain;
    /**
     * Not bound by annotation. initDrawer finds it inside the navigation header.
     */
    FrameLayout frmAdsMainDrawer;
    @BindView(R.id.txtButtonConnect)
    TextView txtButtonConnect;
    @BindView(R.id.lineSpeed)
    LinearLayout lineSpeed;
    @BindView(R.id.relativeloading)
    RelativeLayout relativeLoading;
    /**
     * Null until onCreate assigns it; the drawer and click handlers call it directly.
     */
    IMainPresenter<MainView> presenter;
    boolean isVPNConnected = false;
    @BindView(R.id.lineTimeLeft)
    LinearLayout lineTimeLeft;
    @BindView(R.id.txtTimeLeft)
    TextView txtTimeLeft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Set first, so callbacks triggered while the presenter starts pass the isAlive checks.
        isAlive=true;
        // Runs before the presenter exists, so AppConst already holds the stored ad ids and flags
        // when presenter.initAds is called.
        initAds();
        initDrawer();
        initView();
        presenter = MainPresenter.getInstance(this,this);
        // Attached before its first requests so their results can reach this view.
        presenter.onAttact(this);
        presenter.getSelectedCountry();
        presenter.initAds();
        presenter.getCurrentTimeFree();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so onMessageEvent is delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Either purchase flag hides the free-time row. onResume repeats this check, so a flag set
        // while the user was away hides the row on return.
        if(AppConst.is_purchased || AppConst.is_purchased_in_app){
            lineTimeLeft.setVisibility(View.GONE);

        }
    }

    private void initAds() {
        // Copies ad unit ids and show/hide switches into static AppConst fields that the banner
        // code reads later. For example, addBannerMain picks id_banner or id_banner_fan_main
        // depending on AppConst.isAdmob.
        AppConst.id_banner = SharedPrefsUtils.getInstance(this).getString("app_ad_banner");
        AppConst.id_inter = SharedPrefsUtils.getInstance(this).getString("app_ad_inter");
        AppConst.id_native = SharedPrefsUtils.getInstance(this).getString("app_ad_native");
        AppConst.id_banner_fan = SharedPrefsUtils.getInstance(this).getString("AD_BANNER_FAN");
        AppConst.id_banner_fan_ip = SharedPrefsUtils.getInstance(this).getString("AD_BANNER_FAN_IP");
        AppConst.id_banner_fan_main = SharedPrefsUtils.getInstance(this).getString("AD_BANNER_FAN_MAIN");
        AppConst.id_banner_fan_server = SharedPrefsUtils.getInstance(this).getString("AD_BANNER_FAN_SERVER");
        AppConst.id_inter_fan = SharedPrefsUtils.getInstance(this).getString("AD_INTERSTITIAL_FAN");
        AppConst.id_inter_fan_main = SharedPrefsUtils.getInstance(this).getString("AD_INTERSTITIAL_FAN_MAIN");
        AppConst.id_inter_fan_server = SharedPrefsUtils.getInstance(this).getString("AD_INTERSTITIAL_FAN_SERVER");
        AppConst.id_inter_fan_load = SharedPrefsUtils.getInstance(this).getString("AD_INTERSTITIAL_FAN_LOAD");
        AppConst.id_native_fan = SharedPrefsUtils.getInstance(this).getString("AD_NATIVE_FAN");
        AppConst.isShowBanner = SharedPrefsUtils.getInstance(this).getBoolean("is_show_banner");
        AppConst.isShowInter = SharedPrefsUtils.getInstance(this).getBoolean("is_show_inter");
        AppConst.isShowNative = SharedPrefsUtils.getInstance(this).getBoolean("is_show_native");
        AppConst.isAdmob = SharedPrefsUtils.getInstance(this).getBoolean("AD_IS_ADMOB");
    }

    private void initDrawer() {
        // Passing null makes the menu icons draw in their own colours instead of one shared tint.
        navViewMain.setItemIconTintList( null);
        navViewMain.setBackgroundColor(0xff141c49);
        Menu menu = navViewMain.getMenu();
        // Each of the four menu items gets the NavigationView text style by having its title
        // wrapped in a span.
        setTitleColor(menu.findItem(R.id.share));
        setTitleColor(menu.findItem(R.id.ip));
        setTitleColor(menu.findItem(R.id.rate));
        setTitleColor(menu.findItem(R.id.speed));

        navViewMain.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each handled item forwards to the presenter and then closes the drawer. Every
                // path returns true, which marks the item as handled.
                switch (item.getItemId()) {
                    case R.id.share:
                        presenter.shareApp();
                        drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                        break;
                    case R.id.ip:
                        presenter.pressItemMenuIp();
                        drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                        break;
                    case R.id.rate:
                        presenter.rateApp();
                        drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                        break;
                    case R.id.speed:
                        presenter.pressItemMenuSpeed();
                        drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                        break;
                    default:
                        return true;
                }
                return true;
            }
        });
        // Takes the first header view. addBannerMainDrawer later loads a native ad into the frame
        // found there.
        frmAdsMainDrawer = navViewMain.getHeaderView(0)
                .findViewById(R.id.frmAdsMainDrawer);
    }

    private void setTitleColor(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // The span covers the whole title, from index 0 to its length.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.NavigationView), 0, spannableString.length(), 0);
        menuItem.setTitle(spannableString);
    }


    @Override
        protected void onResume() {
            super.onResume();
        // Repeats the purchase check from initView before the presenter resumes.
        if(AppConst.is_purchased || AppConst.is_purchased_in_app){
            lineTimeLeft.setVisibility(View.GONE);

        }
            // Forwarded after the superclass call, so the presenter resumes once the activity is
            // already resumed.
            presenter.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            presenter.onPause();
        }

        @Override
        public void isConnectedServer(boolean isConnected) {
        isVPNConnected = isConnected;
        }

        @Override
        public void setTextLineConnect(String text) {
        txtButtonConnect.setText(text);
        }

        @Override
        public void setAnimationImage(String text) {
        if(isAlive)
            Glide.with(this)
                    .asGif()
                    .load(Uri.parse(text))
                    .into(laAnimation);
        }

        @Override
        public void setAnimationImage(int anim) {

        }

        @Override
        public void startAnimation(int id, int idAnimation, boolean isNeedInvisible) {
        // The view is looked up by the given id on every call. isNeedInvisible false makes it
        // INVISIBLE and true makes it VISIBLE, and then the idAnimation resource plays on it.
        if(isAlive) {
            final View imgWifi = findViewById(id);
            if (!isNeedInvisible)
                imgWifi.setVisibility(View.INVISIBLE);
            else
                imgWifi.setVisibility(View.VISIBLE);
            Animation zoom = AnimationUtils.loadAnimation(this, idAnimation);
            imgWifi.startAnimation(zoom);
        }
        }

        @Override
        public void updateCountry(Country country) {
        if(isAlive) {
            Log.e(TAG, "updateCountry: " + country.getName());
            // The flag address is built from the country code with UK swapped for GB, so a country
            // with code UK loads the GB size-64 flat image. Picasso loads the image asynchronously
            // into imgFlagMain.
            String url = "https://www.countryflags.io/" + (country.getCountryCode().equals("UK") ? "GB" : country.getCountryCode()) + "/flat/64.png";
            Picasso.get().load(url).into(imgFlagMain);
            txtCountry.setText(country.getName());
        }
        }

        @Override
        public void buttonConnect(int state) {
            // The enabled state is asked from the presenter on every call, separately from the
            // state value.
            lineConnect.setEnabled(presenter.isEnableConnectButton());
            // 0 = ready, 1 = connecting, 2 = connected
            switch (state) {
                case 1:
                    lineSpeed.setVisibility(View.GONE);
                    txtButtonConnect.setText(getString(R.string.connecting));
                    lineConnect.setBackground(getDrawable(R.drawable.button_connect));
                    break;
                case 0:
                    lineSpeed.setVisibility(View.GONE);
                    txtButtonConnect.setText(getString(R.string.connect));
                    lineConnect.setBackground(getDrawable(R.drawable.button_connect));
                    break;
                case 2:
                    // The speed row is visible only in the connected state, and only this state
                    // uses the disconnect background.
                    lineSpeed.setVisibility(View.VISIBLE);
                    txtButtonConnect.setText(getString(R.string.disconnect));
                    lineConnect.setBackground(getDrawable(R.drawable.button_connect_disconnect));
                    break;
                // Any value other than 0, 1 or 2 is drawn the same as the ready state.
                default:
                    lineSpeed.setVisibility(View.GONE);
                    txtButtonConnect.setText(getString(R.string.connect));
                    lineConnect.setBackground(getDrawable(R.drawable.button_connect));
                    break;
            }
        }

        @Override
        public void updateSpeed(String down, String up) {
        if(isAlive) {
            txtDownloadSpeed.setText(down);
            txtUploadSpeed.setText(up);
        }
        }

        @Override
        public boolean isNetworkConnected() {
        return false;
        }

        @Override
        public void showMessage(String msg) {

        }

        @OnClick({R.id.imgServer, R.id.imgDrawerMain, R.id.lineServer, R.id.lineConnect,R.id.lineTimeLeft})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // imgServer and lineServer both ask the presenter for the country action and close
                // the drawer.
                case R.id.imgServer:
                    presenter.pressLineCountry();
                    drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                    break;
                case R.id.imgDrawerMain:
                    drawerMain.openDrawer(Gravity.LEFT | Gravity.START);
                    break;
                case R.id.lineServer:
                    presenter.pressLineCountry();
                    drawerMain.closeDrawer(Gravity.LEFT | Gravity.START);
                    break;
                case R.id.lineConnect:
                    presenter.pressLineConnect();
                    break;
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwarded after the superclass call, so the presenter sees every request code,
            // result code and data intent.
            presenter.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void addBannerMain(AdView adView) {
            // AppConst.isAdmob picks the ad network for frmAdsMain. On the other path, a load
            // error from the com.facebook.ads banner triggers an AdMob large banner in the same
            // frame.
            if (AppConst.isAdmob) {
                    UnifiedNativeAdsUtils.getInstance(this).setBannerAds(frmAdsMain, AppConst.id_banner, AdSize.LARGE_BANNER);

            } else {
                    UnifiedNativeAdsUtils.getInstance(this).setBannerAdsFan(frmAdsMain, AppConst.id_banner_fan_main, com.facebook.ads.AdSize.BANNER_HEIGHT_90, new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            UnifiedNativeAdsUtils.getInstance(MainActivity.this).setBannerAds(frmAdsMain, AppConst.id_banner, AdSize.LARGE_BANNER);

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

        @Override
        public void hideBanner() {
            // Removing the child views clears whichever banner addBannerMain placed in the frame.
            if (frmAdsMain != null)
                frmAdsMain.removeAllViews();
        }

        @Override
        public void addBannerMainDrawer(AdView adView) {
            Log.e(TAG, "addBannerMainDrawer: load native");
            // Loads a native ad with the drawer ad layout into the header frame found in
            // initDrawer. It uses AppConst.id_native and a listener with no overrides.
            UnifiedNativeAdsUtils.getInstance(this).setNativeAds(frmAdsMainDrawer, R.layout.ad_unified_draw_navigator, new com.google.android.gms.ads.AdListener(), AppConst.id_native);

        }

      /**
       * EventBus delivers this on the main thread. Any posted Boolean reaches this method, but
       * only true hides the time-left row.
       */
      @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean event) {
      Log.e(TAG, "onMessageEvent: " );
        if (event) {
            lineTimeLeft.setVisibility(View.GONE);

        }
    }
        @Override
        public void showLoading() {
            // Shows the loading overlay; skipped once the activity is destroyed.
            if(isAlive)
                relativeLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            if(isAlive)
                relativeLoading.setVisibility(View.GONE);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Cleared after super.onDestroy, so guarded callbacks that arrive later have no
            // effect.
            isAlive = false;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        @Override
        public void updateTimeLeft(String time) {
        txtTimeLeft.setText(time);
        }

}
