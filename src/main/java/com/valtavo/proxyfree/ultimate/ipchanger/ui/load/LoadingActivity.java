/*
 * Shows a loading screen with an animated GIF while a LoadPresenter fetches servers, ads and
 * in-app data, then offers a Start or Reload button. The presenter is created and attached in
 * onCreate and reports back through setVisibiityStart and setVisibiityLoading. The label that
 * setVisibiityStart writes is later read by onViewClicked to decide whether a tap starts or
 * reloads. A random 16-digit id is stored in preferences and published to App.UUID before any
 * fetch begins.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.SharedPrefsUtils;

import de.blinkt.openvpn.core.App;

import java.util.Random;

public class LoadingActivity extends AppCompatActivity implements LoadView {

    @BindView(R.id.la_animation_loading)
    ImageView laAnimation;
    @BindView(R.id.line_loading)
    LinearLayout lineLoading;
    @BindView(R.id.lineStart)
    LinearLayout lineStart;
    @BindView(R.id.txtTitleStart)
    TextView txtTitleStart;
    ILoadPresenter<LoadView> presenter;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.relativeLoading)
    RelativeLayout relativeLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        // The presenter receives this activity as its context and is then attached as the view, so
        // it can call the callbacks below.
        presenter = new LoadPresenter<>(this);
        presenter.onAttact(this);
        // The GIF is read from this package's raw resources.
        Glide.with(this)
                .asGif()
                .load(Uri.parse("android.resource://com.valtavo.proxyfree.ultimate.ipchanger/raw/loading"))
                .into(laAnimation);
        // Assigned before any of the presenter requests below start.
        App.UUID = getUuId();
        // AppConst.isDataLoaded is a static flag. When earlier data is still in memory, the
        // fetches are skipped and the start action runs straight away.
        if(AppConst.isDataLoaded){
            presenter.clickStart();
        }else{
            getData();
            getAds();
            getInApp();
        }

    }
    private void getInApp() {
        presenter.getInApp();
    }
    private void getAds() {
        presenter.getAds();
    }
    private void getData(){
        presenter.getServers();
    }
    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void setVisibiityStart(boolean isShow,String title) {
        Log.e("TAG", "setVisibiityStart: "+isShow);
        if(isShow){
            txtTitleStart.setText("Start");
        }else{
            txtTitleStart.setText("Reload");
        }
        lineStart.setVisibility(View.VISIBLE);
        lineLoading.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {

    }
    /**
     * Reads the stored id. When it is empty, builds a new one from 16 calls to nextInt(9), each
     * adding one digit from 0 to 8. The value is written back on every call, so later launches
     * reuse the same id.
     */
    String getUuId(){
        String uuId = SharedPrefsUtils.getInstance(this).getString("UUID");
        if(uuId.isEmpty() || uuId.equals("")){
            uuId = "";
            for (int i = 0; i < 16; i++) {
                uuId = uuId + new Random().nextInt(9);
            }
        }
        SharedPrefsUtils.getInstance(this).putString("UUID",uuId);
        return uuId;
    }
    @OnClick({R.id.lineStart, R.id.relativeLoading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lineStart:
                // This compares the label's text, so these strings must match exactly the ones set
                // in setVisibiityStart.
                if (txtTitleStart.getText().equals("Start"))
                    presenter.clickStart();
                if (txtTitleStart.getText().equals("Reload")){
                    // After asking for a reload, the screen returns to the loading row until the
                    // presenter calls setVisibiityStart again.
                    presenter.reloadData();
                    lineLoading.setVisibility(View.VISIBLE);
                    lineStart.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void setVisibiityLoading(boolean isShow) {
        if(isShow){
            relativeLoading.setVisibility(View.VISIBLE);
        }else {
            relativeLoading.setVisibility(View.GONE);
        }
    }
}
