/*
 * Gathers the app's shared codes as static fields of one class, so no instance is needed: int
 * codes for player states, device abilities, alarm types, add-device modes, login and add errors,
 * page origins, pan-tilt directions and disk states, plus a few strings and flags. Callers compare
 * incoming ints against these fields, so a code's value, not its name, decides the match. Several
 * codes in different groups, and some in the same group, share a value. Most fields are final
 * compile-time constants, while a handful of non-final statics act as process-wide mutable state
 * that other classes read and write.
 */
package com.mobile.common.macro;

public class UIMacro {
    /**
     * Player state codes run 0 to 5 and then 7 and 8; no field here holds 6.
     */
    public static final int PLAYER_NO_VIDEO = 0;
    public static final int PLAYER_START_PLAY = 1;
    public static final int PLAYER_PLAY_SUCESS = 2;
    public static final int PLAYER_PLAY_FAILED = 3;
    public static final int PLAYER_UNLINE = 4;
    public static final int PLAYER_MESSAGE = 5;
    public static final int PLAYER_LAST_FRAME = 7;
    public static final int VIDEO_ENCRYPT = 8;

    // 按键标志位
    public static final int CHANNEL_MOVE_IN = 1;
    /**
     * IN, OUT and DELETE take 1 to 3, the audio modify flag takes 4, and the plain CHANNEL_MOVE,
     * declared last, takes 0, so all five flags are distinct within this group.
     */
    public static final int CHANNEL_MOVE_OUT = 2;
    public static final int CHANNEL_MOVE_DELETE = 3;
    public static final int AUDIO_RECORDING_MODIFY = 4;
    public static final int CHANNEL_MOVE = 0;

    /**
     * OFF and ON are 0 and 1; the audio-record link value 4 lies outside that pair, so a test for
     * only 0 or 1 treats it as neither.
     */
    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;
    public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 4;

    // 查看身份验证类型的显示类型
    public static final int TO_CLEAR_VALICATE = 0;
    public static final int TO_BACKUP_VALICATE = 1;// 备份配置
    public static final int TO_REDUCT_VALICATE = 2;// 恢复配置

    /**
     * REQUEST_PRESETTING is 116, one above the PRESETTING result code 115 declared further down;
     * the two are separate values.
     */
    public static final int REQUEST_PRESETTING = 116;

    /**
     * Ability codes 1000 to 1010 are declared out of numeric order (1004 comes before 1002), so
     * look a code up by its value rather than its position; the face abilities start a separate
     * series at 2000.
     */
    public static final int DEV_ABILITY_ALERT_PLAN = 1000; // 布防计划
    public static final int DEV_ABILITY_AUDIO_UPLOAD = 1001; // 音频上传
    public static final int DEV_ABILITY_LIGHT_CTRL = 1004; // 照明控制
    public static final int DEV_ABILITY_ALARM_SOUND_LINK = 1002; // 告警声音联动
    public static final int DEV_ABILITY_FORMAT_DISK = 1003; // 格式化硬盘
    public static final int DEV_ABILITY_PRESETTING = 1008; // 预置点设置
    public static final int DEV_ABILITY_CRUISE = 1009;// 巡航
    public static final int DEV_ABILITY_ALARM_RECORD = 1005;
    public static final int DEV_ABILITY_RED_LIGHT_CTRL = 1006;// 红灯便捷盒照明
    public static final int DEV_ABILITY_ALARM_OUTPUT = 1007;
    // 人脸抓拍能力
    public static final int DEV_ABILITY_FACE_CONTROL = 2000;
    // 人脸抓拍报警使能能力
    public static final int DEV_ABILITY_FACE_ALARM_ENABLE = 2001;
    /**
     * 1010 follows the cruise code 1009 in the 1000 series even though it is declared after the
     * 2000-series face codes.
     */
    public static final int DEV_ABILITY_IPC_ALARM_OUTPUT = 1010;
    // SDK返回预置点设置结果
    public static final int PRESETTING = 115;
    // SDK返回预置点巡航结果
    public static final int STARTCRUISE = 124;
    // 焦距调至最远
    public static final int LARGEN = 0x69;
    // 焦距调至最近
    public static final int SHORTEN = 0x6A;
    // 最近对焦
    public static final int FOCUS_NEAR = 0x6B;
    // 最远对焦
    public static final int FOCUS_FAR = 0x6C;

