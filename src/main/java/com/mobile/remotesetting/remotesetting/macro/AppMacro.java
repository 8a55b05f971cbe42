/*
 * Holds the app's shared constants: local file and database locations, server base addresses and
 * the relative REST paths meant for them, and integer codes. The codes cover share targets, device
 * states, registration and verification modes, login-thread operations, audio types and push
 * state. Most are static final, fixed when compiled or when the class loads. COUNTRY_AREA_VERSION,
 * WEB_SERVICE_URL, the main-screen message codes, FIRST_FLAG, tokenId and WEN_HTTPD_URL are plain
 * statics, so any code in the process can reassign them and every reader sees the change.
 */
package com.mobile.remotesetting.remotesetting.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

public class AppMacro {

    public static final String TIANDY_APP_PAK = "com.mobile.Eyenor";

    public static final String TIANDY_APP_CAPTION = "Easy Cloud";

    //网络请求固定参数
    public static final String FILE_FORMAT_IMAGE = "image/*";
    public static final String FILE_FORMAT_VIDEO = "video/*";
    /**
     * The value is read once, when the class first loads, and kept for the life of the process;
     * the annotation only silences lint's API-level check for this field.
     */
    @SuppressLint("NewApi")
    public static final String APP_DEVICE_ID = Build.SERIAL; //设备唯一标识号

    /**
     * 国家区域版本
     */
    public static int COUNTRY_AREA_VERSION = 0;

    /**
     * Built from the platform data directory plus the package folder. The trailing slash lets the
     * names below be appended directly; e.g. a data directory of /data yields
     * /data/data/com.mobile.remotesetting/, and RECORDFILE_PATH then ends in RecordFile/.
     */
    public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.mobile.remotesetting/";

    public static final String RECORDFILE_PATH = DATABASE_PATH + "RecordFile/";  //文件路径
    /**
     * A bare file name; nothing here joins it to DATABASE_PATH, so the caller must supply the
     * directory.
     */
    public static final String DATABASE_FILENAME = "easycloud.db"; //数据库名称
    /**
     * Unlike the database name, this is already a full path inside DATABASE_PATH.
     */
    public static final String CLOUD_CA_PATH = DATABASE_PATH + "ca-bundle.crt";

    public static final String   COLLECT_LOG_FILE_NAME = "easylive.log";  //错误信息文件名称
    //唯一注册的小米推送appID、appKey
    public static final String   XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
    public static final String   XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";

    /**
     * Language codes 0 and 1; compared as plain ints, so any other value matches neither.
     */
    public  static final int LANGUAGE_CH = 0;//系统语言
    public  static final int LANGUAGE_EN = 1;

    public static final int SHARE_WECHAT = 0;//微信好友
    public static final int SHARE_WECHAT_FRIEND = 1;//微信朋友圈
    public static final int SHARE_WECHAT_QQ = 2;//QQ分享

    /**
     * Fully qualified names of external apps and their activities; as plain strings, they are not
     * checked when the app is built.
     */
    public static final String   PACKAGE_WETCHAT = "com.tencent.mm";//微信app包名
    public static final String   PACKAGE_QQ = "com.tencent.mobileqq";//QQapp包名
    public static final String   ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";//微信好友的界面
    public static final String   ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//微信朋友圈的界面
    public static final String   ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";//QQ好友的界面

    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"; //用来标志共享设备列别相同的拥有者，其实不是单独的用户

    //*************************url addr***************************************
    public static String WEB_SERVICE_URL = "http://10.30.50.201:7000";
    public static final String WEB_SERVICE_URL_P2P = "http://p2p-server.example:7000";

    /**
     * Same construction as DATABASE_PATH, but pointing at another package's folder under the data
     * directory.
     */
    public static final String DATABASE_PATH_1 = Environment.getDataDirectory().getAbsolutePath() + "/data/com.mobile.Eyenor/";//旧程序的数据路径

    //微信分享手机接口
    public static final String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";//公开类型复制连接和密码接口
    /**
     * These REST paths start with a slash while the base addresses carry none at the end, so plain
     * concatenation gives exactly one separator.
     */
    public static final String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";//公开与加密修改管理接口
    public static final String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";//根据设备编号和Host_id获取接口
    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";//修改密码
    public static final String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";//获取分享的地址
    public static final String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";//取消分享码
    public static final String  GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";

    /**
     * Decoder choice: 0 for hardware, 1 for software.
     */
    public static final int HARD_DECODER = 0;//硬解码
    public static final int SOFT_DECODER = 1;//软解码
    /**
     * Device state codes 0 to 3 are distinct, so a status can be matched with a switch or equality
     * test.
     */
    public static final int DEVICE_IS_CONNECT = 0;
    public static final int DEVICE_IS_ONLINE = 1;
    public static final int DEVICE_IS_OFFLINE = 2;
    public static final int DEVICE_IS_BUSY = 3;

