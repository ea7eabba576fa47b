/*
 * Declares the server screen's presenter actions for a ServerView: loading the server list,
 * handling a tapped row by its index, refreshing, and setting up ads.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpPresenter;

public interface IServerPresenter<V extends ServerView> extends MvpPresenter<V> {
    void getServers();

    void clickItem(int i);

    void pressRefreshServer();

    void initAds();
}