    // 移动侦测
    public static final int TYPE_MOTION_ALARM = 1;
    // 视频丢失报警
    public static final int TYPE_LOST_ALARM = 2;
    // 遮挡报警
    public static final int TYPE_COVER_ALARM = 3;
    // 智能报警（WIFI报警／红外对射）
    public static final int TYPE_INTEL_ALARM = 4;
    // 告警端口报警（自定义告警）
    public static final int TYPE_ALARMPORT_ALARM = 5;
    // 人体感应告警
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6;
    // 高温告警
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 7;
    // 门磁开关类型
    public static final int TYPE_DOOR_ALARM = 8;
    // 烟感传感器
    public static final int TYPE_SMOKE_ALARM = 9;
    // 人体红外传感器
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 10;
    // 水浸传感器
    public static final int TYPE_WATER_OUT_ALARM = 11;

    // 通道显示样式
    public static final int CHANNEL_STYLE_NUMBER = 0;
    public static final int CHANNEL_STYLE_NAME = 1;
    public static final int CHANNEL_STYLE_THUMBNAIL = 2;

    // 报警类型推送开关
    public static final int TYPE_ALARM_PUSH_ENABLE = 0;

    // 添加设备方式
    public static final int ADD_DEVICE_SELECT_P2P = 2001;
    /**
     * Add-device modes take 2001 to 2007; 2001 also equals DEV_ABILITY_FACE_ALARM_ENABLE, so its
     * meaning depends on which group the caller compares against.
     */
    public static final int ADD_DEVICE_SELECT_IP = 2002;
    public static final int ADD_DEVICE_SELECT_DDNS = 2003;
    public static final int ADD_DEVICE_SELECT_SMART = 2004;
    public static final int ADD_DEVICE_SELECT_ALL = 2005;
    public static final int ADD_DEVICE_SELECT_ACTIVE = 2006;
    public static final int ADD_DEVICE_DOMAIN = 2007;
    /**
     * 登录校验的错误码类型
     */
        // 用户不存在
    public static final int ERROR_USER_NOT_EXIST = -11;
        // 密码错误
    public static final int ERROR_PASSWORD = -12;
        // 重复登录
    public static final int ERROR_USER_AGAIN = -13;
        // 相同用户在不同的地方登录
    public static final int ERROR_SAME_USER_LOGIN = -14;
        // 用户未激活
    public static final int ERROR_USER_INACTIVE = -15;
        // 无权限
    public static final int ERROR_NO_PERSSION = -16;
        // 用户已逻出
    public static final int ERROR_USER_EXIST = -17;
        // 最大消息量
    public static final int ERROR_MAX_MESSAGE = -20;
        //验证码为空
    public static final int ERROR_VALIDATE_NULL = -21;
        //设备未在线
    public static final int ERROR_DEV_NOT_ONLINE = -22;
        //验证码错误
    public static final int ERROR_VALIDATE_ERROR = -23;

    /**
     * -10 is the highest of the negative login error codes, which run -10 to -17, then -20 to -23,
     * then -37; no field here holds -18 or -19.
     */
    public static final int ERROR_DB_EXIST = -10;
    //手机号错误
    public static final int ERROR_PHONE_NUM= -37;

    public static final int NOT_SPLIT_SNAP = 0; // 不分割快照
    public static final int SPLIT_SNAP = 1; // 分割快照

    /**
     *分享模块:LoginVerify
     *新类型(true:需要登陆校验,false:不需要登陆校验)
     */
    public static final boolean AUTH_DEFAULT_VC = true;
    public static final boolean AUTH_DEFAULT_REALPLAY = true;
    public static final boolean AUTH_DEFAULT_PTZ = true;
    public static final boolean AUTH_DEFAULT_TALK = true;
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    /**
     * Front talk is the only share-auth default that is false; the other five booleans are true.
     */
    public static final boolean AUTH_DEFAULT_FRONTTALK = false;
    /**
     * Splitting this string on ':' yields four parts: 1, 1, 0 and 0.
     */
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";

