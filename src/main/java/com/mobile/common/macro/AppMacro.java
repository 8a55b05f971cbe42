/*
 * Holds app-wide constants: message and command codes, REST paths to join with a server base URL,
 * storage directories, and values that depend on the build variant. Static fields start in the
 * order they are written, and most paths are built from earlier ones, so a path must come after
 * the fields it uses. The first access to the class reads the application's external files
 * directory, so the application instance must exist by then. A number of fields are non-final
 * statics, so any code can change them.
 */
package com.mobile.common.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.init.InitApplication;

public class AppMacro {
	public static final int GET_IDENTIFY_LANGUAGE_TYPE = 0;
	public final static String GET_IDENTIFY_LANGUAGE = "中国";
	public final static String GET_OEM_IDENTIFY_LANGUAGE = "英语";
	/**
	 * Decoder choice codes; hardware decoding is 0 and software decoding is 1.
	 */
	public static final int SOFT_DECODER = 1;
	public static final int HARD_DECODER = 0;

	/**
	 * Connection state codes 0 to 3, each distinct.
	 */
	public static final int DEVICE_IS_CONNECT = 0;
	public static final int DEVICE_IS_ONLINE = 1;
	public static final int DEVICE_IS_OFFLINE = 2;
	public static final int DEVICE_IS_BUSY = 3;

	public static final int WELCOME_HAND_TO_MAIN = 2;
	public static final int INSTALL_PACKAGES_REQUESTCODE = 3;

	public static final int GET_IDENTIFY_SOFT_TYPE = 12;

	public static final String PACKAGE_QQ = "com.tencent.mobileqq";
	public static final String PACKAGE_WETCHAT = "com.tencent.mm";
	public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
	public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	/**
	 * MIME patterns with a wildcard subtype, so any video or image type matches; the third matches
	 * every type.
	 */
	public static final String FILE_FORMAT_VIDEO = "video/*";
	public static final String FILE_FORMAT_IMAGE = "image/*";
	public static final String FILE_FORMAT_FILE = "*/*";

	/**
	 * Non-final, so it is shared state that code can overwrite at run time.
	 */
	public static int COUNTRY_AREA_VERSION = 0;

	@SuppressLint("NewApi")
	public static final String APP_DEVICE_ID = Build.SERIAL;

	/**
	 * Builds the app's private data directory by hand from the data directory and a fixed package
	 * name that does not change with the build variant.
	 */
	public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath()
			+ "/data/com.mobile.Eyenor/";
	/**
	 * Uses DATABASE_PATH, which must already be set, so this line has to stay below it.
	 */
	public static final String CLOUD_CA_PATH = AppMacro.DATABASE_PATH + "ca-bundle.crt";
	/**
	 * The trailing slash lets each directory below be formed by plain concatenation.
	 */
	public static final String APP_PATH = InitApplication.getInstance().getExternalFilesDir(null).getAbsolutePath()
			+ "/";
	/**
	 * These are only strings, and nothing in this class creates the directories. Each ends with
	 * "/", so a file name can be appended directly.
	 */
	public static final String RECORDFILE_PATH = AppMacro.APP_PATH + "RecordFile/";
	public static final String PICTURE_PATH = AppMacro.APP_PATH + "Picture/";
	public static final String IMAGE_PATH = AppMacro.APP_PATH + "Image/";
	public static final String FACE_PATH = AppMacro.APP_PATH + "Face/";
	public static final String QRCODE_IMAGE_PATH = AppMacro.APP_PATH + "QRcodeImage/";
	public final static String LOG_MESSAGE_PATH = AppMacro.APP_PATH + "LogMeaasge/";
	public static final String APP_CACAHE_DIRNAME = AppMacro.APP_PATH + "CacheDirPath/";
	public static final String ADVERTISING_PATH = AppMacro.APP_PATH + "Advertising/";
	public final static String CRASH_MESSAGE_PATH = AppMacro.APP_PATH + "CrashMeaasge/";
	public final static String SHARE_IMAGE_PATH = AppMacro.APP_PATH + "ShareImage/";
	public final static String CHANNEL_IMAGE_PATH = AppMacro.APP_PATH + "ChannelImage/";
	public final static String START_IMAGE_PATH = AppMacro.APP_PATH + "StartPicture/";

