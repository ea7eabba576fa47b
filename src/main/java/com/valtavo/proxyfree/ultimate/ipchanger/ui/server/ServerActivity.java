/*
 * Shows the servers the user can choose from, lets them pick or refresh one, and acts as the
 * ServerView for a ServerPresenter. onCreate binds the views, creates and attaches the presenter,
 * and sets up an adapter over an empty list. It then asks the presenter for servers and ads.
 * Results come back through upDateListServer, setLoadingVisibility and addBanner. Row taps and
 * refresh go to the presenter; back goes to the activity's normal back handling.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.UnifiedNativeAdsUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerActivity extends Activity implements ServerView {
    private static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
    private static final String TAG = ServerActivity.class.getSimpleName();
    @BindView(R.id.imgBackServer)
    ImageView imgBack;
    @BindView(R.id.imgRefresh)
    ImageView imgRefresh;
    @BindView(R.id.frmAdsServer)
    FrameLayout frmAdsServer;
    @BindView(R.id.recyclerServer)
    RecyclerView recyclerServer;
    ItemAdapter adapter;
    /**
     * Starts as the empty list given to the adapter and is replaced by the list the presenter
     * delivers.
     */
    List<Country> countries;
    @BindView(R.id.rev_loading)
    RelativeLayout revLoading;
    IServerPresenter<ServerView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        // Views are bound before the presenter exists, because its callbacks touch revLoading and
        // frmAdsServer.
        ButterKnife.bind(this);
        presenter = new ServerPresenter<>(this);
        // Attached before getData and initAds, so the presenter has its view before any callback.
        presenter.onAttact(this);

        // The adapter must exist before getData. upDateListServer calls adapter.setList, and a
        // presenter that answered at once would otherwise hit a null adapter.
        initRecyclerView();
        getData();

        presenter.initAds();
    }

    private void initRecyclerView() {
        countries = new ArrayList<>();
        adapter = new ItemAdapter(countries);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerServer.setLayoutManager(linearLayoutManager);
        recyclerServer.setAdapter(adapter);

        // Only the row index goes to the presenter, which resolves it against the list it
        // delivered.
        adapter.setOnItemClick(pos -> {
            presenter.clickItem(pos);
        });
    }

    private void getData() {
        presenter.getServers();
    }

    @Override
    public void upDateListServer(List<Country> countries) {
        // The field and the adapter both point at the same list object the presenter passed in.
        this.countries = countries;
        adapter.setList(countries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
        if (visible)
            revLoading.setVisibility(View.VISIBLE);
        else
            revLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * rev_loading is listed here, which gives the loading overlay a click listener and makes it
     * consume taps while visible. The switch has no case for it, so those taps do nothing and
     * never reach the views behind it.
     */
    @OnClick({R.id.imgBackServer, R.id.imgRefresh, R.id.rev_loading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBackServer:
                onBackPressed();
                break;
            case R.id.imgRefresh:
                // Refreshing is left to the presenter. Any loading state or new list comes back
                // through the ServerView callbacks.
                presenter.pressRefreshServer();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void addBanner(AdView banner) {
        // When AppConst.isAdmob is true, a com.google.android.gms.ads LARGE_BANNER goes into
        // frmAdsServer. Otherwise a 90-dp com.facebook.ads banner is tried first.
        if (AppConst.isAdmob) {

            UnifiedNativeAdsUtils.getInstance(ServerActivity.this).setBannerAds(frmAdsServer,
                    AppConst.id_banner, AdSize.LARGE_BANNER);
        } else {
            UnifiedNativeAdsUtils.getInstance(ServerActivity.this).setBannerAdsFan(frmAdsServer,
                    AppConst.id_banner_fan_server, com.facebook.ads.AdSize.BANNER_HEIGHT_90,
                    new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // If the com.facebook.ads banner fails to load, the same frame falls
                            // back to the Google banner with id_banner, so the slot can still show
                            // an ad.
                            UnifiedNativeAdsUtils.getInstance(ServerActivity.this).setBannerAds(frmAdsServer,
                                    AppConst.id_banner, AdSize.LARGE_BANNER);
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
