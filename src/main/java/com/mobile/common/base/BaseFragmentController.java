/*
 * Base fragment that follows the same setup as BaseController. onCreateView makes a
 * MessageCallBackController for this fragment, calls getBundleData, then lets the subclass build
 * its view, and keeps that view and its context for later use. The MainNotifyFun callback and the
 * orientation, sliding and guide hooks are empty defaults for subclasses to override.
 */
package com.mobile.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.common.util.L;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

public abstract class BaseFragmentController extends Fragment implements
		MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
	protected Context context;
	protected MessageCallBackController messageCallBack;

	private View currentView;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i("onCreateView");
		messageCallBack = new MessageCallBackController(this);
		getBundleData();
		currentView = onCreateViewFunc(inflater, container, savedInstanceState);
		// context is set only here, from the created view, so it stays null until onCreateView has
		// run. onCreateViewFunc must return a non-null view.
		context = currentView.getContext();
		return currentView;
	}
	
	protected abstract View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	
	protected abstract void getBundleData();

	/**
	 * Requires onCreateView to have run first; unlike getCurrentViewParams, this method has no
	 * null check.
	 */
	public void setCurrentViewPararms(FrameLayout.LayoutParams params) {
		currentView.setLayoutParams(params);
	}

	public FrameLayout.LayoutParams getCurrentViewParams() {
		if (currentView == null) {
			return null;
		} else {
			// The cast means the view's params must be FrameLayout.LayoutParams, for example when
			// its parent is a FrameLayout.
			return (FrameLayout.LayoutParams) currentView.getLayoutParams();
		}
	}


	@Override
	public void MainNotifyFun(int nFd, int nIdCommand, String pParam,
							  int nDataLen, Object pData) {
	}

	public void toLand() {};

	public void toPort() {};

	public void onSliding() {}

	public void changeOrientationSet() {}

	public void continueGuide(boolean watch_make_video) {
	}
}
