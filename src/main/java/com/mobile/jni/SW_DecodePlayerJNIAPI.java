/*
 * Declares native entry points through one shared instance. They register a callback object, hand
 * byte buffers to player handles, send recorded audio, switch sound, and set up or resize OpenGL
 * output on a Surface. The player or decoder handle is a long in most methods but an int in
 * openSound, closeSound and destorybufferOpenGL.
 */
package com.mobile.jni;

import android.view.Surface;

public class SW_DecodePlayerJNIAPI
{
	public static SW_DecodePlayerJNIAPI instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls. The
	 * public field can also be read or replaced directly.
	 */
	public static SW_DecodePlayerJNIAPI GetInstance()
	{
		if (instance == null)
		{
			instance = new SW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	public native int registerPlayerController(int nMsg, String TAG,
			Object oDelegateController);

	public native int setVideoPlayerRect(long handle, int nScaling);

	public native int setVideoPlayerHandle(long handle, byte[] decData);

	public native int setAudioPlayerHandle(long handle, byte[] decData);

	public native int sendAudioRecordDataEx(long handle, int gatetype,
                                            byte[] datain, int lens);

	public native int sendAudioRecordData(long frame, byte[] datain, int lens);

	public native int openSound(int decoderhand);

	public native int closeSound(int decoderhand);

	public native int initOpenGL(Surface surface, int width, int height,
			long decoderhand);

	public native int updateSurfaceChangeOpenGL(int rotate, int width,
			int height, int surfacewidth, int surfaceheight, long decoderhand);

	public native int destorybufferOpenGL(int decoderhand);

	public native int setOpenGLwh(int oritation, int type, long decoderhand,
			Surface surface, int gatetype);

	public native int getOpenGLMaxSize();
}