    /**
     * Login origin codes run 1 to 6, with 4 declared after 6.
     */
    public static final int FROM_WELCOME_TO_LOGIN = 1;
    public static final int FROM_MENU_TO_LOGIN = 2;
    public static final int FROM_MINE_TO_LOGIN = 3;
    public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    public static final int FROM_MAIN_TO_LOGIN = 6;
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;
    /**
     * FROM_DEVICE_LIST reuses 3, the value of FROM_MINE_TO_LOGIN, so a receiver comparing ints
     * cannot tell these two origins apart.
     */
    public static final int FROM_DEVICE_LIST = 3; //从设备列表进入

    // 手机硬解码器
    public static final String HW_DECODE_STR = "HW";

    //云台控制
    public static final int TO_LEFT=1;//向左
    /**
     * Straight moves are 1 to 4 (left, up, right, down) and diagonals 5 to 8. Each diagonal is
     * declared between its two neighbours, so declaration order differs from value order; 9 marks
     * a click.
     */
    public static final int TO_LEFTUP=5;//左上
    public static final int TO_UP=2;//上
    public static final int TO_RIGHTUP=6;//右上
    public static final int TO_RIGHT = 3;//右
    public static final int TO_RIGHTDOWN=7;//右下
    public static final int TO_DOWN = 4;//下
    public static final int TO_LEFTDOWN = 8;//左下
    public static final int TO_CLICK = 9;//点击事件

    /**
     * TO_All is 10, one past the click code, and CUSTOM reuses 3, the value of TO_RIGHT.
     */
    public static final int TO_All = 10;
    public static final int CUSTOM = 3;

    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;

    public static final int NEW_SAMRT_IPC_TYPE = 0;//新一代智能IPC，界面设计新UI模式
    public static final int OLD_SAMRT_IPC_TYPE = 1; //老一代智能IPC，界面设计老UI模式

    /**
     * Model selection codes are 1 to 4 but declared out of order: gesture password is 2 and comes
     * last.
     */
    public static final int MODEL_SELECT_FINGERPRINT = 1; //指纹模式
    public static final int MODEL_SELECT_UAER_ACCOUNT = 3; //用户账号模式
    public static final int MODEL_SELECT_DEVICE_VERTIFY= 4; //设备校验模式
    public static final int MODEL_SELECT_GESTURE_PASSWORD = 2; //手势密码

    /**
     * CLEAN_ORITATION and LEFT_RIGHT_MOVE are both 0, so among these three only LEFT_RIGHT_CLICK
     * at 1 can be told apart by value.
     */
    public static final int CLEAN_ORITATION = 0; //非云台控制
    public static final int LEFT_RIGHT_CLICK = 1; //云台控制左右点击
    public static final int LEFT_RIGHT_MOVE = 0; //云台控制左右推动
    
    public static final int UN_CHANGER = 0; //通道状态无更改
    public static final int HAVE_CHANGED = 1; //通道已更改

    // 数据更新类型
    public static final int UP_DATA_CHANNEL = 1;
    public static final int UP_DATA_HOST = 2;
    public static final int UP_DATA_CURRENT_HOST = 3;
    
    public static final int MFRAMVIDEOPLAY = 0;
    public static final int MFRAMFIEL_MANAGER = 1;

    public static final int FROM_APP_START = 1; //从程序启动进入

    public static final int FROM_BACKGROUND = 2; //从程序后台重新启动进入

    //手势密码界面来源
    public static final int FROM_GESTURE_PASSWORD = 2; //手势密码来源
    public static final int FROM_CHECK_GESTURE_PASSWORD = 3; //检查手势密码
    /**
     * Both gesture-check origins are 3, so a receiver comparing ints sees the device check and the
     * plain check as the same origin.
     */
    public static final int FROM_CHECK_GESTURE_PWD_TODEVICE = 3; //检查手势密码
    public static final int FROM_FINGERPRINT = 1; //指纹来源



