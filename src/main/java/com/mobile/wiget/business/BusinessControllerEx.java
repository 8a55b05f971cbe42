/*
 * Wraps BusinessController's SDK setup and chooses which service region ("area") the app talks to,
 * as a lazily created shared instance. startUp builds a starting area from the saved last and real
 * selections, initializes the native layer, may log the user out, and starts a background domain
 * check. checkAreaSet either runs an automatic network lookup or reuses a saved area, and both
 * routes end in dealAreaResult, which re-inits the SDK on a worker thread and posts what=22 to the
 * caller's handler. The area state is shared through the static AreaUtils.AREA_CONFIG, the
 * areaConfig field and the saved last and real selections, and it is read and written from several
 * threads. MyHandler runs on the main looper and applies region results found in the background.
 * The SIP and DDNS methods copy SipInfo or Host data into BusinessController calls, and several of
 * them turn a 0 return code into true.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SipConfig;
import com.mobile.common.vo.SipInfo;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class BusinessControllerEx {

	/**
	 * Created lazily on the main looper by init, initEx, initExSdk and checkAreaSet.
	 * userLogoutAtArea and dealAreaResult send to it without creating it, so one of those four
	 * must have run first.
	 */
	private Handler myHandler = null;
	/**
	 * Message codes 12 and 13 are checked in MyHandler.handleMessage; they must not clash with any
	 * other what value sent to that handler.
	 */
	private int MESSAGE_REGION_ASYNC = 12;
	private AreaConfig areaConfig;
	/**
	 * The what id passed to NetWorkServer with each area-list request; the response listeners only
	 * act when the callback reports this same id.
	 */
	private static final int GET_AREAS_CONFIG = 100;
	/**
	 * Built on the first getInstance call and returned on every later call.
	 */
	private static BusinessControllerEx uniqueInstance = null;
	/**
	 * Built lazily by getPlayStatusMap and replaced, together with viewCount, by setPlayStatusMap.
	 */
	private Map<Integer, PlayStatus> playStatusMap;
	/**
	 * Stays 4 until setPlayStatusMap supplies another count.
	 */
	private int viewCount = 4;
	private int MESSAGE_UNREGISTER_ALARM_PUSH = 13;

    public static BusinessControllerEx getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new BusinessControllerEx();
        }
        return uniqueInstance;
    }

    public BusinessControllerEx() {
    }
    
    @SuppressLint("MissingPermission")
    public int init(String strDbDir, String strRecordDir, String strDumpDir,
			int type, Context context) {
		int nCode = -1;
		if ((strDbDir == null) || (strDbDir.equals(""))) {
			L.e("db_path == null || db_path.equals('')");
			return nCode;
		}
		if ((strRecordDir == null) || (strRecordDir.equals(""))) {
			L.e("rec_path == null || rec_path.equals('')");
			return nCode;
		}
		if ((strDumpDir == null) || (strDumpDir.equals(""))) {
			L.e("dump_path == null || dump_path.equals('')");
			return nCode;
		}
		// Resolves a stable device id. The saved SIP id comes first. If none is saved, API 29 and
		// up use ANDROID_ID; lower APIs use the telephony device id with any "IMEI:" prefix
		// stripped, or a UUID with its hyphens removed when no telephony id exists (for example
		// "a1b2-c3" becomes "a1b2c3").
		String strEsn = AppUtils.getSipId(context);
		if(strEsn == null ||"".equals(strEsn)){
			if (Build.VERSION.SDK_INT >= 29) {
				strEsn = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}else {
				TelephonyManager mTm = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				if(mTm != null && mTm.getDeviceId() != null){
					if(mTm.getDeviceId().contains("IMEI:")){
						strEsn = mTm.getDeviceId().replace("IMEI:", "");
					}else{
						strEsn = mTm.getDeviceId();
					}
				}else{
					strEsn = CommonUtil.getUUID().replace("-", "");
				}
			}
			// Saves the id so that later init calls and re-registration reuse the same value
			// instead of deriving a new one.
			AppUtils.setSipId(context,strEsn);
		}
		// The handler is bound to the main looper, so MESSAGE_REGION_ASYNC work runs on the UI
		// thread even when the message is sent from a worker thread.
		if (myHandler == null) {
            myHandler = new MyHandler(Looper.getMainLooper());
        }
		// The native return code is passed through unchanged; -1 from this method can mean either
		// a failed path check or a native failure.
		nCode = BusinessController.getInstance().init(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, strEsn, AppMacro.COUNTRY_AREA_VERSION);
		return nCode;
    }
    
    @SuppressLint("MissingPermission")
    public int initEx(String strDbDir, String strRecordDir, String strDumpDir,
			int type, String strDomain, int tls, Context context) {
		int nCode = -1;
		if ((strDbDir == null) || (strDbDir.equals(""))) {
			L.e("db_path == null || db_path.equals('')");
			return nCode;
		}
		if ((strRecordDir == null) || (strRecordDir.equals(""))) {
			L.e("rec_path == null || rec_path.equals('')");
			return nCode;
		}
		if ((strDumpDir == null) || (strDumpDir.equals(""))) {
			L.e("dump_path == null || dump_path.equals('')");
			return nCode;
		}
		String strEsn = AppUtils.getSipId(context);
		if(strEsn == null ||"".equals(strEsn)){
			if (Build.VERSION.SDK_INT >= 29) {
				strEsn = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}else {
				TelephonyManager mTm = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				if(mTm != null && mTm.getDeviceId() != null){
					if(mTm.getDeviceId().contains("IMEI:")){
						strEsn = mTm.getDeviceId().replace("IMEI:", "");
					}else{
						strEsn = mTm.getDeviceId();
					}
				}else{
					strEsn = CommonUtil.getUUID().replace("-", "");
				}
			}
			AppUtils.setSipId(context,strEsn);
		}
		if (myHandler == null) {
            myHandler = new MyHandler(Looper.getMainLooper());
        }

		nCode = BusinessController.getInstance().initEx(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, strEsn, type, tls, strDomain);
		return nCode;
    }


    /**
     * Applies a region found in the background. It acts when no real selection is saved yet, or
     * when the new domain differs from the saved one. It saves the selection, re-registers with
     * the new area, refreshes the area-dependent UI, logs out, and clears the stored password.
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_REGION_ASYNC) {
                // msg.obj is the AreaUtils.AREA_CONFIG snapshot that initAreaByAutoAsync attached
                // when its lookup returned 0.
                areaConfig = (AreaConfig) msg.obj;
                AreaConfig realSelectAreaConfig = AreaUtils.getRealSelectAreaConfig(InitApplication.getInstance());
                // Having no real selection counts as a region change, so the first lookup result
                // is always applied in full.
                if(realSelectAreaConfig == null){
                    AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                    // The default auto-area domain literal is saved only as the last selection,
                    // never as the real selection.
                    if(!"area.example".equals(areaConfig.getDomain())){
                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                    }
                	// The logon thread is put into host-logoff mode before re-registering, and is
                	// switched back to host-update mode only after a logout that did not return
                	// -1.
                	LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_LOGOFF_HOST);
                    reRegisteUserByAreaConfig(areaConfig);
                    if(MainActivity.getInstanceActivity()!= null){
                        MainActivity.getInstanceActivity().isHidePublic();
                    }
                    if(VideoPlayViewController.getInstance() != null){
						VideoPlayViewController.getInstance().initTxtShowByArea();
					}
                    int logoutRet = logoutEx();
				    // Any result other than -1, including other nonzero codes, goes on to clear
				    // the stored credentials and unregister alarm push.
				    if(logoutRet != -1){
				    	AreaUtils.setLogout(InitApplication.getInstance(), false);
						AreaUtils.saveAppStartAreaDomain(InitApplication.getInstance(), areaConfig.getDomain());
						User info = LoginUtils.getUserInfo(InitApplication.getInstance());
						if(info != null){
							// The saved user keeps its account data but loses its password and is
							// marked logged out; saveUserInfo is called whether or not a user was
							// found.
							info.setPassword("");
							info.setLogout(true);
						}
						LoginUtils.saveUserInfo(InitApplication.getInstance(), info);
      	   	            LogonController.getInstance().updateHostList();
      	   	            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
      	   	            PushUtil.unRegistAlarmPush();
				    }
                }else {
					// Only the domain is compared. An area with the same domain but a different
					// type or TLS setting is ignored here.
					if(areaConfig.getDomain().equals(realSelectAreaConfig.getDomain())){//新地区与之前的地区相同，不做任何处理
                    }else{//切换地区
                        // Same sequence as the no-selection branch above, so a change here must be
                        // mirrored there.
                        AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                        if(!"area.example".equals(areaConfig.getDomain())){
                            AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                        }
                        LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_LOGOFF_HOST);
                        reRegisteUserByAreaConfig(areaConfig);
                        if(MainActivity.getInstanceActivity()!= null){
                            MainActivity.getInstanceActivity().isHidePublic();
                        }
                        if(VideoPlayViewController.getInstance() != null){
                            VideoPlayViewController.getInstance().initTxtShowByArea();
                        }
                        int logoutRet = logoutEx();
						if(logoutRet != -1){
							AreaUtils.setLogout(InitApplication.getInstance(), false);
							AreaUtils.saveAppStartAreaDomain(InitApplication.getInstance(), areaConfig.getDomain());
							User info = LoginUtils.getUserInfo(InitApplication.getInstance());
							if(info != null){
								info.setPassword("");
								info.setLogout(true);
							}
							LoginUtils.saveUserInfo(InitApplication.getInstance(), info);
    	   	                LogonController.getInstance().updateHostList();
    	   	                LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
    	   	                PushUtil.unRegistAlarmPush();
						}
                    }
                }
            }else if(msg.what == MESSAGE_UNREGISTER_ALARM_PUSH){
            	PushUtil.unRegistAlarmPush();
            }
        }

    }
    
    /**
     * Chooses how the SDK starts. With no saved last selection, or one whose type is missing from
     * the stored area list, it runs the automatic lookup. Otherwise it publishes the saved area to
     * AreaUtils.AREA_CONFIG and starts with it through dealAreaResult. In both cases the caller's
     * handler receives what=22 from dealAreaResult if that method is reached.
     */
    public void checkAreaSet(Context context,Handler handler){
		areaConfig = AreaUtils.getLastSelectAreaConfig(context);
        if(areaConfig == null){
			//没有保存的地区，使用自动地区初始化SDK
            initAreaByAuto(context, handler);
        }else{
        	if(isAreaExist(context, areaConfig)){
        		AreaConfig realSelect = AreaUtils.getRealSelectAreaConfig(context);
        		AreaUtils.AREA_CONFIG = areaConfig;
        		// Type 0 is the automatic area. A fresh lookup is started in the background, and
        		// init goes ahead at once with the previously saved area so startup does not wait
        		// for it.
        		if(areaConfig.getType() == 0){
        			//自动地区强制更新区域IP
        			if(myHandler == null){
                        myHandler = new MyHandler(Looper.getMainLooper());
                    }
        			// The result of this lookup goes to MyHandler, not to the caller's handler,
        			// and may later switch the region and log the user out.
        			initAreaByAutoAsync(InitApplication.getInstance(), myHandler);
        			// The real selection is preferred because it holds the concrete area saved
        			// from an earlier lookup, while the last selection may still be the auto
        			// entry.
        			if(realSelect != null){
                        dealAreaResult(realSelect.getType(), realSelect.getTls(), realSelect.getDomain(), context, handler);
        			}else{
        				dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, handler);
        			}
                }else{
                	dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, handler);
                }
        	}else{
        		//保存的地区不在地区列表中，使用自动地区初始化SDK
                initAreaByAuto(context, handler);
        	}
        }
	}
    
    @SuppressLint("MissingPermission")
    private int initExSdk(String strDbDir, String strRecordDir, String strDumpDir,
			int type, String strDomain, int tls, Context context) {
		int nCode = -1;
		if ((strDbDir == null) || (strDbDir.equals(""))) {
			L.e("db_path == null || db_path.equals('')");
			return nCode;
		}
		if ((strRecordDir == null) || (strRecordDir.equals(""))) {
			L.e("rec_path == null || rec_path.equals('')");
			return nCode;
		}
		if ((strDumpDir == null) || (strDumpDir.equals(""))) {
			L.e("dump_path == null || dump_path.equals('')");
			return nCode;
		}
		String strEsn = AppUtils.getSipId(context);
		if(strEsn == null ||"".equals(strEsn)){
			if (Build.VERSION.SDK_INT >= 29) {
				strEsn = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}else {
				TelephonyManager mTm = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				if(mTm != null && mTm.getDeviceId() != null){
					if(mTm.getDeviceId().contains("IMEI:")){
						strEsn = mTm.getDeviceId().replace("IMEI:", "");
					}else{
						strEsn = mTm.getDeviceId();
					}
				}else{
					strEsn = CommonUtil.getUUID().replace("-", "");
				}
			}
			AppUtils.setSipId(context,strEsn);
		}
		if (myHandler == null) {
            myHandler = new MyHandler(Looper.getMainLooper());
        }

		nCode = BusinessController.getInstance().initSdk(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, strEsn, type, tls, strDomain); 
		return nCode;
    }
	
	/**
	 * Logs out of the current area. The need-logout flag is cleared whatever logoutEx returns; the
	 * stored password is cleared and push unregistration is posted to myHandler only on a result
	 * of 0.
	 */
	private void userLogoutAtArea(){
		int logoutRet = logoutEx();
	    AreaUtils.setLogout(InitApplication.getInstance(), false);
		if(logoutRet == 0){
        	User info = LoginUtils.getUserInfo(InitApplication.getInstance());
        	if(info != null){
        		info.setPassword("");
                info.setLogout(true);
            }
            LoginUtils.saveUserInfo(InitApplication.getInstance(), info);
            LogonController.getInstance().updateHostList();
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
            Message msg = Message.obtain();
            msg.what = MESSAGE_UNREGISTER_ALARM_PUSH;
            // myHandler must already exist; startUp creates it through initExSdk before this can
            // run.
            myHandler.sendMessage(msg);
        }
	}

    /**
     * The order matters. It resolves the area, initializes the native layer (a failure here is
     * only logged), then inits the SDK with the area's domainIp, and only then logs out or records
     * the start domain. Afterwards it publishes AreaUtils.AREA_CONFIG and starts a background
     * domain check. what=22 is sent to the handler synchronously, before that check finishes.
     */
    public void startUp(Context context,final Handler handler){
        areaConfig = getAreaConfigByStartUp(context);
        // TLS comes from the local TLS setting, not from areaConfig.getTls().
        int tls = AreaUtils.getLocalTLSConfig(context);
        int initCaresRet = BusinessController.getInstance().initialize(InitApplication.getInstance());
        if(initCaresRet != 0){
            L.e("startUp initCaresRet != 0");
        }
        initExSdk(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, areaConfig.getType(), areaConfig.getDomainIp(), tls, context);
       
        AreaConfig lastAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
        // For a chosen, non-automatic area, a pending logout request wins; otherwise that area's
        // domain is recorded as the start domain.
        if(lastAreaConfig != null && lastAreaConfig.getType() != 0){
            //选择的不是自动地区时
            if(AreaUtils.isNeedLogout(context)){
                userLogoutAtArea();
            }else{
            	AreaUtils.saveAppStartAreaDomain(context, lastAreaConfig.getDomain());
            }
        }
        getWebserviceIp(context, areaConfig);
        if(lastAreaConfig != null){
            // Runs only when a last selection exists; the check happens on its own thread.
            getRealIpWithAutoArea(context, lastAreaConfig);
        }

        Message message = Message.obtain();
        message.what = 22;
        handler.sendMessage(message);
    }

    /**
     * Publishes the saved last selection as the shared AreaUtils.AREA_CONFIG and falls back to the
     * supplied config when nothing is saved.
     */
    private void getWebserviceIp(Context context,AreaConfig areaConfig){
        AreaConfig lastSelectAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
        if(lastSelectAreaConfig != null){
            AreaUtils.AREA_CONFIG = lastSelectAreaConfig;
        }else{
            AreaUtils.AREA_CONFIG = areaConfig;
        }
    }

    /**
     * Returns the area to start with. If nothing is saved, it saves and returns the auto default
     * (type 0, TLS forced on). If a last selection with a non-empty domain exists, the name and
     * domains come from it and the type and TLS come from the real selection when one exists.
     * Example: last = {type 3, domain d, domainIp ""} and real = {type 5, tls 0} give {type 5, tls
     * 0, domain d, domainIp d}.
     */
    private AreaConfig getAreaConfigByStartUp(Context context) {
        AreaConfig areaConfig = new AreaConfig();
        areaConfig.setDomain("area.example");
        areaConfig.setDomainIp("area.example");
        areaConfig.setTls(1);//强制开启tls
        areaConfig.setType(0);
        areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
        AreaConfig lastAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
        AreaConfig realAreaConfig = AreaUtils.getRealSelectAreaConfig(context);
        if(lastAreaConfig == null && realAreaConfig == null){
            //初始化 首次使用
            AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), areaConfig);
        }else {
            if (lastAreaConfig != null &&lastAreaConfig.getDomain() != null && !"".equals(lastAreaConfig.getDomain())) {
                //有保存的地区信息
                if(lastAreaConfig.getDomainIp() == null || "".equals(lastAreaConfig.getDomainIp())){
                	lastAreaConfig.setDomainIp(lastAreaConfig.getDomain());
                	AreaUtils.saveLastSelectAreaConfig(context, lastAreaConfig);
                }
                if (realAreaConfig != null){
                	areaConfig.setType(realAreaConfig.getType());
                    areaConfig.setTls(realAreaConfig.getTls());
                    areaConfig.setAreaName(lastAreaConfig.getAreaName());
                    areaConfig.setDomain(lastAreaConfig.getDomain());
                    areaConfig.setDomainIp(lastAreaConfig.getDomainIp());
                } else {
                	areaConfig.setType(lastAreaConfig.getType());
                	areaConfig.setTls(lastAreaConfig.getTls());
                    areaConfig.setAreaName(lastAreaConfig.getAreaName());
                    areaConfig.setDomain(lastAreaConfig.getDomain());
                    areaConfig.setDomainIp(lastAreaConfig.getDomainIp());
                }
            }else{
            	// Reached when only a real selection exists or the last selection has an empty
            	// domain. The auto default then overwrites the last selection.
            	AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), areaConfig);
            }
        }
        return areaConfig;
    }

    /**
     * Runs on a new thread. The real selection is captured before parsingDomain runs, and that
     * copy is what checkAreaDomainSelect compares with the freshly read one. A result of -2
     * triggers a fresh area-list download; other results besides 0 are ignored.
     */
    private void getRealIpWithAutoArea(final Context context,final AreaConfig curAreaConfig) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                AreaConfig real = AreaUtils.getRealSelectAreaConfig(context);
                int parsingDomain = AreaUtils.parsingDomain(context, curAreaConfig);
                if(parsingDomain == 0){
                   checkAreaDomainSelect(context, real);
                }else if(parsingDomain == -2){
                	getAreaConfig(context);
                }
            }
        }.start();
    }

    /**
     * A result of 0 restarts connectivity in a fixed order: drop P2P, drop all SIP servers, re-add
     * the user, then log on to SIP again. Any other code is returned without touching connections.
     */
    public int logoutEx(){
        int nLogoutRet = BusinessController.getInstance().logoutEx();
        if(nLogoutRet == 0){
        	LogonController.getInstance().logoffP2PDevice();
        	LogonController.getInstance().logoffAllSipServer();
          	LogonController.getInstance().addUserToServer();
          	LogonController.getInstance().logonAllSipServer();
          	
        }
        return nLogoutRet;
    }

    /**
     * 选择的自动地区，判断之前保存的地区，地区是否发生改变
     * @param context
     * @param newAutoAreaConfig
     */
    private void checkAreaDomainSelect(Context context, AreaConfig newAutoAreaConfig) {
    	// Comes from getRealIpWithAutoArea and getAreaConfig, so the argument is the real
    	// selection read before parsingDomain. A type difference means parsing changed the area
    	// type.
    	AreaConfig realSelect = AreaUtils.getRealSelectAreaConfig(context);
        if(newAutoAreaConfig != null && realSelect != null){
            if(newAutoAreaConfig.getType()!= realSelect.getType()){//地区类型发生变化，退出登录
            	userLogoutAtArea();
            }
            // Runs whenever both selections exist, even if the type did not change.
            BusinessController.getInstance().modifySdkConfig(realSelect.getType());//如果有退出登录，保证先退出登录之后再更改即可
        }
    }
    
    /**
     * Copies the SipInfo fields into a SipConfig and returns BusinessController's result
     * unchanged.
     */
    public int sdkLoginSipServer(SipInfo info){
    	SipConfig config = new SipConfig();
    	config.setsId(info.getStrServerId());
    	config.setSipIp(info.getStrSipIp());
    	config.setSipPort(info.getSipPort());
    	config.setSipStunIp(info.getStrStunIp());
    	config.setStunPort(info.getStunPort());
    	return BusinessController.getInstance().loginSipServer(config);
    }
    
    /**
     * True only when the native logoff returns 0.
     */
    public boolean sdkLogoffSipServer(int taskId){
    	int logoff = BusinessController.getInstance().logoffSipServer(taskId);
    	return logoff == 0;
    }
    
    public void resetPjsipTlsConfig(int tls){
    	// Any value other than 1 turns TLS off.
    	boolean useTls = tls == 1;//0关闭，1开启
    	int nCode = BusinessController.getInstance().modifyPjsipByTlsEnable(useTls);
    	// When the change is accepted, P2P and SIP sessions are reconnected so they use the new
    	// TLS setting. Unlike logoutEx, the user is not re-added.
    	if(nCode == 0){
    		LogonController.getInstance().logoffP2PDevice();
        	LogonController.getInstance().logoffAllSipServer();
          	LogonController.getInstance().logonAllSipServer();
    	}
    }
        
    /**
     * Uses the same field mapping as sdkLoginSipServer; the native result is not returned.
     */
    public void updateSipInfo(SipInfo info){
    	SipConfig sipConfig = new SipConfig();
    	sipConfig.setsId(info.getStrServerId());
    	sipConfig.setSipIp(info.getStrSipIp());
    	sipConfig.setSipPort(info.getSipPort());
    	sipConfig.setSipStunIp(info.getStrStunIp());
    	sipConfig.setStunPort(info.getStunPort());
        BusinessController.getInstance().updateSipServerCfg(sipConfig);
    }
    
    /**
     * True only when the native add returns 0.
     */
    public boolean addLocalSipServerInfo(SipInfo info){
    	SipConfig sipConfig = new SipConfig();
    	sipConfig.setsId(info.getStrServerId());
    	sipConfig.setSipIp(info.getStrSipIp());
    	sipConfig.setSipPort(info.getSipPort());
    	sipConfig.setSipStunIp(info.getStrStunIp());
    	sipConfig.setStunPort(info.getStunPort());
    	return BusinessController.getInstance().addLocalSipServerCfg(sipConfig) == 0;
    }
    
    /**
     * Matches by server id only; true when the native delete returns 0.
     */
    public boolean deleteLocalSipServerInfo(SipInfo info){
    	return BusinessController.getInstance().deleteLocalSipServerCfg(info.getStrServerId()) == 0;
    }
    
    /**
     * The server id is not set on this config, unlike the other SIP methods; only addresses and
     * ports are passed to the area SIP setting.
     */
    public void updateLocalAreaSipInfo(SipInfo info){
    	if(info == null){
    		L.e("updateLocalAreaSipInfo info == nil");
    		return ;
    	}
    	
    	// Rejects a missing or empty SIP or STUN address and a zero port. For example, stunPort 0
    	// logs the error and changes nothing.
    	if(TextUtils.isEmpty(info.getStrSipIp())|| TextUtils.isEmpty(info.getStrStunIp())
    			|| info.getStrSipIp() == null || info.getStrStunIp() == null
    			|| info.getSipPort() == 0 || info.getStunPort() == 0){
    		L.e("info.strSipIp == nil || info.strStunIp == nil || info.sipPort == 0 || info.stunPort == 0");
    		return ;
    	}
    	
    	SipConfig sipConfig = new SipConfig();
    	sipConfig.setSipIp(info.getStrSipIp());
    	sipConfig.setSipPort(info.getSipPort());
    	sipConfig.setSipStunIp(info.getStrStunIp());
    	sipConfig.setStunPort(info.getStunPort());
        BusinessController.getInstance().updateAreaSipConfig(sipConfig);
    }
    
    /**
     * Returns -1 for a null host; otherwise it returns the id from the native modify or add call,
     * chosen by isModify.
     */
    public long sdkAddModifyLocalDDNSHost(Host host, boolean isModify, MessageCallBackController callBack){
    	long ddnsID = -1;
    	if(host == null){
    		L.e("sdkAddModifyLocalDDNSHost host == nil");
    		return ddnsID;
    	}
    	if(isModify){
    		ddnsID = BusinessController.getInstance().modifyDDNSHost(host, callBack);
    	}else{
    		 ddnsID = BusinessController.getInstance().addDDNSHost(host, callBack);
    	}
    	return ddnsID;
    }
    
    /**
     * Downloads the area list by POSTing luaType to port 7000 on the current AREA_CONFIG domain,
     * or on the default domain when none is set. It stores the list and then reruns domain
     * parsing. Failed requests and a nonzero ret are ignored.
     */
    private void getAreaConfig(final Context context) {
    	String domain = "area.example";
		if(AreaUtils.AREA_CONFIG != null){
			domain = AreaUtils.AREA_CONFIG.getDomain();
		}
        Request<String> request = NoHttp.createStringRequest("http://" + domain + ":7000/wsp2p/rest/system/getAreaConfig", RequestMethod.POST);
        request.add("luaType", AreaUtils.getCurAppLuaType());
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request,new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == GET_AREAS_CONFIG && response.isSucceed()) {
                    try {
                        // Any JSON error, such as a missing content or areaList key, falls to the
                        // catch block, and nothing is saved.
                        JSONObject jObject = new JSONObject(response.get());
                        if (jObject.has("ret")) {
                            int result = jObject.getInt("ret");
                            if (result == 0) {
                                ArrayList<AreaConfig> areaList = new ArrayList<AreaConfig>();
                                JSONObject contentJO = jObject.getJSONObject("content");
                                JSONArray jsonArray = contentJO.getJSONArray("areaList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject areaJO = (JSONObject) jsonArray.get(i);
                                    AreaConfig config = new AreaConfig();
                                    config.setAreaName(areaJO.getString("areaName"));
                                    config.setDomain(areaJO.getString("domainName"));
                                    // The server gives only domainName, so it fills both the
                                    // domain and the domainIp.
                                    config.setDomainIp(areaJO.getString("domainName"));
                                    config.setTls(areaJO.getInt("tls"));
                                    config.setType(areaJO.getInt("type"));
                                    areaList.add(config);
                                }
                                //add test area config
                                AreaConfig testConfig = new AreaConfig();
                                testConfig.setDomain("10.30.50.201");
                                testConfig.setDomainIp("10.30.50.201");
                                testConfig.setTls(0);
                                // Type 1000 is the value that isAreaExist accepts only when the
                                // app is on the inner network, so this entry is dropped for other
                                // users at startup.
                                testConfig.setType(1000);
                                testConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
                                areaList.add(testConfig);

                                // The lua type is saved along with the list, matching the luaType
                                // sent in the request.
                                AreaUtils.saveAreaConfigs(context, areaList);
                                AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());

                                // The real selection is read before parsingDomain, so
                                // checkAreaDomainSelect can tell whether parsing changed its type.
                                AreaConfig curRealConfig = AreaUtils.getRealSelectAreaConfig(context);
                                AreaConfig lastSelectAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
                                int parsingDomain = AreaUtils.parsingDomain(context,lastSelectAreaConfig);
                                if(parsingDomain == 0){
                                    checkAreaDomainSelect(context, curRealConfig);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    
    /**
     * Saves the start domain and area version on the calling thread. A new thread then re-inits
     * the SDK, performs any pending logout for a non-automatic area, and posts what=22 to the
     * caller's handler whatever the init or logout result.
     */
    private void dealAreaResult(final int type,final int tls,final String domain, final Context context,final Handler handler) {
    	AreaUtils.saveAppStartAreaDomain(InitApplication.getInstance(), domain);
	    // Set before initEx runs, so any native code reading AppMacro.COUNTRY_AREA_VERSION during
	    // init sees the new type.
	    AppMacro.COUNTRY_AREA_VERSION = type;
	    new Thread() {
	    	@Override
	    	public void run() {
	    		super.run();
	    			BusinessControllerEx.getInstance().initEx(AppMacro.DATABASE_PATH+"easycloud.db", AppMacro.APP_PATH,
	    		    		AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, type, domain, tls, context);
	    		    AreaConfig lastSelectAreaConfig = AreaUtils.getLastSelectAreaConfig(context);
	    		    if(lastSelectAreaConfig != null && lastSelectAreaConfig.getType() != 0){
		                //选择的不是自动地区时
		                boolean isLogout = AreaUtils.isNeedLogout(InitApplication.getInstance());
		                if(isLogout){
		                	int logoutRet = logoutEx();
		    				// Unlike userLogoutAtArea, the need-logout flag is cleared only after
		    				// a successful logout, so a failed one is retried on the next run.
		    				if(logoutRet == 0){
		    					AreaUtils.setLogout(InitApplication.getInstance(), false);
		    					User info = LoginUtils.getUserInfo(InitApplication.getInstance());
		                    	if(info != null){
		                    		info.setPassword("");
		                            info.setLogout(true);
		                        }
		                        LoginUtils.saveUserInfo(InitApplication.getInstance(), info);
		      	   	            LogonController.getInstance().updateHostList();
		      	   	            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
		      	   	            Message msg = Message.obtain();
		      	                msg.what = MESSAGE_UNREGISTER_ALARM_PUSH;
		      	                myHandler.sendMessage(msg);
		    				}
		                }
		            }
	    		Message message = Message.obtain();
		        message.what = 22;
		        handler.sendMessage(message);
	    	}
	    }.start();
    }
    
    /**
     * A saved area counts as existing when some stored area has the same type; the domain is not
     * compared. A null config returns false. A type-1000 config returns false unless the
     * inner-network state is on; for example, a saved type 1000 off the inner network sends
     * checkAreaSet to the automatic lookup.
     */
    private boolean isAreaExist(Context context, AreaConfig areaConfig) {
		if (areaConfig != null) {
			boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
			if (isInnerNet || !(areaConfig.getType() == 1000)) {//非测试地区或者处于测试地区且处于内网
				ArrayList<AreaConfig> areaConfigs = AreaUtils.getAreaConfigs(context);
				for (AreaConfig config : areaConfigs) {
					if (areaConfig.getType() == config.getType()) {
						return true;
					}
				}
			}
		}
		return false;
	}
    
    /**
     * Automatic area setup on a new thread. A lookup result of 0 uses AreaUtils.AREA_CONFIG. A
     * result of -2 downloads the area list and retries the lookup once. Any other result, a failed
     * request or a parse error falls back to dealFailAreaCodeInit.
     */
    private void initAreaByAuto(final Context context, final Handler handler) {
    	//同步等待地区判断
        new Thread() {
			@Override
			public void run() {
				int ret = getAreaCodeFromNet();
		        if (ret == -2) {
		        	String domain = "area.example";
		    		if(AreaUtils.AREA_CONFIG != null){
		    			domain = AreaUtils.AREA_CONFIG.getDomain();
		    		}
		            Request<String> request = NoHttp.createStringRequest("http://" + domain + ":7000/wsp2p/rest/system/getAreaConfig", RequestMethod.POST);
		            request.add("luaType", AreaUtils.getCurAppLuaType());
		            NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request,new OnResponseListener<String>() {
		                @Override
		                public void onStart(int what) {

		                }

		                @Override
		                public void onSucceed(int what, Response<String> response) {
		                    if (what == GET_AREAS_CONFIG && response.isSucceed()) {
		                        try {
		                            JSONObject jObject = new JSONObject(response.get());
		                            if (jObject.has("ret")) {
		                                int result = jObject.getInt("ret");
		                                if (result == 0) {
		                                    ArrayList<AreaConfig> areaList = new ArrayList<AreaConfig>();
		                                    JSONObject contentJO = jObject.getJSONObject("content");
		                                    JSONArray jsonArray = contentJO.getJSONArray("areaList");
		                                    for (int i = 0; i < jsonArray.length(); i++) {
		                                        JSONObject areaJO = (JSONObject) jsonArray.get(i);
		                                        AreaConfig config = new AreaConfig();
		                                        config.setAreaName(areaJO.getString("areaName"));
		                                        config.setDomain(areaJO.getString("domainName"));
		                                        config.setDomainIp(areaJO.getString("domainName"));
		                                        config.setTls(areaJO.getInt("tls"));
		                                        config.setType(areaJO.getInt("type"));
		                                        areaList.add(config);
		                                    }
		                                    //add test area config
		                                    AreaConfig testConfig = new AreaConfig();
		                                    testConfig.setDomain("10.30.50.201");
		                                    testConfig.setDomainIp("10.30.50.201");
		                                    testConfig.setTls(0);
		                                    testConfig.setType(1000);
		                                    testConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
		                                    areaList.add(testConfig);

		                                    AreaUtils.saveAreaConfigs(context, areaList);
		                                    AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());

		                                    // The second lookup runs after the new list is stored.
		                                    // Any result other than 0, including another -2, ends
		                                    // in the fallback, so no further download is
		                                    // attempted.
		                                    int ret = getAreaCodeFromNet();

		                                    if (ret != 0) {
		                                        dealFailAreaCodeInit();
		                                    }else{
		                                    	AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
		                                        // Uses whatever AreaUtils.AREA_CONFIG holds once the
		                                        // lookup has returned 0.
		                                        dealAreaResult(areaConfig.getType(),areaConfig.getTls(), areaConfig.getDomain(), context, handler);
		                                    }
		                                }else {
		                                    dealFailAreaCodeInit();
		                                }
		                            } else {
		                                dealFailAreaCodeInit();
		                            }
		                        } catch (Exception e) {
		                            e.printStackTrace();
		                            dealFailAreaCodeInit();
		                        }
		                    }
		                }

		                @Override
		                public void onFailed(int what, Response<String> response) {
		                	// A failed download falls back to the saved or default area, so init
		                	// still happens through dealAreaResult.
		                	if(what == GET_AREAS_CONFIG){
		                		dealFailAreaCodeInit();
		                	}
		                }

		                @Override
		                public void onFinish(int what) {

		                }
		            });
		        } else if (ret == 0) {
		        	 AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
                     dealAreaResult(areaConfig.getType(),areaConfig.getTls(),areaConfig.getDomain(),context,handler);
                } else {
                    dealFailAreaCodeInit();
                }
		    }
		
			
			// Uses the saved last selection, or creates and saves an auto default. Unlike
			// getAreaConfigByStartUp, this default has TLS 0.
			private void dealFailAreaCodeInit() {
				AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(context);
                if (areaConfig == null) {
                    areaConfig = new AreaConfig();
                    areaConfig.setDomain("area.example");
                    areaConfig.setDomainIp("area.example");
                    areaConfig.setTls(0);
                    areaConfig.setType(0);
                    areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
                    AreaUtils.saveLastSelectAreaConfig(context, areaConfig);
                }
                // Publishes the chosen area before init, so later getAreaConfig requests go to its
                // domain.
                AreaUtils.AREA_CONFIG = areaConfig;
                dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, handler);
			}
			
			// Runs the blocking network lookup on a one-thread executor and waits at most 2000 ms.
			// For example, a lookup that takes 3 s throws TimeoutException, the task is cancelled
			// with interruption, and -1 is returned, which leads to the fallback.
			private int getAreaCodeFromNet() {
				ExecutorService exec = Executors.newSingleThreadExecutor();
		    	Future<Integer> result = exec.submit(new Callable<Integer>() {
		            @Override
		            public Integer call() throws Exception {
		                return AreaUtils.getAreaByNet(context);
		            }
		        });
		        int ret = -1;
		        try {
		            ret = result.get(2000, TimeUnit.MILLISECONDS);
		        } catch (Exception e) {
		            result.cancel(true);
		            exec.shutdown();
		        }
		        // ExecutorService.shutdown can safely be called again after the catch block; the
		        // second call has no further effect.
		        exec.shutdown();
		        return ret;
			}
        }.start();
    }

    /**
     * Same lookup as initAreaByAuto, but the only result is a MESSAGE_REGION_ASYNC message
     * carrying AREA_CONFIG when a lookup returns 0. Timeouts, failures and nonzero codes send
     * nothing, and the current area stays in use.
     */
    private void initAreaByAutoAsync(final Context context, final Handler handler) {
    	//异步获取地区，结果通过handler发送
        new Thread() {
			@Override
			public void run() {
				int ret = getAreaCodeFromNet();
		        if (ret == -2) {
		        	String domain = "area.example";
		    		if(AreaUtils.AREA_CONFIG != null){
		    			domain = AreaUtils.AREA_CONFIG.getDomain();
		    		}
		            Request<String> request = NoHttp.createStringRequest("http://" + domain + ":7000/wsp2p/rest/system/getAreaConfig", RequestMethod.POST);
		            request.add("luaType", AreaUtils.getCurAppLuaType());
		            NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request,new OnResponseListener<String>() {
		                @Override
		                public void onStart(int what) {
		
		                }
		
		                @Override
		                public void onSucceed(int what, Response<String> response) {
		                    if (what == GET_AREAS_CONFIG && response.isSucceed()) {
		                        try {
		                            JSONObject jObject = new JSONObject(response.get());
		                            if (jObject.has("ret")) {
		                                int result = jObject.getInt("ret");
		                                if (result == 0) {
		                                    ArrayList<AreaConfig> areaList = new ArrayList<AreaConfig>();
		                                    JSONObject contentJO = jObject.getJSONObject("content");
		                                    JSONArray jsonArray = contentJO.getJSONArray("areaList");
		                                    for (int i = 0; i < jsonArray.length(); i++) {
		                                        JSONObject areaJO = (JSONObject) jsonArray.get(i);
		                                        AreaConfig config = new AreaConfig();
		                                        config.setAreaName(areaJO.getString("areaName"));
		                                        config.setDomain(areaJO.getString("domainName"));
		                                        config.setDomainIp(areaJO.getString("domainName"));
		                                        config.setTls(areaJO.getInt("tls"));
		                                        config.setType(areaJO.getInt("type"));
		                                        areaList.add(config);
		                                    }
		                                    //add test area config
		                                    AreaConfig testConfig = new AreaConfig();
		                                    testConfig.setDomain("10.30.50.201");
		                                    testConfig.setDomainIp("10.30.50.201");
		                                    testConfig.setTls(0);
		                                    testConfig.setType(1000);
		                                    testConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
		                                    areaList.add(testConfig);
		
		                                    AreaUtils.saveAreaConfigs(context, areaList);
		                                    AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());
		
		                                    // The lookup is retried once after the new list is
		                                    // saved; a nonzero result here ends silently.
		                                    int ret = getAreaCodeFromNet();
		
		                                    if (ret == 0) {
		                                    	AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
		                                    	Message msg = new Message();
		                                        msg.what = MESSAGE_REGION_ASYNC;
		                                        msg.obj = areaConfig;
		                                        handler.sendMessage(msg);
		                                    }
		                                }
		                            } 
		                        } catch (Exception e) {
		                            e.printStackTrace();
		                        }
		                    }
		                }
		
		                @Override
		                public void onFailed(int what, Response<String> response) {
		
		                }
		
		                @Override
		                public void onFinish(int what) {
		
		                }
		            });
		        } else if (ret == 0) {
		        	 AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
		        	Message msg = new Message();
                    msg.what = MESSAGE_REGION_ASYNC;
                    msg.obj = areaConfig;
                    handler.sendMessage(msg);
                }
		    }
			
			// Identical to the helper in initAreaByAuto: waits 2000 ms, and -1 on timeout or
			// error.
			private int getAreaCodeFromNet() {
				ExecutorService exec = Executors.newSingleThreadExecutor();
		    	Future<Integer> result = exec.submit(new Callable<Integer>() {
		            @Override
		            public Integer call() throws Exception {
		                return AreaUtils.getAreaByNet(context);
		            }
		        });
		        int ret = -1;
		        try {
		            ret = result.get(2000, TimeUnit.MILLISECONDS);
		        } catch (Exception e) {
		            result.cancel(true);
		            exec.shutdown();
		        }
		        exec.shutdown();
		        return ret;
			}
        }.start();
    }

    @SuppressLint("MissingPermission")
    public void reRegisteUserByAreaConfig(AreaConfig config){
        String strEsn = AppUtils.getSipId(InitApplication.getInstance());
        if(strEsn == null ||"".equals(strEsn)){
            if (Build.VERSION.SDK_INT >= 29) {
                strEsn = Settings.System.getString(InitApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            }else {
                TelephonyManager mTm = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if(mTm != null && mTm.getDeviceId() != null){
                    if(mTm.getDeviceId().contains("IMEI:")){
                        strEsn = mTm.getDeviceId().replace("IMEI:", "");
                    }else{
                        strEsn = mTm.getDeviceId();
                    }
                }else{
                    strEsn = CommonUtil.getUUID().replace("-", "");
                }
            }
            AppUtils.setSipId(InitApplication.getInstance(),strEsn);
        }
        BusinessController.getInstance().registerConfig(strEsn, config.getType(), config.getTls(), config.getDomain());
        LogonController.getInstance().getTurnConfig();
    }
    
    /**
     * Creates an empty HashMap on first use and returns the stored map itself, so changes made by
     * callers are seen by everyone who reads it later.
     */
    public Map<Integer, PlayStatus> getPlayStatusMap() {
		return playStatusMap == null ? (playStatusMap = new HashMap<Integer, PlayStatus>())
				: playStatusMap;
	}

	public int getViewCount() {
		return viewCount;
	}

	/**
	 * Replaces the map and the view count together; passing null makes the next getPlayStatusMap
	 * start over with an empty map.
	 */
	public void setPlayStatusMap(Map<Integer, PlayStatus> playStatusMap,
			int viewCount) {
		this.playStatusMap = playStatusMap;
		this.viewCount = viewCount;
	}
}
