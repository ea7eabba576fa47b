package com.valtavo.proxyfree.ultimate.ipchanger.base.base;

/**
 * Holds the attached view for the presenters of every screen.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    protected V view;

    @Override
    public void onAttact(V view) {
        // Only stores the view; view stays null until this is called.
        this.view = view;
    }
}