    /**
     * These marker strings are non-final, so any class can reassign them, and every later
     * comparison sees the new value.
     */
    public static String HAS_PASSWORD = "HasSetting"; //以设置手势密码
    public static String NO_PASSWORD = "NoSetting"; //未设置手势密码

    public static final int TAG_USER_AGREEMENT = 0; //法律声明-用户协议
    public static final int TAG_PRIVACY_STATEMENT = 1; //法律声明-用户页护声明
    public static final int TAG_ACCOUNT_LOGOUT = 2; //最高权限用户说明-不能注销

    /**
     * The login name, password and port defaults are non-final statics. Reassigning one changes it
     * for every class that reads it afterwards, for the rest of the process.
     */
    public static String ServerUsername = "QQ";
    public static String ServerPassword = "QQQQ";
    public static String Username = "Admin";
    public static String Password = "1111";
    public static String Defaultname = "Default"; //默认账号
    public static int Port = 3000; //默认端口

    /**
     * Mutable network-state code; it holds 0 until other code assigns one of the listed states.
     */
    public static int PHONE_NET_STATE = 0; // 0:无网络，1：wifi, 2: cmwap, 3:cmnet
    //个人中心
    public static final int LOW_DEFINITION = 0;
    public static final int MIDDLE_DEFINITION = 1;
    public static final int SUPER_DEFINITION = 2;


    /**
     * Get/set command pairs use neighbouring values, with the getter one above the setter: 61/60
     * for light, 18/17 for common parameters and 2/1 for alarm enable.
     */
    public static final int GET_LIGHT_CONFIG = 61;//获取灯光告警参数
    public static final int SET_LIGHT_CONFIG = 60;//设置灯光告警参数
    public static final int SET_ALARM_LINK = 20;//设置告警链动参数
    public static final int   GET_ALARM_CONFIG = 26;//获取告警参数(包含了告警是否开启和声光告警参数(手动触发)
    public static final int   SET_COMMON_PARA = 17;//设置通用参数(命令码)
    public static  final  int  GET_COMMON_PARA = 18;//获取通用参数(命令码)
    public static final  int SET_ALARM_ENABLE = 1;//设置告警是否开启
    public static  final  int GET_ALARM_ENABLE= 2;//获取告警是否开启

    public static final int COMMON_CMD_RED_LIGHT = 7;
    //最大同时播放窗口数
    public static final int MAX_VIDEO_SCREEN_NUM = 16;
    /**
     * The split-screen counts 1, 4, 9 and 16 are perfect squares (1x1, 2x2, 3x3, 4x4), and the
     * sixteen case equals MAX_VIDEO_SCREEN_NUM.
     */
    public static final int VIDEO_SCREEN_ONE = 1;
    public static final int VIDEO_SCREEN_FOUR = 4;
    public static final int VIDEO_SCREEN_NINE = 9;
    public static final int VIDEO_SCREEN_SIXTEEN = 16;

    /**
     * Non-final touch flag that starts true; because it is static, a change made by any class
     * affects all readers.
     */
    public static boolean IS_INTERCEPT_TOUCH = true;

    //密码复杂度
    public static final int PASSWORD_LEVEL_WEEK = 1001;
    /**
     * Strength levels 1001 to 1003 rise with strength; the default and disallowed password codes
     * use a separate 3000 series.
     */
    public static final int PASSWORD_LEVEL_MEDIUM = 1002;
    public static final int PASSWORD_LEVEL_STRONG = 1003;
    //默认密码
    public static final int PASSWORD_DEFAULT = 3001;
    //不能使用的密码
    public static final int PASSWORD_NOT_ALLOW = 3002;


    /**
     * For add operations, 0 means success and -1 means general failure; -30 to -32, declared
     * below, mark the specific already-exists cases.
     */
    public static  final  int ERROR_RET_OPERATE_ADD_FAIL= -1;
    public static  final  int ERROR_RET_OPERATE_ADD_SUCCESS= 0;
    //解码库缓冲区满的时间(防止正常缓冲)
    public static final  int decodeBufFullTime=1000*60*5;
    public static final  int ERROR_RET_OPERATE_ADD_EXIST=-30;
    public static final  int ERROR_RET_OPERATE_DEVICE_IP_EXIST=-31;
    public static final  int ERROR_RET_OPERATE_DEVICE_EXIST=-32;

