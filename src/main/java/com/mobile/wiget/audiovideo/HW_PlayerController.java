package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

/**
 * Shared controller handed to the hardware decode library as its callback target, the twin of
 * SW_PlayerController.
 */
public class HW_PlayerController {
	public HW_PlayerController() {
		super();
	}

	private static HW_PlayerController instance = null;
	private static final String TAG = "HW_PlayerController";

	/**
	 * Created lazily on the first call and then reused for the process.
	 */
	public static HW_PlayerController getInstance() {
		if (instance == null) {
			instance = new HW_PlayerController();
		}
		return instance;
	}

	/**
	 * 注册硬解码操作方法
	 * @param decodeMode 视频解码方式
	 * @param crashPath 传给解码库的路径
	 * @return 0为成功，失败返回-1
	 */
	public int registerPlayerController(int decodeMode, String crashPath) {
		int iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(decodeMode, crashPath, instance);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			iRet = -1;
		}
		return iRet;
	}
}
