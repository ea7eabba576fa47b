/*
 * Sets the calls ServerPresenter makes on the screen: showing the country list, toggling the
 * loading overlay and adding a banner, which it passes as null.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import com.google.android.gms.ads.AdView;
import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpView;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;

import java.util.List;

public interface ServerView extends MvpView {

    void upDateListServer(List<Country> countryList);

    void setLoadingVisibility(boolean isShow);

    void addBanner(AdView adView);


}
