package com.mobile.device.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pager pages that load their data lazily: isVisible follows the pager's user-visible
 * hint, and lazyLoad runs each time the page becomes visible (subclasses also call it once their
 * view is built). getBundleData runs before onCreateViewFunc.
 */
public abstract class PublicBaseFragment extends Fragment {
    protected Context context;
    protected boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBundleData();
        View view = onCreateViewFunc(inflater, container, savedInstanceState);
        context = view != null ? view.getContext() : getActivity();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void getBundleData();

    protected abstract void lazyLoad();
}
