package com.valtavo.proxyfree.ultimate.ipchanger.base.base;

/**
 * A presenter is attached to its view before any other call.
 */
public interface MvpPresenter<V extends MvpView> {
    /**
     * BasePresenter keeps the view passed here in its view field.
     */
    void onAttact(V view);
}
