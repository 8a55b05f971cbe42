package com.mobile.sdkstub;

/**
 * Stand-in for the native LAN search library behind com.mobile.jni.NetAdminJNIAPI (used on the
 * host, where the native library does not exist; the test shadow delegates here). A search
 * reports every simulated device of BusinessSdkStub to the registered object's
 * FindServerNotifyFun, from the library's own thread, as the native side does.
 */
public class NetAdminStub {
	private static NetAdminStub instance;

	private Object notify;
	private boolean started;

	public static synchronized NetAdminStub get() {
		if (instance == null) {
			instance = new NetAdminStub();
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	public synchronized int NetAdmin_Startup() {
		started = true;
		return 0;
	}

	public synchronized int NetAdmin_Startup_Set_SearchMode(int bNetZone) {
		return started ? 0 : -1;
	}

	public synchronized int NetAdmin_Closeup() {
		started = false;
		return 0;
	}

	public synchronized int NetAdmin_SetNotify(Object oDelegateController) {
		notify = oDelegateController;
		return 0;
	}

	/** The device type a search reply carries (the app lists types 4 and 12). */
	static final int DEVICE_TYPE = 4;

	/**
	 * Reports each device once, on a new thread; -1 when not started. The reply's fields: address,
	 * MAC, mask, gateway, DNS, channel count, server port, client port, device type, HTTP port,
	 * product model, factory id ("ID" and the product id), kernel and IE versions.
	 */
	public synchronized int NetAdmin_SeekServers() {
		if (!started) {
			return -1;
		}
		final Object target = notify;
		Thread t = new Thread("sim-netadmin") {
			@Override
			public void run() {
				for (SimDevice d : BusinessSdkStub.get().devices) {
					if (SimWifi.inSetUp(d)) {
						continue; // on its own hotspot, not on the LAN
					}
					SimReflect.invoke(target, "FindServerNotifyFun", new Class<?>[] {String.class, String.class,
							String.class, String.class, String.class, int.class, int.class, int.class, int.class,
							int.class, int.class, String.class, String.class, String.class},
							d.address, d.mac, d.mask, d.gateway, d.dns, d.channelCount, d.port, d.port, DEVICE_TYPE,
							80, 0, "ID" + d.productId, d.kernelVersion, d.ieVersion);
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return 0;
	}

	/** Changes the address of the device with that MAC; -1 when none has it. */
	public int NetAdmin_ChangeIP(String strMAC, String newIP, String cMask, String gateway, String cDNS) {
		for (SimDevice d : BusinessSdkStub.get().devices) {
			if (d.mac.equalsIgnoreCase(strMAC)) {
				synchronized (BusinessSdkStub.get()) {
					d.address = newIP;
					d.mask = cMask;
					d.gateway = gateway;
					d.dns = cDNS;
				}
				return 0;
			}
		}
		return -1;
	}
}
