/*
 * Abstract base for the app's MVP fragments. onCreateView runs a fixed sequence of subclass hooks
 * and ends by calling init on a presenter that onBindPresenter creates lazily. The inflated root
 * is kept in currentView, and context is taken from it, so both stay null until onCreateView has
 * run. Clicks received as the View.OnClickListener are forwarded to onClickListener.
 */
package com.mobile.common.base.mvp;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseFragment<P extends BaseFragmentPrenster> extends
        Fragment implements View.OnClickListener, BaseViewContract {

    /**
     * 当前的view
     */
    private View currentView;

    protected Context context;
    private P mPresenter;
    private FrameLayout frameLayout;

    /**
     * Creates the presenter on the first call and returns the same instance afterwards, so
     * onBindPresenter runs once per fragment unless it returns null.
     */
    public P getPresenter() {
        if (mPresenter == null)
            mPresenter = onBindPresenter();
        return mPresenter;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Bundle data is read before the view exists, so onCreateViewFunc and initViews can use
        // it. The presenter's init runs last, once views, delegates and listeners are in place.
        getBundleData();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        context = currentView.getContext();
        initViews();
        initDelegates();
        addListener();
        getPresenter().init();
        return currentView;
    }


    /**
     * 设置当前显示的view大小
     *
     * @param params
     */
    public void setCurrentViewPararms(FrameLayout.LayoutParams params) {
        // currentView is only set in onCreateView, so call this after the view has been created.
        currentView.setLayoutParams(params);
    }

    /**
     * 获取当前view的参数
     *
     * @return
     */
    public FrameLayout.LayoutParams getCurrentViewParams() {
        if (currentView == null) {
            return null;
        } else {
            // The cast requires the view's layout params to be FrameLayout.LayoutParams.
            return (FrameLayout.LayoutParams) currentView.getLayoutParams();
        }
    }

    @Override
    public void onClick(final View v) {
        onClickListener(v);
    }

    //获取bundle参数
    abstract protected void getBundleData();
    //    获取当前的view
    abstract protected View onCreateViewFunc(final LayoutInflater inflater, final ViewGroup container,
                                             final Bundle savedInstanceState);
    //初始化控件
    abstract protected void initViews();
    //初始化接口
    abstract protected void initDelegates();
    //添加监听器
    abstract protected void addListener();
    //    点击事件
    abstract protected void onClickListener(View v);
    //    创建Presenter
    public abstract P onBindPresenter();
    /**
     * Empty default hooks; subclasses override only the orientation or sliding callbacks they
     * need.
     */
    public void changeOrientationSet(){};
    public void onSliding(){}
    //切换为横屏
    public void toLand(){};
    //切换为竖屏
    public void toPort(){};
}
