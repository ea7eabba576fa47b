/*
 * Declares the calls a main-screen view accepts on top of MvpView. These cover showing the chosen
 * country, speeds and time left, switching connected state and the connect button text, running
 * image animations, placing or hiding banners, and toggling a loading indicator.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.main;

import com.google.android.gms.ads.AdView;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpView;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;

interface MainView extends MvpView {

    void updateCountry(Country country);

    void updateSpeed(String outSpeed, String inSpeed);

    void updateTimeLeft(String timeLeft);

    void isConnectedServer(boolean connected);

    void setTextLineConnect(String title);

    /**
     * Two overloads: one takes the image's URI as a String, the other a resource id.
     */
    void setAnimationImage(String uri);

    void setAnimationImage(int id);

    void addBannerMain(AdView adView);

    void buttonConnect(int id);


    void startAnimation(int id, int idAnimation, boolean isNeedInvisible);

    void addBannerMainDrawer(AdView banner);

    void hideBanner();

    void showLoading();

    void hideLoading();
}
