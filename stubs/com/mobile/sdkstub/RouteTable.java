package com.mobile.sdkstub;

import java.lang.reflect.Method;

/**
 * Stand-in for the part the arouter-register Gradle plugin plays on a phone (on the host there is
 * no dex file for ARouter to scan): it registers the route classes that arouter-compiler
 * generates for this module (-AAROUTER_MODULE_NAME=app) with ARouter's LogisticsCenter, as the
 * plugin's code in LogisticsCenter.loadRouterMap() does. The test shadow of LogisticsCenter calls
 * register() in place of loadRouterMap().
 */
public final class RouteTable {
	private static final String ROUTES = "com.alibaba.android.arouter.routes.";
	/** The generated root, provider and interceptor tables; the groups are loaded by the root. */
	static final String[] GENERATED = {
			ROUTES + "ARouter$$Root$$app",
			ROUTES + "ARouter$$Providers$$app",
			ROUTES + "ARouter$$Interceptors$$app",
	};

	private RouteTable() {
	}

	/** Hands each generated table present on the class path to LogisticsCenter.register(String). */
	public static void register() {
		try {
			Class<?> center = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter");
			Method register = center.getDeclaredMethod("register", String.class);
			register.setAccessible(true);
			for (String name : GENERATED) {
				try {
					Class.forName(name);
				} catch (ClassNotFoundException e) {
					continue;
				}
				register.invoke(null, name);
			}
		} catch (Exception e) {
			throw new IllegalStateException("ARouter route registration failed", e);
		}
	}
}
