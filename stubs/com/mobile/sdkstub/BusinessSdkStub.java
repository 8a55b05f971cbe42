package com.mobile.sdkstub;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.MyVideorCfg;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.WebServerInfo;
import com.mobile.common.util.AppUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.init.InitApplication;
import com.mobile.webstub.CloudWebServer;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native device/cloud SDK behind com.mobile.jni.BusinessJNIAPI (used on the
 * host, where the native libraries do not exist; the test shadow of BusinessJNIAPI delegates
 * here, method for method). It keeps in memory one cloud account, the devices it owns, a local
 * host list, alarms, shares, favourite groups and local record files, and answers the way the
 * Java callers parse it: a request returns a task fd, start_task runs it on the SDK's own worker
 * thread, and the reply goes to the callback object's MessageNotify(long fd, String buf, int len,
 * int user) as JSON {"ret":..,"content":..}. Device events (logon success 3, failure 4) go to
 * BusinessController.MainNotifyFun the same way. Video and audio calls succeed, report their
 * first frame or talk online, and render nothing.
 *
 * The simulated world (see README): cloud account "demo@example.com" (phone 13800000000,
 * password "demo1234") owning "Recorder-01" (1000000000000000000001, 4 channels) and "Camera-01"
 * (1000000000000000000002, a smart camera with 1 channel); "Camera-02" (1000000000000000000003) is unbound. A second user,
 * "friend@example.com" (phone 13900000000, password "friend1234"), can receive shares and owns "Camera-03"
 * (1000000000000000000004). All devices answer at 127.0.0.1 to 127.0.0.4 (ports 6001-6004) with user "admin",
 * password "admin123". The account's devices (and shared ones) are P2P hosts, logged on by product id through
 * the cloud's SIP server on 127.0.0.1; hosts added by address are DDNS hosts. "Camera-05" (1000000000000000000005,
 * admin password "1111", not activated) is in Wi-Fi set-up mode on its own hotspot until it joins a network (SimWifi).
 */
public class BusinessSdkStub {
	public static final String TAG = "BusinessSdkStub";

	// Reply codes the callers test for.
	static final int RET_OK = 0;
	static final int RET_FAIL = -1;
	static final int RET_OWNED_BY_OTHER = -10;
	static final int RET_USER_NOT_EXIST = -11;
	static final int RET_PASSWORD_ERROR = -12;
	static final int RET_NEW_PHONE = -14;
	static final int RET_NOT_REGISTERED = -22;
	static final int RET_ADD_EXIST = -30;
	static final int RET_DEVICE_IP_EXIST = -31;
	static final int RET_DEVICE_EXIST = -32;

	// MainNotifyFun events.
	static final int EVENT_LOGIN_SUCCESS = 3;
	static final int EVENT_LOGIN_FAILED = 4;
	static final int EVENT_LOGIN_DISCONNECT = 5;
	static final int EVENT_FORMAT_PROGRESS = 50;
	static final int EVENT_FIRST_FRAME = 40;
	static final int EVENT_VIDEO_ENCRYPTED = 26;
	static final int EVENT_DECRYPT_FAILED = 27;
	// Login failure reason "illegal user", answered to the DDNSEnable query (command 59).
	static final int REASON_ILLEGAL_USER = 2;
	static final int CMD_GET_LOGIN_FAILED_REASON = 59;

	private static BusinessSdkStub instance;

	/** The shared SDK; reset() starts a fresh world (for tests). */
	public static synchronized BusinessSdkStub get() {
		if (instance == null) {
			instance = new BusinessSdkStub();
		}
		return instance;
	}

	public static synchronized void reset() {
		if (instance != null) {
			instance.worker.shutdownNow();
		}
		instance = null;
	}

	/** One cloud user. */
	static class Account {
		String id;
		String loginId;
		String phone;
		String email;
		String password;
		String caption;
		String country = "CN";
		final List<SimDevice> devices = new ArrayList<SimDevice>();
		/** The phones (UUIDs) the account logged in from. */
		final List<String> phones = new ArrayList<String>();

		Account(String id, String loginId, String phone, String password, String caption) {
			this.id = id;
			this.loginId = loginId;
			this.email = loginId;
			this.phone = phone;
			this.password = password;
			this.caption = caption;
		}

		boolean matches(String name) {
			return name.equalsIgnoreCase(loginId) || name.equals(phone) || name.equalsIgnoreCase(email);
		}
	}

	/** An asynchronous request: its reply is computed when the task runs. */
	private static class Task {
		final Object callback;
		final Callable<String> reply;
		volatile boolean stopped;

		Task(Object callback, Callable<String> reply) {
			this.callback = callback;
			this.reply = reply;
		}
	}

	/**
	 * What an open stream plays: a channel (from 1) of a device in a stream type; a live stream of an
	 * encrypted channel stays locked until its password is given; a live recording's file; for a
	 * recording played back, its start and stop, the time played before the last resume and when
	 * play resumed (-1 while paused).
	 */
	private static class Play {
		final SimDevice device;
		final int channel;
		final int streamType;
		boolean locked;
		String recordFile;
		Calendar start;
		Calendar stop;
		long played;
		long resumed = -1;

		Play(SimDevice device, int channel, int streamType) {
			this.device = device;
			this.channel = channel;
			this.streamType = streamType;
		}
	}

	/** A device logon made by buss_sdk_logon_host_by_type. */
	private static class Session {
		final SimDevice device;
		final String hostId;
		boolean logon;
		int failedReason;
		/** Made to a camera on its own hotspot (SimWifi). */
		boolean hotspot;
		/** Waiting for its restarting device, to log on again (right: with a right log-in) once it is back. */
		boolean held;
		boolean right;

