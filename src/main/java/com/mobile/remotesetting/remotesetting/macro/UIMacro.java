/*
 * Holds the integer, boolean and string codes that the app's screens share: split-screen counts,
 * player states, alarm and PTZ command codes, navigation-source tags, error results and
 * device-ability ids, plus a few mutable process-wide settings. Nothing here computes anything;
 * callers compare or switch on these values, so a code's meaning depends on the group it is read
 * in. Values repeat across groups (1001 is both DEV_ABILITY_AUDIO_UPLOAD and PASSWORD_LEVEL_WEEK,
 * and 3001 is both MSG_REFRESH_CHANNEL_NAME and PASSWORD_DEFAULT), so a handler must know which
 * group an int came from. The static final primitives and String are compile-time constants that
 * javac copies into each class using them, so changing one means recompiling those classes.
 */
package com.mobile.remotesetting.remotesetting.macro;

public class UIMacro {
    // video play
    public static final int VIDEO_SCREEN_ONE = 1; // 1分屏
    /**
     * Together with VIDEO_SCREEN_ONE these give the counts 1, 4, 9 and 16, which are the squares
     * of 1 through 4.
     */
    public static final int VIDEO_SCREEN_FOUR = 4;
    public static final int VIDEO_SCREEN_NINE = 9;
    public static final int VIDEO_SCREEN_SIXTEEN = 16;// 最大分屏
    /**
     * Defined by reference to VIDEO_SCREEN_SIXTEEN, so this maximum follows that constant and is
     * 16 as written.
     */
    public static final int MAX_VIDEO_SCREEN_NUM = VIDEO_SCREEN_SIXTEEN;// 最大分屏数

    public static final int SPLIT_SNAP = 1;
    public static final int NOT_SPLIT_SNAP = 0;

    /**
     * Player states run 0 through 7 with no gaps, so a single switch can cover every one of them.
     */
    public static final int PLAYER_NO_VIDEO = 0;// 停止播放视频或者回放录像
    public static final int PLAYER_START_PLAY = 1;// 开始播放/回放
    public static final int PLAYER_PLAY_SUCESS = 2;// 播放成功
    public static final int PLAYER_PLAY_FAILED = 3;// 播放失败
    public static final int PLAYER_UNLINE = 4;// 掉线
    public static final int PLAYER_MESSAGE = 5;// 发送信息到UI
    public static final int PLAYER_PT_SEARCH = 6;// 开始预查询云台
    public static final int PLAYER_LAST_FRAME = 7;// 循环播放

    /**
     * CLEAN_ORITATION and ORIENTATION_RIGHT are both 0, so a switch cannot hold separate case
     * labels for them, and a stored 0 reads as either one.
     */
    public static final int CLEAN_ORITATION = 0;
    public static final int ORIENTATION_RIGHT = 0;
    public static final int ORIENTATION_LEFT = 1;
    // 分屏枚举
    public static final int MFRAMVIDEOPLAY = 0;
    public static final int MFRAMFIEL_MANAGER = 1;

    /**
     * These are written in hex but numbered 1 to 4 rather than as bits. 0x3 equals 0x1 | 0x2, so
     * compare them for equality and do not combine them or test them with &.
     */
    public static final int MODEL_SELECT_FINGERPRINT = 0x1;
    public static final int MODEL_SELECT_GESTURE_PASSWORD = 0x2;
    public static final int MODEL_SELECT_UAER_ACCOUNT = 0x3;
    public static final int MODEL_SELECT_DEVICE_VERTIFY = 0x4;

    public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 4;

    /**
     * Recording sources are 0 and 1, then jump to 4 for modify; 4 is also the value of
     * ALARM_LINK_PLAY_AUDIO_RECORD above.
     */
    public static final int AUDIO_RECORDING_DEVICE = 0;
    public static final int AUDIO_RECORDING_USER = 1;
    public static final int AUDIO_RECORDING_MODIFY = 4;

    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;

