package com.valtavo.proxyfree.ultimate.ipchanger.base.base;

/**
 * What every screen offers its presenter.
 */
public interface MvpView {
    /**
     * Lets a presenter check connectivity before asking the app's server.
     */
    boolean isNetworkConnected();

    void showMessage(String msg);
}
