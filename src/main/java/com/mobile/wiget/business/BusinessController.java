/*
 * Wraps the native business SDK behind one lazily created, process-wide instance that callers
 * obtain from getInstance. Most methods forward their arguments to BusinessJNIAPI unchanged and
 * return the native result. The rest turn native JSON text into Host, Channel, RecodeFile,
 * FavouriteGroup, cloud, config and SIP objects, or build JSON to send to native. Host lists and a
 * view-id to SurfaceViewEx map are kept in fields: playback start methods fill the map, and the
 * lookup methods read the caches. Native events enter through MainNotifyFun, which updates the P2P
 * registration flag and the SIP retry timer, then reposts each event through a main-looper Handler
 * to two optional listeners.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.MyVideorCfg;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.WebServerInfo;
import com.mobile.common.vo.AccountManagerEntity;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.audiovideo.HW_PlayerController;
import com.mobile.wiget.audiovideo.SW_PlayerController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.common.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint hint that asks for the Integer-keyed HashMap in mapSurfaceViewEx to become a
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class BusinessController {
	public static final String TAG = "BusinessController";
	
	/**
	 * Set once, by getInstance, after the native libraries have loaded. It is passed as the last
	 * argument of the native init calls, so those calls need an instance that came from
	 * getInstance.
	 */
	private static BusinessController uniqueInstance = null;
	
	/**
	 * Bound to the main looper, so MainNotifyFun can be called on any thread and the listener
	 * callbacks still run on the UI thread.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());
	/**
	 * Set as Message.what by MainNotifyFun and matched in MyHandler.handleMessage to route the
	 * event to the listeners.
	 */
	private static final int MESSAGE_CALLBACK = 1;
	private static final int MESSAGE_REGIST_JPUSH = 2;
	
	/**
	 * Second listener told of each event, after the logon controller's listener. It may be null,
	 * and setMainNotifyListener replaces it.
	 */
	private MainNotifyListener mListener = null;			//回调监听
	/**
	 * Told of each event before mListener. It may be null, and
	 * setMainNotifyListenerFromLogonController replaces it.
	 */
	private MainNotifyListener mListenerLogonController = null;		//from logoncontroller
	
	/**
	 * getAllHosts clears and refills this list and returns the same object, so callers holding it
	 * see later refreshes. getHostById and getChannelId search it. Logging out does not clear it.
	 */
	private List<Host> hosts = new ArrayList<Host>();				//所有设备
	/**
	 * Rebuilt only by getAllHostsPublic and searched by getPublicHostById; nothing else loads it.
	 */
	private List<Host> publicHosts = new ArrayList<Host>();		//公开设备
	/**
	 * Keyed by SurfaceView id. The play start methods store a SurfaceViewEx here, and
	 * isMaxHwSurfaceView counts the entries by decode type. An entry stays until removeSurfaceView
	 * drops it; the stop methods leave it in place.
	 */
	private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
	@SuppressLint("NewApi")
	private String serialNumber = Build.SERIAL;
	/**
	 * The repeating retry timer created by sipReRegTimer. It is cancelled and cleared when
	 * MainNotifyFun sees command 0, or when sipReRegTimer starts a new one.
	 */
	private Timer sipRegTimer;
	
	/**
	 * Starts false. MainNotifyFun sets it true on command 0 and false on commands 1 and 2.
	 */
	private boolean isP2pRegister = false;
	/**
	 * Nothing in this class sets it back to false, so it stays true after one call to ptInit or
	 * ptInitEx.
	 */
	private boolean isPlatform = false;//true 平台模式(ptInit/ptInitEx)
	
	public boolean isP2pRegister() {
		return isP2pRegister;
	}

	/**
	 * The listener contract MyHandler calls. fd and iCMD come from the native event, and buf is
	 * the decoded text or null. size is always passed as 0 and udata as null.
	 */
	public interface MainNotifyListener {
		public void MainNotifyFun(int fd, int iCMD, String buf, int size,
                                  Object udata);
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance. If loadLib fails it
	 * returns null and leaves uniqueInstance unset, so every later call tries the load again;
	 * callers must handle null.
	 */
	public static synchronized BusinessController getInstance() {
		if (uniqueInstance == null) {
			if(!loadLib())//初始化是否正确
			{
				Log.e(TAG, "!loadLib()");
				return null;
			}
			
			uniqueInstance = new BusinessController();
		}
		return uniqueInstance;
	}
	
	/**
	 * Loads every native library and then registers the two player controllers. It returns false
	 * only when a Throwable is caught. Keep the loadLibrary order as it is, because older Android
	 * linkers need a library's dependencies loaded before the library itself.
	 */
	private static boolean loadLib() {
		boolean bRet = true;
		
		try
		{ 
				System.loadLibrary("os");
                System.loadLibrary("json");
                System.loadLibrary("crypto");
                System.loadLibrary("ssl");
                System.loadLibrary("curl");
                System.loadLibrary("pjsua");
                System.loadLibrary("nvssdk");
                System.loadLibrary("avdecsdk");
                System.loadLibrary("avplaysdk");
                System.loadLibrary("ossdk");
                System.loadLibrary("avfiltersdk");
                System.loadLibrary("webservice_sdk");
                System.loadLibrary("p2pprotocol");
                System.loadLibrary("p2pcore");
                System.loadLibrary("cloudsdk");
                System.loadLibrary("p2pclient");
                System.loadLibrary("qrencode");
                System.loadLibrary("sqlite3");
				System.loadLibrary("business");
                System.loadLibrary("NetAdmin");
				System.loadLibrary("BusinessJNIAPI");
				System.loadLibrary("SW_DecodePlayerJNIAPI");
				System.loadLibrary("HW_DecodePlayerJNIAPI");
				System.loadLibrary("NetAdminJNIAPI");
				System.loadLibrary("iconv");
				//注册播放库
				SW_PlayerController.getInstance().registerPlayerController(1, null);
				// The software controller is registered under 1 and the hardware one under 0. The
				// start methods store factory_index as the decode type, and isMaxHwSurfaceView
				// counts entries whose decode type is 0.
				HW_PlayerController.getInstance().registerPlayerController(0, null);
		}catch(Throwable e){
			// A library that cannot be found raises UnsatisfiedLinkError, which is an Error rather
			// than an Exception; catching Throwable turns it into a false result instead of a
			// crash.
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Returns -1 without calling native when any of the three paths is null or empty. The TLS flag
	 * comes from the area code, and the native return value is passed back unchanged.
	 */
	public int init(String db_path, String app_path, String dump_path, String imei, int country_area_version){
		int ret = -1;
		
		if(db_path == null || db_path.equals("")){
			Log.e(TAG, "db_path == null || db_path.equals('')");
			
			return ret;
		}
		
		if(app_path == null || app_path.equals("")){
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			
			return ret;
		}
		
		if(dump_path == null || dump_path.equals("")){
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			
			return ret;
		}

		boolean tls_enable = false;
		// Codes 4, 5, 8 and 10 enable TLS; 0 to 3, 9 and any other value disable it. For example,
		// 8 sends true, and 7 falls to the default and sends false.
		switch (country_area_version) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 9:
				tls_enable = false;
				break;
			case 4:
			case 5:
			case 8:
			case 10:
				tls_enable = true;
				break;
			default:
				tls_enable = false;
				break;
		}
		
		// uniqueInstance and this are the same object whenever the caller got this instance from
		// getInstance.
		ret = BusinessJNIAPI.GetInstance().buss_init_exa(db_path, app_path, dump_path, imei, country_area_version, tls_enable, uniqueInstance);
		
		return ret;
	}
	
	/**
	 * Same path checks as init, but TLS comes directly from tls and only the value 1 enables it,
	 * so 0, 2 or -1 all send false. type and domain go to native unchanged.
	 */
	public int initEx(String db_path, String app_path, String dump_path, String imei, int type, int tls, String domain){
		int ret = -1;
		
		if(db_path == null || db_path.equals("")){
			Log.e(TAG, "db_path == null || db_path.equals('')");
			
			return ret;
		}
		
		if(app_path == null || app_path.equals("")){
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			
			return ret;
		}
		
		if(dump_path == null || dump_path.equals("")){
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			
			return ret;
		}
		
		boolean TLS = false;
		if(tls == 1){
			TLS = true;
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_init_exa1(db_path, app_path, dump_path, imei, type, TLS, domain, uniqueInstance);
		
		return ret;
	}
	
	public int changeAreaIp(int type, String ip){
		int ret = -1;
		
		// Only null is rejected here; an empty ip string is still forwarded to native.
		if(ip == null){
			Log.e(TAG, "ip == null ");
			
			return ret;
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_change_ip(type, ip, uniqueInstance);
		
		return ret;
	}
	
	/**
	 * Stores sur under the view id and replaces any earlier entry for that id. Returns -1 when sur
	 * is null and 0 once the entry is stored.
	 */
	public int setSurfaceView(int id, SurfaceViewEx sur){
		if(sur == null){
			Log.e(TAG, "sur == null");
			
			return -1;
		}
		
		if(mapSurfaceViewEx == null){
			Log.e(TAG, "mapSurfaceViewEx == null");
			mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
			
			return -1;
		}else{
			if(mapSurfaceViewEx.get(id) == null){
				mapSurfaceViewEx.put(id, sur);
			}else{
				mapSurfaceViewEx.remove(id);
				mapSurfaceViewEx.put(id, sur);
			}
		}
		
		return 0;
	}
	
	/**
	 * Counts stored views whose decode type is 0 and returns true as soon as the count reaches 4.
	 * Example: three type-0 entries and two type-1 entries give a count of 3 and return false;
	 * adding a fourth type-0 entry returns true. HashMap order does not matter because only the
	 * count is used.
	 */
	public boolean isMaxHwSurfaceView(){
		boolean ret = false;
		
		if(mapSurfaceViewEx != null){
			int count = 0;
			Iterator<Integer> iterator = mapSurfaceViewEx.keySet().iterator();
			while (iterator.hasNext()) {
				Integer i = iterator.next();
				
				SurfaceViewEx sur = mapSurfaceViewEx.get(i);
				if(sur.getDecodeType() == 0){
					count++;
				}
					
				//已开启4个硬解码播放直接返回
				if(count >= 4){
					return true;
				}
			}
		}else{
			Log.e(TAG, "mapSurfaceViewEx == null");
		}
		
		return ret;
	}
	
	/**
	 * Dropping the entry stops it counting toward the limit in isMaxHwSurfaceView. An id that is
	 * not in the map is ignored.
	 */
	public void removeSurfaceView(int id){
		if(mapSurfaceViewEx.get(id) != null){
			mapSurfaceViewEx.remove(id);
		}
	}
	
	/**
	 * Returns null when nothing was stored for this view id. sdkRealplayStart relies on that to
	 * decide whether to build a new entry.
	 */
	public SurfaceViewEx getSurfaceViewEx(int id){
		if(mapSurfaceViewEx == null){
			Log.e(TAG, "mapSurfaceViewEx == null");
			
			return null;
		}
		
		return mapSurfaceViewEx.get(id);
	}
	
	/**
	 * Returns true only when the native user JSON has a non-empty name that is not exactly
	 * "visitor". Null or empty JSON, a missing name key (getString throws JSONException) or
	 * unparsable text all give false.
	 */
	public boolean isUserLogin() {
		boolean ret = false;
		
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if(json == null || json.equals("")){

		}else{
			JSONObject objectJson;
			try {
				objectJson = new JSONObject(json);
				String username = objectJson.getString("name");
				//判断是否为游客登陆
				if(username != null && !username.equals("") && !username.equals("visitor")){
					ret = true;
				}else{
					Log.e(TAG, "is visitor login");
				}
			} catch (JSONException e) {
				Log.e(TAG, "error " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Parses the same JSON as isUserLogin, but the visitor name also counts, so any non-empty name
	 * returns true.
	 */
	public boolean isUserOrVisitorLogin(){
		boolean ret = false;
		
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if(json == null || json.equals("")){
			
		}else{
			JSONObject objectJson;
			try {
				objectJson = new JSONObject(json);
				String username = objectJson.getString("name");
				//用户或游客已登陆
				if(username != null && !username.equals("")){
					ret = true;
				}
			} catch (JSONException e) {
				Log.e(TAG, "error " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * 是否登陆
	 */
	public int islogin() {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_is_login();
		
		return ret;
	}
	
	/**
	 * 更新数据库
	 */
	public int updateDatabase() {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_database();
		
		return ret;
	}
	
	/**
	 * 检测网络连接状态
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long testOnline(Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_test_online(_obj);
		
		return ret;
	}
	
	public int sdkIsLogon(int logonfd) {
		int ret = -1;
		
		// -1 is treated as an invalid login handle and answered locally with -1 without calling
		// native.
		if(logonfd == -1){
			Log.e(TAG, "logonfd == -1");
			
			return ret;
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_is_logon(logonfd);
		
		return ret;
	}
	
	/**
	 * Needs the id, name, phone, country and email keys. If any one is missing the JSONException
	 * path returns null instead of a partly filled entity; null or empty JSON also returns null.
	 */
	public AccountManagerEntity getUserInfo(){
		AccountManagerEntity account = null;
		
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if(json == null || json.equals("")){
			Log.e(TAG, "json == null || json.equals('')");
			
			return null;
		}
		
		account = new AccountManagerEntity();
		
		try {
			JSONObject objectJson = new JSONObject(json);
			String id = objectJson.getString("id");
			String username = objectJson.getString("name");
			String phoneNum = objectJson.getString("phone");
			String country = objectJson.getString("country");
			String email = objectJson.getString("email");
			
			account.setId(id);
			account.setUsername(username);
			// The JSON key "email" is stored through setMail, and "phone" through setPhoneNum.
			account.setMail(email);
			account.setPhoneNum(phoneNum);
			account.setCountry(country);
			
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			
			return null;
		}
		
		return account;
	}
	
	/**
	 * 根据手机号获取验证码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long getIdentifycodeByPhone(
			String phone_num,
			String country,
			int language,
			int soft_type, 
			int module_type,
			Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(phone_num, country, language, soft_type, module_type, _obj);
		
		return ret;
	}
	
	/**
	 * 根据邮箱地址获取验证码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long getIdentifycodeByEmail(
			String email,
			String password,
			int language,
			int soft_type,
			Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_email(email, password, language, soft_type, _obj);
		
		return ret;
	}
	
	/**
	 * 根据邮箱地址获取验证码（新）
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long getCloudSynIdentifycodeByEmail(
			String email,
			String password,
			int language,
			int soft_type,
			int module_type,
			Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_cloud_syn_identifycode_by_email(email, password, language, soft_type, module_type, _obj);
		
		return ret;
	}

	/**
	 * 找回密码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long retrieveUserPassword(String userInfo,
			int language,
			int soft_type,
			Object _obj){
		
		return BusinessJNIAPI.GetInstance().buss_retrieve_user_password(userInfo, language, soft_type, _obj);
	}
	
	/**
	 * 用户注册
	 * identifycode_id 验证码id，由getIdentifycode获取
	 * password 密码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long userRegiste(
			String identifycode_id, 
			String password,
			int registerType,
			Object _obj){
		
		return BusinessJNIAPI.GetInstance().buss_user_registe(identifycode_id, password, registerType, _obj);
	}
	
	/**
	 * 用户注册
	 */
	public int userRegisteEx(){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_user_registe_ex();
		
		return ret;
	}
	
	/**
	 * sip注销
	 */
	public int sipUnregiste(){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sip_unregiste();
		
		return ret;
	}
	
	/**
	 * 验证手机或者邮箱验证码
	 * identifycode_id 验证码id，由getIdentifycode获取
	 * identifycode 用户输入的验证码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long checkIdentityCode(
			String identifycode_id, 
			String identifycode,
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_check_identity_code(identifycode_id, identifycode, _obj);
		
		return ret;
	}
	
	/**
	 * 验证手机或者邮箱验证码
	 * identifycode_id 验证码id，由getIdentifycode获取
	 * identifycode 用户输入的验证码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long checkIdentityCodeForEasyLive(
			String identifycode_id, 
			String identifycode, 
			String extendInfo,
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_check_identity_code_for_easylive(identifycode_id, identifycode, extendInfo, _obj);
		
		return ret;
	}
	
	/**
	 * 常规用户登录
	 */
	public long login(
			String username,
			String password, 
			int language, 
			int soft_type,
			Object _obj){
		
		return BusinessJNIAPI.GetInstance().buss_login(username, password, language, soft_type, _obj);
	}
	
	/**
	 * 常规用户登录，附带手机信息
	 */
	public long loginEx(String username, String password, int language, int soft_type,
			String phoneuuid, String phonename, String phonemodel, String phonesysversion,
			String phoneappversion, int phone_type, Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_login_ex(username, password, language, soft_type,
				phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion, phone_type, _obj);
		
		return ret;
	}
	
	/**
	 * 带验证码登陆接口
	 */
	public long loginWithCaptcha(String username, String password,
							   String captcha,String captchaId,
							   String phoneuuid, String phonename, String phonemodel, String phonesysversion,
							   String phoneappversion, int phone_type, Object _obj){
		long ret = -1;

		// Sends the credentials, then the captcha and its id, then the phone details. Unlike
		// loginEx, there are no language or soft_type arguments.
		ret = BusinessJNIAPI.GetInstance().buss_login_with_captcha(username, password, captcha, captchaId,
				phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion, phone_type, _obj);

		return ret;
	}

	/**
	 * 游客登陆
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long loginVisitor(Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_visitor_login(_obj);
		
		return ret;
	}
	
	/**
	 * 修改密码
	 * old_pwd 上一次使用的密码
	 * new_pwd 新密码
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long modifyPassword(
			String old_pwd,
			String new_pwd,
			Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_password(old_pwd, new_pwd, _obj);
		
		return ret;
	}
	
	public long modifyUsername(String new_name, Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_username(new_name, _obj);
		
		return ret;
	}
	
	/**
	 * 重设密码
	 * identifycode_id 验证码id，由getIdentifycode获取
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long resetPassword(String identifycode_id,
			String new_password,
			Object _obj){
		long ret = -1;
		
		// Calls the native set-password entry with the verification code id in the place where
		// modifyPassword sends the old password.
		ret = BusinessJNIAPI.GetInstance().buss_set_password(identifycode_id, new_password, _obj);
		
		return ret;
	}
	
	/**
	 * 用户注销
	 */
	public int logout() {
		int ret = -1;
		
		// Leaves the hosts and publicHosts caches as they are, so getHostById can still find the
		// previous account's devices until getAllHosts runs again.
		ret = BusinessJNIAPI.GetInstance().buss_logout();
		
		return ret;
	}
	
	/**
	 * 用户注销
	 */
	public int logoutEx(){
		int ret = -1;
		
		// Like logout, this does not touch the cached host lists or the surface map.
		ret = BusinessJNIAPI.GetInstance().buss_logout_ex();
		
		return ret;
	}
	
	/**
	 * 获取所有主机
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long refreashHosts(Object _obj){
		long ret = -1;
		
		// Only asks native to refresh its data. The hosts field here changes only when getAllHosts
		// is called afterwards.
		ret = BusinessJNIAPI.GetInstance().buss_refreash_hosts(_obj);
		
		return ret;
	}
	
	/**
	 * 更新设备列表信息 (查询条件:设备类型，公开or自建设备)
	 * page_size 每次获取数据条数
	 * page_number 页数
	 * _obj 对应结构体MainDesc中param2 obj 
	 */
	public long refreashHostsPublic(int page_size, 
			int page_number, 
			int public_flag, 
			int device_type,
			boolean clearLocalDevice,
			Object _obj) {
		long ret = -1;
		
		// The public cache here is rebuilt only by a later getAllHostsPublic call.
		// clearLocalDevice is passed to native unchanged.
		ret = BusinessJNIAPI.GetInstance().buss_refreash_hosts_public(page_size, page_number, public_flag, device_type, clearLocalDevice, _obj);
		
		return ret;
	}
	
	/**
	 * 启动任务
	 * @param taskfd 任务句柄
	 */
	public long startTask(long taskfd) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_start_task(taskfd);
		
		return ret;
	}
	
	/**
	 * 停止任务
	 * @param taskfd 任务句柄
	 */
	public long stopTask(long taskfd) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_stop_task(taskfd);
		
		return ret;
	}
	
	/**
	 * 停止任务
	 * @param taskfd 任务句柄
	 */
	public long stopTaskEx(long taskfd){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_stop_task_ex(taskfd);
		
		return ret;
	}
	
	/**
	 * Returns the cached list itself, not a copy, and makes no native call. It is empty until
	 * getAllHosts has succeeded at least once.
	 */
	public List<Host> getLocalAllHosts() {
		return hosts;
	}
	
	/**
	 * Rebuilds the hosts cache from native JSON and returns it. Returns null when native returns
	 * null or any host or channel is missing a required key.
	 */
	public List<Host> getAllHosts() {
		String strJson = null;
		
		try {
			strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts();
			if(strJson == null){
				Log.e(TAG, "strJson == null");
				
				return null;
			}

			// Cleared before parsing, so if parsing fails part way the shared list holds only the
			// hosts parsed before the failure, and callers already holding the list see that.
			hosts.clear();
			
			try {
				JSONArray arrayHosts = new JSONArray(strJson);
				// Every key read with getString or getInt is required. One missing key in any host
				// ends the loop with a JSONException, and the method returns null.
				for (int i = 0; i < arrayHosts.length(); i++) {
					Host host = new Host();
					
					JSONObject hostObj = arrayHosts.optJSONObject(i);
					host.setStrId(hostObj.getString("id"));
					host.setStrCaption(hostObj.getString("caption"));
					host.setStrQrcode(hostObj.getString("qrcode"));
					host.setStrDevTypeCaption(hostObj.getString("devTypeCaption"));
					host.setStrProductId(hostObj.getString("productId"));
					host.setStrFuncList(hostObj.getString("funcList"));
					host.setiDevTypeId(hostObj.getInt("devTypeId"));
					host.setiChannelCount(hostObj.getInt("channelCount"));
					host.setiAlarmInCount(hostObj.getInt("alarmInCount"));
					host.setPublicStatus(hostObj.getInt("isPublic"));
					host.setStrOwnerId(hostObj.getString("ownerId"));
					host.setIsOnline(hostObj.getInt("isOnLine"));
					host.setiConnType(hostObj.getInt("connType"));
					host.setiSubConnType(hostObj.getInt("connSubType"));
					host.setAddress(hostObj.getString("devAddress"));
					host.setServerUsername(hostObj.getString("serverUserName"));
					host.setServerPassword(hostObj.getString("serverPassword"));
					host.setUsername(hostObj.getString("userName"));
					host.setPassword(hostObj.getString("password"));
					host.setiPort(hostObj.getInt("port"));
					host.setWgVersion(hostObj.getString("wgVersion"));
					host.setSmartIpcType(hostObj.getInt("smartIpcType"));
					host.setOwnerCaption(hostObj.getString("ownerCaption"));
					host.setBindStatus(hostObj.getInt("bind"));
					
					// isShare, synchronized and isHaveNewVersion are integer flags: exactly 1
					// becomes true, and any other value, such as 0, 2 or -1, becomes false.
					boolean isShare = false;
					if(hostObj.getInt("isShare") == 1){
						isShare = true;
					}else{
						isShare = false;
					}
					host.setShare(isShare);
					
					boolean isSynchronized = false;
					if(hostObj.getInt("synchronized") == 1){
						isSynchronized = true;
					}else{
						isSynchronized = false;
					}
					host.setSynchronized(isSynchronized);
					
					if(hostObj.getInt("isHaveNewVersion") == 1){
						host.setNeedUpdate(true);
					}else{
						host.setNeedUpdate(false);
					}
					host.setStrAblity(hostObj.getString("ability"));
					host.setServerId(hostObj.getString("serverId"));
					JSONArray arrayChannels = hostObj.getJSONArray("channels");
					
					List<Channel> channels = new ArrayList<Channel>();
					
					if(arrayChannels.length() > 0){
						for (int j = 0; j < arrayChannels.length(); j++) {
							Channel channel = new Channel();
							
							// The channel index is the position in the JSON array, not the num
							// field; the third entry gets index 2 whatever its num is.
							channel.setIndex(j);
							
							JSONObject channelObj = arrayChannels.optJSONObject(j);
							channel.setStrId(channelObj.getString("id"));
							channel.setStrCaption(channelObj.getString("caption"));
							channel.setStrThumbnailPath(channelObj.getString("thumbnailPath"));
							channel.setiNum(channelObj.getInt("num"));
							
							channels.add(channel);
						}
					}
					host.setChannels(channels);
					// extList is optional. When it is absent or empty, setExtDevInfos is not
					// called and the Host keeps the value its constructor set.
					if(hostObj.has("extList")){
						JSONArray arrayExtDevList = hostObj.getJSONArray("extList");
						
						List<ExternalDeviceInfo> infos = new ArrayList<ExternalDeviceInfo>();
						if(arrayExtDevList != null && arrayExtDevList.length() > 0)
						{
							for(int j = 0; j < arrayExtDevList.length(); j ++)
							{
								ExternalDeviceInfo info = new ExternalDeviceInfo();
								
								JSONObject infoObj = arrayExtDevList.optJSONObject(j);
								info.setStrId(infoObj.getString("id"));
								info.setiNum(infoObj.getInt("num"));
								info.setStrCaption(infoObj.getString("caption"));
								info.setIsDefault(infoObj.getInt("isDefault"));
								info.setiModel(infoObj.getInt("model"));
								info.setiType(infoObj.getInt("type"));
								
								infos.add(info);
							}
							
							host.setExtDevInfos(infos);
						}
					}
					
					hosts.add(host);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hosts;
	}
	
	/**
	 * Reads fewer fields than getAllHosts: no connection, credential, share or extension data, and
	 * channels get no index. A null result from native leaves publicHosts untouched; a JSON error
	 * returns null after the list has already been cleared.
	 */
	public List<Host> getAllHostsPublic(int type) {
		String strJson = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts_public(type);
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			
			return null;
		}
		
		publicHosts.clear();
		
		try {
			JSONArray arrayHosts = new JSONArray(strJson);
			for (int i = 0; i < arrayHosts.length(); i++) {
				Host host = new Host();
				
				JSONObject hostObj = arrayHosts.optJSONObject(i);
				host.setStrId(hostObj.getString("id"));
				host.setStrCaption(hostObj.getString("caption"));
				host.setStrQrcode(hostObj.getString("qrcode"));
				host.setStrDevTypeCaption(hostObj.getString("devTypeCaption"));
				host.setStrProductId(hostObj.getString("productId"));
				host.setStrOwnerId(hostObj.getString("ownerId"));
				host.setStrFuncList(hostObj.getString("funcList"));
				host.setiDevTypeId(hostObj.getInt("devTypeId"));
				host.setiChannelCount(hostObj.getInt("channelCount"));
				host.setiAlarmInCount(hostObj.getInt("alarmInCount"));
				host.setIsOnline(hostObj.getInt("isOnLine"));
				
				JSONArray arrayChannels = hostObj.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				
				for (int j = 0; j < arrayChannels.length(); j++) {
					Channel channel = new Channel();
					
					JSONObject channelObj = arrayChannels.optJSONObject(j);
					channel.setStrId(channelObj.getString("id"));
					channel.setStrCaption(channelObj.getString("caption"));
					channel.setStrThumbnailPath(channelObj.getString("thumbnailPath"));
					channel.setiNum(channelObj.getInt("num"));
					
					channels.add(channel);
				}
				host.setChannels(channels);
				
				publicHosts.add(host);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllHostsPublic error");
			
			return null;
		}
		
		return publicHosts;
	}
	
	/**
	 * Loads through getAllHosts only when the cache is empty. getAllHosts returns the same field
	 * object, so the reassignment keeps the field pointing at the filled cache. If the account
	 * really has no devices, every call queries native again. Matching uses exact id equality, and
	 * the first match wins.
	 */
	public Host getHostById(String id) {
		
		if(hosts == null || hosts.size() == 0) {
			hosts = new ArrayList<Host>();
			List<Host> allHosts = getAllHosts();
			if(allHosts == null){
				return null;
			}
			hosts = allHosts;
		}
		
		for (int i = 0; i < hosts.size(); i++) {
			if(hosts.get(i).getStrId().equals(id)){
				return hosts.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Never loads anything. It only finds hosts from the most recent getAllHostsPublic call and
	 * returns null otherwise.
	 */
	public Host getPublicHostById(String id) {
		for (int i = 0; i < publicHosts.size(); i++) {
			if(publicHosts.get(i).getStrId().equals(id)){
				return publicHosts.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Searches only the cached hosts and never loads them. Returns null unless a host with hostId
	 * has a channel with channelId; if several hosts share hostId, each is searched in order.
	 */
	public Channel getChannelId(String hostId, String channelId){
		for (int i = 0; i < hosts.size(); i++) {
			if(hosts.get(i).getStrId().equals(hostId)){
				List<Channel> channels = hosts.get(i).getChannels();
				
				for (int j = 0; j < channels.size(); j++) {
					if(channels.get(j).getStrId().equals(channelId)){
						return channels.get(j);
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 绑定手机号
	 * phone_num 手机号
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long bindPhoneNum(String phone_num,
			String password,
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_bind_phone_num(phone_num, password, _obj);
		
		return ret;
	}
	
	/**
	 * 绑定邮箱
	 * str_email 文本形式的邮箱地址
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long bindEmail(String str_email,
			String password,
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_bind_email(str_email, password, _obj);
		
		return ret;
	}
	
	/**
	 * 根据二维码获取主机信息
	 * qrcode 二维码获得的字符串
	 */
	public Host getHostInfoByQRcode(String qrcode){
		// Returns null when native returns null or when the JSON cannot be parsed, so a non-null
		// result means the QR code was parsed.
		String strJson = null;
		Host host = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(qrcode);
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			return null;
		}
		
		host = new Host();
		
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			host.setStrProductId(jsonObject.getString("product_id"));
			host.setiDevTypeId(jsonObject.getInt("device_type"));
			host.setStrDevTypeCaption(jsonObject.getString("dev_type_caption")); 
			host.setiChannelCount(jsonObject.getInt("channel_count"));
			host.setiAlarmInCount(jsonObject.getInt("alarmin_count"));
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			host = null;
		}
		
		return host;
	}
	
	/**
	 * 通过二维码添加一主机
	 * qrcode 二维码 
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long addHostByQRcode(String qrcode,
			String caption, 
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_host_by_qrcode(qrcode, caption, _obj);

		return ret;
	}
	
	/**
	 * 添加一个主机
	 * newhost 主机对象
	 * _obj  对应结构体MainDesc中param2 obj
	 */
	public long addHostById(Host newhost, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_host_by_id(newhost, _obj);
		
		return ret;
	}
	
	/**
	 * 添加本地p2p主机，二维码为空时使用产品ID
	 */
	public int addLocalP2PHost(Host host)
	{
		int ret = -1;
		
		// A null or empty qrcode is replaced with the product id on the caller's own Host object,
		// so the change is still there after the call.
		if(host.getStrQrcode() == null || host.getStrQrcode().equals(""))
		{
			host.setStrQrcode(host.getStrProductId());
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
		
		return ret;
	}
	
	/**
	 * 编辑主机（添加到本地数据库）
	 */
	public long modifyLocalP2PHost(Host host, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host, _obj);
		
		return ret;
	}
	
	/**
	 * 编辑主机（添加到本地数据库）
	 */
	public int modifyLocalP2PHostEx(Host host){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex(host);
		
		return ret;
	}
	
	/**
	 * 同步本地设备列表到云平台
	 * userId 用户Id
	 */
	public int synchronizeLocalHostsToPlatform(String userId, int language, int softType){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_synchronize_local_hosts_to_platform(userId, language, softType);
		
		return ret;
	}
	
	public long getHostChannelCount(String hostId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_host_channel_count(hostId, _obj);
		
		return ret;
	}

	/**
	 * 修改主机名(对于通道信息需要调用：buss_modify_channel_caption 接口)
	 * product_id  主机的product_id
	 * caption 主机名
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long modifyHostCaption(String product_id, String newCaption, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_host_caption(product_id, newCaption, _obj);
		
		return ret;
	}
	
	/**
	 * 修改主机名
	 * product_id  主机的product_id
	 * caption 主机名
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long modifyHostCaptionex(String product_id, String newCaption, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_host_caption_ex(product_id, newCaption, _obj);
		
		return ret;
	}
	
	/**
	 * 获取某个主机状态信息
	 * product_id  主机的product_id
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long getHostinfo(String product_id, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_Hostinfo(product_id, _obj);
		
		return ret;
	}
	
	/**
	 * 修改通道名
	 * chan_id 通道号
	 * caption 通道名
	 */
	public int modifyChannelCaption(String chan_id, String newCaption){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_channel_caption(chan_id, newCaption);
		
		return ret;
	}
	
	
	public int sdkLogonHost(String id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host(id);
		
		return ret;
	}
	
	/**
	 * 主机登录bysdktype
	 * @param id	格式productID$分组ID.
	 */
	public int sdkLogonHostByP2pType(String id){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_p2ptype(id);
		
		return ret;
	}
	
	/**
	 * Takes the int login handle rather than the string id used to log on.
	 */
	public int sdkLogoffHost(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(id);
		
		return ret;
	}
	
	/*********************************
	 * 分页获取录像文件
	 * 参数：
	 * @param page_size --每页大小
	 * @param page_index --当前页数index
	 * 返回:
	 * @return 录像文件列表，失败返回null
	 ********************************/
	public ArrayList<RecodeFile> getRecordFiles(int page_size,int page_index) {
		// Returns null when native returns null, and also on any JSONException, which discards the
		// files already parsed.
		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_record_files(page_size, page_index);
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			
			return null;
		}
		
		recodeFiles = new ArrayList<RecodeFile> ();
		
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				
				//拆分开始时间
				String []mid= recodeFileObj.getString("start_time").toString().split("\\ ");
				// start_time is split at each single space: text of the form "date time" gives the
				// date as part 0 and the time as part 1. Text with no space has only part 0, and
				// reading part 1 then throws ArrayIndexOutOfBoundsException, which the
				// JSONException handler does not catch.
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				//拆分结束时间
				String []tem=recodeFileObj.getString("end_time").toString().split("\\ ");
				// end_time is split the same way as start_time and has the same need for a space.
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				
				recodeFiles.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		
		return recodeFiles;
	}
	
	
	/*********************************
	 * 获取所有本地存在的录像文件
	 ********************************/
	public ArrayList<RecodeFile> getAllRecordFiles() {
		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_all_record_files();
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			
			return null;
		}
		
		recodeFiles = new ArrayList<RecodeFile> ();
		
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				// Entries with an empty save_path, or whose file is no longer on disk, are left
				// out of the result; they are not deleted from native storage here.
				if(TextUtils.isEmpty(recodeFileObj.getString("save_path")))
					continue;
				if(!(new File(recodeFileObj.getString("save_path")).exists()))
					continue;
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				recodeFile.setStrSavePath(recodeFileObj.getString("save_path"));
				
				//拆分开始时间
				String []mid= recodeFileObj.getString("start_time").toString().split("\\ ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				//拆分结束时间
				String []tem=recodeFileObj.getString("end_time").toString().split("\\ ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				// The index keeps the entry's position in the native array, so skipped entries
				// leave gaps: if entry 1 is skipped, the list holds indices 0 and 2.
				recodeFile.setIndex(i);
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				
				recodeFiles.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		
		return recodeFiles;
	}
	
	
	
	/*********************************
	 * 录象搜索
	 * @param searchStr 搜索条件
	 * 返回    
	 * 没有获得数据       NULL   
	 ********************************/
	public ArrayList<RecodeFile> getOrdinarySearchRecordFiles(String searchStr) {
		
		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_ordinary_search_record_files(searchStr);
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			
			return null;
		}
		
		recodeFiles = new ArrayList<RecodeFile> ();
		
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				
				// Unlike getAllRecordFiles, this does not check that save_path exists, so each
				// index equals the position in the returned list.
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				recodeFile.setStrSavePath(recodeFileObj.getString("save_path"));

				//拆分开始时间
				String []mid= recodeFileObj.getString("start_time").toString().split("\\ ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				//拆分结束时间
				String []tem=recodeFileObj.getString("end_time").toString().split("\\ ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				recodeFile.setIndex(i);
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				
				recodeFiles.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		
		return recodeFiles;
	}
	
	
	/*********************************
	 * 录像文件添加
	 ********************************/
	public int addRecordFile(String file_name, String save_path, Object start_time, Object end_time,
			int size, String channelId, int type, String image_path) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_record_file(file_name, save_path, start_time, end_time, size, channelId, type, image_path);
		
		return ret;
	}
	
	/*********************************
	 * 获取报警信息列表
	 ********************************/
	public long getAlarmInfos(int start_id, int num, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_alarm_infos(start_id, num, _obj);
		
		return ret;
	}
	
	public long addFeedback(String feedback, String userMessage, String phoneType, String problemModule,
			String appVersion, String phoneModel, String systemVersion, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_feedback(feedback, userMessage, phoneType, problemModule, appVersion, phoneModel, systemVersion, _obj);
		
		return ret;
	}
	
	/*********************************
	 *查看设备的嘉宾列表
	 @param virtual_code = host.getStrId()
	 ********************************/
	public long getShareUsersofHost(String virtual_code, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_share_users_of_host(virtual_code, _obj);
		
		return ret;
	}
	
	/*********************************
	 *添加嘉宾，根据邮件和手机号码获取用户信息
	 @param connecting_info =嘉宾的email或者手机号码
	 ********************************/
	public long getPersonInfoByConnectInfo(int connecting_type, String connecting_info, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_user_by_connectinfo(connecting_type, connecting_info, _obj);
		
		return ret;
	}
	
	/*********************************
	 *分享私有设备给用户:或者通过邮件或者通过手机号
	 @param virtual_code = host.getStrId()
	 @param share_person_connectinfo =邮件或者手机号码
	 ********************************/
	public long shareHostToUser(String virtual_code, String share_person_connectinfo, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_share_host_to_user(virtual_code, share_person_connectinfo, _obj);
		
		return ret;
	}

	/*********************************
	 *删除私有设备已添加的嘉宾
	 @param virtual_code = host.getStrId()
	 @param share_user_id =嘉宾的id
	 ********************************/
	public long disshareHostToUser(String virtual_code, String share_user_id, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_disshare_host_to_user(virtual_code, share_user_id, _obj);
		
		return ret;
	}

	/*********************************
	 *分享私有设备给公共：让所有人均可见
	 @param virtual_code = host.getStrId()
	 ********************************/
	public long shareHostToPubilc(String virtual_code, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_share_host_to_pubilc(virtual_code, _obj);
		
		return ret;
	}

	/*********************************
	 *取消分享：将公开设备设为私有
	 @param virtual_code = host.getStrId()
	********************************/
	public long disshareHostToPubilc(String virtual_code, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_disshare_host_to_pubilc(virtual_code, _obj);
		
		return ret;
	}
	
	/*********************************
	 *删除设备
	 @param virtual_code = host.getStrId()
	 ********************************/
	public long deleteHost(String virtual_code, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_delete_host(virtual_code, _obj);
		
		return ret;
	}
	
	/*********************************
	 *获取最新版本信息
	 ********************************/
	public long getLastestVersion(int iSystemType, int iPhoneSystemType, Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_lastest_version(iSystemType, iPhoneSystemType, _obj);
		
		return ret;
	}
	
	/*********************************
	 * 文件删除
	 ********************************/
	public int deleteRecordFile(int filid) {
		int ret = -1;
		
		// checkFileSize calls this with the RecodeFile string id parsed to an int.
		ret = BusinessJNIAPI.GetInstance().buss_delete_record_file(filid);

		return ret;
	}
	
	/*********************************
	 * 文件删除
	 * @param filid=file path
	 ********************************/
	public int deleteRecordFileByPath(String filid) {
		int ret = -1;
		
		// The argument is passed to the path-based native delete, so it must be a file path, not
		// the numeric id that deleteRecordFile takes.
		ret = BusinessJNIAPI.GetInstance().buss_delete_record_file_by_path(filid);
		
		return ret;
	}
	
	/*********************************
	 * 删除所有文件
	 ********************************/
	public int deleteAllRecordFile() {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_delete_all_record_file();
		
		return ret;
	}
	
	public int sdkRealplayStart(int logonfd, RealPlayInfo lpRealPlayInfo, Object dataCallBackFunc, Object YUVCallBackFunc) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd, lpRealPlayInfo, dataCallBackFunc, YUVCallBackFunc);
		
		return ret;
	}
	
	public int sdkRealplayStart(int logonfd, RealPlayInfo lpRealPlayInfo, SurfaceView hwnd) {
		int ret = -1;
		
		if(lpRealPlayInfo == null || hwnd == null){
			L.e("info == null || surface == null");
			return -1;
		}
		// If an entry is already stored for this view id it is reused, so state held on it, such
		// as the OpenGL player that sdkClearSurface reads, carries over. Zoom and geometry are
		// reset on every call.
		SurfaceViewEx sur = BusinessController.getInstance().getSurfaceViewEx(hwnd.getId());
		if(sur == null){
			sur = new SurfaceViewEx();
		}
		sur.setOpenZoom(false);
		sur.setSurfaceView(hwnd);
		sur.setX(0);
		sur.setY(0);
		// Width and height come from the layout params, which can hold the negative MATCH_PARENT
		// or WRAP_CONTENT constants instead of measured pixels.
		sur.setWidth(hwnd.getLayoutParams().width);
		sur.setHeight(hwnd.getLayoutParams().height);
		sur.setCount(0);
		sur.setIndex(0);
		// factory_index becomes the decode type that isMaxHwSurfaceView counts; 0 counts toward
		// its limit of four.
		sur.setDecodeType(lpRealPlayInfo.factory_index);
		BusinessController.getInstance().setSurfaceView(hwnd.getId(), sur);
		// m_lHwnd carries the view id, the same key the SurfaceViewEx was just stored under. Both
		// callback arguments go to native as null.
		lpRealPlayInfo.m_lHwnd = hwnd.getId();
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd, lpRealPlayInfo, null, null);
		
		return ret;
	}
	
	public void sdkClearSurface(SurfaceView hwnd) {
		// Does nothing when no entry, or no OpenGL player, exists for the view. Otherwise it
		// destroys the video with code 98, the value sdkHardplayStop sends when stopflag is false.
		// The map entry itself remains.
		SurfaceViewEx sur = BusinessController.getInstance().getSurfaceViewEx(hwnd.getId());
		if(sur != null){
			SW_VideoPlayerByOpenGL mSW_VideoPlayer = sur.getSw_videoPlayerByOpenGL();
			if(mSW_VideoPlayer != null){
				mSW_VideoPlayer.destroyVideo(98);
			}
		}
	}
	
	public int sdkRealplayStop(int playfd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(playfd);
		
		return ret;
	}
	public int sdkRealplayStopEx(int playfd){
		int ret = -1;
		
		// Calls the stop-and-destroy native variant. Neither stop method removes the view's
		// SurfaceViewEx; only removeSurfaceView does.
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop_destory(playfd);
		
		return ret;
	}
	
	public int sdkRealplayCapturePic(int playfd, int format, String filename) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(playfd, format, filename);
		
		return ret;
	}
	
	public int sdkPTZControl(int loginfd, int dwChannel , Client_PTZ_Command cmd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control(loginfd, dwChannel , cmd);
		
		return ret;
	}
	
	public int sdkPTZControlEx(int loginfd, Client_PTZ_Command cmd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex(loginfd, cmd);
		
		return ret;
	}
	
	/**
	 * Same command path as sdkPTZControlEx, with level passed to native unchanged.
	 */
	public int sdkPTZControlEx2(int loginfd, Client_PTZ_Command cmd, int level) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex2(loginfd, cmd, level);
		
		return ret;
	}
	
	public int sdkStartTalk(int logonfd, TalkInfo talkInfo, int udata, Object dataCallBackFunc) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_talk(logonfd, talkInfo, udata, dataCallBackFunc);
		
		return ret;
	}
	
	/**
	 * Adds channelNumber and calls the native channel talk entry instead of the plain talk entry
	 * that sdkStartTalk uses.
	 */
	public int sdkStartTalkByType(int logonfd,int channelNumber, TalkInfo talkInfo, int udata, Object dataCallBackFunc) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_channel_talk(logonfd,channelNumber, talkInfo, udata, dataCallBackFunc);
		
		return ret;
	}

	public int sdkStopTalk(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(id);
		
		return ret;
	}
	
	public int sdkStartRecord(int id, String filename) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_record(id, filename);
		
		return ret;
	}
	
	public int sdkStopRecord(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_record(id);
		
		return ret;
	}
	
	public int sdkStopAllRecord(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_all_record(id);
		
		return ret;
	}
	
	public int sdkRealplayOpenSound(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_open_sound(id);
		
		return ret;
	}
	
	public int sdkRealplayCloseSound(int id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_close_sound(id);
		
		return ret;
	}
	
	public int sdkRealplaySetVolumn(int id, int volume) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_set_volumn(id, volume);
		
		return ret;
	}
	
	public int sdkRealplayGetVolumn(int id, int[] volume) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_volumn(id, volume);
		
		return ret;
	}
	
	public long sdkFindFile(int id, int dwChannel , int dwFileType , String sCardnum ,
			Client_DVR_TIME start_time , Client_DVR_TIME stop_time, Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file(id, dwChannel , dwFileType , sCardnum ,
				start_time, stop_time, _obj);
		
		return ret;
	}
	
	public long ptSdkFindFileEx(int id, FileInfo fileInfo, LogonHostInfo logoninfo, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_sdk_find_file_ex(id, fileInfo, logoninfo, _obj);
		
		return ret;
	}
	
	public int sdkFindFileClose(int file_find_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file_close(file_find_id);
		
		return ret;
	}
	
	public int sdkFindFileNext(int file_find_id, int file_num[], P2PFileInfo file_info[]) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file_next(file_find_id, file_num, file_info);
		
		return ret;
	}
	
	public int sdkHardplayCapturePic(int playfd, int format, String filename) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(playfd, format, filename);
		
		return ret;
	}
	
	public int sdkHardplayStart(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start(logonfd, udata, hardInfo, dataCallBackFunc, YUVCallBackFunc);
		
		return ret;
	}
	
	public int sdkHardplayStartEx(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd, udata, hardInfo, dataCallBackFunc, YUVCallBackFunc);
		
		return ret;
	}
	
	public int sdkHardplayStartEx2(int logonfd, int udata, int type, HardPlayInfo hardInfo, SurfaceView hwnd) {
		int ret = -1;
		// Unlike sdkRealplayStart, this always builds a new SurfaceViewEx and replaces any stored
		// one for the view id. Zoom is not set here; factory_index becomes the decode type.
		if(hardInfo == null || hwnd == null){
			L.e("info == null || surface == null");
			return -1;
		}
		SurfaceViewEx sur = new SurfaceViewEx();
		sur.setSurfaceView(hwnd);
		sur.setX(0);
		sur.setY(0);
		sur.setWidth(hwnd.getLayoutParams().width);
		sur.setHeight(hwnd.getLayoutParams().height);
		sur.setCount(0);
		sur.setIndex(0);
		sur.setDecodeType(hardInfo.factory_index);
		BusinessController.getInstance().setSurfaceView(hwnd.getId(), sur);
		hardInfo.m_lHwnd = hwnd.getId();
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex2(logonfd, udata, type, hardInfo, null, null);
		return ret;
	}
	
	/**
	 * Builds a fresh SurfaceViewEx as sdkHardplayStartEx2 does, then calls the start_ex native
	 * entry with udata 0 and no type argument.
	 */
	public int sdkHardplayStart(int logonfd, HardPlayInfo hardInfo, SurfaceView hwnd) {
		int ret = -1;
		if(hardInfo == null || hwnd == null){
			L.e("info == null || surface == null");
			return -1;
		}
		SurfaceViewEx sur = new SurfaceViewEx();
		sur.setSurfaceView(hwnd);
		sur.setX(0);
		sur.setY(0);
		sur.setWidth(hwnd.getLayoutParams().width);
		sur.setHeight(hwnd.getLayoutParams().height);
		sur.setCount(0);
		sur.setIndex(0);
		sur.setDecodeType(hardInfo.factory_index);
		BusinessController.getInstance().setSurfaceView(hwnd.getId(), sur);
		hardInfo.m_lHwnd = hwnd.getId();
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd, 0, hardInfo, null, null);
		
		return ret;
	}
	
	/**
	 * stopflag chooses the code passed to native: true sends 99, false sends 98.
	 */
	public int sdkHardplayStop(int playfd, boolean stopflag) {
		int ret = -1;
		if(stopflag){
			ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(playfd, 99);
		}else{
			ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(playfd, 98);
		}
		
		return ret;
	}
	
	public int sdkHardplayControl(int playfd, int control_code, Object buffer, int inbuf_size, int[] outbuf_size) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(playfd, control_code, buffer, inbuf_size, outbuf_size);
		
		return ret;
	}
	
	public int sdkHardplayOpenAudio(int playfd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_open_audio(playfd);
		
		return ret;
	}
	
	public int sdkHardplayCloseAudio(int playfd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_close_audio(playfd);
		
		return ret;
	}
	
	public int sdkHardplaySetVolumn(int playfd, int volume) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_set_volumn(playfd, volume);
		
		return ret;
	}
	
	public int sdkHardplayGetVolumn(int playfd, int[] volume) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_get_volumn(playfd, volume);
		
		return ret;
	}
	
	public long sdkPlayOpenFile(int id, Object hWnd, String filename) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(id, hWnd, filename);
		
		return ret;
	}
	
	public int sdkPlayCloseFile(long file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(file_play_id);
		
		return ret;
	}
	
	public int sdkPlayCapturePic(long file_play_id, int format, String pic_name) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(file_play_id, format, pic_name);
		
		return ret;
	}
	
	public int sdkPlayPause(long file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_pause(file_play_id);
		
		return ret;
	}
	
	public long sdkPlayOpenAudio(long file_play_id) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(file_play_id);
		
		return ret;
	}
	
	public int sdkPlayCloseAudio(long file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(file_play_id);
		
		return ret;
	}
	
	public int sdkPlaySetVolumn(int file_play_id, int volumn) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_set_volumn(file_play_id, volumn);
		
		return ret;
	}
	
	public int sdkPlayGetVolumn(int file_play_id, int[] volumn) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_volumn(file_play_id, volumn);
		
		return ret;
	}
	
	public int sdkPlayGetPlayTime(long file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(file_play_id);
		
		return ret;
	}
	
	public int sdkPlayGetTotalTime(int file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_total_time(file_play_id);
		
		return ret;
	}
	
	public int sdkPlaySetPos(long file_play_id, int time) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(file_play_id, time);
		
		return ret;
	}
	
	public int sdkPlayGetPos(long file_play_id) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(file_play_id);
		
		return ret;
	}
	
	public int sdkSetconfig(int id, int channel_num, int CmdGetType, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_set_config(id, channel_num, CmdGetType, _obj);
		
		return ret;
	}
	
	public int sdkGetConfig(int id, int channel_num, int CmdGetType, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_config(id, channel_num, CmdGetType, _obj);
		
		return ret;
	}
	
	public long sdkSetconfigEx(int id, int channel_num, int CmdGetType, Object _obj, Object _data){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(id, channel_num, CmdGetType, _obj, _data);
		
		return ret;
	}
	
	public long sdkGetConfigEx(int id, int channel_num, int CmdGetType, Object _obj, Object _data){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(id, channel_num, CmdGetType, _obj, _data);
		
		return ret;
	}
	
	public int sdkMakeQrcodePicture(String strQrcode, String strPath){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(strQrcode, strPath);
		
		return ret;
	}
	
	public long sdkUpdateHostClickRate(String _virtual_code, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_host_click_rate(_virtual_code, _obj);
		
		return ret;
	}
	
	public int sdkTalkControl(int m_lTalkfd, int enable_capture, int enable_audio){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_talk_control(m_lTalkfd, enable_capture, enable_audio);
		
		return ret;
	}
	
	public int setVideoDecrypt(int type, String uuid, String pwd){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_set_video_decrypt(type, uuid, pwd);
		
		return ret;
	}
	
	public String getVideoDecrypt(int type, String uuid){
		return BusinessJNIAPI.GetInstance().buss_get_video_decrypt(type, uuid);
	}
	
	public int sdkVideoDecrypt(int playfd, String _pwd){
		return BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(playfd, _pwd);
	}
	
	public long sdkLocalPlayVideoDecrypt(long file_play_id, String _pwd){
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(file_play_id, _pwd);
	}
	
	/**
	 *音视频信息获取
	 @param loginfd
	 @param _obj
	 */
	public long sdkGetAudioRecordingList(int loginfd, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(loginfd, _obj);
		
		return ret;
	}
	
	/**
	 *音视频管理
	 @param loginfd
	 @param cmd
	 @param recording_para
	 @param size
	 */
    public long sdkManageAudioRecording(int loginfd,
                                        int cmd,
                                        Object recording_para,
                                        int size,
                                        Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(loginfd, cmd, recording_para, size, _obj);
    	
    	return ret;
    }
    
    /**
     * 音频文件删除
     * @param logonfd
     * @param audio_name
     */
    public long sdkDeleteAudioRecording(int logonfd, String audio_name, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(logonfd, audio_name, _obj);
    	
    	return ret;
    }
    
    /**
     * 远程播放
     * @param logonfd
     * @param audio_name
     */
    public long sdkPlayAudioRecording(int logonfd, String audio_name, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(logonfd, audio_name, _obj);
    	
    	return ret;
    }
    
    /**
     * 开始录制AMR音频
     * @param decord_index
     * @param _filename 存储路径
     */
    public int sdkStartRecordAMR(int decord_index, String _filename){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_start_record_amr(decord_index, _filename);
    	
    	return ret;
    }
    
    /**
     * 停止录制AMR音频
     * @param record_fd start接口返回值
     */
    public int sdkStopRecordAMR(int record_fd){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(record_fd);
    	
    	return ret;
    }
    
    /**
     * 录音回放(用于播放本地录制的语音)
     * @param decord_idx
     * @param filename
     */
    public long sdkStartAudioAMRPlay(int decord_idx, String filename){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(decord_idx, filename);
    	
    	return ret;
    }
    
    /**
     * 停止录音回放
     * @param arm_play_fd
     */
    public int sdkStopAudioAMRPlay(long arm_play_fd){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(arm_play_fd);
    	
    	return ret;
    }
    
    /**
     * 获取服务地址
     */
    public String getServerUrl(){
    	return BusinessJNIAPI.GetInstance().buss_get_server_url();
    }
    
    /**
     * 设置系统配置
     * @param _config
     */
    public int setSystemConfig(SystemConfig _config){
    	int ret = -1;                      
    	// Stays empty when _config is null or building the JSON fails; native then receives an
    	// empty string.
    	String json_config = "";
    	if ((_config == null)| "".equals(_config)) {
			Log.d(TAG, "_config =null");
		}else{
	    	int mobile_net_notify = _config.getMobile_net_notify(); // net_notify
	    	int mobile_net_flow = _config.getMobile_net_flow(); // net_flow
			int alarm_push = _config.getAlarm_push(); // alarm_push
			int auto_check_update = _config.getAuto_check_update();
			int show_model = _config.getShow_model(); // show_model
			int link_mix_channel = _config.getLinkMixChannel(); // link_mix_channel
			int screenshots_number = _config.getScreenshots_number(); // screenshots_number
			int disk_reserved_space = _config.getDisk_reserved_space();
			int split_snap = _config.getSplit_snap(); // split_snap
			int download_picture = _config.getDownload_picture();
			//组织json格式参数
			JSONObject jb = new JSONObject();
			try {
				jb.put("net_notify", mobile_net_notify);
				jb.put("net_flow", mobile_net_flow);
				jb.put("alarm_push", alarm_push);
				jb.put("auto_check_update", auto_check_update);
				jb.put("show_model", show_model);
				jb.put("link_mix_channel", link_mix_channel);
				jb.put("screenshots_number", screenshots_number);
				jb.put("disk_reserved_space", disk_reserved_space);
				jb.put("split_snap", split_snap);
				jb.put("download_picture", download_picture);
				json_config = jb.toString();
			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");
				e.printStackTrace();
			}

		}

     	// Called whether or not a config was given, so a null config still reaches native as an
     	// empty string.
     	ret = BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(json_config);

    	return ret;
    }
    
    /**
     * 获取系统配置
     */
    public SystemConfig getSystemConfig(){
    	SystemConfig sysConfig = null;
        
    	String json_config = BusinessJNIAPI.GetInstance().buss_sdk_get_system_config();
    	
		if(json_config == null){
			Log.e(TAG, "json_config == null");
			
			return null;
		}else{
			// Once native returns text the result is never null, even if parsing fails. net_notify
			// is set first, and a missing later key leaves every other field at the SystemConfig
			// default.
			sysConfig=new SystemConfig();
			try {
				JSONObject jb = new JSONObject(json_config);
				sysConfig.setMobile_net_notify(jb.getInt("net_notify")); // net_notify
				int mobile_net_flow = jb.getInt("net_flow"); // net_flow
				int alarm_push = jb.getInt("alarm_push"); // alarm_push
				int auto_check_update = jb.getInt("auto_check_update");
				int show_model = jb.getInt("show_model"); // show_model
				int link_mix_channel = jb.getInt("link_mix_channel"); // link_mix_channel
				int screenshots_number = jb.getInt("screenshots_number"); // screenshots_number
				int disk_reserved_space = jb.getInt("disk_reserved_space");
				int split_snap = jb.getInt("split_snap");
				// download_picture is optional and defaults to 0; every other key is required.
				int download_picture = 0;
				if (jb.has("download_picture")) {
					download_picture = jb.getInt("download_picture");
				}
				//将获取到的值赋给对应变量
		    	sysConfig.setMobile_net_flow(mobile_net_flow);
		     	sysConfig.setAlarm_push(alarm_push);
		     	sysConfig.setAuto_check_update(auto_check_update);
		    	sysConfig.setShow_model(show_model);
		    	sysConfig.setLinkMixChannel(link_mix_channel);
		    	sysConfig.setDisk_reserved_space(disk_reserved_space);
		    	sysConfig.setScreenshots_number(screenshots_number);
		    	sysConfig.setSplit_snap(split_snap);
		    	sysConfig.setDownload_picture(download_picture);
			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");
				e.printStackTrace();
			}
		}

    	return sysConfig;
    }
    
    /**
     * 获取未读告警信息个数
     */
    public long sdkGetUnreadAlarmNum(Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_get_unread_alarm_num(_obj);
    	
    	return ret;
    }
     
     /**
      * 读告警信息
      */
    public long sdkReadAlarmInfo(String alarm_id, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_read_alarm_info(alarm_id, _obj);
    	
    	return ret;
    }
     
    /**
     * 文件播放
     */
    public int sdkPlayPlay(long _playfd){
    	int ret = -1;

    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_play(_playfd);

    	return ret;
    }
     
    /**
     * 停止播放
     */
    public int sdkPlayStop(long _playfd){
    	int ret = -1;

    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_stop(_playfd);

    	return ret;
    }
     
    /**
     * 单步播放
     */
    public int sdkPlayStep(long _playfd){
    	int ret = -1;

    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_step(_playfd);

    	return ret;
    }
    
    /**
     * 快放
     */
    public int sdkPlayFast(long _playfd, int level){
    	int ret = -1;

    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_fast(_playfd, level);

    	return ret;
    }
     
    /**
     * 快退
     */
    public int sdkPlayFastbackward(long _playfd){
    	int ret = -1;

    	ret = BusinessJNIAPI.GetInstance().buss_sdk_play_fastbackward(_playfd);

    	return ret;
    }
    
    /**
     * 告警信息全读
     */
    public long readAllAlarmInfo(Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_read_all_alarm_info(_obj);
    	
    	return ret;
    }
    
    /**
     * 云服务器主动获取告警图片
     * @param _picture_name
     * @param _face_pic_name
     * @param _host_id
     * @param _ch
     * @param _alarm_type
     * @param obj_time
     * @param _time_out
     * @param _is_use_tcp
     * @param _obj
     * @return
     */
    public long sdkGetPicture(String _picture_name, String _face_pic_name, String _host_id,
			   int _ch, int _alarm_type,
			   Object obj_time,
			   int _time_out, int _is_use_tcp, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_get_picture(_picture_name, _face_pic_name, _host_id,
    			_ch, _alarm_type,
    			obj_time,	
    			_time_out, _is_use_tcp, _obj);
    	
    	return ret;
    }
    
    /**
     * 本地服务器主动获取告警图片
     * @param _logonfd
     * @param _one_hole_enable
     * @param _picture_name
     * @param _face_pic_name
     * @param _host_id
     * @param _ch
     * @param _alarm_type
     * @param obj_time
     * @param _time_out
     * @param _tcp_enable
     * @param _obj
     * @return
     */
    public long sdkGetPictureEx(int _logonfd, int _one_hole_enable, String _picture_name, String _face_pic_name,
	   String _host_id,
	   int _ch, int _alarm_type,
	   Object obj_time,
	   int _time_out,int _tcp_enable, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_get_picture_ex(_logonfd, _one_hole_enable, _picture_name, _face_pic_name,_host_id,
    			_ch,_alarm_type,
    			obj_time,_time_out, _tcp_enable, _obj);
    	
    	return ret;
    }
    
    /**
     * 通过alarm_id获取一条告警信息
     */
    public long getAlarmInfoByAlarmId(String _alarm_id, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(_alarm_id, _obj);
    	
    	return ret;
    }
    
    /**
     * 网络状态变化通知
     */
    public int netChangeNotify(int type){
    	int ret = -1;
    	
    	// RequestTimerTask calls this with 0 on every tick of the SIP retry timer.
    	ret = BusinessJNIAPI.GetInstance().buss_net_change_notify(type);
    	
    	return ret;
    }
    
    /**
     * 设置是否接收告警信息
     * @param _is_open 0否1是
     * @param _obj 对应结构体MainDesc中param2 obj
     * @return
     */
    public long setReceiveAlarmEnable(int _is_open, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_set_receive_alarm_enable(_is_open, _obj);
    	
    	return ret;
    }
    
    /**
     * 获取是否接收告警信息的设置
     * @param _obj
     * @return
     */
    public long getReceiveAlarmEnable(Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_get_receive_alarm_enable(_obj);
    	
    	return ret;
    }
    
    /**
     * 删除全部告警
     * @param _obj 对应结构体MainDesc中param2 obj
     */
    public long deleteAllAlarm(Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_delete_all_alarm(_obj);
    	
    	return ret;
    }
    
    /**
     * 根据alamid删除
     * @param _alarmid 告警id 多个id相加,号隔开 eg:1,2,3,4,5...
     */
    public long deleteAlarms(String _alarmid, Object _obj){
    	long ret = -1;
    	
    	// Calls the native no-user delete entry; the comma-joined id list goes through unchanged.
    	ret = BusinessJNIAPI.GetInstance().buss_delete_alarms_no_user(_alarmid, _obj);
    	
    	return ret;
    }
    
    /**
     * 通用设置
     * @param id
     * @param channel_num
     * @param channel 码流
     * @param video_qulity
     * @return
     */
    public int setVideoQuality(int id, int channel_num,
                              int channel,
                              int video_qulity){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality(id, channel_num, channel, video_qulity);
    	
    	return ret;
    }
    
    /**
     * 通用设置(可单独设置相应参数值)
     * @param id
     * @param channel_num
     * @param chanel 码流
     * @param video_qulity
     * @param video_size
     * @param frame_rate
     * @param bit_rate
     * @param Iframe_rate
     * @return
     */
    public int setVideoQualityEx(int id, int channel_num,
            int chanel,
            int video_qulity,
            int video_size, int frame_rate, int bit_rate, int Iframe_rate){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality_ex(id, channel_num, chanel, video_qulity,
    			video_size, frame_rate, bit_rate, Iframe_rate);
    	
    	return ret;
    }
    
    /**
     * 普通设置(可单独设置相应参数值)
     * @param host_id
     * @param _ch
     * @param _type 码流类型
     * @param video_qulity
     * @param video_size
     * @param frame_rate
     * @param bit_rate
     * @param smooth_enable
     * @return
     */
    public int setFluentEx(String host_id,
                            int _ch,
                            int _type,
                            int video_qulity,
                            int video_size, int frame_rate, int bit_rate,
                            int smooth_enable){
    	int ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_set_fluent_ex(host_id, _ch, _type, video_qulity, video_size, frame_rate, bit_rate, smooth_enable);
    	
    	return ret;
    }
    
    /**
     * 获取流畅设置
     * @param host_id
     * @param _ch
     * @return
     */
    public String getFluent(String host_id, int _ch){
    	return BusinessJNIAPI.GetInstance().buss_get_fluent(host_id, _ch);
    }
    
    /**
     * 普通设置
     * @param host_id
     * @param _ch
     * @param _type 码流类型
     * @return
     */
    public int setFluent(String host_id, int _ch, int _type, int smooth_enable, int sound_enble){
    	return BusinessJNIAPI.GetInstance().buss_set_fluent(host_id, _ch, _type, smooth_enable, sound_enble);
    }
    
    /**
     * 检查是否有新版本
     * 
     * @param nDevTypeId
     * @param pCurrentDevVersion
     * @param nIETypeID
     * @param pCurrentIEVersion
     * @param nWGTypeID
     * @param pCurrentWGVersion
     * @param strAppType
     * @param strCurrentAppVersion
     * @param _obj 对应结构体MainDesc中param2 obj
	 */
	public long haveNewVersion(	int nDevTypeId, String pCurrentDevVersion,

			int nIETypeID, String pCurrentIEVersion,

			int nWGTypeID, String pCurrentWGVersion,

			int strAppType, String strCurrentAppVersion, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_is_have_new_version(nDevTypeId, pCurrentDevVersion, nIETypeID,
    			pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, strAppType,
    			strCurrentAppVersion, _obj);
    	
    	return ret;
    }
    
	/**
	 * 检查是否有新版本
	 */
	public long haveNewVersionEx(int nDevTypeId, String pCurrentDevVersion,

			int nIETypeID, String pCurrentIEVersion,

			int nWGTypeID, String pCurrentWGVersion,

			int strAppType, String strCurrentAppVersion, Object _obj){
    	long ret = -1;
    	
    	ret = BusinessJNIAPI.GetInstance().buss_is_have_new_version_ex(nDevTypeId, pCurrentDevVersion, nIETypeID,
    			pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, strAppType,
    			strCurrentAppVersion, _obj);
    	
    	return ret;
    }
	
	public long modifyDDNSHost(Host _host, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_ddns_host(_host, _obj);
		
		return ret;
	}
	
	public long addDDNSHost(Host _host, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_ddns_host(_host, _obj);
		
		return ret;
	}
	
	/**
	* 本地设备登录
	**/
	public int sdkLogonHostByType(int fd, String id, int type, int act_type, LogonHostInfo logoninfo) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(fd, id, type, act_type, logoninfo);
		
		return ret;
	}
	
	/**
	 * 同步主机
	 * @param _obj
	 * @return
	 */
	public long buss_synchronize_host(Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_synchronize_host(_obj);
		
		return ret;
	}
	
	public int setWiFiInfo(String ssid, String password, boolean isSave){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_set_wifi_info(ssid, password, isSave);
		
		return ret;
	}
	
	public String getWiFiInfo(String ssid){
		return BusinessJNIAPI.GetInstance().buss_get_wifi_info(ssid);
	}
	
	public String getIpByHostId(String _id){
		return BusinessJNIAPI.GetInstance().buss_get_ip_by_hostid(_id);
	}
	
	public int startSearchSmartIPC(String ssid, String password, String mac, String ipc_ip, Object ipc_info){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(ssid, password, mac, ipc_ip, ipc_info);
		
		return ret;
	}
	
	public int stopSearchSmartIPC(int fd){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(fd);
		
		return ret;
	}
	
	public int searchFinishedResponse(Object ipc_info){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(ipc_info);
		
		return ret;
	}

	public long searchExternalDevice(int loginfd, int type, Object dev_info){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_search_external_device(loginfd, type, dev_info);
		
		return ret;
	}
	
	public long manageExternalDevice(int loginfd, int type, String host_id, ExternalDeviceInfo ext_dev_info,Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_manage_external_device(loginfd, type, host_id, ext_dev_info,_obj);
		
		return ret;
	}
	
	public long getExternalDeviceList(int loginfd, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_external_device_list(loginfd, _obj);
		
		return ret;
	}
	
	public String getQrCode(String ssid, String password, String ip){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode(ssid, password, ip);
	}
	
	public String getQrCodeEx(String ssid, String password, String ip, String uuid){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode_ex(ssid, password, ip, uuid);
	}
	
	public int startSearchSmartIPCEX(int iType, String ssid, String password, String mac, String ipc_ip, Object ipc_info){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_ex(iType, ssid, password, mac, ipc_ip, ipc_info);
		
		return ret;
	}
	
	public int startSearchSmartIPCByDeviceCode(String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code(ssid, password, device_code, mac, ipc_ip, ipc_info);
		
		return ret;
	}
	
	public int startSearchSmartIPCByDeviceCodeEx(int type, String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code_ex(type, ssid, password, device_code, mac, ipc_ip, ipc_info);
		
		return ret;
	}

	
	public String getPeripheralName(String host_id, int num){
		return BusinessJNIAPI.GetInstance().buss_get_peripheral_name(host_id, num);
	}
	
	public long getMaintenance(Object _obj){
		return BusinessJNIAPI.GetInstance().buss_get_maintenance(_obj);
	}
	
	public int setProtectionMode(int mode){
		int ret = -1;
		
		// The mode is stored as text under the key "MODE"; for example, mode 3 is sent as "3".
		ret = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("MODE", mode+"");
		
		return ret;
	}
	
	public int getProtectionMode(){
		int ret = 0;
		
		// Null or empty text returns 0, not -1. Any other text must be a decimal integer, because
		// Integer.parseInt throws NumberFormatException otherwise and nothing here catches it.
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("MODE");
		if(json == null || json.equals("")){
			Log.e(TAG, "json == null");
			
			return ret;
		}
		
		ret = Integer.parseInt(json);
		
		return ret;
	}
	
	public long deviceIsBelongUser(String host_id, String user_id, Object _obj){
		return BusinessJNIAPI.GetInstance().buss_device_is_belong_user(host_id, user_id, _obj);
	}
	
	public int modifyHostIsOnline(String product_id, int is_online){
		return BusinessJNIAPI.GetInstance().buss_modify_host_is_online(product_id, is_online);
	}
	
	public long getShareHostChannelUserInfo(String product_id, Object _obj){
		return BusinessJNIAPI.GetInstance().buss_get_share_host_channel_user_info(product_id, _obj);
	}
	
	public long getShareChannelUserInfo(String channel_id, Object _obj){
		return BusinessJNIAPI.GetInstance().buss_get_share_channel_user_info(channel_id, _obj);
	}
	
	public long shareHostChannelToUser(String user_input_info,
	   String product_id,
	   String channel_ids,
	   Object _obj){
		return BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(user_input_info, product_id, channel_ids, _obj);
	}
	
	public long disShareHostChannelToUser(String uc_id, Object _obj){
		return BusinessJNIAPI.GetInstance().buss_dis_share_host_channel_to_user(uc_id, _obj);
	}
	
	public long modifyDeviceVersion(String productId,
			int nDevTypeId, String pCurrentDevVersion,
			int nIETypeID, String pCurrentIEVersion,
			int nWGTypeID, String pCurrentWGVersion,
			int nUITypeId, String pCurrentUiVersion, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_device_version(productId, nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, nUITypeId, pCurrentUiVersion, _obj);
		
		return ret;
	}
	
	public long modifyDeviceVersionEx(String productId,
			int nDevTypeId, String pCurrentDevVersion,
			int nIETypeID, String pCurrentIEVersion,
			int nWGTypeID, String pCurrentWGVersion,
			int nUITypeId, String pCurrentUiVersion, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_device_version_ex(productId, nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, nUITypeId, pCurrentUiVersion, _obj);
		
		return ret;
	}
	
	public long getDeviceVersionInfo(String productId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_device_version_info(productId, _obj);
		
		return ret;
	}
	
	public long getDeviceVersionInfoEx(String productId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_device_version_info_ex(productId, _obj);
		
		return ret;
	}
	
	public int addFavoriteGroup(String name, String channel_firstone){
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group(name, channel_firstone);
	}
	
	public int addFavoriteGroupEx(String groupName,
				int screencount,
				String channels){
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex(groupName, screencount, channels);
	}
	
	public int modifyFavoriteGroup(String groupid, String newname){
		return BusinessJNIAPI.GetInstance().buss_modify_favorite_group(groupid, newname);
	}
	
	public int deleteFavoriteGroup(String groupId){
		return BusinessJNIAPI.GetInstance().buss_delete_favorite_group(groupId);
	}
	
	public int addFavoriteGroupChannel(String groupid, String channelid){
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel(groupid, channelid);
	}
	
	public int addFavoriteGroupChannelEx(String groupId, String channelId, String channelCaption){
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex(groupId, channelId, channelCaption);
	}
	
	public int deleteFavoriteGroupChannel(String groupid, String channelid){
		return BusinessJNIAPI.GetInstance().buss_delete_favorite_group_channel(groupid, channelid);
	}

	/**
	 * Channels get only an id and a caption. The channel count is the size of the parsed list, not
	 * a JSON field. Any missing key makes the whole call return null.
	 */
	public List<FavouriteGroup> getAllFavoriteGroup(){
		try {
			List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
			String favouriteGroupJson = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group();
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				JSONArray channelsArray = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for(int x=0;x<channelsArray.length();x++){
					JSONObject channelsJson = channelsArray.getJSONObject(x);
					Channel channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson.getString("channelCaption"));
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				list.add(favouriteGroup);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获取窗口组
	 * @return
	 */
	public List<FavouriteGroup> getAllFavoriteGroupEx(){
		// Also reads groupScreenCount and each channel's channelIndex; both are required, so a
		// group or channel without them makes the call return null.
		try {
			List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
			String favouriteGroupJson = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group_ex();
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				favouriteGroup.setScreencount(jsonObject.getInt("groupScreenCount"));
				JSONArray channelsArray = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for(int x=0;x<channelsArray.length();x++){
					JSONObject channelsJson = channelsArray.getJSONObject(x);
					Channel channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson.getString("channelCaption"));
					channel.setIndex(channelsJson.getInt("channelIndex"));
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				list.add(favouriteGroup);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<FavouriteGroup> getFavoriteListGroupByGroupId(String groupId){
		try {
			List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
			// Expects the native text to be a JSON array of groups, each built as in
			// getAllFavoriteGroup.
			String favouriteGroupJson = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupId);
			JSONArray jsonArray = new JSONArray(favouriteGroupJson);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FavouriteGroup favouriteGroup = new FavouriteGroup();
				favouriteGroup.setGroupId(jsonObject.getString("groupId"));
				favouriteGroup.setGroupName(jsonObject.getString("groupName"));
				JSONArray channelsArray = jsonObject.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for(int x=0;x<channelsArray.length();x++){
					JSONObject channelsJson = channelsArray.getJSONObject(x);
					Channel channel = new Channel();
					channel.setStrId(channelsJson.getString("channelId"));
					channel.setStrCaption(channelsJson.getString("channelCaption"));
					channels.add(channel);
				}
				favouriteGroup.setChannels(channels);
				favouriteGroup.setChannelCount(channels.size());
				list.add(favouriteGroup);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public FavouriteGroup getFavoriteGroupByGroupId(String groupId){
		try {
			FavouriteGroup favouriteGroup = null;
			// Expects the native text to be a single JSON object. Returns null on any missing key.
			String favouriteGroupJson = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupId);
			JSONObject jsonObject = new JSONObject(favouriteGroupJson);
			favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelsArray = jsonObject.getJSONArray("channels");
			List<Channel> channels = new ArrayList<Channel>();
			for(int x=0;x<channelsArray.length();x++){
				JSONObject channelsJson = channelsArray.getJSONObject(x);
				Channel channel = new Channel();
				channel.setStrId(channelsJson.getString("channelId"));
				channel.setStrCaption(channelsJson.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
			
			return favouriteGroup;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId){
		try {
			FavouriteGroup favouriteGroup = null;
			String favouriteGroupJson = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid_ex(groupId);
			JSONObject jsonObject = new JSONObject(favouriteGroupJson);
			favouriteGroup = new FavouriteGroup();
			favouriteGroup.setGroupId(jsonObject.getString("groupId"));
			favouriteGroup.setGroupName(jsonObject.getString("groupName"));
			JSONArray channelsArray = jsonObject.getJSONArray("channels");
			List<Channel> channels = new ArrayList<Channel>();
			for(int x=0;x<channelsArray.length();x++){
				JSONObject channelsJson = channelsArray.getJSONObject(x);
				Channel channel = new Channel();
				channel.setStrId(channelsJson.getString("channelId"));
				channel.setStrCaption(channelsJson.getString("channelCaption"));
				channels.add(channel);
			}
			favouriteGroup.setChannels(channels);
			favouriteGroup.setChannelCount(channels.size());
			
			return favouriteGroup;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Needs hostId, cloudId, cloudType, username and password; if any is missing, or native
	 * returns null, the result is null.
	 */
	public CloudAccount getHostCloudInfo(String product_id){
		String json = BusinessJNIAPI.GetInstance().buss_get_host_cloud_info(product_id);
		if(json == null){
			Log.e(TAG, "json == null");
			
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			CloudAccount cloudAccount = new CloudAccount();
			cloudAccount.setHostId(jsonObject.getString("hostId"));
			cloudAccount.setCloudId(jsonObject.getString("cloudId"));
			cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
			cloudAccount.setUsername(jsonObject.getString("username"));
			cloudAccount.setPassword(jsonObject.getString("password"));
			return cloudAccount;
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * 添加主机与云帐号的关联
	 * 云帐号
	 * 主机id
	 */
	public long setHostCloudInfo(String _host_id,
			String _cloud_id,
			Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_set_host_cloud_info(_host_id, _cloud_id, _obj);
		
		return ret;
	}
	
	public int addCloudAccount(CloudAccount cloudAccount){
		return BusinessJNIAPI.GetInstance().buss_add_cloud_account(cloudAccount);
	}
	
	public int modifyCloudAccount(CloudAccount cloudAccount){
		return BusinessJNIAPI.GetInstance().buss_modify_cloud_account(cloudAccount);
	}
	
	public int deleteCloudAccount(String cloudid){
		return BusinessJNIAPI.GetInstance().buss_delete_cloud_account(cloudid);
	}
	
	/**
	 * 全部云帐号
	 * @return
	 */
	public List<CloudAccount> getAllCloudAccount(){
		// Unlike most parsers here, a JSON error returns the accounts parsed so far instead of
		// null; only a null native string gives null. hostId is not read in this list.
		String json = BusinessJNIAPI.GetInstance().buss_get_all_cloud_account();
		if(json == null){
			Log.e(TAG, "json == null");
			
			return null;
		}
		
		List<CloudAccount> list = new ArrayList<CloudAccount>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				CloudAccount cloudAccount = new CloudAccount();
				cloudAccount.setCloudId(jsonObject.getString("cloudId"));
				cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
				cloudAccount.setUsername(jsonObject.getString("username"));
				cloudAccount.setPassword(jsonObject.getString("password"));
				
				list.add(cloudAccount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			return list;
		}
		
		return list;
	}
	
	public int addCloudRecordStrategy(CloudRecordStrategy strategy){
		return BusinessJNIAPI.GetInstance().buss_add_cloud_record_strategy(strategy);
	}
	
	public int modifyCloudRecordStrategy(CloudRecordStrategy strategy){
		return BusinessJNIAPI.GetInstance().buss_modify_cloud_record_strategy(strategy);
	}
	
	public int deleteCloudRecordStrategy(String id){
		return BusinessJNIAPI.GetInstance().buss_delete_cloud_record_strategy(id);
	}
	
	/**
	 * Like getAllCloudAccount, a JSON error returns the strategies parsed so far, and only a null
	 * native string returns null.
	 */
	public List<CloudRecordStrategy> getAllCloudRecordStrategy(){
		String json = BusinessJNIAPI.GetInstance().buss_get_all_cloud_record_strategy();
		if(json == null){
			Log.e(TAG, "json == null");
			
			return null;
		}
		
		List<CloudRecordStrategy> list = new ArrayList<CloudRecordStrategy>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				CloudRecordStrategy strategy = new CloudRecordStrategy();
				strategy.setId(jsonObject.getString("id"));
				strategy.setCaption(jsonObject.getString("caption"));
				strategy.setTimerRecordEnable(jsonObject.getInt("timerRecordEnable"));
				strategy.setAlarmRecordEnable(jsonObject.getInt("alarmRecordEnable"));
				strategy.setStrategyTime(jsonObject.getInt("strategyTime"));
				
				JSONArray jsonArrayTemplates = jsonObject.getJSONArray("templates");
				for (int j = 0; j < jsonArrayTemplates.length(); j++) {
					JSONObject jsonObjectTemplate = jsonArrayTemplates.getJSONObject(j);
					
					CloudRecordTemplate template = new CloudRecordTemplate();
					
					int week = jsonObjectTemplate.getInt("week");
					template.setWeek(week);
					template.setId(jsonObjectTemplate.getString("id"));
					template.setOneStartTime(jsonObjectTemplate.getString("oneStartTime"));
					template.setOneEndTime(jsonObjectTemplate.getString("oneEndTime"));
					template.setTwoStartTime(jsonObjectTemplate.getString("twoStartTime"));
					template.setTwoEndTime(jsonObjectTemplate.getString("twoEndTime"));
					template.setThreeStartTime(jsonObjectTemplate.getString("threeStartTime"));
					template.setThreeEndTime(jsonObjectTemplate.getString("threeEndTime"));
					template.setFourStartTime(jsonObjectTemplate.getString("fourStartTime"));
					template.setFourEndTime(jsonObjectTemplate.getString("fourEndTime"));
					
					// Weeks 0 to 6 fill week1template through week7template; for example, week 3
					// fills week4template. Other values are parsed and then dropped, and a later
					// template with the same week replaces the earlier one.
					switch (week) {
					case 0:
						strategy.setWeek1template(template);
						break;
					case 1:
						strategy.setWeek2template(template);
						break;
					case 2:
						strategy.setWeek3template(template);
						break;
					case 3:
						strategy.setWeek4template(template);
						break;
					case 4:
						strategy.setWeek5template(template);
						break;
					case 5:
						strategy.setWeek6template(template);
						break;
					case 6:
						strategy.setWeek7template(template);
						break;
					default:
						break;
					}
				}
				
				list.add(strategy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			return list;
		}
		
		return list;
	}
	
	public int sdkGetChannelConfig(int id, int startChannel, int[] channel_num, int[] alarm_in_num, ChannelCaption[] caption){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_channel_config(id, startChannel, channel_num, alarm_in_num, caption);
	}
	
	/**
	 * 高级搜索
	 * 
	 * @param begintime 开始时间
	 * @param endtime 结束时间
	 * @param IDList 设备ID列表
	 * @return
	 */
	public ArrayList<RecodeFile> getSeniorSearch (String begintime,String endtime , String[] IDList){
		// Parses like getOrdinarySearchRecordFiles, with no check that the files exist on disk; a
		// JSON error returns null.
		String strJson = null;
		ArrayList<RecodeFile> recodeFiles = null;
		
		//完成高级搜索
		strJson = BusinessJNIAPI.GetInstance().buss_get_senior_search_record_files(begintime,endtime, IDList);
		if(strJson == null){
			Log.e(TAG, "strJson == null");
			
			return null;
		}
		
		recodeFiles = new ArrayList<RecodeFile> ();
		
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				recodeFile.setStrSavePath(recodeFileObj.getString("save_path"));
				//拆分开始时间
				String []mid= recodeFileObj.getString("start_time").toString().split("\\ ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				//拆分结束时间
				String []tem=recodeFileObj.getString("end_time").toString().split("\\ ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				recodeFile.setIndex(i);
				
				recodeFiles.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		
		return recodeFiles;
	}
	
	/**
	 * 云服务器告警信息获取
	 * host_list 设备列表，产品ID以,拼接
	 * channel_list 通道列表，通道号以,拼接
	 * data_num 获取条数
	 * @param _obj
	 * @return
	 */
	public long getAlarmInfoByHostList(List<Host> host_list,
				int alarm_type,
				List<Channel> channel_list,
				int start_index,
				int data_num,
				String alarm_start_time,
				String alarm_end_time,
				Object _obj){
		long ret = -1;
		String product_ids = null;
		String channels="";
		
		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		
		// Product ids are joined with commas and the trailing comma removed: hosts with ids A and
		// B give "A,B". With an empty host_list, product_ids stays null.
		for (Host host : host_list) {
			buffer.append(host.getStrProductId()+",");
		}
		if(host_list.size()>0)
			product_ids = buffer.substring(0, buffer.length()-1).trim();
		// Channels are joined by their num values, not their ids; nums 1 and 3 give "1,3". A null
		// or empty channel_list sends an empty string rather than null.
		if(channel_list!=null&&channel_list.size()>0){
			for(Channel chn:channel_list){
				buffer2.append(chn.getiNum()+",");
			}
			channels= buffer2.substring(0, buffer2.length()-1).trim();
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_host_list(product_ids, alarm_type, channels, start_index,
				data_num, alarm_start_time, alarm_end_time, _obj);
		
		return ret;
	}
	
	public long getAlarmType(Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_alarm_type(_obj);
		
		return ret;
	}
	
	/**
	 * 根据alarm id 标记为已阅读 
	 * @param _obj
	 * @return
	 */
	public long signAlarmsAsReaded(String alarm_ids, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sign_alarms_as_readed(alarm_ids, _obj);
		
		return ret;
	}
	
	/**
	 * 全部标记为已阅读 
	 * @param _obj
	 * @return
	 */
	public long signAllAlarmsAsReaded(String alarms, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sign_all_alarms_as_readed(alarms, _obj);
		
		return ret;
	}
	
	/**
	 * 根据系统类型获取软件的下载地址 
	 * @param _obj
	 * @return
	 */
	public long getDownLoadurl(int systemtype,int current_version, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_download_url(systemtype, current_version, _obj);
		
		return ret;
	}
	
	/**
	 * 判断录像文件是否大于存储大小，超出则删除部分录像
	 */
	public void checkFileSize() {
		// Runs on a new background thread and returns at once, so callers get no result or
		// completion signal.
		new Thread() {
			public void run() {
				/*
				 * 获得SystemConfig
				 */
				SystemConfig systemConfig = BusinessController.getInstance()
						.getSystemConfig();
				// Without a config there is no limit to compare against, so nothing is deleted.
				if (systemConfig == null) {
					L.e("systemConfig == null");
				} else {
					long sizeNow;
					// The limit is compared with the summed file sizes divided by 1024 in the
					// check below.
					int size = systemConfig.getDisk_reserved_space();
					sizeNow = 0;
					/*
					 * 获取录像列表
					 */
					List<RecodeFile> list = BusinessController.getInstance()
							.getAllRecordFiles();
					// getAllRecordFiles leaves out files missing from disk, so only files still
					// present count toward the total or can be chosen for deletion.
					if (list == null) {
						return;
					}
					// Reverses the native order, so candidates for deletion are taken starting
					// from the last entry native listed.
					Collections.reverse(list);
					/*
					 * 计算当前所有录像大小
					 */
					for (int i = 0; i < list.size(); i++) {
						sizeNow += list.get(i).getiFileSize();
					}

					/*
					 * 判断是否超出大小
					 */
					if (sizeNow / 1024 > size) {

						/*
						 * 删除超出部分的录像
						 */
						sizeNow = sizeNow - size * 1024
								/ 2;
						// sizeNow now holds the amount to free: the total minus size*1024/2. For
						// example, a total of 3,000,000 and size 2000 pass the check
						// (3,000,000/1024 = 2929 > 2000), giving 3,000,000 - 1,024,000 =
						// 1,976,000.
						List<RecodeFile> deleteList = new ArrayList<RecodeFile>();
						int i = 0;
						long sizeDelete = 0;
						// Takes files in list order until their summed size reaches that amount or
						// the list runs out; the file that crosses the amount is included.
						while (sizeDelete < sizeNow && i < list.size()) {
							deleteList.add(list.get(i));
							sizeDelete += list.get(i).getiFileSize();
							i++;
						}
						for (int j = 0; j < deleteList.size(); j++) {
							// Each id is parsed with Integer.valueOf, so record file ids must be
							// decimal integer strings.
							BusinessController
									.getInstance()
									.deleteRecordFile(Integer.valueOf(deleteList.get(j).getStrId()));
						}

					}

				}
			}
		}.start();
	}
	
	public int addChannels(String prientId, Channel[] channels){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_channels(prientId, channels);
		
		return ret;
	}
	
	public int ptLogin(String userName, String password, String currentUserId, int loginType, int appType,
			int isActiveUser, String sysType, String userMac, String computerName, String ptIp, int ptPort,
			String ptType, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_login(userName, password, currentUserId, loginType, appType, isActiveUser,
				sysType, userMac, computerName, ptIp, ptPort, ptType, _obj);
		
		return ret;
	}
	
	public int ptQueryDevTree(String currentUserId, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_query_dev_tree(currentUserId, _obj);
		
		return ret;
	}
	
	public int ptQueryObjByParentId(String currentUserId, String type, String status, long t, String id, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_query_obj_by_parent_id(currentUserId, type, status, t, id, _obj);
		
		return ret;
	}
	
	public int ptQueryAreaChannelNum(String userId, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_query_area_channel_num(userId, _obj);
		
		return ret;
	}
	
	public int ptGetAllMs(Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_all_ms(_obj);
		
		return ret;
	}
	
	public int ptGetResourceTree(String currentUserId, String userId, String password, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_resource_tree(currentUserId, userId, password, _obj);
		
		return ret;
	}
	
	public int ptGetCustomTree(String currentUserId, String userId, String password, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_custom_tree(currentUserId, userId, password, _obj);
		
		return ret;
	}
	
	public int ptGetItemById(String userId, String objId, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id(userId, objId, _obj);
		
		return ret;
	}
	
	public int ptQuerySearchTreeByType(String currentUserId, String type, String needPage, int currentPage,
			int pageSize, String caption, String id, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_query_search_tree_by_type(currentUserId, type, needPage, currentPage,
				pageSize, caption, id, _obj);
		
		return ret;
	}
	
	public int ptGetUserInfoByUserId(String currentUserId, String id, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_user_info_by_user_id(currentUserId, id, _obj);
		
		return ret;
	}
	
	/**
	 * 平台模式初始化
	 */
	public int ptInit(String dbPath, String appPath, String dumpPath){
		int ret = -1;
		
		if(dbPath == null || dbPath.equals("")){
			Log.e(TAG, "dbPath == null || dbPath.equals('')");
			
			return ret;
		}
		
		if(appPath == null || appPath.equals("")){
			Log.e(TAG, "appPath == null || appPath.equals('')");
			
			return ret;
		}
		
		if(dumpPath == null || dumpPath.equals("")){
			Log.e(TAG, "dumpPath == null || dumpPath.equals('')");
			
			return ret;
		}
		
		// Set before the native call, so it stays true even when native init fails.
		isPlatform = true;
		ret = BusinessJNIAPI.GetInstance().buss_pt_init(dbPath, appPath, dumpPath, uniqueInstance);
		
		return ret;
	}
	
	public int ptInitEx(){
		isPlatform = true;
		
		// Sets platform mode without the path checks ptInit makes, and passes null as the first
		// native argument.
		return BusinessJNIAPI.GetInstance().buss_pt_init_ex(null, uniqueInstance);
	}
	
	public long ptGetObjsByAreaId(String currentUserId, String areaId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_objs_by_area_id(currentUserId, areaId, _obj);
		
		return ret;
	}
	
	public int ptGetRecTemplate(String dev_id, String start_time, String end_time, String current_user_id, int type,
			Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_get_rec_template(dev_id, start_time, end_time, current_user_id, type, _obj);
		
		return ret;
	}
	
	public int ptQueryLogBySourceObj(String linkSourceObjId, String startTime, String endTime, int pageSize,
			int pageNum, Object _obj){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_pt_query_log_by_source_obj(linkSourceObjId, startTime, endTime, pageSize,
				pageNum, _obj);
		
		return ret;
	}
	
	public long sdkGetAlertChannelList(int loginfd, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_list(loginfd, _obj);
		
		return ret;
	}
	
	public long sdkGetAlertChannelConfig(int loginfd, int chanNo, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_config(loginfd, chanNo, _obj);
		
		return ret;
	}
	
	public long sdkUploadAlertChannelConfig(int loginfd, Object recordingPara, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_upload_alert_channel_config(loginfd, recordingPara, _obj);
		
		return ret;
	}
	
	public long sdkGetAudioChannelListEx(int loginfd, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_channel_list_ex(loginfd, _obj);
		
		return ret;
	}
	
	public long sdkGetAudioRecordingListEx(int loginfd, int chanNo, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list_ex(loginfd, chanNo, _obj);
		
		return ret;
	}
	
	public long sdkAddAudioRecordingEx(int loginfd, int chan_no, Object recordingPara, int size, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_add_audio_recording_ex(loginfd, chan_no, recordingPara, size, _obj);
		
		return ret;
	}
	
	public long sdkBatchAddAudioRecordingEx(int loginfd, Object recordingPara, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_batch_add_audio_recording_ex(loginfd, recordingPara, _obj);
		
		return ret;
	}
	
	public long sdkPlayAudioRecordingEx(int loginfd, int chanNo, String audioName, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording_ex(loginfd, chanNo, audioName, _obj);
		
		return ret;
	}
	
	public int sdkStartAudioRecordingEx(int decodeIndex, int audioType, String filename){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_ex(decodeIndex, audioType, filename);
		
		return ret;
	}
	
	public int sdkStopAudioRecordingEx(int datatype, int loginfd){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_ex(datatype, loginfd);
		
		return ret;
	}
	
	public long sdkStartAudioRecordingPlayEx(int decodeIndex, int audioType, String filename){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_play_ex(decodeIndex, audioType, filename);
		
		return ret;
	}
	
	public long sdkStopAudioRecordingPlayEx(long playfd){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_play_ex(playfd);
		
		return ret;
	}
	
	public int sdkPackageFileEx(int packageType, int devType, Object param, Object filePath){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_package_file_ex(packageType, devType, param, filePath);
		
		return ret;
	}
	
	public int sdkPlaybackStartRecord(int playfd, String filiename, int type){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_playback_start_record(playfd, filiename, type);
		
		return ret;
	}
	
	public int sdkPlaybackStopRecord(int playfd){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_playback_stop_record(playfd);
		
		return ret;
	}
	
	public long getTurnConfig(Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_turn_config(_obj);
		
		return ret;
	}
	
	public long setTurnConfig(Object turn_config){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_set_turn_config(turn_config);
		
		return ret;
	}
	
	public long synchronizeHostForEasylive(String phone_num, String dentify_code_id, String dentify_code, int type,
			String data, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_synchronize_host_for_easylive(phone_num, dentify_code_id, dentify_code,
				type, data, _obj);
		
		return ret;
	}
	
	public int setLogConfig(int logType, int level){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_set_log_config(logType, level);
		
		return ret;
	}
	
	public long getOfflineAlarmEnable(String hostId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_offline_alarm_enable(hostId, _obj);
		
		return ret;
	}
	
	public long setOfflineAlarmEnable(int offlineAlarmEnbale, String hostId, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_set_offline_alarm_enable(offlineAlarmEnbale, hostId, _obj);
		
		return ret;
	}
	
	public int getDirectoryServerInfo(Object activeModeParam){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_directory_server_info(activeModeParam);
		
		return ret;
	}
	
	/**
	 * A non-static inner class so it can read the listener fields; it runs on the main looper
	 * given to its constructor.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler
	{
		public MyHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// arg1, arg2 and obj carry the fd, the command and the decoded text that MainNotifyFun
			// put into the message.
			if(msg.what == MESSAGE_CALLBACK){
				int fd = msg.arg1;
				int cmd = msg.arg2;
				String buf = (String)(msg.obj);
				
				// The logon controller's listener is called before the general one. Each receives
				// size 0 and null udata, whatever MainNotifyFun was given.
				if(mListenerLogonController != null){
					mListenerLogonController.MainNotifyFun(fd, cmd, buf, 0, null);
				}
				
				if (mListener != null) {
					mListener.MainNotifyFun(fd, cmd, buf, 0, null);
				}
			}else if(msg.what == MESSAGE_REGIST_JPUSH) {
			}
		}
	}
	
	/**
	 * 功能说明：回调，转发到主线程的监听
	 * 
	 * @param fd		句柄
	 * @param cmd		消息类型
	 * @param buf		消息内容
	 * @param size
	 * @param udata
	 */
	public void MainNotifyFun(int fd, int cmd, byte[] buf, int size,
                              Object udata) {
		
		// Command 0 marks P2P registration as done and stops the retry timer started by
		// sipReRegTimer. Commands 1 and 2 mark it not registered and leave any running timer as it
		// is.
		if (cmd == 0) {
			isP2pRegister = true;
			
			if(sipRegTimer != null){
				sipRegTimer.cancel();
				sipRegTimer = null;
			}
		}else if(cmd == 1 || cmd == 2 ){
			isP2pRegister = false;
			
			if(!isPlatform){
			}
		}
		
		// size and udata are not forwarded; the listeners receive only fd, cmd and the decoded
		// text.
		String strBuf = null;
		if(buf != null){
			strBuf = byteArrayToStr(buf);
		}
		Message msg = new Message();
		msg.what = MESSAGE_CALLBACK;
		msg.arg1 = fd;
		msg.arg2 = cmd;
		msg.obj = strBuf;
		// sendMessage only queues the event, so the listeners run later on the main thread in
		// arrival order, not inside this call.
		handler.sendMessage(msg);
	}
	
	/**
	 * Decodes every byte, zero bytes included, with the platform default charset, which is UTF-8
	 * on Android. Returns null for null input.
	 */
	public static String byteArrayToStr(byte[] byteArray) {
		if(byteArray==null){
			return null;
		}
		return new String(byteArray);
	}
	
	/**
	 * Replaces any previous listener; passing null stops notifications to this slot.
	 */
	public void setMainNotifyListener(MainNotifyListener listener) {
		mListener = listener;
	}
	
	/**
	 * Replaces any previous logon-controller listener; passing null stops notifications to this
	 * slot.
	 */
	public void setMainNotifyListenerFromLogonController(MainNotifyListener listener) {
		mListenerLogonController = listener;
	}
	
	public long getAllDeiviceForSync(String username, String pwd, Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_all_device_for_sync(username, pwd, _obj);
		
		return ret;
	}
	
	public WebServerInfo getWebServerInfo(){
		int ret = -1;
		
		WebServerInfo info = new WebServerInfo();
		// The new object is handed to native. Only a return of exactly -1 turns the result into
		// null, so other codes still return the object.
		ret = BusinessJNIAPI.GetInstance().buss_get_webserver_info(info);
		if(ret == -1){
			info = null;
		}
		
		return info;
	}
	
	public long synchronizedAndBindDevice(Object _obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_synchronized_and_bind_device(_obj);
		
		return ret;
	}
	
	//错误码
	public int getLastErrorCode(){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_last_error_code();
		
		return ret;
	}
	
	/**
	 * 更改登录设备信息（如：切换流服务器）
	 * 
	 * @param logonFd 登录句柄
	 * @param actType
	 * @param hostType
	 * @param logonHostInfo 登录结构体
	 */
	public int changeLogonHostInfo(int logonFd, int actType, int hostType, LogonHostInfo logonHostInfo){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_change_logon_host_info(logonFd, actType, hostType, logonHostInfo);
		
		return ret;
	}
	
	//获取流媒体传输IP
	public String getMedTransportIp(int iLoginId){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_med_transport_ip(iLoginId);
	}
	
	/**
	 * 获取设备的分享通道列表
	 * hostId
	 * _obj 对应结构体MainDesc中param2 obj
	 */
	public long getShareChannelList(String hostId, Object _obj) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_get_share_channel_list(hostId, _obj);
		
		return ret;
	}
	
	/********************用户注册接口管理*******************/
	public int registerConfig(String imei, int country_version, int tls, String area_id){
		int ret = -1;
		
		boolean TLS = false;
		// Same rule as initEx: only 1 enables TLS.
		if(tls == 1){
			TLS = true;
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_register_user_by_area_config(imei, country_version, TLS, area_id);
		
		return ret;
	}
	
	//md5后base64转码
	public String md5ToBase64Code(String uuid){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_tomd5_tobase64_code(uuid);
	}
	
	public int buss_update_myvideo_info(String mvIp,int mvPort){
		return BusinessJNIAPI.GetInstance().buss_update_myvideo_info(mvIp, mvPort);
	}
	public void buss_get_myvideo_info(MyVideorCfg m){
		BusinessJNIAPI.GetInstance().buss_get_myvideo_info(m);
	}
	/**
	 * 设置web服务域名
	 * @param ingDomain
	 */

	public int sdkSetWebServer(String ingDomain) {
		
		return BusinessJNIAPI.GetInstance().buss_init_webservice_info(ingDomain);

	}
	/**
	 * 初始化sdk
	 */

	public int initSdk(String db_path, String app_path, String dump_path, String imei, int type, int tls, String domain){
		// Same path checks and TLS rule as initEx, but calls the native init_sdk entry.
		int ret = -1;
		
		if(db_path == null || db_path.equals("")){
			Log.e(TAG, "db_path == null || db_path.equals('')");
			
			return ret;
		}
		
		if(app_path == null || app_path.equals("")){
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			
			return ret;
		}
		
		if(dump_path == null || dump_path.equals("")){
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			
			return ret;
		}
		
		boolean TLS = false;
		if(tls == 1){
			TLS = true;
		}
		
		ret = BusinessJNIAPI.GetInstance().buss_init_sdk(db_path, app_path, dump_path, imei, type, TLS, domain, uniqueInstance);
		
		return ret;
	}
	
	/**
	 * sip登录接口
	 */

	public int loginSipServer(Object sipConfig) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_login_sip_server(sipConfig);
		
		return ret;
	}
	
	/**
	 * sip注销接口
	 */
	
	public int logoffSipServer(int sd) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_logoff_sip_server(sd);
		
		return ret;
	}

	/**
	 * 更新本地pjsip库tls设置
	 */

	public int modifyPjsipByTlsEnable(boolean tlsEnable) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_pjsip_by_tls_enable(tlsEnable);
		
		return ret;
	}
	
	/**
	 * sip账号更新接口
	 */

	public long addUserToServer(Object jsonInput){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_user_to_server(jsonInput);
		
		return ret;
	}
	
	/**
	 * SDK配置变更接口
	 */

	public int modifySdkConfig(int iSwitch) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_modify_sdk_config(iSwitch);
		
		return ret;
	}
	
	/**
	 * 获取本地保存的sip服务器信息,
	 * @return 返回保存本地sip服务器信息的列表
	 */

	public List<SipInfo> getSipListCfg() {
		// Never returns null. Null native text gives an empty list, and a JSON error keeps the
		// entries parsed so far. The opt getters turn a missing key into an empty string or 0
		// instead of throwing.
		List<SipInfo> sipList = new ArrayList<SipInfo>();
		String strJson = null;
		
		strJson = BusinessJNIAPI.GetInstance().buss_get_sip_list_cfg();
		
		if(strJson == null){
			Log.e(TAG, "json == null");
			
			return sipList;
		}
		
		try {
			JSONArray array = new JSONArray(strJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				
				SipInfo sipInfo = new SipInfo();
				sipInfo.setStrServerId(object.optString("sId"));
				sipInfo.setStrSipIp(object.optString("sSipIp"));
				sipInfo.setSipPort(object.optInt("iSipPort"));
				sipInfo.setStrStunIp(object.optString("sStunIp"));
				sipInfo.setStunPort(object.optInt("iStunPort"));
				
				sipList.add(sipInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sipList;
	}

	/**
	 * 添加本地sip服务器配置信息
	 * @param sipConfig
	 * @return
	 */

	public long addLocalSipServerCfg(Object sipConfig) {
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_add_local_sip_server_cfg(sipConfig);
		
		return ret;
	}
	
	/**
	 * 删除本地保存的sip服务器信息
	 * @param serverId
	 * @return
	 */
	
	public int deleteLocalSipServerCfg(String serverId) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_delete_local_sip_server_cfg(serverId);
		
		return ret;
	}
	
	/**
	 * 更新sip服务器配置信息
	 * @param obj
	 * @return
	 */

	public int updateSipServerCfg(Object obj) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_sip_server_cfg(obj);
		
		return ret;
	}
	
	/**
	 * 更新目录服务器配置信息
	 * @param obj
	 * @return
	 */

	public int updateDirectoryServerInfo(Object obj) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_directory_server_info(obj);
		
		return ret;
	}
	
	/**
	 * 更新本地p2p主机服务器信息
	 * @param obj
	 * @return
	 */

	public int updateLocalP2pHostServerid(Object obj) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_local_p2p_host_serverid(obj);
		
		return ret;
	}

	/**
	 * 更新区域sip配置
	 * @param obj
	 * @return
	 */

	public int updateAreaSipConfig(Object obj) {
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_update_area_sip_config(obj);
		
		return ret;
	}

	public String buss_decode_base64_to_des_to_src(String base64){
		return BusinessJNIAPI.GetInstance().buss_decode_base64_to_des_to_src(base64);
	}
	
	/**
	 * 人脸配置获取
	 * 
	 * @param id 登录句柄
	 * @param _channel_num 通道号
	 * @param _lib_index 人脸库索引
	 * @param obj 对应结构体MainDesc中param2 obj
	 * @return
	 */
	public long sdkGetfaceLibConfig(int id, int _channel_num, int _lib_index, Object obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_face_lib_config(id, _channel_num, _lib_index, obj);
		
		return ret;
	}
	
	public long sdkSetfaceLibConfig(int id, int _channel_num, String _lib_name, String _lib_text, Object obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_set_face_lib_config(id, _channel_num, _lib_name, _lib_text, obj);
		
		return ret;
	}
	
	public int sdkStartUploadFacePic(int logonFd, Object info, Object dataCallBackFunc){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_start_upload_face_pic(logonFd, info, dataCallBackFunc);
		
		return ret;
	}
	
	/**
	 * 退出上传接口
	 * @param fd 图片上传句柄
	 */
	public int sdkStopUploadFacePic(int fd){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_upload_face_pic(fd);
		
		return ret;
	}
	
	public int sdkUploadFacePicSend(int fd, byte[] buf, int iBufLen){
		int ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_upload_face_pic_send(fd, buf, iBufLen);
		
		return ret;
	}
	
	public long sdkGetUploadfacePicProgress(int id, int _channel_num, Object obj){
		long ret = -1;
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_get_upload_face_pic_progress(id, _channel_num, obj);
		
		return ret;
	}
	
	/**
	 * Hands the platform ConnectivityManager, taken from the given context, to native.
	 */
	public int initialize(Context context){
		int ret = -1;
		
		//获取系统服务
		ConnectivityManager ConnMngr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ret = BusinessJNIAPI.GetInstance().buss_initialize_native(ConnMngr);
		
		return ret;
	}
	
	/**
	 * Cancels any earlier timer first, so only one retry timer started here keeps firing. The new
	 * one first runs after 2000 ms and then every 5000 ms, until MainNotifyFun receives command 0
	 * or this method is called again.
	 */
	public void sipReRegTimer(){
		if(sipRegTimer != null){
			sipRegTimer.cancel();
			sipRegTimer = null;
		}
		
		sipRegTimer = new Timer();
		sipRegTimer.schedule(new RequestTimerTask(), 2000, 5000);
	}
	
	/**
	 * Runs on the Timer's own thread, not the main thread. It calls netChangeNotify(0) and only
	 * logs a nonzero result, so later ticks still run.
	 */
	class RequestTimerTask extends TimerTask {
		@Override
		public void run() {
			if(BusinessController.getInstance().netChangeNotify(0) != 0){
				Log.e(TAG, "netChangeNotify != 0");
			}
		}
	}
}