    /**
     * Selection types step by 100 (100 to 500), which keeps them apart from the DIALOG_TYPE_*
     * codes that step by 10.
     */
    public static final int SELECT_TYPE_FACE_LIB = 100;// 人像库
    public static final int SELECT_TYPE_NOTIONS = 200;// 民族
    public static final int SELECT_TYPE_CARD = 300;// 证件
    public static final int SELECT_TYPE_SEX = 400;// 性别
    public static final int SELECT_TYPE_COUNTRY = 500;// 国籍

    public static final int LEFT_RIGHT_CLICK = 1;
    public static final int LEFT_RIGHT_MOVE = 0;

    /**
     * Fingerprint touch states use 1021 to 1023, a range of their own apart from the password
     * levels at 1001 to 1003.
     */
    public static final int FINGERPRINT_WATING_DOWN = 1021;
    public static final int FINGERPRINT_DOWN = 1022;
    public static final int FINGERPRINT_UP = 1023;


    public static final int HAVE_CHANGED = 1;
    public static final int UN_CHANGER = 0;

    public static final String HW_DECODE_STR = "HW";

    /**
     * Add-device modes run 2001 to 2006. 2001 also equals DEV_ABILITY_FACE_ALARM_ENABLE, so a
     * single switch must not mix the two groups.
     */
    public static final int ADD_DEVICE_SELECT_P2P = 2001;
    public static final int ADD_DEVICE_SELECT_IP = 2002;
    public static final int ADD_DEVICE_SELECT_DDNS = 2003;
    public static final int ADD_DEVICE_SELECT_SMART = 2004;
    public static final int ADD_DEVICE_SELECT_ALL = 2005;
    public static final int ADD_DEVICE_SELECT_ACTIVE = 2006;

    /**
     * From here through PHONE_NET_STATE the fields are public static but not final. They hold
     * process-wide values that any class may reassign, and later reads anywhere see the new value.
     * Because they are not compile-time constants, callers read them at run time instead of
     * copying them in.
     */
    public static String ServerUsername = "QQ";
    public static String ServerPassword = "QQQQ";
    public static String Username = "Admin";
    public static String Defaultname="Default";
    public static String Password = "1111";
    public static int Port = 3000;
    /**
     * HAS_PASSWORD and NO_PASSWORD are mutable Strings. Compare them with equals, because == on a
     * string loaded from storage only tests identity.
     */
    public static String HAS_PASSWORD = "HasSetting";
    public static String NO_PASSWORD = "NoSetting";
    public static int PHONE_NET_STATE = 0;

    public static final int NEW_SAMRT_IPC_TYPE = 0;
    public static final int OLD_SAMRT_IPC_TYPE = 1;

    // 是否拦截行为开放屏幕的动作
    public static boolean IS_INTERCEPT_TOUCH = true;

    public static final int PICTURE_FILE = 1;
    public static final int RECORD_FILE = 0;

    /**
     * Launch sources start at 1, so a zero int, which is the default for an unset field, matches
     * none of them.
     */
    public static final int FROM_APP_START = 1;
    public static final int FROM_BACKGROUND = 2;
    public static final int FROM_CHECK_GESTURE_PASSWORD = 3;

    //FINGER PRINT STATE
    public static final int FINGER_PRINT_STATE_CLOSE = 0;
    /**
     * NOT_ENABLE (2) is a separate value from CLOSE (0), so a check covering every non-open state
     * has to test both.
     */
    public static final int FINGER_PRINT_STATE_OPEN = 1;
    public static final int FINGER_PRINT_STATE_NOT_ENABLE = 2;

    /**
     * Mutable flag that starts true. Like IS_INTERCEPT_TOUCH, reassigning it changes what every
     * reader sees for the rest of the process.
     */
    public static boolean IS_FIRST_ENTER = true;

    /**
     * Dialog types step by 10, from 10 to 40.
     */
    public static final int DIALOG_TYPE_NAME = 10;
    public static final int DIALOG_TYPE_ID_CARD = 20;
    public static final int DIALOG_TYPE_ADDRESS = 30;
    public static final int DIALOG_TYPE_COMPANY = 40;

