/*
 * Operations the main screen's presenter exposes: country and ad setup, the free-time lookup,
 * drawer menu actions, country and connect presses, connect-button state, and forwarded lifecycle
 * and activity-result calls.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import android.content.Intent;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpPresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpView;

public interface IMainPresenter<V extends MvpView> extends MvpPresenter<V> {


    void getSelectedCountry();

    void initAds();

    void getCurrentTimeFree();

    void pressItemMenuIp();


    void pressItemMenuSpeed();

    void rateApp();

    void shareApp();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isEnableConnectButton();

    void pressLineCountry();

    void pressLineConnect();

    void onPause();

    void onResume();

}
