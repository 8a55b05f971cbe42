package com.mobile.jni;

/**
 * Java side of the native LAN device search (libNetAdminJNIAPI). Found devices are reported to the
 * object given to NetAdmin_SetNotify through its FindServerNotifyFun method.
 */
public class NetAdminJNIAPI
{
	public static NetAdminJNIAPI instance = null;

	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static NetAdminJNIAPI GetInstance()
	{
		if (instance == null)
		{
			instance = new NetAdminJNIAPI();
		}
		return instance;
	}

	public native int NetAdmin_Startup();

	public native int NetAdmin_Startup_Set_SearchMode(int bNetZone);

	public native int NetAdmin_Closeup();

	public native int NetAdmin_SetNotify(Object oDelegateController);

	public native int NetAdmin_SeekServers();

	public native int NetAdmin_ChangeIP(String strMAC, String newIP, String cMask,
			String gateway, String cDNS);
}