    /**
     * Channel styles 0 to 2 have no gaps, so they can index a three-element array directly.
     */
    public static final int CHANNEL_STYLE_NUMBER = 0; // 通道样式为数字
    public static final int CHANNEL_STYLE_NAME = 1; // 通道样式为名称
    public static final int CHANNEL_STYLE_THUMBNAIL = 2; // 通道样式为缩略图

    public static final int DEV_HAVE_NEW_VERSION = 1;
    public static final int DEV_HAVE_NO_NEW_VERSION = 0;

    //UI更新数据类型
    public static final int MSG_REFRESH_CHANNEL_NAME = 3001;

    public static final int BAIDU_TYPE = 1;// 与服务器约定，百度
    public static final int DROPBOX_TYPE = 2;// 与服务器约定，dropbox
    public static final int ONEDRIVER_TYPE = 3;// 与服务器约定，onedriver

    /**
     * CUSTOM shares the value 3 with ONEDRIVER_TYPE, so an int of 3 alone cannot say which of the
     * two was meant.
     */
    public static final int CUSTOM = 3;

    /**
     * Non-final and starting at 1, so any assignment changes the talk mode for all readers.
     */
    public static int TALK_MODEL = 1; // 对讲模式



    /**
     * Drag results 0 to 3 have no gaps, so they fit one switch.
     */
    public static final int CHANNEL_MOVE = 0;// 通道移动
    public static final int CHANNEL_MOVE_IN = 1;// 拖拽移入
    public static final int CHANNEL_MOVE_OUT = 2;// 拖拽移出
    public static final int CHANNEL_MOVE_DELETE = 3;// 拖拽移到删除

    public static final int PASSWORD_LEVEL_WEEK = 1001;// 弱密码
    public static final int PASSWORD_LEVEL_MEDIUM = 1002;// 中等密码
    public static final int PASSWORD_LEVEL_STRONG = 1003;// 高强度密码
    public static final int PASSWORD_DEFAULT = 3001; // 设备登陆密码等级为默认
    public static final int PASSWORD_NOT_ALLOW = 3002; // 设备登陆密码等级为不被允许修改

    /**
     * Ability ids 1000 to 1010 run without gaps; the two face abilities start a second block at
     * 2000.
     */
    public static final int DEV_ABILITY_ALERT_PLAN = 1000;// 设备的警戒面积
    public static final int DEV_ABILITY_AUDIO_UPLOAD = 1001;// 添加话音
    public static final int DEV_ABILITY_ALARM_SOUND_LINK = 1002;// 音频联动
    public static final int DEV_ABILITY_FORMAT_DISK = 1003;// 格式化
    public static final int DEV_ABILITY_LIGHT_CTRL = 1004;// 照明灯控制
    public static final int DEV_ABILITY_ALARM_RECORD = 1005;// 联动录像
    public static final int DEV_ABILITY_RED_LIGHT_CTRL = 1006;// 警示灯算法控制
    public static final int DEV_ABILITY_ALARM_OUTPUT = 1007;// 报警输出量
    public static final int DEV_ABILITY_PRESETTING = 1008;// 预置位
    public static final int DEV_ABILITY_CRUISE = 1009;// 巡航
    public static final int DEV_ABILITY_IPC_ALARM_OUTPUT=1010;//Ipc报警输出算法
    public static final int DEV_ABILITY_FACE_CONTROL = 2000;// 抓拍人脸图片、人脸文件设备开关
    public static final int DEV_ABILITY_FACE_ALARM_ENABLE = 2001;// 人脸告警开关
    // 巡航
    public static final int PRESETTING = 115;
    public static final int REQUEST_PRESETTING = 116;
    public static final int STARTCRUISE = 124; /* 开始巡航 */

    // 分辨率
    public static final int LOW_DEFINITION = 0;
    public static final int MIDDLE_DEFINITION = 1;
    public static final int SUPER_DEFINITION = 2;