    public static final String  GET_AREA_CONFIG  ="/wsp2p/rest/system/getAreaConfig";//获取区域码接口
    public static final String GET_ALARM_PUSH_LIST_URL = "/wsp2p/rest/alarm/registerPushList";   //查询报警推送接口
    public static final String ALARM_REGISTER_PUSH_URL = "/wsp2p/rest/alarm/registerPush";//设置报警推送
    public static final String   GET_LOGIN_AUTH_URL = "/wsp2p/rest/user/checkCanLogin";
    public static final String   GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";//获取登录设备列表
    public static final String   DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";
    /**
     * Registration channel codes: 0 for phone, 1 for email.
     */
    public static final int     USER_REGISTE_PHONE = 0;                //手机注册
    public static final int     USER_REGISTE_EMAIL = 1;                //邮箱注册
    /**
     * Phone and email verification modes are numbered differently: register is 0 for phone but 1
     * for email, and sync is 2 against 0. A mode value is only meaningful together with its
     * channel.
     */
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0; //手机验证码类型为注册
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;  //手机验证码类型为找回密码
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;                 //邮箱验证码类型为sync
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1; //邮箱验证码类型为注册
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;  //邮箱验证码类型为找回密码
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;
    public static final int GET_IDENTIFY_SOFT_TYPE = 9;

    //软件升级部分
    public static final String   GET_IDENTIFY_LANGUAGE = "中国";                     //软件语言中文版
    public static final String   GET_OEM_IDENTIFY_LANGUAGE = "英语";                     //软件语言英文版
    public static final int     GET_IDENTIFY_LANGUAGE_TYPE = 0;//语言类型为中文


    //登录线程操作类型
    public static final int LOGON_THREAD_NO_OPT = 0;
    /**
     * Login-thread operation codes run from 0 to 4 with no gaps; 0 is the no-operation value.
     */
    public static final int LOGON_THREAD_UPDATE_HOST = 1;
    public static final int LOGON_THREAD_LOGON_HOST = 2;
    public static final int LOGON_THREAD_LOGOFF_HOST = 3;
    public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4;

    /**
     * Audio record type codes: 0 is the null type, and 1 to 3 select a format.
     */
    public static final int AUDIO_RECORD_TYPE_NULL = 0;
    public static final int AUDIO_RECORD_TYPE_AMR = 1;
    public static final int AUDIO_RECORD_TYPE_AAC = 2;
    public static final int AUDIO_RECORD_TYPE_G711 = 3;

    //录音状态
    public static final int AUDIO_RECORDING_DEVICE = 0;   //本地录音
    public static final int AUDIO_RECORDING_USER = 1;     //用户手动点击录音
    public static final int AUDIO_RECORDING_MODIFY = 4;   //设置修改

    //录像文件回放
    public static final int CLIENT_EVENT_FILE_PLAY_END = 28; //录像文件回放结束

    public static final int PACKAGE_TYPE_NULL = 0;
    public static final int PACKAGE_TYPE_BOX = 1;

    //主界面消息类型
    public static int MAINACTIVY_MESSAGE_VERSION_YES = 0;
    /**
     * Unlike most codes here, the main-screen message codes are not final, so runtime code can
     * change them.
     */
    public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
    public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
    public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
    public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
    public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
    public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;

    /**
     * Device search modes: 0 for the common search, 1 for search by QR code.
     */
    public static final int SMART_DEV_SEARCH_COMMON = 0;
    public static final int SMART_DEV_SEARCH_QRCODE = 1;

    public static final String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";

    /**
     * Relative path of the manual, joined to a server base in the same way as the REST paths.
     */
    public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

    /**
     * A process-wide flag; it keeps its value until reassigned or the process ends.
     */
    public static int FIRST_FLAG = 0;  //首次点击标致位

    /**
     * Server notice codes: 1 for maintenance and 2 for upgrade, with the upgrade code two lines
     * below.
     */
    public static final int SERVER_INFO_MAINTAIN = 1;                    //维护

    public static final int SERVER_INFO_UPGRADE = 2;                     //更新

    //推送设置
    public static final int PUSH_REGISTER = 1;         //手机端查询后台服务器注册推送状态
    /**
     * Push state codes: 1 for registered and 2 for unregistered.
     */
    public static final int PUSH_UNREGISTER = 2;        //手机端查询后台服务器注销推送状态

    /**
     * A single token shared by the whole process; it holds whatever was last assigned, for as long
     * as the process lives.
     */
    public static String tokenId = "";   //用于保存当前系统的token参数

    /**
     * 200 is the standard HTTP OK status code.
     */
    public static final int RESPONCESUCCESS = 200;  //http服务器请求成功返回

    //http服务器地址，前缀相同
    public static String WEN_HTTPD_URL = "http://p2p-server.example:7090";
}