	/**
	 * Base address with a port; the "/wsp2p/rest/..." paths below are relative and must be joined
	 * to such a base.
	 */
	public static final String WEB_SERVICE_URL_P2P = "http://p2p.example:7000";

	public final static String CRASH_MESSAGE_BUSSINESS_PATH = AppMacro.APP_PATH + "BusinessJNI/";
	public final static String CRASH_MESSAGE_SWDECODE_PATH = AppMacro.APP_PATH + "SWDecodeJNI/";
	public final static String CRASH_MESSAGE_HWDECODE_PATH = AppMacro.APP_PATH + "HWDecodeJNI/";


	/**
	 * A variant value of 7 selects the alternate package name, and every other value keeps the
	 * default.
	 */
	public static final String TIANDY_APP_PAK = (BuildConfig.app_version_type != 7) ? "com.mobile.Eyenor"
			: "com.tiandy.EasyMobile";

	public static final String TIANDY_APP_CAPTION = "Easy Cloud";

	public static final int SHARE_WECHAT = 0;
	public static final int SHARE_WECHAT_FRIEND = 1;
	public static final int SHARE_WECHAT_QQ = 2;

	public static final int CLIENT_EVENT_FILE_PLAY_END = 28;

	public static int MAINACTIVY_MESSAGE_VERSION_YES = 0;
	public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
	public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
	public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
	public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
	public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
	public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;
	public static int MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC = 7;
	public static int MAINACTIVY_MESSAGE_INSTALLAPP = 8;

	/**
	 * Non-final, so the base for the REST paths can be replaced at run time.
	 */
	public static String WEB_SERVICE_URL = "http://10.30.50.201:7000";
	public static String WEN_HTTPD_URL = "http://p2p.example:7090";
	/**
	 * Matches the HTTP 200 OK status code.
	 */
	public static final int RESPONCESUCCESS = 200;

	public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

	public static final String SET_PUSH_TIME_ENABLE = "/wsp2p/rest/PushTime/setUserPushTimeEnable";
	public static final String ADD_PUSH_TIME = "/wsp2p/rest/PushTime/addPushTime";
	public static final String GET_PUSH_TIME_List = "/wsp2p/rest/PushTime/getPushTimeListByUserId";
	public static final String DELETE_PUSH_TIME = "/wsp2p/rest/PushTime/deletePushTime";
	public static final String GET_PUSH_TIME_ENABLE = "/wsp2p/rest/PushTime/getPushTimeEnable";
	public static final String MODIFY_PUSH_TIME = "/wsp2p/rest/PushTime/modifyPushTime";

	public static final String ALARM_REGISTER_PUSH_URL = "/wsp2p/rest/alarm/registerPush";
	public static final String GET_ALARM_PUSH_LIST_URL = "/wsp2p/rest/alarm/registerPushList";
	public static final String DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";
	public static final String GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";

	/**
	 * Registration kinds: phone is 0 and email is 1.
	 */
	public static final int USER_REGISTE_PHONE = 0;
	public static final int USER_REGISTE_EMAIL = 1;

	/**
	 * The log file name follows the same variant test as the package name.
	 */
	public static final String COLLECT_LOG_FILE_NAME = (BuildConfig.app_version_type != 7) ? "Eyeconnect.txt"
			: "easymobile.txt";

	/**
	 * Phone code modes. The email set below gives the same meanings different numbers, for example
	 * register is 0 here but 1 for email, so a value from one set must not be used with the other.
	 */
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
	public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;

	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;
	public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;

	public static final String DATABASE_FILENAME = "easycloud.db";

	public static final String GET_LOGIN_AUTH_URL = "/wsp2p/rest/user/checkCanLogin";
	public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";
	public static final String LOGIN_WITH_CAPTCHA = "/wsp2p/rest/visit/loginWithCaptcha";

	public static final String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";
	public static final String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";
	public static final String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";
	public static final String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";
	public static final String CHANNEL_SHARE_IAMGE_URL = "/wsp2p/rest/public/shareChannelForPt";
	public static final String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";
	public static final String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";

	public static final String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";

	public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";
	/**
	 * Fixed owner id used as a marker string for a host that was added through sharing.
	 */
	public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";