    //报警Type
    public static final int TYPE_ALARM_PUSH_ENABLE = 0;
    /**
     * Alarm types 1 to 11 have no gaps, while 0 belongs to the push-enable switch.
     */
    public static final int TYPE_MOTION_ALARM = 1;
    public static final int TYPE_LOST_ALARM = 2;
    public static final int TYPE_COVER_ALARM = 3;
    public static final int TYPE_INTEL_ALARM = 4;
    public static final int TYPE_ALARMPORT_ALARM = 5;
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6;
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 7;
    public static final int TYPE_DOOR_ALARM = 8;
    public static final int TYPE_SMOKE_ALARM = 9;
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 10;
    public static final int TYPE_WATER_OUT_ALARM = 11;

    /**
     * Set/get pairs differ by one here (60/61, and 17/18 below), but SET_ALARM_LINK 20 and
     * GET_ALARM_CONFIG 26 do not follow that pattern.
     */
    public static final int  SET_LIGHT_CONFIG = 60;
    public static final int  GET_LIGHT_CONFIG = 61;

    public static final int  SET_COMMON_PARA = 17;
    public static final int  GET_COMMON_PARA = 18;

    public static final int  SET_ALARM_LINK = 20;
    public static final int  GET_ALARM_CONFIG = 26;


    public static final int    UP_DATA_CHANNEL          = 1;
    public static final int    UP_DATA_HOST             = 2;

    // 云台方向
    public static final int  TO_LEFT = 1;
    /**
     * Directions run 1 to 9 with no 0, so an unset int matches none of them; TO_CLICK at 9 comes
     * after the eight moves.
     */
    public static final int  TO_UP = 2;
    public static final int  TO_RIGHT = 3;
    public static final int  TO_DOWN = 4;
    public static final int  TO_LEFTUP = 5;
    public static final int  TO_RIGHTUP = 6;
    public static final int  TO_RIGHTDOWN = 7;
    public static final int  TO_LEFTDOWN = 8;
    public static final int  TO_CLICK = 9;

    /**
     * Zoom and focus codes 105 to 108 sit above the 1 to 9 direction codes, so both can travel in
     * one command int without clashing.
     */
    public static final int  LARGEN = 105;
    public static final int  SHORTEN= 106;
    public static final int  FOCUS_NEAR = 107;
    public static final int  FOCUS_FAR =108;

    public static final int COMMON_CMD_RED_LIGHT = 7;
    //切换标识
    public static final int   SWITCH_FROM_ALARM_PLAN                = 0;
    /**
     * Switch tags reuse 0 and 1 across the alarm-plan and video-play sets; SWITCH_FROM_ALARM_PLAN
     * and SWITCH_FROM_ALARM_TO_VIDEOPLAY are both 0, so these are unique only within the screen
     * that reads them.
     */
    public static final int   SWITCH_FROM_SOUND_UPDATE              = 1;
    public static final int   SWITCH_FROM_ALARM_TO_VIDEOPLAY        = 0;
    public static final int   SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY   = 1;
    public static final int   SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY     = 2;
    public static final int   SWITCH_FROM_PT_DEVICE_TO_PLAYBACK     = 20;
    public static final int   SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY    = 4;
    public static final int   SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;
    public static final int   SWITCH_FROM_ALARM_TO_PLAYBACK         = 21;
    public static final int   SWITCH_FROM_ONKEYDOWN         = 22;
    public static final int   SWITCH_FROM_ADD_DEVIDE         = 31;
    public static final int   SWITCH_FROM_PUSH_ALARM         = 32;
    public static final int   SWITCH_FROM_LOGIN_MENU         = 33;


    //  录像计划
    public  static final int  STORAGE_SCHEDULE_STATE_DEFAULT = 0;
    /**
     * Schedule state has three outcomes: default 0, open 1 and close 2. A boolean cannot hold it.
     */
    public  static final int  STORAGE_SCHEDULE_STATE_OPEN = 1;
    public  static final int  STORAGE_SCHEDULE_STATE_CLOSE = 2;
    public static  final int TO_All= 10;

