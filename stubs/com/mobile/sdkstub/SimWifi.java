package com.mobile.sdkstub;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.init.InitApplication;
import com.mobile.webstub.CloudWebServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the native device/cloud SDK: the Wi-Fi side of the simulated world. It has
 * one network, HOME_NETWORK with HOME_PASSWORD; which network the phone is on is read where the app
 * reads it (the platform's WifiManager, set by the host). A camera in set-up mode (SimDevice.hotspot
 * set, no SimDevice.wifi yet) sends its own hotspot and answers at HOTSPOT_ADDRESS:HOTSPOT_PORT only
 * while the phone is on that hotspot, to its admin account or to the hotspot's own account. It joins a
 * network only when told its name and right password: by the set-up QR code the phone shows, by the
 * search's sound set-up, or by command 92 on its hotspot followed by the switch to station mode (93).
 * Joined, it reports itself to the cloud for the phone that configured it and is found by the searches
 * and reached over P2P like the other devices.
 */
public final class SimWifi {
	public static final String HOME_NETWORK = "HomeNet-5";
	public static final String HOME_PASSWORD = "home5pass";
	private static final Map<String, String> NETWORKS = Collections.singletonMap(HOME_NETWORK, HOME_PASSWORD);
	/** The QR label on Camera-05's case; its hotspot is named "TAP" and the label's first 17 characters. */
	public static final String CAMERA_05_LABEL = "WIFICAM05A1B2C3D4000000000000005001";
	public static final String CAMERA_05_HOTSPOT = "TAPWIFICAM05A1B2C3D4";
	/** Where a camera answers on its own hotspot. */
	static final String HOTSPOT_ADDRESS = "192.168.4.2";
	static final int HOTSPOT_PORT = 3000;
	/** Hotspot set commands: the network to join (ConfigWifiParam), the work mode (DeviceWifiWorkMode, 1 station). */
	static final int SET_WIFI_PARAM = 92;
	static final int SET_WORK_MODE = 93;
	static final int MODE_STATION = 1;

	private SimWifi() {
	}

	/** The network the phone is on, without quotes ("<unknown ssid>" for none). */
	static String phoneNetwork() {
		WifiManager wifi = (WifiManager) InitApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
		return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
	}

	static boolean inSetUp(SimDevice d) {
		return d.hotspot != null && d.wifi == null;
	}

	/** The camera in set-up mode whose hotspot the phone is on, or null. */
	static SimDevice hotspotOfPhone(List<SimDevice> devices) {
		String network = phoneNetwork();
		for (SimDevice d : devices) {
			if (inSetUp(d) && d.hotspot.equals(network)) {
				return d;
			}
		}
		return null;
	}

	/** The hotspot's own account: the first 15 characters of its name, the MD5 of the name in Base64. */
	static boolean hotspotAccount(SimDevice d, String username, String password) {
		return d.hotspot != null && d.hotspot.length() > 15 && d.hotspot.substring(0, 15).equals(username)
				&& BusinessSdkStub.get().buss_sdk_get_tomd5_tobase64_code(d.hotspot).equals(password);
	}

	static boolean rightPassword(String network, String password) {
		return network != null && password != null && password.equals(NETWORKS.get(network));
	}

	/** Joins the network when the password is right; then reports itself to the cloud for the phone (phoneId, if any). */
	static boolean join(SimDevice d, String network, String password, String phoneId) {
		if (!inSetUp(d) || !rightPassword(network, password)) {
			return false;
		}
		d.wifi = network;
		if (phoneId != null && phoneId.length() > 0) {
			CloudWebServer.reportSmartCamera(phoneId, d.productId, d.address, d.port);
		}
		return true;
	}

	/**
	 * A camera in set-up mode in front of the phone reads the set-up code the phone shows: {"s": network,
	 * "p": password, "u": phone id}.
	 */
	static void readSetUpCode(List<SimDevice> devices, String text) {
		JSONObject code;
		try {
			code = new JSONObject(text);
		} catch (JSONException e) {
			return;
		}
		for (SimDevice d : devices) {
			join(d, code.optString("s", null), code.optString("p", null), code.optString("u"));
		}
	}

	/** Writes the QR code of the text as a black-and-white BMP picture; false for an empty text or an unwritable file. */
	static boolean writeQrPicture(String text, String path) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
			int w = m.getWidth();
			int h = m.getHeight();
			int row = (w * 3 + 3) & ~3;
			ByteBuffer b = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
			b.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h)
					.putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h).putInt(2835).putInt(2835)
					.putInt(0).putInt(0);
			for (int y = h - 1; y >= 0; y--) {
				for (int x = 0; x < w; x++) {
					byte v = m.get(x, y) ? 0 : (byte) 255;
					b.put(v).put(v).put(v);
				}
				for (int pad = w * 3; pad < row; pad++) {
					b.put((byte) 0);
				}
			}
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(b.array());
			} finally {
				out.close();
			}
			return true;
		} catch (WriterException | IOException | IllegalArgumentException e) {
			return false;
		}
	}
}