		Session(SimDevice device, String hostId) {
			this.device = device;
			this.hostId = hostId;
		}
	}

	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sim-sdk-worker");
			t.setDaemon(true);
			return t;
		}
	});

	final List<SimDevice> devices = new ArrayList<SimDevice>();
	final List<Account> accounts = new ArrayList<Account>();
	/** The logged-in user, the visitor, or null. */
	private Account user;
	private boolean visitor;
	/** Hosts added on this phone (by address, or P2P id without an account). */
	private final List<JSONObject> localHosts = new ArrayList<JSONObject>();
	/** Channel captions and other host edits made while logged in, by host id. */
	private final Map<String, JSONObject> cloudHostEdits = new HashMap<String, JSONObject>();
	private final Map<Long, Task> tasks = new HashMap<Long, Task>();
	/** Open streams: play fd to the logon fd it plays from. */
	private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();
	/** What each open stream or opened file plays, by play fd. */
	private final Map<Integer, Play> plays = new HashMap<Integer, Play>();
	private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	/** Devices restarting (set command 37, deal 0): product id to the time they answer log-ons again. */
	private final Map<String, Long> restarting = new HashMap<String, Long>();
	static final int CMD_DEVICE_STATE = 37;
	static final long RESTART_MILLIS = 3000;
	private final List<JSONObject> alarms = new ArrayList<JSONObject>();
	/** Shares: each {ucId, productId, channelId, userId}. */
	private final List<JSONObject> shares = new ArrayList<JSONObject>();
	private final List<JSONObject> favouriteGroups = new ArrayList<JSONObject>();
	private final List<JSONObject> recordFiles = new ArrayList<JSONObject>();
	private final Map<String, String> sysConfig = new HashMap<String, String>();
	private final Map<String, String> videoDecrypt = new HashMap<String, String>();
	private final Map<String, String> wifiInfo = new HashMap<String, String>();
	private String systemConfig;
	private Object controller;
	/** The cloud server's domain the app set the SDK up with (its area's), where the web service answers. */
	private String webDomain = "";
	private long nextTaskFd = 100000;
	private int nextLogonFd = 1;
	private int nextPlayFd = 5000;
	private int nextId = 1;
	private int lastError = 0;
	private int receiveAlarmEnable = 1;
	/** Newest firmware (kernel version) per device type id. */
	private final Map<Integer, String> newestFirmware = new HashMap<Integer, String>();
	/** Whether the newest firmware must be installed (forced upgrade), from -Dsim.forcedFirmware=true. */
	public static final String PROP_FORCED_FIRMWARE = "sim.forcedFirmware";
	private boolean firmwareForced;
	/** The newest app version the cloud offers ("" none), from -Dsim.newestAppVersion. */
	public static final String PROP_NEWEST_APP_VERSION = "sim.newestAppVersion";
	private String newestAppVersion;
	/** The server's notice "title|text" (none by default), from -Dsim.serverNotice. */
	public static final String PROP_SERVER_NOTICE = "sim.serverNotice";
	/** Server states (buss_get_maintenance): 1 a notice to show, 3 sync from another account offered. */
	static final int STATUS_NOTICE = 1;
	static final int STATUS_SYNC_OFFERED = 3;
	private int serverStatus = STATUS_SYNC_OFFERED;
	private String noticeTitle;
	private String noticeInfo;
	/** Feedback sent: {userId ("" without log-in), text, contact, module, appVersion, phoneModel, systemVersion}. */
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();

	BusinessSdkStub() {
		SimDevice nvr = new SimDevice("1000000000000000000001", "127.0.0.1", 6001, "admin", "admin123",
				"Recorder-01", 2, "NVR", 4, 4);
		SimDevice cam1 = new SimDevice("1000000000000000000002", "127.0.0.2", 6002, "admin", "admin123",
				"Camera-01", 3, "IPC", 1, 1);
		SimDevice cam2 = new SimDevice("1000000000000000000003", "127.0.0.3", 6003, "admin", "admin123",
				"Camera-02", 1, "IPC", 1, 1);
		cam2.activated = false;
		nvr.alarmOutCount = 2;
		nvr.wgVersion = "V3.2.0_20200101"; // web version 3.2 and up: a channel's settings ask its face abilities (89)
		nvr.videoPasswords.put(4, "video1234");
		portalNames.put("recorder01", new String[] {"ddnsuser", "ddns1234", nvr.productId});
		devices.addAll(Arrays.asList(nvr, cam1, cam2));
		Account demo = new Account("U1001", "demo@example.com", "13800000000", "demo1234", "demo");
		demo.devices.add(nvr);
		demo.devices.add(cam1);
		Account friend = new Account("U1002", "friend@example.com", "13900000000", "friend1234", "friend");
		// the friend's own camera, which a sync from the friend's account brings over
		SimDevice cam3 = new SimDevice("1000000000000000000004", "127.0.0.4", 6004, "admin", "admin123",
				"Camera-03", 1, "IPC", 1, 1);
		devices.add(cam3);
		friend.devices.add(cam3);
		// a Wi-Fi camera in set-up mode, on its own hotspot (SimWifi), bound to no one
		SimDevice cam5 = new SimDevice("1000000000000000000005", "127.0.0.5", 6005, "admin", "1111",
				"Camera-05", 3, "IPC", 1, 1);
		cam5.activated = false;
		cam5.hotspot = SimWifi.CAMERA_05_HOTSPOT;
		devices.add(cam5);
		accounts.add(demo);
		accounts.add(friend);
		// the newest firmware per device type: Camera-01 (smart camera) runs an older one
		newestFirmware.put(nvr.devTypeId, nvr.kernelVersion);
		newestFirmware.put(cam1.devTypeId, "V1.1.0_20210601");
		newestFirmware.put(cam2.devTypeId, cam2.kernelVersion);
		firmwareForced = Boolean.getBoolean(PROP_FORCED_FIRMWARE);
		newestAppVersion = System.getProperty(PROP_NEWEST_APP_VERSION, "");
		String notice = System.getProperty(PROP_SERVER_NOTICE, "");
		if (notice.contains("|")) {
			serverStatus = STATUS_NOTICE;
			noticeTitle = notice.substring(0, notice.indexOf('|'));
			noticeInfo = notice.substring(notice.indexOf('|') + 1);
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, -2);
		addAlarm(nvr, 0, 1, "Motion detection", c);
		c.add(Calendar.MINUTE, 30);
		addAlarm(nvr, 2, 5, "Alarm input", c);
		c.add(Calendar.MINUTE, 30);
		addAlarm(cam1, 0, 1, "Motion detection", c);
		c.add(Calendar.MINUTE, 30);
		addFaceAlarm(nvr, 1, "Zhang Wei", c);
		systemConfig = "{\"net_notify\":1,\"net_flow\":0,\"alarm_push\":1,\"auto_check_update\":1,"
				+ "\"show_model\":0,\"link_mix_channel\":0,\"screenshots_number\":1,"
				+ "\"disk_reserved_space\":500,\"split_snap\":0,\"download_picture\":0}";
	}

	/** Waits until every task handed to the worker so far has delivered its reply (for tests). */
	public void awaitIdle() {
		try {
			worker.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The simulated device with this product id, or null. */
	public SimDevice device(String productId) {
		for (SimDevice d : devices) {
			if (d.productId.equals(productId)) {
				return d;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- tasks and callbacks

	private synchronized long task(Object callback, Callable<String> reply) {
		long fd = nextTaskFd++;
		tasks.put(fd, new Task(callback, reply));
		return fd;
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	private static String ret(int ret, Object content) {
		try {
			return new JSONObject().put("ret", ret).put("content", content).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public long buss_start_task(final long taskfd) {
		final Task t;
		synchronized (this) {
			t = tasks.get(taskfd);
		}
		if (t == null) {
			return -1;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String buf;
				try {
					synchronized (BusinessSdkStub.this) {
						buf = t.reply.call();
					}
				} catch (Exception e) {
					e.printStackTrace();
					buf = ret(RET_FAIL);
				}
				if (!t.stopped) {
					notifyMessage(t.callback, taskfd, buf);
				}
			}
		});
		return 0;
	}

	public long buss_stop_task(long taskfd) {
		Task t;
		synchronized (this) {
			t = tasks.remove(taskfd);
		}
		if (t == null) {
			return -1;
		}
		t.stopped = true;
		return 0;
	}

	public long buss_stop_task_ex(long taskfd) {
		return buss_stop_task(taskfd);
	}

	/** Calls MessageNotify on the object the caller handed in, as the native side does. */
	static void notifyMessage(Object callback, long fd, String buf) {
		if (!SimReflect.invoke(callback, "MessageNotify",
				new Class<?>[] {long.class, String.class, int.class, int.class}, fd, buf, buf.length(), 0)) {
			SimReflect.invoke(callback, "MessageNotify",
					new Class<?>[] {int.class, String.class, int.class, int.class}, (int) fd, buf, buf.length(), 0);
		}
	}

	/** Posts a device event to BusinessController.MainNotifyFun from the worker thread. */
	private void mainNotify(final int fd, final int cmd, final String buf) {
		final Object target = controller;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = buf == null ? null : buf.getBytes();
				SimReflect.invoke(target, "MainNotifyFun",
						new Class<?>[] {int.class, int.class, byte[].class, int.class, Object.class},
						fd, cmd, bytes, bytes == null ? 0 : bytes.length, null);
			}
		});
	}

	// ---------------------------------------------------------------- initialisation

	public synchronized int buss_init_exa(String db_path, String app_path, String dump_path, String imei,
			int country_area_version, boolean tls_enable, BusinessController controller) {
		this.controller = controller;
		mainNotify(0, EVENT_SIP_INIT, null);
		return 0;
	}

	public synchronized int buss_init_exa1(String db_path, String app_path, String dump_path, String imei,
			int type, boolean TLS, String domain, BusinessController controller) {
		this.controller = controller;
		buss_init_webservice_info(domain);
		mainNotify(0, EVENT_SIP_INIT, null);
		return 0;
	}

	public synchronized int buss_init_sdk(String db_path, String app_path, String dump_path, String imei,
			int type, boolean TLS, String domain, BusinessController controller) {
		this.controller = controller;
		buss_init_webservice_info(domain);
		mainNotify(0, EVENT_SIP_INIT, null);
		return 0;
	}

	public synchronized int buss_change_ip(int type, String ip, BusinessController controller) {
		this.controller = controller;
		return 0;
	}

	public int buss_initialize_native(ConnectivityManager connMngr) {
		return 0;
	}

	public synchronized int buss_init_webservice_info(String ingDomain) {
		if (ingDomain != null && ingDomain.length() > 0) {
			webDomain = ingDomain;
		}
		return 0;
	}

	public int buss_register_user_by_area_config(String imei, int country_version, boolean TLS, String area_id) {
		return 0;
	}

	public int buss_update_database() {
		return 0;
	}

	public int buss_net_change_notify(int type) {
		return 0;
	}

	public int buss_modify_sdk_config(int iSwitch) {
		return 0;
	}

	public int buss_sdk_set_log_config(int logType, int level) {
		return 0;
	}

	public synchronized int buss_get_last_error_code() {
		return lastError;
	}

	/** The web service's REST root on the app's server (port 7000, as the app's own web service URLs). */
	public synchronized String buss_get_server_url() {
		return webDomain.length() == 0 ? "" : "http://" + webDomain + ":7000/wsp2p/rest/";
	}

	public int buss_get_webserver_info(WebServerInfo info) {
		return 0;
	}

	// ---------------------------------------------------------------- Easy DDNS portal

	/** The Easy DDNS portal's address and port; the devices registered on it by name: {account, password, product id}. */
	static final String PORTAL_ADDRESS = "127.0.0.8";
	static final int PORTAL_PORT = 6800;
	private final Map<String, String[]> portalNames = new HashMap<String, String[]>();
	/** The portal the SDK logs Easy DDNS hosts on through. */
	private String myVideoAddress = PORTAL_ADDRESS;
	private int myVideoPort = PORTAL_PORT;

	public synchronized int buss_get_myvideo_info(MyVideorCfg m) {
		try {
			SimReflect.fill(m, new JSONObject().put("address", myVideoAddress).put("port", myVideoPort));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	public synchronized int buss_update_myvideo_info(String mvIp, int mvPort) {
		myVideoAddress = mvIp;
		myVideoPort = mvPort;
		return 0;
	}

	/** The device the portal has under that name, when asked with the name's account; else null. */
	private SimDevice portalDevice(String name, String account, String password) {
		String[] r = name == null ? null : portalNames.get(name);
		return r != null && r[0].equals(account) && r[1].equals(password) ? device(r[2]) : null;
	}

	public long buss_test_online(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(RET_OK);
			}
		});
	}

	public synchronized String buss_sdk_get_system_config() {
		return systemConfig;
	}

	public synchronized int buss_sdk_set_system_config(String json_config) {
		if (json_config == null || json_config.length() == 0) {
			return -1;
		}
		systemConfig = json_config;
		return 0;
	}

	public synchronized String buss_sdk_get_sys_config(String key) {
		return sysConfig.get(key);
	}

	public synchronized int buss_sdk_set_sys_config(String key, String value) {
		sysConfig.put(key, value);
		return 0;
	}

	// ---------------------------------------------------------------- cloud account

	private Account findAccount(String name) {
		for (Account a : accounts) {
			if (a.matches(name)) {
				return a;
			}
		}
		return null;
	}

	private static String decode(String s) {
		try {
			return s == null ? "" : URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Logs in when the name and password match; the reply carries the user, or -11 / -12. A phone
	 * (phoneuuid) new to an account that has logged in from another phone needs a verification
	 * code sent to the account (-14); a log-in with that code (codeId, code) adds the phone. The phone
	 * (uuid, name, model, system and app versions, type) becomes a login device of the account in the
	 * cloud web service.
	 */
	private long login(final String username, final String password, final String phoneuuid,
			final String codeId, final String code, final String[] phone, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				Account a = findAccount(decode(username));
				if (a == null) {
					lastError = RET_USER_NOT_EXIST;
					return ret(RET_USER_NOT_EXIST);
				}
				if (!a.password.equals(password)) {
					lastError = RET_PASSWORD_ERROR;
					return ret(RET_PASSWORD_ERROR);
				}
				if (codeId != null) {
					int checked = checkCode(codeId, code);
					if (checked != RET_OK) {
						return ret(checked);
					}
				} else if (phoneuuid != null && !a.phones.isEmpty() && !a.phones.contains(phoneuuid)) {
					return ret(RET_NEW_PHONE);
				}
				if (phoneuuid != null && !a.phones.contains(phoneuuid)) {
					a.phones.add(phoneuuid);
				}
				user = a;
				visitor = false;
				if (phoneuuid != null) {
					CloudWebServer.logIn(a.id, phoneuuid, phone[0], phone[1], phone[2], phone[3], phone[4]);
				}
				return ret(RET_OK, new JSONObject().put("SId", a.id).put("email", a.email)
						.put("loginId", a.loginId).put("phoneNum", a.phone).put("SCaption", a.caption));
			}
		});
	}

	public long buss_login(String username, String password, int language, int soft_type, Object _obj) {
		return login(username, password, null, null, null, null, _obj);
	}

	public long buss_login_ex(String username, String password, int language, int soft_type, String phoneuuid,
			String phonename, String phonemodel, String phonesysversion, String phoneappversion, int phone_type,
			Object _obj) {
		return login(username, password, phoneuuid, null, null,
				new String[] {phonename, phonemodel, phonesysversion, phoneappversion, String.valueOf(phone_type)}, _obj);
	}

	public long buss_login_with_captcha(String username, String password, String captcha, String captchaId,
			String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion,
			int phone_type, Object _obj) {
		return login(username, password, phoneuuid, captchaId == null ? "" : captchaId, captcha,
				new String[] {phonename, phonemodel, phonesysversion, phoneappversion, String.valueOf(phone_type)}, _obj);
	}

	public long buss_visitor_login(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				user = null;
				visitor = true;
				return ret(RET_OK);
			}
		});
	}

	public synchronized int buss_logout() {
		user = null;
		visitor = false;
		return 0;
	}

	public int buss_logout_ex() {
		return buss_logout();
	}

	/** 0 while a user or the visitor is logged in, -1 otherwise. */
	public synchronized int buss_is_login() {
		return user != null || visitor ? 0 : -1;
	}

	public synchronized String buss_get_user_info() {
		try {
			if (visitor) {
				return new JSONObject().put("id", "").put("name", "visitor").put("phone", "").put("country", "")
						.put("email", "").toString();
			}
			if (user == null) {
				return "";
			}
			return new JSONObject().put("id", user.id).put("name", user.caption).put("phone", user.phone)
					.put("country", user.country).put("email", user.email).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public long buss_modify_password(final String old_pwd, final String new_pwd, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				if (user == null) {
					return ret(RET_FAIL);
				}
				if (!user.password.equals(old_pwd)) {
					return ret(RET_PASSWORD_ERROR);
				}
				user.password = new_pwd;
				return ret(RET_OK);
			}
		});
	}

	public long buss_modify_username(final String new_name, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				if (user == null || new_name == null || new_name.length() == 0) {
					return ret(RET_FAIL);
				}
				user.caption = new_name;
				return ret(RET_OK);
			}
		});
	}

	public long buss_get_user_by_connectinfo(int connecting_type, final String connecting_info, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				Account a = connecting_info == null ? null : findAccount(connecting_info);
				if (a == null) {
					return ret(RET_USER_NOT_EXIST);
				}
				return ret(RET_OK, new JSONObject().put("phoneNum", a.phone).put("sCaption", a.caption)
						.put("sId", a.id).put("email", a.email));
			}
		});
	}

	// ---------------------------------------------------------------- hosts

	private String newId(String prefix) {
		return prefix + (nextId++);
	}

	/** A host entry in the form buss_get_all_hosts gives it. */
	private JSONObject hostJson(String id, String caption, SimDevice d, String address, int port,
			String username, String password, boolean bound) throws JSONException {
		JSONObject h = new JSONObject();
		h.put("id", id).put("caption", caption).put("qrcode", d == null ? "" : d.productId)
				.put("devTypeCaption", d == null ? "" : d.devTypeCaption)
				.put("productId", d == null ? "" : d.productId).put("funcList", "")
				.put("devTypeId", d == null ? 0 : d.devTypeId)
				.put("channelCount", d == null || !bound ? 0 : d.channelCount)
				.put("alarmInCount", d == null ? 0 : d.alarmInCount).put("isPublic", 0)
				.put("ownerId", bound && user != null ? user.id : "").put("isOnLine", 0)
				.put("connType", d == null ? 1 : 0).put("connSubType", 0).put("devAddress", address).put("serverUserName", "")
				.put("serverPassword", "").put("userName", username).put("password", password).put("port", port)
				.put("wgVersion", d == null ? "" : d.wgVersion).put("smartIpcType", 0)
				.put("ownerCaption", bound && user != null ? user.caption : "").put("bind", bound ? 1 : 0)
				.put("isShare", 0).put("synchronized", bound ? 1 : 0).put("isHaveNewVersion", 0)
				.put("ability", d == null ? "1:1:1:1" : P2P_ABILITY).put("serverId", d == null ? "" : SIP_SERVER_ID);
		JSONArray channels = new JSONArray();
		if (d != null && bound) {
			for (int i = 0; i < d.channelCount; i++) {
				channels.put(new JSONObject().put("id", id + i).put("caption", d.channelCaptions.get(i))
						.put("thumbnailPath", "").put("num", i));
			}
		}
		h.put("channels", channels);
		return h;
	}

	/** The hosts of the logged-in account, with the edits made to them. */
	private List<JSONObject> cloudHosts() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (user == null) {
			return list;
		}
		for (SimDevice d : user.devices) {
			String id = boundIds.containsKey(d.productId) ? boundIds.get(d.productId) : "H" + d.productId;
			JSONObject h = hostJson(id, d.caption, d, d.address, d.port, d.username, d.password, true);
			JSONObject edit = cloudHostEdits.get(id);
			if (edit != null) {
				SimReflect.merge(h, edit);
			}
			list.add(h);
		}
		for (JSONObject s : shares) {
			if (s.getString("userId").equals(user.id)) {
				SimDevice d = device(s.getString("productId"));
				String id = "S" + d.productId;
				JSONObject h = null;
				for (JSONObject o : list) {
					if (o.getString("id").equals(id)) {
						h = o;
					}
				}
				if (h == null) {
					h = hostJson(id, d.caption, d, d.address, d.port, d.username, d.password, false);
					h.put("isShare", 1);
					for (Account a : accounts) {
						if (a.devices.contains(d)) {
							h.put("ownerId", a.id).put("ownerCaption", a.caption);
						}
					}
					list.add(h);
				}
				int num = Integer.parseInt(s.getString("channelId").substring(("H" + d.productId).length()));
				h.getJSONArray("channels").put(new JSONObject().put("id", id + num)
						.put("caption", d.channelCaptions.get(num)).put("thumbnailPath", "").put("num", num));
				h.put("channelCount", h.getJSONArray("channels").length());
			}
		}
		return list;
	}

	private List<JSONObject> allHosts() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>(cloudHosts());
		list.addAll(localHosts);
		return list;
	}

	private JSONObject findHost(String idOrProductId) throws JSONException {
		for (JSONObject h : allHosts()) {
			if (h.getString("id").equals(idOrProductId) || h.getString("productId").equals(idOrProductId)) {
				return h;
			}
		}
		return null;
	}

	/** Records an edit: local hosts change in place, account hosts keep it beside the account. */
	private void editHost(JSONObject h, String key, Object value) throws JSONException {
		h.put(key, value);
		if (!localHosts.contains(h)) {
			JSONObject edit = cloudHostEdits.get(h.getString("id"));
			if (edit == null) {
				edit = new JSONObject();
				cloudHostEdits.put(h.getString("id"), edit);
			}
			edit.put(key, h.get(key));
		}
	}

	public synchronized String buss_get_all_hosts() {
		try {
			return new JSONArray(allHosts()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String buss_get_all_hosts_public(int type) {
		return "[]";
	}

	public long buss_refreash_hosts(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(user != null || visitor ? RET_OK : RET_FAIL);
			}
		});
	}

	public long buss_synchronized_and_bind_device(Object _obj) {
		return buss_refreash_hosts(_obj);
	}

	public long buss_synchronize_host(Object _obj) {
		return buss_refreash_hosts(_obj);
	}

	public synchronized String buss_get_host_info_by_qrcode(String qrcode) {
		SimDevice d = device(qrcode);
		if (d == null) {
			return null;
		}
		try {
			return new JSONObject().put("product_id", d.productId).put("device_type", d.devTypeId)
					.put("dev_type_caption", d.devTypeCaption).put("channel_count", d.channelCount)
					.put("alarmin_count", d.alarmInCount).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a host reached by address; -31 when that address and port are already listed. */
	public long buss_add_ddns_host(final Host _host, Object _obj) {
		final String caption = _host.getStrCaption();
		final String address = _host.getAddress();
		final int port = _host.getiPort();
		final String username = _host.getUsername();
		final String password = _host.getPassword();
		// how it is reached: by address, active mode (its QR code), or an Easy DDNS name with the portal's account
		final int subType = _host.getiSubConnType();
		final String qrcode = _host.getStrQrcode() == null ? "" : _host.getStrQrcode();
		final String serverUsername = _host.getServerUsername() == null ? "" : _host.getServerUsername();
		final String serverPassword = _host.getServerPassword() == null ? "" : _host.getServerPassword();
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				for (JSONObject h : allHosts()) {
					if (h.getString("caption").equals(caption)) {
						return ret(RET_ADD_EXIST);
					}
					if (h.getString("devAddress").equals(address) && h.getInt("port") == port) {
						return ret(RET_DEVICE_IP_EXIST);
					}
				}
				localHosts.add(hostJson(newId("L"), caption, null, address, port, username, password, false)
						.put("connSubType", subType).put("qrcode", qrcode).put("serverUserName", serverUsername)
						.put("serverPassword", serverPassword));
				return ret(RET_OK);
			}
		});
	}

	public long buss_modify_ddns_host(final Host _host, Object _obj) {
		final String id = _host.getStrId();
		final String caption = _host.getStrCaption();
		final String address = _host.getAddress();
		final int port = _host.getiPort();
		final String username = _host.getUsername();
		final String password = _host.getPassword();
		final String serverUsername = _host.getServerUsername() == null ? "" : _host.getServerUsername();
		final String serverPassword = _host.getServerPassword() == null ? "" : _host.getServerPassword();
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(id);
				if (h == null) {
					return ret(RET_FAIL);
				}
				editHost(h, "caption", caption);
				if (address != null && address.length() > 0) {
					editHost(h, "devAddress", address);
					editHost(h, "port", port);
				}
				editHost(h, "userName", username);
				editHost(h, "password", password);
				editHost(h, "serverUserName", serverUsername);
				editHost(h, "serverPassword", serverPassword);
				return ret(RET_OK);
			}
		});
	}

	/** The host ids the app gave the devices it bound (the others are "H" + product id), by product id. */
	private final Map<String, String> boundIds = new HashMap<String, String>();

	/** Binds a device to the account by its P2P id, under the host id given: -22 unknown device, -10 owned already. */
	public long buss_add_host_by_id(final Host newhost, Object _obj) {
		final String hostId = newhost.getStrId();
		final String productId = newhost.getStrProductId();
		final String caption = newhost.getStrCaption();
		final String username = newhost.getUsername();
		final String password = newhost.getPassword();
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				SimDevice d = device(productId);
				if (d == null) {
					return ret(RET_NOT_REGISTERED);
				}
				for (Account a : accounts) {
					if (a.devices.contains(d)) {
						return ret(RET_OWNED_BY_OTHER, new JSONObject().put("ownerCaption", a.caption));
					}
				}
				if (user == null) {
					return ret(RET_FAIL);
				}
				if (caption != null && caption.length() > 0) {
					d.caption = caption;
				}
				user.devices.add(d);
				if (hostId != null && hostId.length() > 0) {
					boundIds.put(d.productId, hostId);
				}
				if (username != null && username.length() > 0) {
					// the account the user typed is the one the phone logs on with
					cloudHostEdits.put(hostId != null && hostId.length() > 0 ? hostId : "H" + d.productId,
							new JSONObject().put("userName", username).put("password", password == null ? "" : password));
				}
				return ret(RET_OK);
			}
		});
	}

	public long buss_add_host_by_qrcode(final String qrcode, final String caption, Object _obj) {
		Host h = new Host();
		h.setStrProductId(qrcode);
		h.setStrCaption(caption);
		return buss_add_host_by_id(h, _obj);
	}

	/** A P2P host kept on this phone only: -30 same caption, -32 same product id. */
	public synchronized int buss_add_local_p2p_host(Host host) {
		try {
			for (JSONObject h : allHosts()) {
				if (h.getString("caption").equals(host.getStrCaption())) {
					return RET_ADD_EXIST;
				}
				if (h.getString("productId").equals(host.getStrProductId())) {
					return RET_DEVICE_EXIST;
				}
			}
			SimDevice d = device(host.getStrProductId());
			JSONObject h = hostJson(newId("L"), host.getStrCaption(), d, d == null ? "" : d.address,
					d == null ? 0 : d.port, host.getUsername(), host.getPassword(), false);
			h.put("productId", host.getStrProductId()).put("qrcode", host.getStrQrcode()).put("connType", 0);
			localHosts.add(h);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_modify_local_p2p_host_ex(Host host) {
		try {
			JSONObject h = findHost(host.getStrId());
			if (h == null) {
				return -1;
			}
			editHost(h, "caption", host.getStrCaption());
			editHost(h, "userName", host.getUsername());
			editHost(h, "password", host.getPassword());
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public long buss_modify_local_p2p_host(final Host host, Object _obj) {
		final int r = buss_modify_local_p2p_host_ex(host);
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(r);
			}
		});
	}

	/** Removes a local host, or unbinds an account device. */
	public long buss_delete_host(final String virtual_code, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(virtual_code);
				if (h == null) {
					return ret(RET_FAIL);
				}
				if (!localHosts.remove(h)) {
					SimDevice d = device(h.getString("productId"));
					if (user != null && d != null) {
						user.devices.remove(d);
						boundIds.remove(d.productId);
					}
					cloudHostEdits.remove(h.getString("id"));
				}
				return ret(RET_OK);
			}
		});
	}

	private long modifyHostCaption(final String id, final String newCaption, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(id);
				if (h == null || newCaption == null || newCaption.length() == 0) {
					return ret(RET_FAIL);
				}
				editHost(h, "caption", newCaption);
				return ret(RET_OK);
			}
		});
	}

	public long buss_modify_host_caption(String product_id, String newCaption, Object _obj) {
		return modifyHostCaption(product_id, newCaption, _obj);
	}

	public long buss_modify_host_caption_ex(String product_id, String newCaption, Object _obj) {
		return modifyHostCaption(product_id, newCaption, _obj);
	}

	public synchronized int buss_modify_host_is_online(String product_id, int is_online) {
		try {
			JSONObject h = findHost(product_id);
			if (h == null) {
				return -1;
			}
			h.put("isOnLine", is_online);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_modify_channel_caption(String chan_id, String newCaption) {
		try {
			for (JSONObject h : allHosts()) {
				JSONArray channels = h.getJSONArray("channels");
				for (int i = 0; i < channels.length(); i++) {
					if (channels.getJSONObject(i).getString("id").equals(chan_id)) {
						channels.getJSONObject(i).put("caption", newCaption);
						editHost(h, "channels", channels);
						return 0;
					}
				}
			}
			return -1;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Replaces the channel list of a host (after a logon reported its channel count). */
	public synchronized int buss_add_channels(String prientId, Channel[] channels) {
		try {
			JSONObject h = findHost(prientId);
			if (h == null) {
				return -1;
			}
			JSONArray arr = new JSONArray();
			for (Channel c : channels) {
				arr.put(new JSONObject().put("id", c.getStrId()).put("caption", c.getStrCaption())
						.put("thumbnailPath", c.getStrThumbnailPath() == null ? "" : c.getStrThumbnailPath())
						.put("num", c.getiNum()));
			}
			editHost(h, "channels", arr);
			editHost(h, "channelCount", channels.length);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The abilities a device reports over P2P (flags by place: remote view, talk, channel rights, front
	 * talk, one-hole playback rights, secret, audio sample rate, new wireless protocol): those of a DDNS
	 * log-on, and the new protocol, whose devices answer the ability queries (command 68).
	 */
	static final String P2P_ABILITY = "1:1:1:1:0:0:0:1";

	/** The cloud's description of a device (by product or host id), as the P2P log-on reads it. */
	public long buss_get_Hostinfo(final String product_id, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(product_id);
				SimDevice d = device(h == null ? product_id : h.getString("productId"));
				if (d == null) {
					return ret(RET_FAIL);
				}
				return ret(RET_OK, new JSONObject().put("devTypeId", d.devTypeId).put("kernelVersion", d.kernelVersion)
						.put("wgVersion", d.wgVersion).put("alarmInCount", d.alarmInCount).put("ability", P2P_ABILITY)
						.put("devPMValue", d.devTypeId).put("ieVersion", d.ieVersion).put("ieType", 1).put("uiVersion", d.uiVersion)
						.put("uiType", 1).put("wgType", 1).put("sipServerId", SIP_SERVER_ID)
						.put("channelCount", d.channelCount));
			}
		});
	}

	public synchronized String buss_get_ip_by_hostid(String _id) {
		try {
			JSONObject h = findHost(_id);
			return h == null ? "" : h.getString("devAddress");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- SIP servers (P2P log-on)

	/** The cloud's SIP/STUN server, on this machine; every simulated device is registered on it. */
	static final String SIP_SERVER_ID = "1";
	static final String SIP_ADDRESS = "127.0.0.1";
	static final int SIP_PORT = 5060;
	static final int STUN_PORT = 3478;
	// MainNotifyFun events of the SIP stack: registered 0, registration failed 1, initialised 65; 64 asks
	// the app to log its P2P devices on again (their sessions went with the last registration).
	static final int EVENT_SIP_REGISTERED = 0;
	static final int EVENT_RELOGON_DEVICES = 64;
	static final int EVENT_SIP_FAILED = 1;
	static final int EVENT_SIP_INIT = 65;
	/** The SIP server list the app keeps in the SDK, by server id, in the form buss_get_sip_list_cfg gives. */
	private final Map<String, JSONObject> sipConfigs = new java.util.LinkedHashMap<String, JSONObject>();
	/** SIP log-ons: fd to the id of the server registered on ("" when the registration failed). */
	private final Map<Integer, String> sipSessions = new HashMap<Integer, String>();
	private int nextSipFd = 9001;

	/** The SIP server a device is registered on, by its cloud host id ("H" + product id); "" for none. */
	public synchronized String sipServerOf(String hostId) {
		return hostId != null && hostId.startsWith("H") && device(hostId.substring(1)) != null ? SIP_SERVER_ID : "";
	}

	private static JSONObject sipConfig(Object c) throws JSONException {
		return new JSONObject().put("sId", String.valueOf(SimReflect.field(c, "sId")))
				.put("sSipIp", String.valueOf(SimReflect.field(c, "sipIp"))).put("iSipPort", SimReflect.field(c, "sipPort"))
				.put("sStunIp", String.valueOf(SimReflect.field(c, "sipStunIp")))
				.put("iStunPort", SimReflect.field(c, "stunPort"));
	}

	public synchronized String buss_get_sip_list_cfg() {
		return new JSONArray(sipConfigs.values()).toString();
	}

	public synchronized long buss_add_local_sip_server_cfg(Object sipConfig) {
		try {
			JSONObject c = sipConfig(sipConfig);
			if (c.getString("sId").length() == 0 || sipConfigs.containsKey(c.getString("sId"))) {
				return -1;
			}
			sipConfigs.put(c.getString("sId"), c);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_update_sip_server_cfg(Object sipConfig) {
		try {
			JSONObject c = sipConfig(sipConfig);
			if (!sipConfigs.containsKey(c.getString("sId"))) {
				return -1;
			}
			sipConfigs.put(c.getString("sId"), c);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_delete_local_sip_server_cfg(String serverId) {
		return sipConfigs.remove(serverId) == null ? -1 : 0;
	}

	/** Registers on a SIP server: events 64 and 0 follow for the cloud's server, event 1 for any other address. */
	public synchronized int buss_login_sip_server(Object sipConfig) {
		boolean known = SIP_ADDRESS.equals(SimReflect.field(sipConfig, "sipIp"))
				&& Integer.valueOf(SIP_PORT).equals(SimReflect.field(sipConfig, "sipPort"));
		int fd = nextSipFd++;
		sipSessions.put(fd, known ? SIP_SERVER_ID : "");
		if (known) {
			mainNotify(fd, EVENT_RELOGON_DEVICES, null);
		}
		mainNotify(fd, known ? EVENT_SIP_REGISTERED : EVENT_SIP_FAILED, null);
		return fd;
	}

	public synchronized int buss_logoff_sip_server(int sd) {
		return sipSessions.remove(sd) == null ? -1 : 0;
	}

	// ---------------------------------------------------------------- device logon

	/**
	 * Logs on to a device: by address and port (DDNS, type 1, or any log-on naming an address;
	 * "ID"+id in active mode), or over P2P (any other type) by product id or cloud host id through
	 * the fd of a registered SIP server (-1 without one). The fd is returned at once; event 3
	 * (success) or 4 (failure) follows.
	 */
	public synchronized int buss_sdk_logon_host_by_type(int fd, String id, int type, int act_type,
			LogonHostInfo logoninfo) {
		SimDevice d = null;
		boolean hotspot = false;
		String hostId = id;
		boolean p2p = type != 1 && (logoninfo == null || logoninfo.nvs_ip == null || logoninfo.nvs_ip.length() == 0);
		if (p2p && !SIP_SERVER_ID.equals(sipSessions.get(fd))) {
			return -1;
		}
		try {
			JSONObject h = findHost(id);
			if (logoninfo != null && logoninfo.nvs_ip != null && logoninfo.nvs_ip.length() > 0) {
				String ip = resolve(logoninfo.nvs_ip);
				for (SimDevice s : devices) {
					if (s.address.equals(ip) && (s.port == logoninfo.port
							|| s.port == logoninfo.dns_server_port)) {
						d = s;
					}
				}
				// the Easy DDNS portal passes the log-on to the device registered under the name
				if (PORTAL_ADDRESS.equals(ip) && logoninfo.dns_server_port == PORTAL_PORT) {
					d = portalDevice(logoninfo.dns_name, logoninfo.account_name, logoninfo.account_passwd);
				}
				// a camera in set-up mode answers at its hotspot's address while the phone is on that hotspot
				if (d == null && SimWifi.HOTSPOT_ADDRESS.equals(ip) && logoninfo.port == SimWifi.HOTSPOT_PORT) {
					d = SimWifi.hotspotOfPhone(devices);
					hotspot = d != null;
				}
			}
			if (d == null) {
				String pid = id != null && id.startsWith("ID") ? id.substring(2) : id;
				d = device(h != null ? h.getString("productId") : pid);
			}
			if (d == null && p2p && id != null && id.startsWith("H")) {
				d = device(id.substring(1));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (d != null && !hotspot && SimWifi.inSetUp(d)) {
			d = null; // on no network yet: only its hotspot reaches it
		}
		int logonFd = nextLogonFd++;
		Session s = new Session(d, hostId);
		s.hotspot = hotspot;
		sessions.put(logonFd, s);
		boolean ok = d != null && logoninfo != null && (d.username.equals(logoninfo.username)
				&& d.password.equals(logoninfo.password) || hotspot && SimWifi.hotspotAccount(d, logoninfo.username,
				logoninfo.password));
		if (d != null && restarting.containsKey(d.productId)) {
			s.held = true; // not back yet: the SDK keeps trying and answers once it is
			s.right = ok;
			return logonFd;
		}
		answerLogon(logonFd, s, ok);
		return logonFd;
	}

	/** A log-on's round trip: its answer comes this long after the call returned its fd. */
	static final long LOGON_ROUND_TRIP_MILLIS = 100;

	/** Answers the log-on a round trip later, unless it was logged off or its device began a restart meanwhile. */
	private void answerLogon(final int logonFd, final Session s, final boolean ok) {
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (BusinessSdkStub.this) {
					if (sessions.get(logonFd) != s || s.held) {
						return;
					}
					if (s.device != null && restarting.containsKey(s.device.productId)) {
						s.held = true;
						s.right = ok;
						return;
					}
					deliverLogon(logonFd, s, ok);
				}
			}
		}, LOGON_ROUND_TRIP_MILLIS, TimeUnit.MILLISECONDS);
	}

	/** Event 3 for a right log-on, else event 4 with the reason the device gives (none when unreached). */
	private void deliverLogon(int logonFd, Session s, boolean ok) {
		SimDevice d = s.device;
		if (ok) {
			s.logon = true;
			try {
				mainNotify(logonFd, EVENT_LOGIN_SUCCESS, new JSONObject().put("product_type", d.devTypeId)
						.put("light_enable", 1).put("kernel_version", d.kernelVersion).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		} else {
			s.failedReason = d == null ? 1 : REASON_ILLEGAL_USER;
			mainNotify(logonFd, EVENT_LOGIN_FAILED, "");
		}
	}

	/** The address a device's domain name resolves to (the hosts file), or the text itself. */
	private static String resolve(String name) {
		try {
			return InetAddress.getByName(name).getHostAddress();
		} catch (IOException e) {
			return name;
		}
	}

	public synchronized int buss_sdk_change_logon_host_info(int logonFd, int actType, int hostType,
			LogonHostInfo logonHostInfo) {
		return sessions.containsKey(logonFd) ? 0 : -1;
	}

	public synchronized int buss_sdk_logoff_host(int id) {
		return sessions.remove(id) == null ? -1 : 0;
	}

	public synchronized int buss_sdk_is_logon(int logonfd) {
		Session s = sessions.get(logonfd);
		return s != null && s.logon ? 0 : -1;
	}

	private SimDevice logonDevice(int logonfd) {
		Session s = sessions.get(logonfd);
		return s != null && s.logon ? s.device : null;
	}

	public synchronized String buss_sdk_get_med_transport_ip(int iLoginId) {
		SimDevice d = logonDevice(iLoginId);
		return d == null ? "" : d.address;
	}

	// ---------------------------------------------------------------- device configuration

	/** The reply content of a get: SimConfig's command table, else the fields kept under the holder's class. */
	private static JSONObject configContent(SimDevice d, int channel, int cmd, Object holder) throws JSONException {
		JSONObject content = SimConfig.get(d, channel, cmd, holder);
		return content != null ? content : d.getConfig(channel, holder == null ? "" : holder.getClass().getSimpleName());
	}

	private static void storeConfig(SimDevice d, int channel, int cmd, Object holder) throws JSONException {
		if (!SimConfig.set(d, channel, cmd, holder) && holder != null) {
			d.setConfig(channel, holder.getClass().getSimpleName(), SimReflect.toJson(holder));
		}
	}

	/** Fills the holder with what the device reports for the command. */
	public synchronized int buss_sdk_get_config(int id, int channel_num, int CmdGetType, Object _obj) {
		SimDevice d = logonDevice(id);
		if (d == null || _obj == null) {
			return -1;
		}
		try {
			SimConfig.fill(_obj, CmdGetType, configContent(d, channel_num, CmdGetType, _obj));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	public synchronized int buss_sdk_set_config(int id, int channel_num, int CmdGetType, Object _obj) {
		SimDevice d = logonDevice(id);
		if (d == null || _obj == null) {
			return -1;
		}
		try {
			storeConfig(d, channel_num, CmdGetType, _obj);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	/** Answers {"ret":0,"content":{..}}; command 59 gives the logon failure reason. */
	public synchronized long buss_sdk_get_config_ex(final int id, final int channel_num, final int CmdGetType,
			final Object _obj, Object _data) {
		if (!sessions.containsKey(id)) {
			return -1;
		}
		return task(_data, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				Session s = sessions.get(id);
				if (s == null) {
					return ret(RET_FAIL);
				}
				if (CmdGetType == CMD_GET_LOGIN_FAILED_REASON) {
					return ret(RET_OK, new JSONObject().put("login_failed_reason", s.logon ? 0 : s.failedReason));
				}
				if (!s.logon) {
					return ret(RET_FAIL);
				}
				return ret(RET_OK, configContent(s.device, channel_num, CmdGetType, _obj));
			}
		});
	}

	/** Keeps the set; the next get of the same kind returns it. */
	public synchronized long buss_sdk_set_config_ex(final int id, final int channel_num, final int CmdGetType,
			final Object _obj, Object _data) {
		if (!sessions.containsKey(id)) {
			return -1;
		}
		return task(_data, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				SimDevice d = logonDevice(id);
				if (d == null) {
					return ret(RET_FAIL);
				}
				// a network to join is taken only with its right password
				if (CmdGetType == SimWifi.SET_WIFI_PARAM && !SimWifi.rightPassword(
						(String) SimReflect.field(_obj, "strWifiSSID"), (String) SimReflect.field(_obj, "strWifiPwd"))) {
					return ret(RET_FAIL);
				}
				storeConfig(d, channel_num, CmdGetType, _obj);
				// station mode: the camera leaves its hotspot for the network it was given
				if (CmdGetType == SimWifi.SET_WORK_MODE
						&& Integer.valueOf(SimWifi.MODE_STATION).equals(SimReflect.field(_obj, "iWifiMode"))) {
					JSONObject wifi = d.getConfig(0, "ConfigWifiParam");
					if (!SimWifi.join(d, wifi.optString("strWifiSSID", null), wifi.optString("strWifiPwd", null), null)) {
						return ret(RET_FAIL);
					}
					for (Map.Entry<Integer, Session> e : sessions.entrySet()) {
						if (e.getValue().hotspot && e.getValue().device == d && e.getValue().logon) {
							e.getValue().logon = false;
							mainNotify(e.getKey(), EVENT_LOGIN_DISCONNECT, null);
						}
					}
				}
				if (CmdGetType == CMD_DEVICE_STATE && Integer.valueOf(0).equals(SimReflect.field(_obj, "deal"))) {
					restart(d);
				}
				if (CmdGetType == SimConfig.SET_FORMAT_DISK) {
					// the device reports the format's progress as it goes; here it is done at once
					mainNotify(id, EVENT_FORMAT_PROGRESS, "{\"ret\":0,\"progress\":101}");
				}
				return ret(RET_OK);
			}
		});
	}

	/**
	 * A restart: the device's sessions end (event 5 each, after the reply); RESTART_MILLIS later it is back and
	 * they, and the log-ons made meanwhile, are answered (event 3), as the SDK logs its handles on again.
	 */
	private void restart(final SimDevice d) {
		restarting.put(d.productId, System.currentTimeMillis() + RESTART_MILLIS);
		for (Map.Entry<Integer, Session> e : sessions.entrySet()) {
			if (e.getValue().device == d && e.getValue().logon) {
				e.getValue().logon = false;
				e.getValue().held = true;
				e.getValue().right = true;
				mainNotify(e.getKey(), EVENT_LOGIN_DISCONNECT, null);
			}
		}
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (BusinessSdkStub.this) {
					restarting.remove(d.productId);
					for (Map.Entry<Integer, Session> e : sessions.entrySet()) {
						if (e.getValue().device == d && e.getValue().held) {
							e.getValue().held = false;
							answerLogon(e.getKey(), e.getValue(), e.getValue().right);
						}
					}
				}
			}
		}, RESTART_MILLIS, TimeUnit.MILLISECONDS);
	}

	public synchronized int buss_sdk_get_channel_config(int id, int startChannel, int[] channel_num,
			int[] alarm_in_num, ChannelCaption[] caption) {
		SimDevice d = logonDevice(id);
		if (d == null) {
			return -1;
		}
		if (channel_num != null && channel_num.length > 0) {
			channel_num[0] = d.channelCount;
		}
		if (alarm_in_num != null && alarm_in_num.length > 0) {
			alarm_in_num[0] = d.alarmInCount;
		}
		if (caption != null) {
			for (int i = 0; i < caption.length; i++) {
				if (caption[i] == null) {
					caption[i] = new ChannelCaption();
				}
				SimReflect.fill(caption[i], d.getConfig(startChannel + i + 1, "ChannelCaption"));
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- video, audio, PTZ

	private synchronized int play(int logonfd) {
		if (logonDevice(logonfd) == null) {
			return -1;
		}
		streams.put(nextPlayFd, logonfd);
		return nextPlayFd++;
	}

	/** A stream that starts reports its device event soon after: first frame 40, playback started 41, talk online 17. */
	private int started(int fd, int cmd) {
		if (fd != -1) {
			mainNotify(fd, cmd, null);
		}
		return fd;
	}

	/** Notes what a new stream plays (a locked one when live and encrypted); null when it did not start. */
	private synchronized Play describe(int fd, int channel, int streamType, boolean live) {
		if (fd == -1) {
			return null;
		}
		Play p = new Play(logonDevice(streams.get(fd)), channel, streamType);
		p.locked = live && p.device.videoPasswords.containsKey(channel);
		plays.put(fd, p);
		return p;
	}

	/** A live stream of an encrypted channel reports event 26 instead of its first frame. */
	public int buss_sdk_realplay_start(int logonfd, RealPlayInfo lpRealPlayInfo, Object dataCallBackFunc,
			Object YUVCallBackFunc) {
		int fd = play(logonfd);
		Play p = describe(fd, lpRealPlayInfo.m_iChannel, lpRealPlayInfo.m_iStream_type, true);
		return started(fd, p != null && p.locked ? EVENT_VIDEO_ENCRYPTED : EVENT_FIRST_FRAME);
	}

	/**
	 * Playback of a recording plays from the start time asked (HardPlayInfo.m_iStarttime) on; where the channel
	 * recorded nothing in the time asked it reports 57 (no such file) instead of 41.
	 */
	private int hardplay(int logonfd, HardPlayInfo hardInfo) {
		int fd = play(logonfd);
		Play p = describe(fd, hardInfo.m_iChannel, hardInfo.m_iStreamType, false);
		boolean recorded = false;
		synchronized (this) {
			if (p != null) {
				p.start = calendar(hardInfo.m_iStarttime);
				p.stop = calendar(hardInfo.m_iStoptime);
				p.resumed = System.currentTimeMillis();
				try {
					recorded = p.device.findRecordFiles(p.channel, p.start, p.stop).length() > 0;
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return started(fd, recorded ? 41 : 57);
	}

	public int buss_sdk_hardplay_start(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc,
			Object YUVCallBackFunc) {
		return hardplay(logonfd, hardInfo);
	}

	public int buss_sdk_hardplay_start_ex(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc,
			Object YUVCallBackFunc) {
		return hardplay(logonfd, hardInfo);
	}

	public int buss_sdk_hardplay_start_ex2(int logonfd, int udata, int type, HardPlayInfo hardInfo, Object arg4,
			Object arg5) {
		return hardplay(logonfd, hardInfo);
	}

	/**
	 * Playback control (SDKMacro): play (1) resumes, pause (2) and step (5) hold the position; 8
	 * answers in out[0] the time playing now, local time in seconds since 1970 read as UTC.
	 */
	public synchronized int buss_sdk_hardplay_control(int playfd, int control_code, Object buffer, int inbuf_size,
			int[] outbuf_size) {
		Play p = plays.get(playfd);
		if (p == null || p.start == null) {
			return -1;
		}
		long now = System.currentTimeMillis();
		if (control_code == SDKMacro.PLAYER_PLAY && p.resumed == -1) {
			p.resumed = now;
		} else if ((control_code == SDKMacro.PLAYER_PAUSE || control_code == SDKMacro.PLAYER_STEP) && p.resumed != -1) {
			p.played += now - p.resumed;
			p.resumed = -1;
		} else if (control_code == SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX) {
			long at = Math.min(p.start.getTimeInMillis() + p.played + (p.resumed == -1 ? 0 : now - p.resumed),
					p.stop.getTimeInMillis());
			outbuf_size[0] = (int) ((at + TimeZone.getDefault().getOffset(at)) / 1000);
		}
		return 0;
	}

	/** Bytes per second a stream receives: the rate its device sets for that stream type; -1 for no stream. */
	public synchronized int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		Play p = plays.get(playFd);
		return p == null || p.device == null ? -1
				: p.device.streamRates[Math.min(Math.max(p.streamType, 0), p.device.streamRates.length - 1)];
	}

	public int buss_sdk_get_rx_bytes_per_sec(int arg0, int playfd) {
		return buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
	}

	/** The right video password unlocks an encrypted stream or file (a live one then shows its first frame); a wrong one is refused with event 27. */
	public synchronized int buss_sdk_video_decrypt(int playfd, String _pwd) {
		Play p = plays.get(playfd);
		if (p == null) {
			return -1;
		}
		if (p.locked && !p.device.videoPasswords.get(p.channel).equals(_pwd)) {
			mainNotify(playfd, EVENT_DECRYPT_FAILED, null);
			return -1;
		}
		if (p.locked) {
			p.locked = false;
			mainNotify(playfd, EVENT_FIRST_FRAME, null);
		}
		return 0;
	}

	public long buss_sdk_play_set_video_decrypt(long file_play_id, String _pwd) {
		return buss_sdk_video_decrypt((int) file_play_id, _pwd);
	}

	/** A capture of a live stream, as of a recording. */
	public int buss_sdk_realplay_capture_pic(int playfd, int format, String filename) {
		synchronized (this) {
			if (!streams.containsKey(playfd)) {
				return -1;
			}
		}
		return buss_sdk_hardplay_capture_pic(playfd, format, filename);
	}

	/** Live recordings in progress: play fd to when they started. */
	private final Map<Integer, Long> recordStarts = new HashMap<Integer, Long>();

	/**
	 * A live recording writes a first line naming the device, the channel and "encrypted" or "plain"
	 * at once; the stream's frames for the time recorded follow when it stops (FRAME_BYTES each,
	 * one every FRAME_MILLIS).
	 */
	public synchronized int buss_sdk_start_record(int id, String filename) {
		Play p = plays.get(id);
		if (p == null || p.device == null || p.recordFile != null) {
			return -1;
		}
		try {
			File file = new File(filename);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(String.format(Locale.US, "%s %d %s\n", p.device.productId, p.channel,
						p.device.videoPasswords.containsKey(p.channel) ? "encrypted" : "plain").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return -1;
		}
		p.recordFile = filename;
		recordStarts.put(id, System.currentTimeMillis());
		return 0;
	}

	public synchronized int buss_sdk_stop_record(int id) {
		Play p = plays.get(id);
		if (p == null || p.recordFile == null) {
			return -1;
		}
		long frames = (System.currentTimeMillis() - recordStarts.remove(id)) / FRAME_MILLIS;
		try {
			FileOutputStream out = new FileOutputStream(p.recordFile, true);
			try {
				for (long i = 0; i < frames; i++) {
					out.write(new byte[FRAME_BYTES]);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return -1;
		}
		p.recordFile = null;
		return 0;
	}

	/** A capture of a playing recording: the stand-in draws no picture, so it saves a blank one. */
	public int buss_sdk_hardplay_capture_pic(int playfd, int format, String filename) {
		try {
			File file = new File(filename);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int buss_sdk_start_talk(int logonfd, TalkInfo talkInfo, int udata, Object dataCallBackFunc) {
		return started(play(logonfd), 17);
	}

	public int buss_sdk_start_channel_talk(int logonfd, int channelNumber, TalkInfo talkInfo, int udata,
			Object dataCallBackFunc) {
		return started(play(logonfd), 17);
	}

	/** Recordings from the phone's microphone in progress: record fd to the file they go to, and to their start. */
	private final Map<Integer, String> micRecordings = new HashMap<Integer, String>();
	private final Map<Integer, Long> micStarts = new HashMap<Integer, Long>();

	/** Records from the microphone into the file (AMR); the file is written when the recording stops. */
	public synchronized int buss_sdk_start_audio_recording_ex(int decodeIndex, int audioType, String filename) {
		if (filename == null || filename.length() == 0) {
			return -1;
		}
		micRecordings.put(nextPlayFd, filename);
		micStarts.put(nextPlayFd, System.currentTimeMillis());
		return nextPlayFd++;
	}

	public int buss_sdk_start_record_amr(int decord_index, String _filename) {
		return buss_sdk_start_audio_recording_ex(decord_index, 1, _filename);
	}

	/** Stops a recording: its file holds silent AMR frames (the microphone hears nothing here) for the time recorded. */
	public synchronized int buss_sdk_stop_audio_recording_ex(int datatype, int loginfd) {
		String filename = micRecordings.remove(loginfd);
		if (filename == null) {
			return -1;
		}
		byte[] frames = new byte[(int) ((System.currentTimeMillis() - micStarts.remove(loginfd)) / 20) * 32];
		for (int i = 0; i < frames.length; i += 32) {
			frames[i] = 0x3c; // 12.2 kbit/s frame header
		}
		try {
			File file = new File(filename);
			file.getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				out.write(frames);
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int buss_sdk_stop_record_amr(int record_fd) {
		return buss_sdk_stop_audio_recording_ex(1, record_fd);
	}

	public synchronized int buss_sdk_ptz_control(int loginfd, int dwChannel, Client_PTZ_Command cmd) {
		return logonDevice(loginfd) == null ? -1 : 0;
	}

	/** The _ex forms take the stream's handle (the play fd), as the live view and the alert screen pass it. */
	public synchronized int buss_sdk_ptz_control_ex(int playfd, Client_PTZ_Command cmd) {
		Integer logonfd = streams.get(playfd);
		return logonfd == null ? -1 : buss_sdk_ptz_control(logonfd, 0, cmd);
	}

	public int buss_sdk_ptz_control_ex2(int playfd, Client_PTZ_Command cmd, int level) {
		return buss_sdk_ptz_control_ex(playfd, cmd);
	}

	/** A recording's frames: their size, and the time each one shows. */
	static final int FRAME_BYTES = 1024;
	static final long FRAME_MILLIS = 40;

	/**
	 * An opened local file: its length (its frames after the first line), and where it plays: the position
	 * (ms) at a moment, and the rate from then on (0 held, 1 normal, 2/4/8 fast, -1 backward).
	 */
	private static class FilePlay {
		final long length;
		long at;
		long since = System.currentTimeMillis();
		int rate;

		FilePlay(long length) {
			this.length = length;
		}

		long position() {
			return Math.max(0, Math.min(length, at + rate * (System.currentTimeMillis() - since)));
		}

		void move(long position, int rate) {
			this.at = Math.max(0, Math.min(length, position));
			this.since = System.currentTimeMillis();
			this.rate = rate;
		}
	}

	/** Opened local files, by play fd; stopped ones are gone. */
	private final Map<Integer, FilePlay> filePlays = new HashMap<Integer, FilePlay>();

	/**
	 * Opens a local file (-1 when it is missing), held at its start; a live recording of an encrypted
	 * channel is locked and reports event 26.
	 */
	public synchronized long buss_sdk_play_open_file(int id, Object hWnd, String filename) {
		String[] head = new String[0];
		long frameBytes;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
			try {
				String line = in.readLine();
				head = line == null ? head : line.split(" ");
				frameBytes = new File(filename).length() - (line == null ? 0 : line.getBytes("UTF-8").length + 1);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return -1;
		}
		int fd = nextPlayFd++;
		SimDevice d = head.length == 3 ? device(head[0]) : null;
		Play p = new Play(d, d == null ? 0 : Integer.parseInt(head[1]), 0);
		p.locked = d != null && head[2].equals("encrypted") && d.videoPasswords.containsKey(p.channel);
		plays.put(fd, p);
		filePlays.put(fd, new FilePlay(Math.max(0, frameBytes) / FRAME_BYTES * FRAME_MILLIS));
		if (p.locked) {
			mainNotify(fd, EVENT_VIDEO_ENCRYPTED, null);
		}
		return fd;
	}

	/** Sets a playing file's rate from where it is now; -1 for a handle not playing a file. */
	private synchronized int rate(long playfd, int rate) {
		FilePlay f = filePlays.get((int) playfd);
		if (f == null) {
			return -1;
		}
		f.move(f.position(), rate);
		return 0;
	}

	/** Plays an opened file forward at normal speed. */
	public int buss_sdk_play_play(long _playfd) {
		return rate(_playfd, 1);
	}

	public int buss_sdk_play_pause(long file_play_id) {
		return rate(file_play_id, 0);
	}

	/** Fast forward at 2 to the power of level. */
	public int buss_sdk_play_fast(long _playfd, int level) {
		return rate(_playfd, 1 << Math.max(0, Math.min(level, 3)));
	}

	public int buss_sdk_play_fastbackward(long _playfd) {
		return rate(_playfd, -1);
	}

	/** Shows the next frame and holds there. */
	public synchronized int buss_sdk_play_step(long _playfd) {
		FilePlay f = filePlays.get((int) _playfd);
		if (f == null) {
			return -1;
		}
		f.move(f.position() + FRAME_MILLIS, 0);
		return 0;
	}

	/** Moves to a percentage of the file, playing on as before. */
	public synchronized int buss_sdk_play_set_pos(long file_play_id, int time) {
		FilePlay f = filePlays.get((int) file_play_id);
		if (f == null) {
			return -1;
		}
		f.move(f.length * Math.max(0, Math.min(time, 100)) / 100, f.rate);
		return 0;
	}

	/** How far the file has played, in percent (an empty one is at its end); -1 for no file. */
	public synchronized int buss_sdk_play_get_pos(long file_play_id) {
		FilePlay f = filePlays.get((int) file_play_id);
		return f == null ? -1 : f.length == 0 ? 100 : (int) (f.position() * 100 / f.length);
	}

	/** The time played from the file's start, in ms; -1 for no file. */
	public synchronized int buss_sdk_play_get_play_time(long file_play_id) {
		FilePlay f = filePlays.get((int) file_play_id);
		return f == null ? -1 : (int) f.position();
	}

	public synchronized int buss_sdk_play_stop(long _playfd) {
		return filePlays.remove((int) _playfd) == null ? -1 : 0;
	}

	public synchronized int buss_sdk_play_close_file(long file_play_id) {
		filePlays.remove((int) file_play_id);
		return plays.remove((int) file_play_id) == null ? -1 : 0;
	}

	/** A capture of a playing file, as of a recording played back. */
	public int buss_sdk_play_capture_pic(long file_play_id, int format, String pic_name) {
		synchronized (this) {
			if (!filePlays.containsKey((int) file_play_id)) {
				return -1;
			}
		}
		return buss_sdk_hardplay_capture_pic((int) file_play_id, format, pic_name);
	}

	/**
	 * Record search by time: the one-hour files of the channel (low 16 bits, 1-based) that
	 * overlap the time range, as a JSON array; {"ret":-1} when the device is not logged on.
	 */
	public long buss_sdk_find_file(final int id, final int dwChannel, int dwFileType, String sCardnum,
			Client_DVR_TIME start_time, Client_DVR_TIME stop_time, Object _obj) {
		final Calendar start = calendar(start_time);
		final Calendar stop = calendar(stop_time);
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				SimDevice d = logonDevice(id);
				if (d == null) {
					return ret(RET_FAIL);
				}
				return d.findRecordFiles(dwChannel & 0xffff, start, stop).toString();
			}
		});
	}

	private static Calendar calendar(Client_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		if (t != null) {
			c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
			c.set(Calendar.MILLISECOND, 0);
		}
		return c;
	}

	// ---------------------------------------------------------------- alarms

	private void addAlarm(SimDevice d, int channel, int typeId, String type, Calendar time) {
		try {
			String id = "A" + (alarms.size() + 1);
			alarms.add(new JSONObject().put("alarmStatus", 1).put("sid", id).put("id", id)
					.put("hostId", "H" + d.productId).put("productId", d.productId).put("haveRead", 0)
					.put("alarmType", type).put("alarmTypeId", typeId).put("description", type)
					.put("alarmSubTypeId", 0).put("alarmSubParam", 0).put("channel", channel).put("retryTime", 0)
					.put("dtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime()))
					.put("channelCaption", d.channelCaptions.get(channel)).put("channelId", "H" + d.productId + channel)
					// the channels whose snapshot and recording the alarm links: bit 0 of entry n is channel n
					.put("param", "{\"alarm_snap\":[" + link(channel) + "],\"alarm_video\":[" + link(channel) + "]}"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A face alarm (type 15) of sub type 0x150002 (face type 2: a face matched in the device's library), with the
	 * person and the names of the pictures the device keeps of it: the face caught, the whole scene, the library's.
	 */
	private void addFaceAlarm(SimDevice d, int channel, String person, Calendar time) {
		addAlarm(d, channel, 15, "Face alarm", time);
		try {
			JSONObject a = alarms.get(alarms.size() - 1);
			String sid = a.getString("sid");
			a.put("alarmSubTypeId", 0x150002).put("faceAlarmInfo", new JSONObject().put("faceAlarmType", 2)
					.put("strName", person).put("sex", 1).put("similar", 92).put("baseLibName", "Staff")
					.put("faceAlarmTime", a.getString("dtTime")).put("smlFileName", sid + "-face.jpg")
					.put("bigFileName", sid + "-scene.jpg").put("baseFileName", sid + "-library.jpg"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String link(int channel) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i <= channel; i++) {
			s.append(i == 0 ? "" : ",").append(i == channel ? 1 : 0);
		}
		return s.toString();
	}

	/** Alarms of the account's devices, newest first, filtered and paged as asked. */
	public long buss_get_alarm_info_by_host_list(final String product_ids, final int alarm_type,
			final String channels, final int start_index, final int data_num, final String alarm_start_time,
			final String alarm_end_time, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				if (user == null) {
					return ret(RET_FAIL);
				}
				List<String> ids = product_ids == null ? null : Arrays.asList(product_ids.split(","));
				List<String> chs = channels == null || channels.length() == 0 ? null
						: Arrays.asList(channels.split(","));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (int i = alarms.size() - 1; i >= 0; i--) {
					JSONObject a = alarms.get(i);
					SimDevice d = device(a.getString("productId"));
					String t = a.getString("dtTime");
					if (!user.devices.contains(d) || (ids != null && !ids.contains(d.productId))
							|| (alarm_type != -1 && a.getInt("alarmTypeId") != alarm_type)
							|| (chs != null && !chs.contains(String.valueOf(a.getInt("channel"))))
							|| (alarm_start_time != null && alarm_start_time.length() > 0 && t.compareTo(alarm_start_time) < 0)
							|| (alarm_end_time != null && alarm_end_time.length() > 0 && t.compareTo(alarm_end_time) > 0)) {
						continue;
					}
					found.add(a);
				}
				JSONArray page = new JSONArray();
				for (int i = Math.max(start_index, 0); i < found.size() && page.length() < data_num; i++) {
					page.put(found.get(i));
				}
				return ret(RET_OK, page);
			}
		});
	}

	public long buss_get_alarm_info_by_alarm_id(final String _alarm_id, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				for (JSONObject a : alarms) {
					if (a.getString("sid").equals(_alarm_id)) {
						JSONObject h = findHost(a.getString("productId"));
						return ret(RET_OK, new JSONObject(a.toString()).put("hostCaption",
								h != null ? h.getString("caption") : device(a.getString("productId")).caption));
					}
				}
				return ret(RET_FAIL);
			}
		});
	}

	private long markAlarms(final String ids, final boolean delete, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				List<String> list = ids == null ? null : Arrays.asList(ids.split(","));
				Iterator<JSONObject> it = alarms.iterator();
				while (it.hasNext()) {
					JSONObject a = it.next();
					if (list == null || list.contains(a.getString("sid"))) {
						if (delete) {
							it.remove();
						} else {
							a.put("haveRead", 1);
						}
					}
				}
				return ret(RET_OK);
			}
		});
	}

	public long buss_sign_alarms_as_readed(String alarm_ids, Object _obj) {
		return markAlarms(alarm_ids, false, _obj);
	}

	public long buss_sign_all_alarms_as_readed(String alarms, Object _obj) {
		return markAlarms(null, false, _obj);
	}

	public long buss_read_alarm_info(String alarm_id, Object _obj) {
		return markAlarms(alarm_id, false, _obj);
	}

	public long buss_read_all_alarm_info(Object _obj) {
		return markAlarms(null, false, _obj);
	}

	public long buss_delete_alarms_no_user(String _alarmid, Object _obj) {
		return markAlarms(_alarmid, true, _obj);
	}

	public long buss_delete_all_alarm(Object _obj) {
		return markAlarms(null, true, _obj);
	}

	public long buss_set_receive_alarm_enable(final int _is_open, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				receiveAlarmEnable = _is_open;
				return ret(RET_OK);
			}
		});
	}

	public long buss_get_receive_alarm_enable(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				return ret(RET_OK, new JSONObject().put("isOpen", receiveAlarmEnable));
			}
		});
	}

	// ---------------------------------------------------------------- sharing

	/** Shares channels (a JSON array of channel ids, or a comma list) of an account device. */
	public long buss_share_host_channel_to_user(final String user_input_info, final String product_id,
			final String channel_ids, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(product_id);
				Account to = null;
				for (Account a : accounts) {
					if (a.id.equals(user_input_info) || a.matches(user_input_info)) {
						to = a;
					}
				}
				if (user == null || h == null || to == null || to == user) {
					return ret(to == null ? RET_USER_NOT_EXIST : RET_FAIL);
				}
				List<String> ids = new ArrayList<String>();
				String s = channel_ids == null ? "" : channel_ids.trim();
				if (s.startsWith("[")) {
					JSONArray arr = new JSONArray(s);
					for (int i = 0; i < arr.length(); i++) {
						Object o = arr.get(i);
						ids.add(o instanceof JSONObject ? ((JSONObject) o).optString("channelId",
								((JSONObject) o).optString("id")) : String.valueOf(o));
					}
				} else if (s.length() > 0) {
					ids.addAll(Arrays.asList(s.split(",")));
				}
				JSONArray channels = h.getJSONArray("channels");
				for (String c : ids) {
					// The app sends channel numbers; a share names the channel by its id.
					for (int i = 0; i < channels.length(); i++) {
						JSONObject ch = channels.getJSONObject(i);
						if (c.equals(ch.getString("num"))) {
							c = ch.getString("id");
						}
					}
					shares.add(new JSONObject().put("ucId", newId("UC")).put("productId", h.getString("productId"))
							.put("channelId", c).put("userId", to.id));
				}
				return ret(RET_OK);
			}
		});
	}

	/** Per channel of the device, the users it is shared with. */
	public long buss_get_share_host_channel_user_info(final String product_id, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(product_id);
				if (h == null) {
					return ret(RET_FAIL);
				}
				JSONArray content = new JSONArray();
				JSONArray channels = h.getJSONArray("channels");
				for (int i = 0; i < channels.length(); i++) {
					JSONObject c = channels.getJSONObject(i);
					JSONArray users = new JSONArray();
					for (JSONObject s : shares) {
						if (s.getString("channelId").equals(c.getString("id"))) {
							for (Account a : accounts) {
								if (a.id.equals(s.getString("userId"))) {
									users.put(new JSONObject().put("userId", a.id).put("email", a.email)
											.put("phoneNum", a.phone).put("username", a.caption)
											.put("ucId", s.getString("ucId")));
								}
							}
						}
					}
					content.put(new JSONObject().put("channelNum", c.getInt("num"))
							.put("channelName", c.getString("caption")).put("channelId", c.getString("id"))
							.put("users", users));
				}
				return ret(RET_OK, content);
			}
		});
	}

	/** Ends shares: one ucId, or a JSON array of {channelId, userId:[user ids]}. */
	public long buss_dis_share_host_channel_to_user(final String uc_id, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONArray list = uc_id != null && uc_id.trim().startsWith("[") ? new JSONArray(uc_id) : null;
				boolean removed = false;
				Iterator<JSONObject> it = shares.iterator();
				while (it.hasNext()) {
					JSONObject s = it.next();
					boolean match = s.getString("ucId").equals(uc_id);
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject o = list.getJSONObject(i);
						JSONArray users = o.optJSONArray("userId");
						for (int j = 0; users != null && s.getString("channelId").equals(o.optString("channelId"))
								&& j < users.length(); j++) {
							match |= s.getString("userId").equals(users.getString(j));
						}
					}
					if (match) {
						it.remove();
						removed = true;
					}
				}
				return ret(removed ? RET_OK : RET_FAIL);
			}
		});
	}

	// ---------------------------------------------------------------- versions

	private JSONObject versionContent(SimDevice d) throws JSONException {
		return new JSONObject().put("update", 0).put("isUpdateForce", 0)
				.put("kernel_version", d == null ? "" : d.kernelVersion).put("ie_version", d == null ? "" : d.ieVersion)
				.put("wg_version", d == null ? "" : d.wgVersion).put("ui_version", d == null ? "" : d.uiVersion)
				.put("updateInfo", "");
	}

	/**
	 * "update" 1 with the newest firmware of the device type when it is above the version given, else 0.
	 * The other parts (IE, WG, UI) stay as given.
	 */
	public long buss_is_have_new_version(final int nDevTypeId, final String pCurrentDevVersion, int nIETypeID,
			final String pCurrentIEVersion, int nWGTypeID, final String pCurrentWGVersion, int strAppType,
			final String strCurrentAppVersion, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				String newest = newestFirmware.get(nDevTypeId);
				boolean update = newest != null && compareVersions(newest, pCurrentDevVersion) > 0;
				return ret(RET_OK, new JSONObject().put("update", update ? 1 : 0)
						.put("isUpdateForce", update && firmwareForced ? 1 : 0)
						.put("kernel_version", update ? newest : String.valueOf(pCurrentDevVersion))
						.put("ie_version", String.valueOf(pCurrentIEVersion))
						.put("wg_version", String.valueOf(pCurrentWGVersion))
						.put("ui_version", String.valueOf(strCurrentAppVersion))
						// the notes as the screens read them: a JSON text with a title and the notes
						.put("updateInfo", update ? new JSONObject().put("updateInfoTitle", "Firmware " + newest)
								.put("updateInfo", "The newest firmware of this device type.").toString() : ""));
			}
		});
	}

	/** Compares the numbers in two versions in turn ("V1.10.0_2021" > "V1.9.5_2022"); a missing number is 0. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.replaceAll("^\\D+", "").split("\\D+");
		String[] y = b == null ? new String[0] : b.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	public long buss_is_have_new_version_ex(int nDevTypeId, String pCurrentDevVersion, int nIETypeID,
			String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int strAppType,
			String strCurrentAppVersion, Object _obj) {
		return buss_is_have_new_version(nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID,
				pCurrentWGVersion, strAppType, strCurrentAppVersion, _obj);
	}

	public long buss_get_device_version_info(final String productId, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(productId);
				SimDevice d = h == null ? device(productId) : device(h.getString("productId"));
				return d == null ? ret(RET_FAIL) : ret(RET_OK, versionContent(d));
			}
		});
	}

	public long buss_get_device_version_info_ex(String productId, Object _obj) {
		return buss_get_device_version_info(productId, _obj);
	}

	/** "enable" 1 when the running app is the newest; else the newer version, where to get it and what it brings. */
	public long buss_get_lastest_version(int iSystemType, int iPhoneSystemType, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				String current = AppUtils.getVersionName(InitApplication.getInstance());
				if (compareVersions(newestAppVersion, current) <= 0) {
					return ret(RET_OK, new JSONObject().put("enable", 1));
				}
				return ret(RET_OK, new JSONObject().put("enable", 0).put("version", newestAppVersion)
						.put("filePath", "http://127.0.0.1/download/app.apk").put("param", "Version " + newestAppVersion)
						.put("mustUpdateVersion", ""));
			}
		});
	}

	// ---------------------------------------------------------------- favourite groups

	private JSONObject group(String groupId) throws JSONException {
		for (JSONObject g : favouriteGroups) {
			if (g.getString("groupId").equals(groupId)) {
				return g;
			}
		}
		return null;
	}

	private String channelCaption(String channelId) throws JSONException {
		for (JSONObject h : allHosts()) {
			JSONArray channels = h.getJSONArray("channels");
			for (int i = 0; i < channels.length(); i++) {
				if (channels.getJSONObject(i).getString("id").equals(channelId)) {
					return channels.getJSONObject(i).getString("caption");
				}
			}
		}
		return channelId;
	}

	private int addGroupChannel(String groupId, String channelId, String caption) throws JSONException {
		JSONObject g = group(groupId);
		if (g == null || channelId == null || channelId.length() == 0) {
			return -1;
		}
		JSONArray channels = g.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			if (channels.getJSONObject(i).getString("channelId").equals(channelId)) {
				return -1;
			}
		}
		channels.put(new JSONObject().put("channelId", channelId)
				.put("channelCaption", caption == null ? channelCaption(channelId) : caption)
				.put("channelIndex", channels.length()));
		return 0;
	}

	/** A new group, or null when the name is taken (the add calls answer RET_ADD_EXIST). */
	private JSONObject newGroup(String name, int screenCount) throws JSONException {
		for (JSONObject g : favouriteGroups) {
			if (g.getString("groupName").equals(name)) {
				return null;
			}
		}
		JSONObject g = new JSONObject().put("groupId", newId("G")).put("groupName", name)
				.put("groupScreenCount", screenCount).put("channels", new JSONArray());
		favouriteGroups.add(g);
		return g;
	}

	public synchronized int buss_add_favorite_group(String name, String channel_firstone) {
		try {
			JSONObject g = newGroup(name, 0);
			if (g == null) {
				return RET_ADD_EXIST;
			}
			if (channel_firstone != null && channel_firstone.length() > 0) {
				addGroupChannel(g.getString("groupId"), channel_firstone, null);
			}
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * channels: {"channel_ids":[..],"channel_index":[..]}, a JSON array of {channelId, channelCaption}
	 * or of ids, or a comma list of ids.
	 */
	public synchronized int buss_add_favorite_group_ex(String groupName, int screencount, String channels) {
		try {
			JSONObject g = newGroup(groupName, screencount);
			if (g == null) {
				return RET_ADD_EXIST;
			}
			String s = channels == null ? "" : channels.trim();
			if (s.startsWith("{")) {
				// the live view's form: {"channel_ids":[..],"channel_index":[screen of each]}
				JSONObject o = new JSONObject(s);
				JSONArray ids = o.getJSONArray("channel_ids");
				JSONArray screens = o.optJSONArray("channel_index");
				JSONArray kept = g.getJSONArray("channels");
				for (int i = 0; i < ids.length(); i++) {
					if (addGroupChannel(g.getString("groupId"), ids.getString(i), null) == 0 && screens != null) {
						kept.getJSONObject(kept.length() - 1).put("channelIndex", screens.getInt(i));
					}
				}
			} else if (s.startsWith("[")) {
				JSONArray arr = new JSONArray(s);
				for (int i = 0; i < arr.length(); i++) {
					Object o = arr.get(i);
					if (o instanceof JSONObject) {
						JSONObject c = (JSONObject) o;
						addGroupChannel(g.getString("groupId"), c.optString("channelId", c.optString("id")),
								c.has("channelCaption") ? c.getString("channelCaption") : null);
					} else {
						addGroupChannel(g.getString("groupId"), String.valueOf(o), null);
					}
				}
			} else if (s.length() > 0) {
				for (String c : s.split(",")) {
					addGroupChannel(g.getString("groupId"), c, null);
				}
			}
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_modify_favorite_group(String groupid, String newname) {
		try {
			JSONObject g = group(groupid);
			if (g == null) {
				return -1;
			}
			g.put("groupName", newname);
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_delete_favorite_group(String groupId) {
		try {
			return favouriteGroups.remove(group(groupId)) ? 0 : -1;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_add_favorite_group_channel(String groupid, String channelid) {
		try {
			return addGroupChannel(groupid, channelid, null);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_add_favorite_group_channel_ex(String groupId, String channelId,
			String channelCaption) {
		try {
			return addGroupChannel(groupId, channelId, channelCaption);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_delete_favorite_group_channel(String groupid, String channelid) {
		try {
			JSONObject g = group(groupid);
			if (g == null) {
				return -1;
			}
			JSONArray channels = g.getJSONArray("channels");
			JSONArray kept = new JSONArray();
			for (int i = 0; i < channels.length(); i++) {
				if (!channels.getJSONObject(i).getString("channelId").equals(channelid)) {
					kept.put(channels.getJSONObject(i).put("channelIndex", kept.length()));
				}
			}
			g.put("channels", kept);
			return kept.length() == channels.length() ? -1 : 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized String buss_get_all_favorite_group() {
		return new JSONArray(favouriteGroups).toString();
	}

	public String buss_get_all_favorite_group_ex() {
		return buss_get_all_favorite_group();
	}

	public synchronized String buss_get_group_by_groupid(String groupId) {
		try {
			JSONObject g = group(groupId);
			return g == null ? "" : g.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String buss_get_group_by_groupid_ex(String groupId) {
		return buss_get_group_by_groupid(groupId);
	}

	// ---------------------------------------------------------------- local record files

	private static String time(Object t) {
		if (t instanceof Client_DVR_TIME) {
			Client_DVR_TIME c = (Client_DVR_TIME) t;
			return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", c.year, c.month, c.day, c.hour,
					c.minute, c.second);
		}
		return t == null ? "1970-01-01 00:00:00" : String.valueOf(t);
	}

	public synchronized int buss_add_record_file(String file_name, String save_path, Object start_time,
			Object end_time, int size, String channelId, int type, String image_path) {
		try {
			recordFiles.add(new JSONObject().put("id", String.valueOf(nextId++)).put("name", file_name)
					.put("save_path", save_path).put("start_time", time(start_time)).put("end_time", time(end_time))
					.put("size", size).put("type", type).put("channelId", channelId)
					.put("thumbnail", image_path == null ? "" : image_path));
			return 0;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized String buss_get_all_record_files() {
		return new JSONArray(recordFiles).toString();
	}

	public synchronized String buss_get_record_files(int page_size, int page_index) {
		JSONArray page = new JSONArray();
		for (int i = page_size * page_index; i >= 0 && i < recordFiles.size() && page.length() < page_size; i++) {
			page.put(recordFiles.get(i));
		}
		return page.toString();
	}

	/** Files whose name contains the text. */
	public synchronized String buss_get_ordinary_search_record_files(String searchStr) {
		JSONArray found = new JSONArray();
		for (JSONObject f : recordFiles) {
			if (searchStr == null || f.optString("name").contains(searchStr)) {
				found.put(f);
			}
		}
		return found.toString();
	}

	/** Files of the given channels that start within [begintime, endtime]. */
	public synchronized String buss_get_senior_search_record_files(String begintime, String endtime,
			String[] IDList) {
		JSONArray found = new JSONArray();
		// "_" in the list stands for every channel (the file manager asks so, then filters by device).
		List<String> ids = IDList == null ? null : Arrays.asList(IDList);
		for (JSONObject f : recordFiles) {
			String t = f.optString("start_time");
			if ((ids == null || ids.isEmpty() || ids.contains("_") || ids.contains(f.optString("channelId")))
					&& (begintime == null || t.compareTo(begintime) >= 0)
					&& (endtime == null || t.compareTo(endtime) <= 0)) {
				found.put(f);
			}
		}
		return found.toString();
	}

	private int deleteRecordFiles(String key, String value) {
		Iterator<JSONObject> it = recordFiles.iterator();
		int n = 0;
		while (it.hasNext()) {
			if (it.next().optString(key).equals(value)) {
				it.remove();
				n++;
			}
		}
		return n > 0 ? 0 : -1;
	}

	public synchronized int buss_delete_record_file(int filid) {
		return deleteRecordFiles("id", String.valueOf(filid));
	}

	public synchronized int buss_delete_record_file_by_path(String filid) {
		return deleteRecordFiles("save_path", filid);
	}

	public synchronized int buss_delete_all_record_file() {
		recordFiles.clear();
		return 0;
	}

	// ---------------------------------------------------------------- small settings

	public synchronized int buss_set_video_decrypt(int type, String uuid, String pwd) {
		videoDecrypt.put(type + "/" + uuid, pwd);
		return 0;
	}

	public synchronized String buss_get_video_decrypt(int type, String uuid) {
		String pwd = videoDecrypt.get(type + "/" + uuid);
		return pwd == null ? "" : pwd;
	}

	/** Keeps the Wi-Fi's password and whether to remember it; the get answers {"password", "issave"}. */
	public synchronized int buss_set_wifi_info(String ssid, String password, boolean isSave) {
		if (ssid == null || ssid.length() == 0) {
			return -1;
		}
		try {
			wifiInfo.put(ssid, new JSONObject().put("password", password == null ? "" : password)
					.put("issave", isSave ? 1 : 0).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	public synchronized String buss_get_wifi_info(String ssid) {
		String info = wifiInfo.get(ssid);
		return info == null ? "" : info;
	}

	// ---------------------------------------------------------------- helpers for plain replies

	/** A request whose reply is {"ret":ret}. */
	private long retTask(Object _obj, final int r) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(r);
			}
		});
	}

	/**
	 * A device request: {"ret":0,"content":..} from the device it is logged on to (an Integer
	 * content is the reply code alone), {"ret":-1} when it is not logged on.
	 */
	private interface DeviceReply {
		Object content(SimDevice d) throws JSONException;
	}

	private long deviceTask(final int logonfd, Object _obj, final DeviceReply reply) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				SimDevice d = logonDevice(logonfd);
				if (d == null) {
					return ret(RET_FAIL);
				}
				Object content = reply.content(d);
				if (content instanceof Integer) {
					return ret((Integer) content);
				}
				return content == null ? ret(RET_OK) : ret(RET_OK, content);
			}
		});
	}

	// ---------------------------------------------------------------- account: codes, register, reset

	/**
	 * A verification code sent by SMS or mail. The simulated gateway delivers nothing: the code
	 * is written to the log (and to lastIdentifyCode() for tests).
	 */
	private static class IdentifyCode {
		final String target;
		final String code;
		final boolean register;
		boolean checked;

		IdentifyCode(String target, String code, boolean register) {
			this.target = target;
			this.code = code;
			this.register = register;
		}
	}

	static final int RET_USER_EXISTS = -17;
	static final int RET_CODE_EMPTY = -21;
	static final int RET_CODE_WRONG = -23;
	private final Map<String, IdentifyCode> identifyCodes = new HashMap<String, IdentifyCode>();
	private final java.util.Random random = new java.util.Random();
	private String lastIdentifyCode;

	/** The code the last get-code request "sent" (the simulated SMS/mail), for tests. */
	public synchronized String lastIdentifyCode() {
		return lastIdentifyCode;
	}

	/** Registering needs an unused name (-17), a reset or sync an existing one (-11). */
	private long sendIdentifyCode(final String target, final boolean register, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				String name = decode(target).trim();
				if (name.length() == 0) {
					return ret(RET_FAIL);
				}
				Account a = findAccount(name);
				if (register && a != null) {
					return ret(RET_USER_EXISTS);
				}
				if (!register && a == null) {
					return ret(RET_USER_NOT_EXIST);
				}
				String id = newId("IC");
				lastIdentifyCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
				identifyCodes.put(id, new IdentifyCode(name, lastIdentifyCode, register));
				System.out.println(TAG + ": verification code for " + name + ": " + lastIdentifyCode);
				return ret(RET_OK, new JSONObject().put("SIdentidyCode", id));
			}
		});
	}

	/** module 0 registers, 1 resets (phone numbers). */
	public long buss_get_identifycode_by_phone(String phone_num, String country, int language, int soft_type,
			int module_type, Object _obj) {
		return sendIdentifyCode(phone_num, module_type == 0, _obj);
	}

	/** module 1 registers, 2 resets (mail addresses, outside China). */
	public long buss_get_cloud_syn_identifycode_by_email(String email, String password, int language, int soft_type,
			int module_type, Object _obj) {
		return sendIdentifyCode(email, module_type == 1, _obj);
	}

	public long buss_get_identifycode_by_email(String email, String password, int language, int soft_type,
			Object _obj) {
		return sendIdentifyCode(email, true, _obj);
	}

	private int checkCode(String id, String code) {
		if (code == null || code.length() == 0) {
			return RET_CODE_EMPTY;
		}
		IdentifyCode c = identifyCodes.get(id);
		if (c == null || !c.code.equals(code)) {
			return RET_CODE_WRONG;
		}
		c.checked = true;
		return RET_OK;
	}

	public long buss_check_identity_code_for_easylive(final String identifycode_id, final String identifycode,
			String extendInfo, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(checkCode(identifycode_id, identifycode));
			}
		});
	}

	public long buss_check_identity_code(String identifycode_id, String identifycode, Object _obj) {
		return buss_check_identity_code_for_easylive(identifycode_id, identifycode, null, _obj);
	}

	/** Creates the account named in a checked registration code (registerType 0 phone, 1 mail). */
	public long buss_user_registe(final String identifycode_id, final String password, final int registerType,
			Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				IdentifyCode c = identifyCodes.get(identifycode_id);
				if (c == null || !c.checked || !c.register || password == null || password.length() == 0) {
					return ret(RET_FAIL);
				}
				if (findAccount(c.target) != null) {
					return ret(RET_USER_EXISTS);
				}
				Account a = new Account(newId("U"), c.target, registerType == 0 ? c.target : "", password,
						c.target);
				a.email = registerType == 0 ? "" : c.target;
				accounts.add(a);
				identifyCodes.remove(identifycode_id);
				return ret(RET_OK);
			}
		});
	}

	/** Sets a new password for the account of a checked reset code. */
	public long buss_set_password(final String identifycode_id, final String new_password, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				IdentifyCode c = identifyCodes.get(identifycode_id);
				Account a = c == null ? null : findAccount(c.target);
				if (a == null || !c.checked || new_password == null || new_password.length() == 0) {
					return ret(RET_FAIL);
				}
				a.password = new_password;
				identifyCodes.remove(identifycode_id);
				return ret(RET_OK);
			}
		});
	}

	/** The user's registration on the cloud's servers: the answer lists the SIP servers of the P2P log-on. */
	public long buss_add_user_to_server(Object jsonInput) {
		return task(jsonInput, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject sip = new JSONObject().put("sId", SIP_SERVER_ID).put("sipIp", SIP_ADDRESS)
						.put("sipPort", SIP_PORT).put("stunIp", SIP_ADDRESS).put("stunPort", STUN_PORT);
				return ret(RET_OK, new JSONObject().put("sipServerList", new JSONArray().put(sip)));
			}
		});
	}

	/** Devices of another account to sync: -11 unknown name, -12 wrong password. */
	public long buss_get_all_device_for_sync(final String username, final String pwd, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				Account a = username == null ? null : findAccount(decode(username));
				if (a == null) {
					return ret(RET_USER_NOT_EXIST);
				}
				if (!a.password.equals(pwd)) {
					return ret(RET_PASSWORD_ERROR);
				}
				if (user == null) {
					return ret(RET_FAIL);
				}
				// they move to the logged-in account
				if (a != user) {
					user.devices.addAll(a.devices);
					a.devices.clear();
				}
				return ret(RET_OK);
			}
		});
	}

	/** The device-list backups in the cloud, by phone or mail: the app's JSON list of devices. */
	private final Map<String, String> cloudBackups = new HashMap<String, String>();

	/** After a checked code: type 0 clears the backup, 1 stores data, 2 returns it as hostList. */
	public long buss_synchronize_host_for_easylive(final String phone_num, final String dentify_code_id,
			final String dentify_code, final int type, final String data, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				int r = checkCode(dentify_code_id, dentify_code);
				if (r != RET_OK) {
					return ret(r);
				}
				if (type == 0) {
					cloudBackups.remove(phone_num);
				} else if (type == 1) {
					cloudBackups.put(phone_num, decode(data));
				} else {
					String list = cloudBackups.get(phone_num);
					return ret(RET_OK, new JSONObject().put("hostList", new JSONArray(list == null ? "[]" : list)));
				}
				return ret(RET_OK);
			}
		});
	}

	/** Keeps the feedback (text and contact each encoded once, as MfrmFeedBackController sends them). */
	public long buss_add_feedback(final String feedback, final String userMessage, final String phoneType,
			final String problemModule, final String appVersion, final String phoneModel, final String systemVersion,
			Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				if (feedback == null || feedback.length() == 0) {
					return ret(RET_FAIL);
				}
				BusinessSdkStub.this.feedback.add(new JSONObject().put("userId", user == null ? "" : user.id)
						.put("text", decode(feedback)).put("contact", decode(userMessage))
						.put("module", String.valueOf(problemModule)).put("appVersion", String.valueOf(appVersion))
						.put("phoneModel", String.valueOf(phoneModel)).put("systemVersion", String.valueOf(systemVersion)));
				return ret(RET_OK);
			}
		});
	}

	/** The feedback kept so far (for tests). */
	public synchronized List<JSONObject> feedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	/** The cloud's turn server: none is configured. */
	public long buss_get_turn_config(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				return ret(RET_OK, new JSONObject().put("ip", "").put("usrname", "").put("passwd", "")
						.put("realm", "").put("port", 0).put("tls_port", 0));
			}
		});
	}

	public long buss_set_turn_config(Object turn_config) {
		return 0;
	}

	/** The server's state, with the notice's title and text when it holds one. */
	public long buss_get_maintenance(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject state = new JSONObject().put("status", serverStatus);
				return noticeTitle == null ? state.toString()
						: state.put("title", noticeTitle).put("info", noticeInfo).toString();
			}
		});
	}

	public long buss_get_download_url(int systemtype, int current_version, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() {
				return ret(RET_OK, "http://127.0.0.1/download/app.apk");
			}
		});
	}

	// ---------------------------------------------------------------- alarms

	/** The alarm types the cloud knows, with the ids the alarms carry. */
	public long buss_get_alarm_type(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONArray types = new JSONArray();
				// The ids the app's alarm types carry (AlarmTypeUtils): motion 1, video loss 2, cover 3, input 5.
				String[] names = {"Motion detection", "Video loss", "Video cover", "Alarm input"};
				int[] ids = {1, 2, 3, 5};
				for (int i = 0; i < names.length; i++) {
					types.put(new JSONObject().put("alarmTypeId", ids[i]).put("alarmType", names[i]));
				}
				return ret(RET_OK, types);
			}
		});
	}

	public long buss_get_unread_alarm_num(Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				int n = 0;
				for (JSONObject a : alarms) {
					n += a.getInt("haveRead") == 0 ? 1 : 0;
				}
				return ret(RET_OK, new JSONObject().put("num", n));
			}
		});
	}

	private final Map<String, Integer> offlineAlarmEnable = new HashMap<String, Integer>();

	public long buss_get_offline_alarm_enable(final String hostId, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(hostId);
				if (h == null) {
					return ret(RET_FAIL);
				}
				Integer e = offlineAlarmEnable.get(h.getString("productId"));
				return ret(RET_OK, new JSONObject().put("offlineAlarmEnable", e == null ? 0 : e));
			}
		});
	}

	public long buss_set_offline_alarm_enable(final int offlineAlarmEnbale, final String hostId, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(hostId);
				if (h == null) {
					return ret(RET_FAIL);
				}
				offlineAlarmEnable.put(h.getString("productId"), offlineAlarmEnbale);
				return ret(RET_OK, new JSONObject().put("offlineAlarmEnable", offlineAlarmEnbale));
			}
		});
	}

	/**
	 * An alarm's picture (a face alarm's by the name the device keeps it under): written at the path asked, as a
	 * capture is, for an alarm of the host at that time on that channel (the low 16 bits, 1-based), with the MD5 of
	 * the file written (md5_num); else 57, none.
	 */
	public long buss_sdk_get_picture(final String _picture_name, final String _face_pic_name, final String _host_id,
			final int _ch, int _alarm_type, Object obj_time, int _time_out, int _is_use_tcp, Object _obj) {
		final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(calendar((Client_DVR_TIME) obj_time).getTime());
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException, IOException {
				for (JSONObject a : alarms) {
					JSONObject face = a.optJSONObject("faceAlarmInfo");
					boolean named = face == null ? _face_pic_name == null || _face_pic_name.isEmpty()
							: Arrays.asList(face.getString("smlFileName"), face.getString("bigFileName"),
									face.getString("baseFileName")).contains(_face_pic_name);
					if (named && a.getString("hostId").equals(_host_id) && a.getString("dtTime").equals(time)
							&& a.getInt("channel") == (_ch & 0xffff) - 1
							&& buss_sdk_hardplay_capture_pic(0, 0, _picture_name) == 0) {
						return ret(RET_OK, new JSONObject().put("pic_path", _picture_name).put("md5_num",
								md5(java.nio.file.Files.readAllBytes(new File(_picture_name).toPath()))));
					}
				}
				return ret(57);
			}
		});
	}

	public long buss_sdk_get_picture_ex(int _logonfd, int _one_hole_enable, String _picture_name,
			String _face_pic_name, String _host_id, int _ch, int _alarm_type, Object obj_time, int _time_out,
			int _tcp_enable, Object _obj) {
		return buss_sdk_get_picture(_picture_name, _face_pic_name, _host_id, _ch, _alarm_type, obj_time, _time_out,
				_tcp_enable, _obj);
	}

	// ---------------------------------------------------------------- shares seen by the receiver

	/** The channels of a host shared to the logged-in user: {hostId, channels:[numbers]}. */
	public long buss_get_share_channel_list(final String hostId, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(hostId);
				if (user == null || h == null) {
					return ret(RET_FAIL);
				}
				JSONArray nums = new JSONArray();
				JSONArray channels = h.getJSONArray("channels");
				for (int i = 0; i < channels.length(); i++) {
					nums.put(channels.getJSONObject(i).getInt("num"));
				}
				return ret(RET_OK, new JSONObject().put("hostId", h.getString("id")).put("channels", nums));
			}
		});
	}

	/** Cloud storage of a host: the simulated devices have none. */
	public String buss_get_host_cloud_info(String product_id) {
		return null;
	}

	// ---------------------------------------------------------------- firmware upgrade

	/** Records the versions the device reports; the upgrade itself completes at once. */
	public long buss_modify_device_version_ex(final String productId, int nDevTypeId, final String pCurrentDevVersion,
			int nIETypeID, final String pCurrentIEVersion, int nWGTypeID, final String pCurrentWGVersion,
			int nUITypeId, final String pCurrentUiVersion, Object _obj) {
		return task(_obj, new Callable<String>() {
			@Override
			public String call() throws JSONException {
				JSONObject h = findHost(productId);
				SimDevice d = h == null ? device(productId) : device(h.getString("productId"));
				if (d == null) {
					return ret(RET_FAIL);
				}
				d.kernelVersion = pCurrentDevVersion == null ? d.kernelVersion : pCurrentDevVersion;
				d.ieVersion = pCurrentIEVersion == null ? d.ieVersion : pCurrentIEVersion;
				d.wgVersion = pCurrentWGVersion == null ? d.wgVersion : pCurrentWGVersion;
				d.uiVersion = pCurrentUiVersion == null ? d.uiVersion : pCurrentUiVersion;
				return ret(RET_OK);
			}
		});
	}

	public long buss_modify_device_version(String productId, int nDevTypeId, String pCurrentDevVersion,
			int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int nUITypeId,
			String pCurrentUiVersion, Object _obj) {
		return buss_modify_device_version_ex(productId, nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion,
				nWGTypeID, pCurrentWGVersion, nUITypeId, pCurrentUiVersion, _obj);
	}

	// ---------------------------------------------------------------- alert ball: speech, plans

	/** Channels whose alert plan is armed: "state" per channel. */
	public long buss_sdk_get_alert_channel_list(int loginfd, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				return SimConfig.get(d, 0, SimConfig.GET_ALERT_CHANNELS, null);
			}
		});
	}

	/** Per channel: voice upload supported, audio format, package format. */
	public long buss_sdk_get_audio_channel_list_ex(int loginfd, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray upload = new JSONArray();
				JSONArray format = new JSONArray();
				JSONArray pack = new JSONArray();
				for (int i = 0; i < d.channelCount; i++) {
					upload.put(1);
					format.put(0);
					pack.put(0);
				}
				return new JSONObject().put("voice_upload", upload).put("audio_format", format).put("package_format", pack);
			}
		});
	}

	/**
	 * The recordings a device keeps: {audio_id, audio_name, recording_type, channel (its number, from 0)}, and
	 * for one recorded on the phone its audio_url and file_size (the file is in SimDevice.files).
	 */
	private JSONArray recordings(SimDevice d) throws JSONException {
		JSONObject stored = d.getConfig(0, "recordings");
		if (!stored.has("records")) {
			JSONArray seed = new JSONArray();
			seed.put(new JSONObject().put("audio_id", 1).put("audio_name", "Warning").put("recording_type", 0)
					.put("channel", 0));
			seed.put(new JSONObject().put("audio_id", 2).put("audio_name", "Welcome").put("recording_type", 0)
					.put("channel", 0));
			d.setConfig(0, "recordings", new JSONObject().put("records", seed).put("next_id", 3));
			stored = d.getConfig(0, "recordings");
		}
		return stored.getJSONArray("records");
	}

	private void saveRecordings(SimDevice d, JSONArray records) throws JSONException {
		d.setConfig(0, "recordings", new JSONObject().put("records", records));
	}

	private JSONObject addRecording(SimDevice d, String name, int type, int channel) throws JSONException {
		JSONArray records = recordings(d);
		int id = d.getConfig(0, "recordings").optInt("next_id", records.length() + 1);
		JSONObject r = new JSONObject().put("audio_id", id).put("audio_name", name).put("recording_type", type)
				.put("channel", channel);
		records.put(r);
		saveRecordings(d, records);
		d.setConfig(0, "recordings", new JSONObject().put("next_id", id + 1));
		return r;
	}

	/**
	 * A recording made on the phone for a channel: the device fetches its file from the cloud at the URL the
	 * app hands it (audioUrl) and keeps it, replacing a recording of that name; the recording, or null when the
	 * file cannot be had or is not the announced size (fileSize).
	 */
	private JSONObject fetchRecording(SimDevice d, JSONObject r, int channel) throws JSONException {
		String name = r.optString("audioName");
		byte[] file = download(r.optString("audioUrl"));
		if (name.length() == 0 || file == null || file.length != r.optInt("fileSize", -1)) {
			return null;
		}
		JSONArray records = recordings(d);
		JSONObject rec = null;
		for (int i = 0; i < records.length(); i++) {
			JSONObject o = records.getJSONObject(i);
			if (o.getString("audio_name").equals(name) && o.optInt("channel") == channel) {
				rec = o;
			}
		}
		if (rec == null) {
			rec = addRecording(d, name, 1, channel);
			records = recordings(d);
			rec = records.getJSONObject(records.length() - 1);
		}
		rec.put("recording_type", 1).put("audio_url", r.optString("audioUrl")).put("file_size", file.length);
		saveRecordings(d, records);
		d.files.put("syssound/" + channel + "/" + name, file);
		return rec;
	}

	/** The file at a URL (the cloud web service's), or null. */
	private static byte[] download(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			if (c.getResponseCode() != 200) {
				return null;
			}
			InputStream in = c.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public long buss_sdk_get_audio_recording_list(int loginfd, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				return new JSONObject().put("records", recordings(d));
			}
		});
	}

	/** The speech names of one channel: {channel, audio_name:[..]}. */
	public long buss_sdk_get_audio_recording_list_ex(int loginfd, final int chanNo, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray names = new JSONArray();
				JSONArray records = recordings(d);
				for (int i = 0; i < records.length(); i++) {
					if (records.getJSONObject(i).optInt("channel") == chanNo) {
						names.put(records.getJSONObject(i).getString("audio_name"));
					}
				}
				return new JSONObject().put("channel", chanNo).put("audio_name", names);
			}
		});
	}

	/** Deletes (or only finds, for playing) a recording by name; -1 when the device has none of that name. */
	private long recordingTask(int loginfd, final String name, final boolean delete, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray records = recordings(d);
				JSONArray kept = new JSONArray();
				for (int i = 0; i < records.length(); i++) {
					if (!records.getJSONObject(i).getString("audio_name").equals(name)) {
						kept.put(records.getJSONObject(i));
					}
				}
				if (kept.length() == records.length()) {
					return RET_FAIL;
				}
				if (delete) {
					saveRecordings(d, kept);
				}
				return RET_OK;
			}
		});
	}

	public long buss_sdk_delete_audio_recording(int logonfd, String audio_name, Object _obj) {
		return recordingTask(logonfd, audio_name, true, _obj);
	}

	/** Plays a recording on the device's speaker: nothing is heard here. */
	public long buss_sdk_play_audio_recording(int logonfd, String audio_name, Object _obj) {
		return recordingTask(logonfd, audio_name, false, _obj);
	}

	public long buss_sdk_play_audio_recording_ex(int loginfd, int chanNo, String audioName, Object _obj) {
		return recordingTask(loginfd, audioName, false, _obj);
	}

	/** cmd 0 adds the recording (RecordingAudioEx, its file fetched as fetchRecording says), cmd 4 renames it to its newName. */
	public long buss_sdk_manage_audio_recording(int loginfd, final int cmd, final Object recording_para, int size,
			Object _obj) {
		final JSONObject r = SimReflect.toJson(recording_para);
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				String name = r.optString("audioName");
				if (cmd == 0) {
					JSONObject rec = fetchRecording(d, r, 0);
					return rec == null ? RET_FAIL : rec;
				}
				JSONArray records = recordings(d);
				for (int i = 0; i < records.length(); i++) {
					JSONObject rec = records.getJSONObject(i);
					if (rec.getString("audio_name").equals(name) || rec.getInt("audio_id") == r.optInt("audioId", -1)) {
						rec.put("audio_name", r.optString("newName", name));
						saveRecordings(d, records);
						return RET_OK;
					}
				}
				return RET_FAIL;
			}
		});
	}

	/** Adds a recording to the channels marked 1 in the holder's channel mask (channels, by number). */
	public long buss_sdk_batch_add_audio_recording_ex(int loginfd, Object recordingPara, Object _obj) {
		final JSONObject r = SimReflect.toJson(recordingPara);
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray mask = r.optJSONArray("channels");
				boolean any = false;
				for (int ch = 0; mask != null && ch < Math.min(mask.length(), d.channelCount); ch++) {
					if (mask.optInt(ch) == 1) {
						if (fetchRecording(d, r, ch) == null) {
							return RET_FAIL;
						}
						any = true;
					}
				}
				return any ? RET_OK : RET_FAIL;
			}
		});
	}

	public long buss_sdk_add_audio_recording_ex(int loginfd, int chan_no, Object recordingPara, int size, Object _obj) {
		return buss_sdk_batch_add_audio_recording_ex(loginfd, recordingPara, _obj);
	}

	/** The alert plan of a channel (command 52 of the configuration table). */
	public long buss_sdk_get_alert_channel_config(int loginfd, final int chanNo, Object _obj) {
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				return SimConfig.get(d, chanNo, 52, null);
			}
		});
	}

	/** Keeps the uploaded plan; the next get of that channel returns it. */
	public long buss_sdk_upload_alert_channel_config(int loginfd, final Object recordingPara, Object _obj) {
		final JSONObject fields = SimReflect.toJson(recordingPara);
		return deviceTask(loginfd, _obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				int ch = fields.optInt("chanNo");
				JSONObject plan = SimConfig.get(d, ch, 52, null);
				SimReflect.merge(plan, fields);
				d.setConfig(ch, "cmd52", plan);
				return RET_OK;
			}
		});
	}

	// ---------------------------------------------------------------- face library

	/** The face libraries of a device: iResult 0, the page from _lib_index on. */
	public long buss_sdk_get_face_lib_config(int id, int _channel_num, final int _lib_index, Object obj) {
		return deviceTask(id, obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray libs = d.getConfig(0, "faceLibs").optJSONArray("libs");
				libs = libs == null ? new JSONArray() : libs;
				JSONArray ids = new JSONArray();
				JSONArray names = new JSONArray();
				JSONArray texts = new JSONArray();
				for (int i = Math.max(_lib_index, 0); i < libs.length(); i++) {
					ids.put(libs.getJSONObject(i).getInt("id"));
					names.put(libs.getJSONObject(i).getString("name"));
					texts.put(libs.getJSONObject(i).getString("text"));
				}
				return new JSONObject().put("iResult", 0).put("iCount", ids.length()).put("iTotal", libs.length())
						.put("libIdList", ids).put("libNameList", names).put("libTextList", texts);
			}
		});
	}

	/** Adds a face library; iResult -1 for an empty or repeated name. */
	public long buss_sdk_set_face_lib_config(int id, int _channel_num, final String _lib_name, final String _lib_text,
			Object obj) {
		return deviceTask(id, obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				JSONArray libs = d.getConfig(0, "faceLibs").optJSONArray("libs");
				libs = libs == null ? new JSONArray() : libs;
				for (int i = 0; i < libs.length(); i++) {
					if (libs.getJSONObject(i).getString("name").equals(_lib_name)) {
						return new JSONObject().put("iResult", -1);
					}
				}
				if (_lib_name == null || _lib_name.length() == 0) {
					return new JSONObject().put("iResult", -1);
				}
				libs.put(new JSONObject().put("id", libs.length() + 1).put("name", _lib_name)
						.put("text", _lib_text == null ? "" : _lib_text));
				d.setConfig(0, "faceLibs", new JSONObject().put("libs", libs));
				return new JSONObject().put("iResult", 0);
			}
		});
	}

	/** A face picture upload: the target deployed (DeploymentInfo's fields), its device and the bytes sent. */
	private static class FaceUpload {
		final SimDevice device;
		final JSONObject target;
		final ByteArrayOutputStream picture = new ByteArrayOutputStream();
		boolean kept;

		FaceUpload(SimDevice device, JSONObject target) {
			this.device = device;
			this.target = target;
		}
	}

	/** Face picture uploads by upload handle. */
	private final Map<Integer, FaceUpload> uploads = new HashMap<Integer, FaceUpload>();
	/** Event 69: the device is ready for the picture's bytes. */
	static final int EVENT_FACE_PIC_READY = 69;

	/** Opens an upload of a target to one of the device's face libraries (faceLibId); event 69 follows. */
	public synchronized int buss_sdk_start_upload_face_pic(int logonFd, Object info, Object dataCallBackFunc) {
		SimDevice d = logonDevice(logonFd);
		JSONObject target = SimReflect.toJson(info);
		if (d == null || target.optString("targetName").length() == 0 || target.optInt("fileSize") <= 0
				|| !hasFaceLib(d, target.optInt("faceLibId"))) {
			return -1;
		}
		int fd = nextPlayFd++;
		uploads.put(fd, new FaceUpload(d, target));
		mainNotify(logonFd, EVENT_FACE_PIC_READY, null);
		return fd;
	}

	/**
	 * Takes the picture's bytes; once the announced size (fileSize) arrived with the announced MD5 (cFileMD5)
	 * the device keeps the target in its list ("faceTargets": name, library, picture file and size), its
	 * picture in SimDevice.files.
	 */
	private static boolean hasFaceLib(SimDevice d, int id) {
		JSONArray libs = d.getConfig(0, "faceLibs").optJSONArray("libs");
		for (int i = 0; libs != null && i < libs.length(); i++) {
			if (libs.optJSONObject(i).optInt("id") == id) {
				return true;
			}
		}
		return false;
	}

	public synchronized int buss_sdk_upload_face_pic_send(int fd, byte[] buf, int iBufLen) {
		FaceUpload u = uploads.get(fd);
		if (u == null || buf == null || iBufLen < 0 || iBufLen > buf.length) {
			return -1;
		}
		u.picture.write(buf, 0, iBufLen);
		byte[] picture = u.picture.toByteArray();
		if (picture.length == u.target.optInt("fileSize") && md5(picture).equalsIgnoreCase(u.target.optString("cFileMD5"))) {
			try {
				JSONArray targets = u.device.getConfig(0, "faceTargets").optJSONArray("targets");
				targets = targets == null ? new JSONArray() : targets;
				String file = "face/" + (targets.length() + 1) + "_" + u.target.optString("fileName");
				targets.put(new JSONObject().put("name", u.target.optString("targetName"))
						.put("libId", u.target.optInt("faceLibId")).put("file", file).put("size", picture.length));
				u.device.files.put(file, picture);
				u.device.setConfig(0, "faceTargets", new JSONObject().put("targets", targets));
				u.kept = true;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return 0;
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int buss_sdk_stop_upload_face_pic(int fd) {
		return uploads.remove(fd) == null ? -1 : 0;
	}

	/**
	 * The progress of the device's upload: the percent of the announced size that arrived; iResult -1 when all
	 * of it arrived but was refused (not the announced MD5).
	 */
	public long buss_sdk_get_upload_face_pic_progress(int id, int _channel_num, Object obj) {
		return deviceTask(id, obj, new DeviceReply() {
			@Override
			public Object content(SimDevice d) throws JSONException {
				int progress = 0;
				int result = 0;
				for (FaceUpload u : uploads.values()) {
					if (u.device == d) {
						progress = (int) (100L * u.picture.size() / u.target.optInt("fileSize"));
						result = progress >= 100 && !u.kept ? -1 : 0;
					}
				}
				return new JSONObject().put("iResult", result).put("iProgress", progress);
			}
		});
	}

	// ---------------------------------------------------------------- smart camera Wi-Fi set-up

	/**
	 * The search for a camera that joined the phone's network from set-up mode. The sound set-up (type 0)
	 * sends the network's name and password as it goes, which a camera in set-up mode joins when they are
	 * right (SimWifi). A joined camera on the phone's network, with the device code asked for (any when none
	 * is given), answers on the given object's MessageNotify(fd, {qrcode, barcode, ip, port}) from the SDK's
	 * thread; when none does, the search ends with an empty answer.
	 */
	public synchronized int buss_sdk_start_search_smart_ipc_by_device_code_ex(final int type, final String ssid,
			final String password, final String device_code, String mac, String ipc_ip, final Object ipc_info) {
		if (ssid == null || ssid.length() == 0) {
			return -1;
		}
		final int fd = nextPlayFd++;
		final long taskfd = task(ipc_info, new Callable<String>() {
			@Override
			public String call() {
				return "";
			}
		});
		worker.execute(new Runnable() {
			@Override
			public void run() {
				List<String> found = new ArrayList<String>();
				synchronized (BusinessSdkStub.this) {
					if (!tasks.containsKey(taskfd)) {
						return;
					}
					tasks.remove(taskfd);
					String network = SimWifi.phoneNetwork();
					for (SimDevice d : devices) {
						if (type == 0) {
							SimWifi.join(d, ssid, password, null);
						}
						if (d.hotspot != null && network.equals(d.wifi)
								&& (device_code == null || device_code.length() == 0 || device_code.equals(d.productId))) {
							try {
								found.add(new JSONObject().put("qrcode", d.productId).put("barcode", d.productId)
										.put("ip", d.address).put("port", d.port).toString());
							} catch (JSONException e) {
								throw new IllegalStateException(e);
							}
						}
					}
				}
				if (found.isEmpty()) {
					found.add("");
				}
				for (String f : found) {
					notifyMessage(ipc_info, fd, f);
				}
			}
		});
		smartSearches.put(fd, taskfd);
		return fd;
	}

	private final Map<Integer, Long> smartSearches = new HashMap<Integer, Long>();

	public synchronized int buss_sdk_stop_search_smart_ipc(int fd) {
		Long taskfd = smartSearches.remove(fd);
		if (taskfd == null) {
			return -1;
		}
		tasks.remove(taskfd);
		return 0;
	}

	public int buss_sdk_start_search_smart_ipc_by_device_code(String ssid, String password, String device_code,
			String mac, String ipc_ip, Object ipc_info) {
		return buss_sdk_start_search_smart_ipc_by_device_code_ex(0, ssid, password, device_code, mac, ipc_ip, ipc_info);
	}

	public int buss_sdk_start_search_smart_ipc(String ssid, String password, String mac, String ipc_ip,
			Object ipc_info) {
		return buss_sdk_start_search_smart_ipc_by_device_code_ex(0, ssid, password, "", mac, ipc_ip, ipc_info);
	}

	public int buss_sdk_start_search_smart_ipc_ex(int iType, String ssid, String password, String mac, String ipc_ip,
			Object ipc_info) {
		return buss_sdk_start_search_smart_ipc_by_device_code_ex(iType, ssid, password, "", mac, ipc_ip, ipc_info);
	}

	/** The text a camera reads from the set-up QR code: the Wi-Fi, its password and the phone's address. */
	public String buss_sdk_get_qrcode_ex(String ssid, String password, String ip, String uuid) {
		try {
			return new JSONObject().put("s", ssid).put("p", password).put("i", ip).put("u", uuid == null ? "" : uuid)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String buss_sdk_get_qrcode(String ssid, String password, String ip) {
		return buss_sdk_get_qrcode_ex(ssid, password, ip, null);
	}

	/** The picture of the QR code of the text (0, or -1 when none is made); a camera in set-up mode reads a set-up code shown. */
	public synchronized int buss_make_qrcode_picture(String strQrcode, String strPath) {
		if (strQrcode == null || strPath == null || !SimWifi.writeQrPicture(strQrcode, strPath)) {
			return -1;
		}
		SimWifi.readSetUpCode(devices, strQrcode);
		return 0;
	}

	/** MD5 of the text, in Base64 (the device's super-user password of an access point). */
	public String buss_sdk_get_tomd5_tobase64_code(String uuid) {
		try {
			byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(
					(uuid == null ? "" : uuid).getBytes("UTF-8"));
			return android.util.Base64.encodeToString(md5, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
