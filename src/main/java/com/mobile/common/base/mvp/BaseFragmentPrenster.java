/*
 * Base fragment presenter. It keeps its fragment through a WeakReference set by bindView and
 * cleared by detachView, and gives empty defaults for the BasePrensterContract lifecycle
 * callbacks.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseFragmentPrenster<V extends BaseFragment> implements BasePrensterContract {
    /**
     * 弱引用的viewContract
     */
    private WeakReference<V> viewWeRef;

    public void bindView(@NonNull V v){
        viewWeRef = new WeakReference<V>(v);
    };

    public boolean isViewAttach() {
        // True only after bindView and while the fragment hasn't been collected; false again once
        // detachView nulls the reference.
        return viewWeRef != null && viewWeRef.get() != null;
    }

    public WeakReference<V> getView() {
        return viewWeRef;
    }

    public void detachView() {
        if (viewWeRef != null) {
            viewWeRef.clear();
            viewWeRef = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }
}