	/**
	 * The push app id and key follow the same variant test, so they switch together with the
	 * package name.
	 */
	public static final String XIAOMI_PUSH_APP_ID = (BuildConfig.app_version_type != 7) ? "<XIAOMI_PUSH_APP_ID>"
			: "<XIAOMI_PUSH_APP_ID_ALT>";
	public static final String XIAOMI_PUSH_APP_KEY = (BuildConfig.app_version_type != 7) ? "<XIAOMI_PUSH_APP_KEY>"
			: "<XIAOMI_PUSH_APP_KEY_ALT>";

	public static final String DEVICE_FIND_PWD = "/wsp2p/rest/resetPasswordForphone";

	/**
	 * Operation codes 0 to 4 for the logon thread, where 0 means no operation.
	 */
	public static final int LOGON_THREAD_NO_OPT = 0;
	public static final int LOGON_THREAD_UPDATE_HOST = 1;
	public static final int LOGON_THREAD_LOGON_HOST = 2;
	public static final int LOGON_THREAD_LOGOFF_HOST = 3;
	public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4;

	public static final int MANAGE_ADD_RECORDING = 0;

	public static final int FACE_ALARM_COMPARE_ALARM = 1376258;

	/**
	 * These values are not contiguous (0, 1, 4), so code must not treat them as a range.
	 */
	public static final int AUDIO_RECORDING_DEVICE = 0;
	public static final int AUDIO_RECORDING_USER = 1;
	public static final int AUDIO_RECORDING_MODIFY = 4;

	/**
	 * Audio encoding types, where 0 means none.
	 */
	public static final int AUDIO_RECORD_TYPE_NULL = 0;
	public static final int AUDIO_RECORD_TYPE_AMR = 1;
	public static final int AUDIO_RECORD_TYPE_AAC = 2;
	public static final int AUDIO_RECORD_TYPE_G711 = 3;

	public static final int PACKAGE_TYPE_NULL = 0;
	public static final int PACKAGE_TYPE_BOX = 1;

	/**
	 * Mutable shared string that starts empty and is available to every caller.
	 */
	public static String tokenId = "";

	public static int REQUEST_APP_RESOURCE = 0;
	/**
	 * Non-final device type codes 1 to 3; 0 is already used above for the resource request code.
	 */
	public static int DEV_IPCAMERA = 1;
	public static int DEV_NETVIDEOSERVER = 2;
	public static int DEV_SMARTCAMERA = 3;

	/**
	 * Non-final command codes 92 to 96.
	 */
	public static int SET_WIFIIPC_WIFI_PARAM = 92;
	public static int SET_WIFIIPC_WIFIWORKMODE = 93;
	public static int GET_DEVICE_SYS_CONFIG = 94;
	public static int SET_DEVICE_SYS_CONFIG = 95;
	public static int GET_DEVICE_FACTORYID = 96;

	public static final int SMART_DEV_SEARCH_COMMON = 0;
	public static final int SMART_DEV_SEARCH_QRCODE = 1;

	public static int CONNECT_TYPE_DDNS_SUPERUSER = 7;

	public static final int LANGUAGE_CH = 0;
	public static final int LANGUAGE_EN = 1;

	/**
	 * Name pieces for start pictures: a prefix, language suffixes, the two file extensions and
	 * four fixed base names.
	 */
	public static final String START_PICTURE = "startPicture-";
	public static final String START_PICTURE_END_CN = "-cn";
	public static final String START_PICTURE_END_EN = "-en";
	public static final String START_PICTURE_END_GIF = ".gif";
	public static final String START_PICTURE_END_JPG = ".jpg";
	public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";
	public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
	public static final String START_PICTURE_FULL_CN = "ios-full-cn";
	public static final String START_PICTURE_FULL_EN = "ios-full-en";

	/**
	 * Non-final flag shared across the app.
	 */
	public static int FIRST_FLAG = 0;

	public final static int SERVER_INFO_MAINTAIN = 1;
	public final static int SERVER_INFO_UPGRADE = 2;

	/**
	 * Push registration actions: 1 registers and 2 unregisters.
	 */
	public final static int PUSH_REGISTER = 1;
	public final static int PUSH_UNREGISTER = 2;

	/**
	 * Tells which screen the Wi-Fi camera setup was opened from: 0 for add device and 1 for common
	 * tools.
	 */
	public static int SET_WIF_CAMA_FROM_ADD_DEVICE = 0;
	public static int SET_WIF_CAMA_FROM_COMMON_TOOLS = 1;

}
