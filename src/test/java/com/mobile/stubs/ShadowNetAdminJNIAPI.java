/*
 * A Robolectric shadow that keeps no state of its own: each method passes its arguments unchanged
 * to the object NetAdminStub.get() returns and hands back that call's int result, so any call
 * order or shared state is whatever that stub enforces.
 */
package com.mobile.stubs;

import com.mobile.sdkstub.NetAdminStub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Supplies the native bodies of NetAdminJNIAPI on the host: each one hands over to the stand-in
 * for the native LAN search library, com.mobile.sdkstub.NetAdminStub.
 */
@Implements(className = "com.mobile.jni.NetAdminJNIAPI", isInAndroidSdk = false)
public class ShadowNetAdminJNIAPI {

	/**
	 * Shadows of instance methods: every NetAdminJNIAPI object reaches the same NetAdminStub.get()
	 * call rather than state of its own.
	 */
	@Implementation
	protected int NetAdmin_Startup() {
		return NetAdminStub.get().NetAdmin_Startup();
	}

	@Implementation
	protected int NetAdmin_Startup_Set_SearchMode(int bNetZone) {
		return NetAdminStub.get().NetAdmin_Startup_Set_SearchMode(bNetZone);
	}

	@Implementation
	protected int NetAdmin_Closeup() {
		return NetAdminStub.get().NetAdmin_Closeup();
	}

	/**
	 * The controller is passed on as a plain Object; the stub alone decides how it reports back
	 * through it.
	 */
	@Implementation
	protected int NetAdmin_SetNotify(Object oDelegateController) {
		return NetAdminStub.get().NetAdmin_SetNotify(oDelegateController);
	}

	@Implementation
	protected int NetAdmin_SeekServers() {
		return NetAdminStub.get().NetAdmin_SeekServers();
	}

	@Implementation
	protected int NetAdmin_ChangeIP(String strMAC, String newIP, String cMask, String gateway, String cDNS) {
		return NetAdminStub.get().NetAdmin_ChangeIP(strMAC, newIP, cMask, gateway, cDNS);
	}
}
