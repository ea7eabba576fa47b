/*
 * Shows a purchase screen with three plans (month, year, premium) drawn as radio rows, and opens
 * Google Play billing for the chosen plan. Each plan's SKU id is read from shared prefs and looked
 * up in InAppUtil.mapSkus. The listener registered in onCreate sends purchase results to
 * onPurchasesUpdated. When the screen is opened with the action "loading1", the back key is
 * blocked and the cancel button appears only later. The button appears once an interstitial loads
 * or fails, or once a countdown ends. Pressing it leads to MainActivity instead of simply closing
 * the screen.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.inapp.InAppUtil;

import java.util.List;

public class BuyActivity extends AppCompatActivity {

    private static final String TAG = "BuyActivity";
    @BindView(R.id.imageRadioMonth)
    ImageView imageRadioMonth;
    @BindView(R.id.lineMonth)
    LinearLayout lineMonth;
    @BindView(R.id.imageRadioYear)
    ImageView imageRadioYear;
    @BindView(R.id.lineYear)
    LinearLayout lineYear;
    @BindView(R.id.imageRadioPremium)
    ImageView imageRadioPremium;
    @BindView(R.id.linePremium)
    LinearLayout linePremium;
    @BindView(R.id.imageSub)
    ImageView imageSub;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    /**
     * Plan selection flags, starting with year selected. Each row click sets exactly one of them
     * true, so only one purchase branch in onViewClicked runs.
     */
    boolean isMonth = false;
    boolean isYear = true;
    boolean isPremium = false;
    /**
     * Set only by setButtonAndAds. It switches cancel, back and pending-purchase handling from
     * finishing the screen to opening MainActivity.
     */
    boolean isIntentLoading = false;
    /**
     * Set to null when the ad fails to load, which pressCancel treats as "go straight to
     * MainActivity".
     */
    InterstitialAd interstitialAd;

    com.facebook.ads.InterstitialAd interstitialAdFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.bind(this);
        // Draws the default year selection before the user taps anything.
        setSelected();
        // Must be registered before any billing flow starts, or purchase results would not reach
        // this screen.
        InAppUtil.setPurchaseUpdatedListener(this::onPurchasesUpdated);

        Intent intent = getIntent();
        // getAction() is checked for null first, because a plain launch has no action.
        if (intent.getAction() != null && intent.getAction().equals("loading1")) {
            setButtonAndAds();
        } else {
            Log.e(TAG, "onCreate: no loading");
            // Without the loading path, the cancel button is usable at once and simply closes the
            // screen.
            imgCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either loads an interstitial or runs a countdown, chosen by the stored "is_show_inter" flag.
     * In both branches this method shows the cancel button only after the ad has loaded or failed,
     * or after the timer has finished.
     */
    private void setButtonAndAds() {
        isIntentLoading = true;
        // Stored in the static AppConst field, so pressCancel later reads the same choice.
        AppConst.isShowInter = SharedPrefsUtils.getInstance(this).getBoolean("is_show_inter");
        if (AppConst.isShowInter) {
            Log.e(TAG, "setButtonAndAds: admob");
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(SharedPrefsUtils.getInstance(this).getString("app_ad_inter"));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the shown ad is what moves the user on to MainActivity.
                    startActivity(new Intent(BuyActivity.this, MainActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load still reveals cancel, and the null ad then makes pressCancel
                    // open MainActivity directly.
                    imgCancel.setVisibility(View.VISIBLE);
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    imgCancel.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            isIntentLoading = true;
            txtCountDown.setVisibility(View.VISIBLE);
            int timeCount = SharedPrefsUtils.getInstance(BuyActivity.this).getInt("COUNT_TIME_INAPP");
            // The stored value is in seconds. For example, 5 gives 5000 ms with ticks every 1 ms.
            CountDownTimer countDownTimerAds1 = new CountDownTimer(timeCount * 1000, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left. For example, 4999 ms displays
                    // "4".
                    txtCountDown.setText("" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    imgCancel.setVisibility(View.VISIBLE);
                    txtCountDown.setVisibility(View.GONE);
                }
            };
            countDownTimerAds1.start();
        }
    }


    /**
     * Row clicks update the flags and redraw them. imageSub buys the selected plan. Cancel runs
     * pressCancel and then onBackPressed.
     */
    @OnClick({R.id.lineMonth, R.id.linePremium, R.id.lineYear, R.id.imgCancel, R.id.imageSub})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.imageSub:
                if (isMonth) {
                    try {
                        Log.e(TAG, "onViewClicked: click month");
                        String skuName = SharedPrefsUtils.getInstance(this).getString("IN_APP_PER_MONTH");
                        // Skips the purchase without notice while SKU details are not loaded or
                        // the stored SKU id has no entry. Any exception is only logged.
                        if (!InAppUtil.mapSkus.isEmpty() && InAppUtil.mapSkus.get(skuName) != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(InAppUtil.mapSkus.get(skuName))
                                    .build();
                            InAppUtil.billingClient.launchBillingFlow(this, flowParams);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onViewClicked: " + e);
                    }

                }
                if (isYear) {
                    try {
                        Log.e(TAG, "onViewClicked: click month");
                        String skuName = SharedPrefsUtils.getInstance(this).getString("IN_APP_PER_YEAR");
                        if (!InAppUtil.mapSkus.isEmpty() && InAppUtil.mapSkus.get(skuName) != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(InAppUtil.mapSkus.get(skuName))
                                    .build();
                            InAppUtil.billingClient.launchBillingFlow(this, flowParams);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onViewClicked: " + e);
                    }
                }
                if (isPremium) {
                    try {
                        String skuName = SharedPrefsUtils.getInstance(this).getString("IN_APP_PER_BUY");
                        if (!InAppUtil.mapSkus.isEmpty() && InAppUtil.mapSkus.get(skuName) != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(InAppUtil.mapSkus.get(skuName))
                                    .build();
                            // Premium goes through billingClientBuy, while month and year use
                            // billingClient.
                            InAppUtil.billingClientBuy.launchBillingFlow(this, flowParams);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onViewClicked: " + e);
                    }
                }
                break;
            case R.id.lineMonth:
                isMonth = true;
                isPremium = false;
                isYear = false;
                setSelected();
                break;
            case R.id.linePremium:
                isMonth = false;
                isPremium = true;
                isYear = false;
                setSelected();
                break;

            case R.id.lineYear:
                isMonth = false;
                isPremium = false;
                isYear = true;
                setSelected();
                break;
            case R.id.imgCancel:
                pressCancel();
                // onBackPressed closes the screen only outside the loading path; otherwise it does
                // nothing here.
                onBackPressed();
                break;
        }
    }

    /**
     * On the loading path with ads, a loaded ad is shown (MainActivity opens when it closes). A
     * not-yet-loaded ad only shows a toast and keeps the user here. A null ad opens MainActivity
     * at once. Without the loading path, the screen just finishes.
     */
    private void pressCancel() {
        if (isIntentLoading) {
            if (AppConst.isShowInter) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this,MainActivity.class));
                }
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            finish();
        }
    }

    /**
     * Context.getDrawable(int) needs Lollipop, so on older devices the rows keep their layout
     * appearance.
     */
    private void setSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageRadioMonth.setImageDrawable(isMonth ? getDrawable(R.drawable.radio_selected) : getDrawable(R.drawable.radio_unselect));
            imageRadioYear.setImageDrawable(isYear ? getDrawable(R.drawable.radio_selected) : getDrawable(R.drawable.radio_unselect));
            imageRadioPremium.setImageDrawable(isPremium ? getDrawable(R.drawable.radio_selected) : getDrawable(R.drawable.radio_unselect));

            lineMonth.setBackground(isMonth ? getDrawable(R.drawable.line_selected) : getDrawable(R.drawable.line_un_select));
            lineYear.setBackground(isYear ? getDrawable(R.drawable.line_selected) : getDrawable(R.drawable.line_un_select));
            linePremium.setBackground(isPremium ? getDrawable(R.drawable.line_selected) : getDrawable(R.drawable.line_un_select));
        }
    }

    /**
     * On the loading path the system back key is swallowed, leaving cancel as the only way out.
     */
    @Override
    public void onBackPressed() {
        if (!isIntentLoading)
            super.onBackPressed();
    }

    /**
     * in app
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Response codes not handled below are ignored without any message.
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {

            case BillingClient.BillingResponseCode.OK:
                // Each purchase in the list is handled on its own. PURCHASED sets the global
                // AppConst flags and stays on this screen; PENDING navigates away after a delay.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            AppConst.is_purchased = true;
                            AppConst.is_purchased_in_app = true;
                            Toast.makeText(this, "Now, have enjoy with your app", Toast.LENGTH_SHORT).show();
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                            Toast.makeText(this, "Verify your bill...", Toast.LENGTH_SHORT).show();
                            // The 2 * 1000 = 2000 ms delay lets the toast be seen before leaving.
                            // The destination follows the same rule as pressCancel.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isIntentLoading) {
                                        startActivity(new Intent(BuyActivity.this, MainActivity.class));
                                    } else {
                                        finish();
                                    }
                                }
                            }, 2 * 1000);

                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.e(TAG, "onPurchasesUpdated: USER_CANCELED");
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e(TAG, "onPurchasesUpdated: ITEM_ALREADY_OWNED");
                Toast.makeText(this, "You have already bought", Toast.LENGTH_SHORT).show();
                break;
        }

    }


}
