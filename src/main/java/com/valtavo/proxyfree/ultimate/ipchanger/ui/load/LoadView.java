/*
 * Callbacks a loading screen implements to switch between its start button and its loading
 * indicator.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.load;

import com.valtavo.proxyfree.ultimate.ipchanger.base.base.MvpView;

public interface LoadView extends MvpView {
    void setVisibiityStart(boolean isShow,String title);
    void setVisibiityLoading(boolean isShow);
}
