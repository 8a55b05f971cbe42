package com.mobile.jni;

/**
 * Java side of the native hardware decode player (libHW_DecodePlayerJNIAPI). Each method is bound
 * to native code by class, name and signature.
 */
public class HW_DecodePlayerJNIAPI
{
	public static HW_DecodePlayerJNIAPI instance = null;

	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static HW_DecodePlayerJNIAPI GetInstance()
	{
		if (instance == null)
		{
			instance = new HW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	public native int registerPlayerController(int nMsg, String TAG,
			Object oDelegateController);
}
