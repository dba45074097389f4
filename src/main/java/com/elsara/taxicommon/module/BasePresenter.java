/*
 * Base class for presenters. It keeps the fragment passed to setView and gives onCreate, onResume
 * and onPause empty bodies, while onDestroy is left for each subclass to implement.
 */
package com.elsara.taxicommon.module;

import com.cynemex.base.BaseFragment;

public abstract class BasePresenter<T extends BaseFragment> implements LifecycleCallbacks {

    protected T view;

    /**
     * Call this before any subclass code that reads view, because view stays null until it is set
     * here.
     */
    public void setView(T view) {
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


}
