/*
 * Connects a SurfaceViewEx to the native OpenGL renderer. createVideo stores the decode handle,
 * looks up the view, starts native OpenGL on the view's surface at its current size, then
 * registers this object as the holder's callback. Later size changes then reach setOpenGLwh
 * through surfaceChanged. destroyVideo and destroyListener unregister it. Several methods return
 * fixed values without doing any work.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

public class SW_VideoPlayerByOpenGL implements SurfaceHolder.Callback {
	public static final String TAG = "SW_VideoPlayerByOpenGL";
	/**
	 * Null until createVideo finds the view; addListener, destroyListener and the size callbacks
	 * dereference it.
	 */
	private SurfaceViewEx surfaceView = null;
	/**
	 * Holds 0 until createVideo sets it; the size-forwarding methods skip native calls only when
	 * it is -1.
	 */
	private long playerfd;

	public SW_VideoPlayerByOpenGL() {
		super();
	}

	/**
	 * 从java层获取 surface 在jni层建立 windows
	 * @param surfaceID 视频surfaceViewEx实例id
	 * @param width 宽，暂时不用的参数
	 * @param height 高，暂时不用的参数
	 * @param fd 解码用的句柄
	 * @param index 分屏位置，暂时不用的参数
	 * @param count 分屏数，暂时不用的参数
	 */
	public int createVideo(int surfaceID, int width, int height, long fd, int index, int count) {
		// Set before the lookup, so the handle is kept even when -1 is returned.
		playerfd = fd;
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceID);
		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}
		// The width and height arguments are ignored. The view's own size is used instead, which
		// Android reports as 0 before layout; surfaceChanged later sends the real size.
		SW_DecodePlayerJNIAPI.GetInstance().initOpenGL(
				surfaceView.getSurfaceView().getHolder().getSurface(),
				surfaceView.getSurfaceView().getWidth(),
				surfaceView.getSurfaceView().getHeight(), fd);
		addListener();
		return 0;
	}

	// 改变窗体大小 后调用
	public int update(int whichFrame, int currentWindow) {

		return 0;
	}


	public void addListener() {
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}

	/**
	 * 退出时需要调用的方法
	 * 
	 */
	public int destroyVideo(int currentfullScreen) {
		try {
			// Only 99 skips unregistering and the native buffer release; any other value, such as
			// the 98 the controller passes, does both.
			if (currentfullScreen != 99) {
				surfaceView.getSurfaceView().getHolder().removeCallback(this);
				SW_DecodePlayerJNIAPI.GetInstance().destorybufferOpenGL(surfaceView.getSurfaceView().getId());
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int refreashVideoView() {
		return -1;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int high) {
		// Sends the holder's new pixel size together with the surface and the view id, so native
		// code can resize this view's output.
		if (playerfd != -1) {
			SW_DecodePlayerJNIAPI.GetInstance().setOpenGLwh(width, high, playerfd, surfaceView.getSurfaceView().getHolder().getSurface(), surfaceView.getSurfaceView().getId());
		}
	}

	public void updateSurfaceChange(int width, int high, int whichFrame, int currentWindow) {
		if (playerfd != -1) {
			SW_DecodePlayerJNIAPI.GetInstance().updateSurfaceChangeOpenGL(width, high, whichFrame, currentWindow, surfaceView.getSurfaceView().getId(), playerfd);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	public void destroyListener() {
		surfaceView.getSurfaceView().getHolder().removeCallback(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * 获取OpenGL 最大显示窗口数
	 */
	public int getOpenGLMaxSize() {
		return SW_DecodePlayerJNIAPI.GetInstance().getOpenGLMaxSize();
	}

	/**分屏记录录像方法， 目前未实现
	 * @param status 是否开始录像
	 * @return 0
	 */
	@SuppressLint("NewApi")
	public int setRecordStatus(int status) {
		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int split, int window) {
		return 0;
	}
}
