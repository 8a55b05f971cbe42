package com.mobile.common.base.mvp;

/**
 * Lifecycle a presenter follows: init once its view is built, then onResume/onPause with the
 * screen, and onDestroy at the end.
 */
public interface BasePrensterContract {

    void init();

    void onResume();

    void onPause();

    void onDestroy();
}
