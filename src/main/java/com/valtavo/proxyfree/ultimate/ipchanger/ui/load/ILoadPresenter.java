/*
 * Operations the loading screen can ask of its presenter: fetching servers, ad settings and in-app
 * settings, and moving on to the next screen.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpPresenter;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpView;

public interface ILoadPresenter<V extends MvpView> extends MvpPresenter<V> {
    void getServers();

    void intentToMain(String flag);

    void getAds();

    void clickStart();

    void reloadData();

    void getInApp();
}