    /**
     * 3001 equals PASSWORD_DEFAULT; the two belong to different groups and are told apart only by
     * context.
     */
    public static final int MSG_REFRESH_CHANNEL_NAME = 3001;

    public static final  int BAIDU_TYPE=1;
    public static final  int DROPBOX_TYPE=2;
    public static final  int ONEDRIVER_TYPE=3;

    //跳转Player不同的界面
    public static final int SWITCH_FROM_ALARM_PLAN = 0;
    /**
     * SWITCH_FROM_ALARM_PLAN and SWITCH_FROM_ALARM_TO_VIDEOPLAY are both 0, and
     * SWITCH_FROM_SOUND_UPDATE below reuses 1, the add-device value, so a receiver cannot separate
     * these origins by value alone.
     */
    public static final int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;//跳转到主页面，刷新设备列表数据
    public static final int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY = 2;
    public static final int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;//P/T跳转到主页面，刷新设备列表数据
    public static final int SWITCH_FROM_ADD_DEVIDE = 31;
    public static final int SWITCH_FROM_PUSH_ALARM = 32;
    public static final int SWITCH_FROM_LOGIN_MENU = 33;
    public static final int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;
    public static final int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;
    //播报告警从声音更新界面到主页
    public static final int SWITCH_FROM_SOUND_UPDATE = 1;


    public static final int SWITCH_FROM_ALARM_TO_PLAYBACK = 21; //从报警播放回放
    public static final int SWITCH_FROM_ONKEYDOWN = 22; //从一键防护播放回放
    //字节弹出传递数据
    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 2;

    public static final int ORIENTATION_RIGHT = 0; //手机的方向--》正
    public static final int ORIENTATION_LEFT = 1; //手机的方向--》反

    //图片判断类型
    public static final int RECORD_FILE = 0; //录像文件
    public static final int PICTURE_FILE = 1; //图片文件

    /**
     * 0 is the unset default, kept distinct from the explicit open (1) and close (2) states.
     */
    public static final int STORAGE_SCHEDULE_STATE_DEFAULT = 0;
    public static final int STORAGE_SCHEDULE_STATE_OPEN = 1;
    public static final int STORAGE_SCHEDULE_STATE_CLOSE = 2;

    public static final int DEV_HAVE_NO_NEW_VERSION = 0;
    public static final int DEV_HAVE_NEW_VERSION = 1;

    // 设备绑定状态
    public static final int BIND_STATUS_UNBOUND = 0;
    /**
     * Binding states run 0 to 2 with unbound at 0, so a zero-initialised int reads as unbound.
     */
    public static final int BIND_STATUS_BOUND = 1;
    public static final int BIND_STATUS_OHTER_BOUND = 2;

    public static final int AUDIO_RECORDING_DEVICE = 0; //设备上传音频录像
    public static final int AUDIO_RECORDING_USER = 1;   //用户上传音视频录像


    //硬盘状态
     public static final int DISK_FORMAT_FAILED = -1;
     /**
      * Only the failure state is negative (-1), and 0 means not formatted, so a zero default reads
      * as unformatted rather than failed.
      */
     public static final int DISK_NO_FORMAT = 0;
     public static final int DISK_FORMATED = 1;
     public static final int DISK_HOLD = 2;
     public static final int DISK_READING = 3;
     public static final int DISK_FORMATTING = 4;


    /**
     * Non-final talk mode starting at 1; any class may overwrite it at runtime, and all readers
     * then see the new mode.
     */
    public static int TALK_MODEL = 1;// 0：点击模式    1：按住模式

    /**
     * Non-final flag that starts true and keeps whatever value is last written for the rest of the
     * process.
     */
    public static boolean IS_FIRST_ENTER = true;

    /**
     * Fingerprint event codes 1021 to 1023 follow the order waiting, down, up.
     */
    public static final int FINGERPRINT_WATING_DOWN = 1021;
    public static final int FINGERPRINT_DOWN = 1022;
    public static final int FINGERPRINT_UP = 1023;

}
