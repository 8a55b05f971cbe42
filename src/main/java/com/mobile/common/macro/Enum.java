package com.mobile.common.macro;

/**
 * Value sets shared with the native SDK and the cloud: each constant carries the int the device
 * side uses and a caption.
 */
public class Enum {

	/**
	 * How a device is reached: 0 through the P2P server, 1 directly by IP address or domain.
	 */
	public enum ConnType {
		P2P(0, "P2P"),
		DDNS(1, "DDNS");

		private final int value;
		private final String name;

		ConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * How a DDNS device was added: plain IP/domain, through an active-mode directory server, or a
	 * MyVideo domain account.
	 */
	public enum SubConnType {
		IPDOMAIN(0, "IP/Domain"),
		ACTIVE(1, "Active"),
		MYVIDEO(2, "MyVideo");

		private final int value;
		private final String name;

		SubConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Device type ids, as AppMacro.DEV_IPCAMERA, DEV_NETVIDEOSERVER and DEV_SMARTCAMERA.
	 */
	public enum DevType {
		IpCamera(1),
		NetVideoServer(2),
		SmartCamera(3);

		private final int value;

		DevType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Values of BuildConfig.app_version_type. 7 is the build with its own package name (see
	 * AppMacro's package constant).
	 */
	public enum AppVersionType {
		AppTypeTiandy(3),
		AppTypeOem(4),
		AppTypeSmart(5),
		AppTypeEasyLive(6),
		AppTypeEasyMobile(7);

		private final int value;

		AppVersionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
