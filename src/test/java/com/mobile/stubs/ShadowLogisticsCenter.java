package com.mobile.stubs;

import com.mobile.sdkstub.RouteTable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a phone the arouter-register Gradle plugin fills LogisticsCenter.loadRouterMap() with the
 * generated route tables; on the host this shadow does it through com.mobile.sdkstub.RouteTable,
 * so ARouter finds its routes without scanning dex files.
 */
@Implements(className = "com.alibaba.android.arouter.core.LogisticsCenter", isInAndroidSdk = false)
public class ShadowLogisticsCenter {

	@Implementation
	protected static void loadRouterMap() {
		RouteTable.register();
	}
}