    // 账号密码有效性验证
    public static final int ERROR_USER_NOT_EXIST = -11;
    /**
     * Account errors are negative, -10 to -17 here and -20 to -23 below. -18 and -19 are not
     * defined, so a range check must not assume one continuous block.
     */
    public static final int ERROR_PASSWORD = -12;
    public static final int ERROR_USER_AGAIN = -13;
    public  static final int ERROR_SAME_USER_LOGIN = -14;
    public static final  int  ERROR_USER_INACTIVE = -15;
    public  static final int ERROR_NO_PERSSION = -16;
    public static final  int  ERROR_USER_EXIST = -17;
    public static final int ERROR_DB_EXIST = -10;          // 用户DB已经存在

    public static final int ERROR_MAX_MESSAGE = -20;
    public static final int ERROR_VALIDATE_NULL = -21;
    public static final int ERROR_DEV_NOT_ONLINE = -22;  // 设备不在线
    public static final int ERROR_VALIDATE_ERROR= -23; // 账号密码校验错误



    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 2;


    public static final int DISK_NO_FORMAT = 0;
    public static final int DISK_FORMATED = 1;
    public static final int DISK_HOLD = 2;
    public static final int DISK_READING = 3;
    public static final int DISK_FORMATTING = 4;
    /**
     * Failure is -1 while the other disk states are 0 to 4, so testing value >= 0 separates
     * failure from every listed state.
     */
    public static final int DISK_FORMAT_FAILED = -1;

    //邮箱绑定状态
    public static final int BIND_STATUS_UNBOUND = 0;//未绑定
    /**
     * Bind states 0 to 2 have no gaps.
     */
    public static final int BIND_STATUS_BOUND = 1;//绑定已通过
    public static final int BIND_STATUS_OHTER_BOUND = 2;//邮箱被占用

    public static final boolean AUTH_DEFAULT_VC = true;
    public static final boolean AUTH_DEFAULT_REALPLAY = true;
    public static final boolean AUTH_DEFAULT_TALK = true;
    public static final boolean AUTH_DEFAULT_FRONTTALK = false;

    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    public static final boolean AUTH_DEFAULT_PTZ = true;


    /**
     * Splitting on ':' gives four strings in the order the trailing note lists them, with the last
     * two being 0.
     */
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";//视频接入、音频、前面对讲、背面对讲


    public static final int TO_REGISTER = 0; // 账号注册
    public static final int TO_FIND_PASSWORD = 1; //找回密码

    /**
     * Declared in the order 1, 0, 2, but the values themselves run 0 to 2; go by the values.
     */
    public static final int TO_BACKUP_VALICATE = 1; // 备份过程中需要验证设备账号密码
    public static final int TO_CLEAR_VALICATE = 0; // 清空设备录像需要验证用户账号密码
    public static final int TO_REDUCT_VALICATE = 2; // 还原录像需要验证设备账号密码

    // 来    源
    public static final int FROM_MENU_TO_LOGIN = 0x02; // 来自menu
    /**
     * Login sources form the range 1 to 6, four written in hex and two in decimal.
     */
    public static final int FROM_WELCOME_TO_LOGIN = 0x01; // 来自welcome
    public static final int FROM_MINE_TO_LOGIN = 0x03;//来自我的模块
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 0x04;// 来自验证模块
    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;// 来自手势密码验证模块
    public static final int FROM_MAIN_TO_LOGIN = 6;//来自主界面（状态改变）

    public static final int FROM_GESTURE_PASSWORD = 2;
    public static final int FROM_FINGERPRINT = 1;
    /**
     * FROM_CHECK_GESTURE_PWD_TODEVICE and FROM_DEVICE_LIST are both 3, so a switch cannot give
     * them separate cases; 3 is also FROM_CHECK_GESTURE_PASSWORD above.
     */
    public static final int FROM_CHECK_GESTURE_PWD_TODEVICE = 3; //进入第一个视频播放界面
    public static final int FROM_DEVICE_LIST = 3;


    /**
     * Enable access uses 2 to get and 1 to set, in the reverse of the declaration order.
     */
    public static  final int GET_ALARM_ENABLE = 2;
    public static  final int SET_ALARM_ENABLE = 1;
}
