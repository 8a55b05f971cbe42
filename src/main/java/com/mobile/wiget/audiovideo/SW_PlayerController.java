/*
 * Builds the native-backed media objects the JNI decode library works with and hands them back as
 * plain Object values. registerPlayerController hands the shared controller to the native layer.
 * The video factories look up a SurfaceViewEx by id through BusinessController, tear down any
 * player already stored on it, and attach and start a new SW_VideoPlayerByOpenGL. The audio
 * factories create an AudioPlayer or AudioCollect. Every factory returns null when the lookup
 * fails or any step reports a nonzero code. Each int/long overload pair has the same body and
 * differs only in the handle's type.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

public class SW_PlayerController {
	public SW_PlayerController() {
		super();
	}

	/**
	 * Shared instance, created on the first getInstance call and returned unchanged by later
	 * calls.
	 */
	private static SW_PlayerController instance = null;
	private static final String TAG = "PlayerController";

	public static SW_PlayerController getInstance() {
		if (instance == null) {
			instance = new SW_PlayerController();
		}
		return instance;
	}

	/**
	 * 注册解码操作方法
	 * @param decodeMode 视频解码方式
	 * @param crashPath 传给解码库的路径
	 * @return 0为成功，失败返回-1
	 */
	public int registerPlayerController(int decodeMode, String crashPath) {
		// Passes the static instance field, not this, so it carries the object made by
		// getInstance.
		int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(decodeMode, crashPath, instance);
		// Any nonzero native code, positive or negative, becomes -1, so callers only see 0 or -1.
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			iRet = -1;
		}
		return iRet;
	}
	/**
	 * video界面解码操作
	 * @param playfd 解码用的句柄
	 * @param surfaceViewID 视频surfaceViewEx实例id
	 * @param width 宽
	 * @param height 高
	 * @param index 分屏位置
	 * @param count 分屏数
	 */
	public Object createSWVideoPlayer(int playfd, int surfaceViewID, int width, int height, int index, int count) {
		// The surface must already be registered under this id with BusinessController, or no
		// player is made.
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceViewID);
		if (surfaceViewEx == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return null;
		}
		// 如果之前已经创建了，即先销毁之前的
		SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if (player != null) {
			// 98 is not 99, so destroyVideo takes its full path: it unregisters the old player's
			// surface callback and frees the native OpenGL buffer for this view's id.
			player.destroyVideo(98);
			player.destroyListener();
		}

		player = new SW_VideoPlayerByOpenGL();
		// The new player is stored on the view before createVideo runs, so the next call for this
		// id finds it and tears it down.
		surfaceViewEx.setSw_videoPlayerByOpenGL(player);

		// The int playfd widens to long to match createVideo's parameter; createVideo fails only
		// when the surface lookup returns null.
		int iRet = player.createVideo(surfaceViewID, width, height, playfd, index, count);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			player = null;
		}
		return player;
	}
	/**
	 * video界面解码操作
	 * @param playfd 解码用的句柄
	 * @param surfaceViewID 视频surfaceViewEx实例id
	 * @param width 宽
	 * @param height 高
	 * @param index 分屏位置
	 * @param count 分屏数
	 */
	public Object createSWVideoPlayer(long playfd, int surfaceViewID, int width, int height, int index, int count) {
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceViewID);
		if (surfaceViewEx == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return null;
		}
		// 如果之前已经创建了，即先销毁之前的
		SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if (player != null) {
			player.destroyVideo(98);
			player.destroyListener();
		}

		player = new SW_VideoPlayerByOpenGL();
		surfaceViewEx.setSw_videoPlayerByOpenGL(player);

		// Same steps as the int overload; here the long handle passes through unchanged.
		int iRet = player.createVideo(surfaceViewID, width, height, playfd, index, count);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			player = null;
		}
		return player;
	}

	public Object createAudioPlayer(int fd, int AVGBYTESPERSEC, int channels, int sampleSize) {

		AudioPlayer audioPlayer = new AudioPlayer();
		// The format values go only to AudioPlayer; the handle is used in the next step.
		int iRet = audioPlayer.createAudio(AVGBYTESPERSEC, channels, sampleSize);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioPlayer = null;
		} else {
			// Runs only after createAudio returned 0, handing the player's audio buffer to the
			// native side for this handle; a nonzero code from either step yields null.
			iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(fd, audioPlayer.getAudioBuffer());
			if (iRet != 0) {
				Log.e(TAG, "iRet != 0");
				audioPlayer = null;
			}
		}
		return audioPlayer;
	}

	public Object createAudioPlayer(long fd, int AVGBYTESPERSEC, int channels, int sampleSize) {
		AudioPlayer audioPlayer = new AudioPlayer();
		int iRet = audioPlayer.createAudio(AVGBYTESPERSEC, channels, sampleSize);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioPlayer = null;
		} else {
			iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(fd, audioPlayer.getAudioBuffer());
			if (iRet != 0) {
				Log.e(TAG, "iRet != 0");
				audioPlayer = null;
			}
		}
		return audioPlayer;
	}
	
	public Object createAudioRecord(int fd, int AVGBYTESPERSEC, int channels, int sampleSize) {
		AudioCollect audioCollect = new AudioCollect();
		// The handle and format go straight to AudioCollect, and any nonzero result yields null.
		int iRet = audioCollect.createAudioRecord(fd, AVGBYTESPERSEC, channels, sampleSize);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioCollect = null;
		}
		return audioCollect;
	}
	
	public Object createAudioRecord(long fd, int AVGBYTESPERSEC, int channels, int sampleSize) {
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecord(fd, AVGBYTESPERSEC, channels, sampleSize);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioCollect = null;
		}
		return audioCollect;
	}
	
	public Object createAudioRecordEx(int handle, int datatype, int samplerate, int channels, int bitwidth) {
		AudioCollect audioCollect = new AudioCollect();
		// The extended form takes a data type, sample rate and bit width instead of a byte rate
		// and sample size.
		int iRet = audioCollect.createAudioRecordEx(handle, datatype, samplerate, channels, bitwidth);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioCollect = null;
		}
		return audioCollect;
	}
	
	public Object createAudioRecordEx(long handle, int datatype, int samplerate, int channels, int bitwidth) {
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecordEx(handle, datatype, samplerate, channels, bitwidth);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			audioCollect = null;
		}
		return audioCollect;
	}
}
