/*
 * Keeps the app's remote hosts logged on through one shared controller. It mirrors the stored host
 * list into an in-memory copy, then logs each host on over a DDNS path, a P2P path through a
 * logged-in SIP server, or both, and keeps each host's handles and flags in a LogonStatus stored
 * in logonStatusMap under the host id. A background thread started by startUp runs a small state
 * machine driven by threadLoopType, re-running logons about every eleven one-second ticks and
 * re-logging SIP servers on a separate counter. Results arrive asynchronously: MainNotifyFun gets
 * logon, disconnect, password and SIP events keyed by handle, and MessageNotify matches each task
 * reply's fd against fds held in fields or in each LogonStatus and parses its JSON. Follow-up
 * relogons go through MyLogonHandler, UI updates go out through the injected handler,
 * MainActivity's handler and local broadcasts, and a DownloadImageTask thread with its own Looper
 * fetches alarm pictures one at a time.
 */
package com.mobile.wiget.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SipInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.remotesetting.remotesetting.util.AblitySplitUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import java.io.UnsupportedEncodingException;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.MyVideorCfg;
import com.mobile.remotesetting.remotesetting.util.DeviceAbilityUtils;
import com.mobile.Eyenor.R;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.DDNSEnable;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import java.io.File;
import org.json.JSONArray;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.FaceAlarmInfo;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map.Entry;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.mainframe.main.AreaUtils;
import java.util.Set;
import android.os.Looper;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;

/**
 * 登录控制器
 */
public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener,NetAdminController.NetAdminControllerDelegate
{

	/**
	 * Counts one-second ticks while the loop is in the checking state; the loop re-runs
	 * logonAllHost when it reaches THREAD_LOOP_CHECK_MAX_COUNT. Setting it to 10 (first SIP
	 * registration success) brings that re-run to the next tick, and setting it to 8 (logonAllHost
	 * stopping early) brings it three ticks later.
	 */
	private static int loopCount = 0 ;
	/**
	 * Ticks since the loop thread last called logonAllSipServer; it counts in every state, not
	 * only the checking one.
	 */
	private static int sipServerLoopCount = 0 ;
	/**
	 * Upper bound on the delayed RE_ADD_USER_TO_SERVER retries in analysisSipConfig, shared by
	 * addUserCount and addUserToSipCount.
	 */
	private static int ADD_USER_COUNT = 3 ;
	/**
	 * Value of a user's "auth" field in the device user list reply that makes MessageNotify mark
	 * the logged-on user as administrator.
	 */
	private static int USER_AUTH_ADMIN = 4 ;
	
	/**
	 * Sleep between loop passes in milliseconds; with the two limits of 10 below, a host re-logon
	 * pass and a SIP re-logon pass each come about every 11 seconds.
	 */
	private static final int THREAD_LOOP_TIME = 1000*1 ;
	private static final int THREAD_LOOP_CHECK_MAX_COUNT = 10;
	private static final int THREAD_LOGON_ALL_SIPSERVER = 10 ;
	private static final int CONNECT_TYPE_P2P = 0;
	
	/**
	 * Serves both as the what of UI handler messages that carry a Host to stop, and as the value
	 * of the "stop_video" extra in the device broadcast.
	 */
	private static final int STOP_VIDEO_PLAY = 11 ;
	private static final int CHECK_USERNAME_PASSWORD = 5 ;
	
	/**
	 * MyLogonHandler code that logs the Host in obj off and straight back on.
	 */
	private static final int LOGOFF_SWICH_DDNS = 500 ;
	
	/**
	 * MyLogonHandler code that calls startAddUserToServer again; analysisSipConfig posts it with a
	 * two-second delay.
	 */
	private static final int RE_ADD_USER_TO_SERVER = 1001;
	
	/**
	 * Created on first use by getInstance; MyLogonHandler and the alarm picture worker reach the
	 * controller only through it.
	 */
	private static LogonController instance = null;
	
	/**
	 * Application context from setContext; checkLogonUserAuth dereferences it directly, and
	 * analysisSipConfig and checkHostDirectoryInfo pass it on.
	 */
	private Context context;
	
	// 所有主机列表
	/**
	 * 主机列表
	 */
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();
	
	// 登录状态
	/**
	 * 主机状态列表
	 */
	private Map<String,LogonStatus> logonStatusMap = new ConcurrentHashMap<String,LogonStatus>();
	
	/**
	 * Created in startUp on the calling thread, so MyLogonHandler messages run on that thread's
	 * Looper; MainNotifyFun and analysisSipConfig post to it without a null check, so their events
	 * assume startUp has run.
	 */
	private Handler logonHandler ;
	
	/**
	 * Set once the loop thread starts; startUp checks it so a second call does not start another
	 * loop.
	 */
	private boolean isOpenThread = false ;
	/**
	 * Current state of the loop thread. Other threads change it through setThreadLoopType; the
	 * loop itself moves UPDATE_HOST to LOGON_HOST to CHECK_LOGON_STATUS, and LOGOFF_HOST to
	 * NO_OPT.
	 */
	private int threadLoopType = AppMacro.LOGON_THREAD_UPDATE_HOST ;
	
	/**
	 * Length of a digits-only product id that qualifies a host for the P2P path; getAddress uses
	 * the same length to spot an address that is really a host id.
	 */
	private int DEV_PRODUCT_ID_LENGTH = 22 ;
	//产品id长度
	private MessageCallBackController messageCallBack = new MessageCallBackController();
	/**
	 * Alarms whose picture download failed, keyed by alarm id; DownloadImageTask.next skips them
	 * until worker message 11 or 12 clears the map.
	 */
	private Map<String,Alarm> faildAlarms = new HashMap<String,Alarm>();
	
	/**
	 * True after a SIP registration success event or a good network test reply; the first success
	 * after a false value makes the loop log hosts on at its next checking tick.
	 */
	private boolean isSipSuccess = false;
	private boolean isFindServerStart = false;
	/**
	 * Set on the first SIP registration success and cleared when a failure follows a success;
	 * while true, findServerNotify does nothing.
	 */
	private boolean isCancleFindServer = false;
	private boolean isCheckedHosts;
	public  boolean wifiChange ;
	//sip是否工作正常
	private long  getNetWorkStatusFd = -1; 
	/**
	 * Set by setModifyPassword; the loop waits four seconds in the UPDATE_HOST state before
	 * logging on again, then clears it.
	 */
	private boolean modifyPassword = false;
	/**
	 * Set by SIP event 65; compareSipInfo logs SIP servers on or off only after this.
	 */
	private boolean sipInitSuccess;

	private TimerTask task;
	/**
	 * 搜索服务器Timer
	 */
	private Timer timer;
	
	/**
	 * fd of the running deleteHost task; its successful reply reloads the host list and refreshes
	 * device screens.
	 */
	private long deleteHostfd = -1;
	/**
	 * Set by event 64 and consumed by the next SIP registration success, which then asks the loop
	 * for a full host logon pass.
	 */
	private boolean isNeedRelogonDevice=false;
	/**
	 * fd of the turn settings request; its reply is applied to the SDK and cached locally.
	 */
	private long getTurnConfigFd = -1;
	/**
	 * At most one pending DDNS channel-name refresh; scheduling a new one cancels the previous
	 * timer.
	 */
	private Timer setDDNSChannelTimer = null;
	
	/**
	 * Retries after a non-zero reply to the add-user request; analysisSipConfig sets it to
	 * ADD_USER_COUNT on success so no more retries of that kind follow.
	 */
	private int addUserCount = 0;
	/**
	 * Retries after a reply in which a SIP server is flagged isAddError; addUserToServer resets
	 * both counters.
	 */
	private int addUserToSipCount = 0;
	
	/**
	 * Logged-in SIP servers keyed by server id. A P2P logon needs the host's server entry here
	 * with logonState 1 and passes its server fd to the SDK; several ids can share one fd when
	 * servers share an address and port.
	 */
	private Map<String,SipInfo> logonServerDic = Collections.synchronizedMap(new HashMap<String,SipInfo>());
	private Handler handler;
	private Timer sipRegisteTimer;
	/**
	 * Host-info requests started before a P2P logon, keyed by task fd; MessageNotify removes each
	 * entry on its reply and takes the SIP server id from it.
	 */
	private Map<Long,Host> hostInfoFdDic = new HashMap<Long,Host>();
	/**
	 * Configured SIP servers; loaded from BusinessController when empty and kept in step with the
	 * server's list by compareSipInfo.
	 */
	private List<SipInfo> sipArray = new ArrayList<SipInfo>();
		
	/**
	 * Directory server settings for active-mode hosts; loaded from AppUtils on first need and
	 * replaced when the add-user reply reports different values.
	 */
	private DirectoryServerCfg directoryServerCfg;
	/**
	 * Accepted logon requests since logonAllHost last stopped early; that method resets it when it
	 * reaches 10.
	 */
	private int logonCount;
	/**
	 * fd of the add-user request; its reply goes to analysisSipConfig.
	 */
	private long addUserToServerFd = -1;
	
	/**
	 * Local P2P host modify tasks started from LAN search results, keyed by host id;
	 * checkXTModifyFd stops a task when its reply arrives and stores -1 for that host.
	 */
	private Map<String,Long> xtModifyFds = new HashMap<String,Long>();
	/**
	 * fd of the shared-channel list request made by getShareChannels.
	 */
	private long getShareChannelsFd;
	
	/**
	 * DDNS modify tasks started for active-mode hosts, keyed by task fd; MessageNotify removes and
	 * stops a task on its reply.
	 */
	private Map<Long,Host> modifyActiveModeDic = new HashMap<Long,Host>();
	private Map<String,Integer> logonCountMap = new HashMap<String,Integer>();
	/**
	 * fd of the alarm list request made at start-up; its reply feeds the picture worker.
	 */
	private  long getAlarmsFd = -1;
	/**
	 * Worker that downloads alarm pictures; created and started together with the controller.
	 */
	private DownloadImageTask downloadImageTask = new DownloadImageTask();
	
	public LogonController()
	{
		
		// Starting the thread here lets its run method prepare a Looper; until it has created its
		// handler, startTask and cancelTask requests are dropped.
		downloadImageTask.start();
	}
	
	public Context getContext() {
	    	return context;
	    }

	 public void setContext(Context context) {
		// Must be set before checkLogonUserAuth runs, since that method reads resources from this
		// context.
		this.context = context;
	}

	 public void setModifyPassword(boolean modifyPassword) {
	    	// Read and cleared by the loop thread in its UPDATE_HOST state.
	    	this.modifyPassword = modifyPassword;
	    }
	 
	 /**
	  * Registers this instance as the listener for task replies (MessageNotify), LAN search
	  * results (FindServerNotifyFun) and SDK events (MainNotifyFun).
	  */
	 public void initMainCallBack()
	 {
		 messageCallBack.setOnRefreshListenerFromLogonController(this);
		 NetAdminController.GetInstance().setLogonControllerDelegate(this);
		 BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
	 }
	 
	public static LogonController getInstance()
	{
		// Creates the shared controller on the first call and returns the same object afterwards.
		if (instance == null)
		{
			instance = new LogonController();
		}
		
		return instance;
	}
	
	/**
	 * UI handler for messages 100 (a Host came online), 200 (id of a host whose credentials
	 * changed), 201 (map of removed hosts by id), STOP_VIDEO_PLAY (a Host) and 3001.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setThreadLoopType(int type)
	{
		// Written from other threads and read by the loop thread on its next tick; setting
		// LOGON_HOST makes the next tick log on every host.
		this.threadLoopType = type;
		L.i("this.threadLoopType = " + this.threadLoopType);
	}
	
	
	public void sendMsgVideoPlayToRefreshChannelName() {
		Message msg = new Message() ;
		msg.what = 3001 ;
		// Message 3001 reaches the UI handler one second later; setHandler must have been called.
		handler.sendMessageDelayed(msg, 1000) ;
	}
	
	/**
	 * Start-up order: create the logon handler on the calling thread, load the directory settings,
	 * start user registration with the server, mirror the stored hosts, request recent alarms,
	 * then start the loop thread. Calling it again once the loop runs does nothing.
	 */
	public void startUp() 
	{
		if ( isOpenThread == false )
			{
				if ( this.logonHandler == null )
				{
					this.logonHandler = new MyLogonHandler();
				}
				
				if ( this.directoryServerCfg == null )
				{
					directoryServerCfg = AppUtils.getActiveModeParam(context);
				}
				
				// Registration comes first because its reply supplies the SIP server list that P2P
				// logons need.
				addUserToServer();
				
				updateHostList();
				
				getAlarmList();
				
				openThread() ;
			}
	}
	
	/**
	 * Each tick tests the logoff, update, logon and check states in that order, so UPDATE_HOST
	 * falls into LOGON_HOST and then the first checking tick within one pass; SIP servers are
	 * re-logged on their own counter and the thread then sleeps one second.
	 */
	private void openThread()
	{
		isOpenThread = true ;
		 
		new Thread(
				new Runnable()
				{
					@Override
					public void run() 
					{	
						while (isOpenThread == true)
						{
							if ( threadLoopType == AppMacro.LOGON_THREAD_LOGOFF_HOST )
							{
								// After logging every host off, the loop idles in NO_OPT until
								// another state is set.
								logoffAllHost();
								threadLoopType = AppMacro.LOGON_THREAD_NO_OPT ;
							}
							
							if ( threadLoopType == AppMacro.LOGON_THREAD_UPDATE_HOST  ) 
							{ 
								// After a password change the loop waits four seconds before
								// logging on again; no other loop work happens meanwhile.
								if (modifyPassword == true) {
									try {
										Thread.sleep(4000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									modifyPassword = false;
								}
							
								threadLoopType = AppMacro.LOGON_THREAD_LOGON_HOST ;
							}
							
							if ( threadLoopType == AppMacro.LOGON_THREAD_LOGON_HOST  )
							{
								logonAllHost();
								threadLoopType = AppMacro.LOGON_THREAD_CHECK_LOGON_STATUS ;
							}
							
							if ( threadLoopType == AppMacro.LOGON_THREAD_CHECK_LOGON_STATUS) {
								
								// loopCount is compared before it is incremented: from 0 the test
								// fails for 0 through 9 and passes at 10, so the re-logon comes on
								// the eleventh tick. checkedHosts acts only the first time it is
								// called.
								if ( loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT )
								{
									loopCount = 0 ;
									logonAllHost();
									checkedHosts();
								}
							}
							
							// Counts in every state, so SIP servers not yet logged in are retried
							// about every 11 seconds.
							if ( sipServerLoopCount++>= THREAD_LOGON_ALL_SIPSERVER)
							{
								logonAllSipServer();
								sipServerLoopCount = 0;
							}
							
							try {
								Thread.sleep(THREAD_LOOP_TIME) ;
							} 
							catch (InterruptedException e) 
							{
								e.printStackTrace();
							}	
						}
					}	
				}
			).start();
	}
	
	public Map<String,SipInfo> getLogonServerDic(){
		// Returns the live map, so callers see later logon and logoff changes.
		return logonServerDic;
	}
	
	/**
	 * One-time consistency check: if the stored list and the in-memory list differ in size, the
	 * in-memory list is re-synced and the loop restarts from UPDATE_HOST.
	 */
	private void checkedHosts()
	{
		if ( isCheckedHosts == false )
		{
			isCheckedHosts = true  ;
			List<Host> localHosts = BusinessController.getInstance().getLocalAllHosts();
			if (localHosts != null && localHosts.size() != this.hosts.size())
			{
				updateHostList();
				setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
			}
		}
	}

	
	/**
	 * Filters hosts from storage, not the in-memory list, by configured P2P type; returns null
	 * when storage gives null and an empty list when none match.
	 */
	public List<Host> getAllP2PHostList()
	{
		List<Host> hostList = null ;
		
		List<Host> allHost = BusinessController.getInstance().getAllHosts();
		if (allHost != null) {
			hostList = new ArrayList<Host>();
		}else {
			return null ;
		}
		
		for ( Host h : allHost)
		{
			if (h.getiConnType() == ConnType.P2P.getValue())
			{
				hostList.add(h) ;
			}
		}
		
		return hostList ;
	}
	
	/**
	 * Syncs the in-memory hosts with storage: first aligns active-mode hosts with the directory
	 * server settings, then adds, updates or removes hosts.
	 */
	public void updateHostList()
	{
		List<Host> newHosts = BusinessController.getInstance().getAllHosts();
		
		checkHostDirectoryInfo( newHosts ) ;
		
		checkHostsInfo( newHosts ) ;
		
	}
	

	
	/**
	 * Counts stored hosts whose caption contains productId. When exactly one SmartCamera has a
	 * caption that is not all digits, only that host is checked and it counts only if its caption
	 * has no digit at all; a lone caption "Cam-front" with productId "Cam" gives 1, "Cam2" gives
	 * 0.
	 */
	public int getSmartHostList(String productId){
		List<Host> newHost = BusinessController.getInstance().getAllHosts();
		int j = 0;
		List<Host> temp = new ArrayList<>();
		for(Host  mHost : newHost){
			if(mHost.getiDevTypeId() ==DevType.SmartCamera.getValue() && !TextUtils.isDigitsOnly(mHost.getStrCaption())){
				temp.add(mHost);
			}
		}
		if(temp.size()==1){
			if(temp.get(0).getStrCaption().contains(productId)){
				if(!CheckInput.HasDigit(temp.get(0).getStrCaption())){
					j++;
				}
			}
		}else{
			for(Host  mHost : newHost){
				if(mHost.getStrCaption().contains(productId)){
					j++;
				}
			}
		}
		return j;
	}

	/**
	 * Picks the handle for a requested link: DDNS returns the DDNS handle only while DDNS is up;
	 * P2P prefers the P2P handle and falls back to DDNS. Any other type, an unknown host or no
	 * live link gives -1.
	 */
	public int getLogonFdByConnType(String hostId,int connType)
	{
		int fd = -1;
		
		if ( hostId == null )
		{
			L.e("hostId == null");
		}
		else
		{			
			LogonStatus status = this.logonStatusMap.get(hostId);
			
			if ( status != null ) {
				
				if ( connType == ConnType.DDNS.getValue() && status.isLogonDDNS() == true )
				{
					fd = status.getLogonFdDDNS();
				}
				else if ( connType == ConnType.P2P.getValue() ) 
				{
					if ( status != null && status.isLogonP2P() == true )
					{
						fd = status.getLogonFdP2P();
					}
					else if ( status != null && status.isLogonDDNS() == true)
					{
						fd = status.getLogonFdDDNS() ;
					}
				}
			}
		}
		
		return fd;
	}
	
	/**
	 * An empty or null stored list clears everything and stops LAN auto-search; an empty in-memory
	 * list takes copies of the stored hosts; otherwise the two lists are merged.
	 */
	private void checkHostsInfo(List<Host> newHosts)
	{
		
		if ( newHosts == null || newHosts.size() <= 0 )
		{
			clearCurHosts() ;	
			NetAdminController.GetInstance().stopAutoSearch() ;
		}
		else 
		{
			if ( this.hosts == null || this.hosts.size() <= 0 )
			{
				cloneHostsList(newHosts);
			}
			else
			{
				updateHostsInfo(newHosts);
			}
		}
	}
	
	/**
	 * Tells the UI which hosts are going away, logs them all off, then drops hosts and statuses.
	 */
	private void clearCurHosts()
	{
		if ( this.hosts != null && this.hosts.size() > 0 )
		{
			Map<String,Host> delHosts = new HashMap<String,Host>();
			
			for ( Host h : this.hosts )
			{
				if ( h != null )
				{
					delHosts.put(h.getStrId(), h);
				}
			}
			
			Message msg = new Message();
			msg.what = 201;
			msg.obj = delHosts;
			
			if ( handler != null )
			{
				handler.sendMessage(msg);
			}
			
			// logoffAllHost walks this.hosts, so it has to run before the list is cleared.
			logoffAllHost() ;
			this.hosts.clear();
			this.logonStatusMap.clear();
		}
	}
	
	
	/**
	 * Builds new Host objects from the stored ones, so later edits to the in-memory hosts work on
	 * these objects.
	 */
	private void cloneHostsList(List<Host> newHosts)
	{
		
		for ( int i = 0; i < newHosts.size(); i++ )
		{
			Host newHost = new Host();
			this.cloneHost(newHost, newHosts.get(i));
			// A current connection type of -1 means none has been chosen yet, so it starts as the
			// configured type.
			if ( newHost.getiCurConntype() == -1 ) {
				newHost.setiCurConntype(newHost.getiConnType());
			}
			hosts.add(newHost);
		}
	}
	
	/**
	 * Copies fields from newHost into curHost; the first argument is the target. The device type
	 * is copied only when the source is a SmartCamera, and channels are rebuilt only when curHost
	 * has a zero channel count and newHost a non-zero one, so a host that already has channels
	 * keeps its in-memory list.
	 */
	private void cloneHost(Host curHost,Host newHost)
	{
		if ( curHost != null && newHost != null )
		{
			curHost.setStrId(newHost.getStrId());
			curHost.setStrCaption(newHost.getStrCaption());
			curHost.setStrQrcode(newHost.getStrQrcode());
			curHost.setStrDevTypeCaption(newHost.getStrDevTypeCaption());
			curHost.setStrProductId(newHost.getStrProductId());
			curHost.setStrFuncList(newHost.getStrFuncList());
			
			if ( newHost.getiDevTypeId() == DevType.SmartCamera.getValue() )
			{
				curHost.setiDevTypeId(newHost.getiDevTypeId());
			}
			
			curHost.setiAlarmInCount(newHost.getiAlarmInCount());
			curHost.setStrAblity(newHost.getStrAblity() );
			
			curHost.setPublicStatus(newHost.isPublic());
			curHost.setStrOwnerId(newHost.getStrOwnerId());
			
			curHost.setiConnType(newHost.getiConnType());
			curHost.setiSubConnType(newHost.getiSubConnType());
			curHost.setAddress(newHost.getAddress());
			curHost.setServerUsername(newHost.getServerUsername());
			curHost.setServerPassword(newHost.getServerPassword());
			curHost.setUsername(newHost.getUsername());
			curHost.setPassword(newHost.getPassword());
			curHost.setiPort(newHost.getiPort());
			
			curHost.setWgVersion(newHost.getWgVersion());
			curHost.setNeedUpdate(newHost.isNeedUpdate() );
			
			curHost.setVcEnable(newHost.isVcEnable() );
			curHost.setTalkEnable(newHost.isTalkEnable() );
			
			curHost.setSmartIpcType(newHost.getSmartIpcType() );
			
			curHost.setShare(newHost.isShare() );
			curHost.setOwnerCaption(newHost.getOwnerCaption() );
			
			curHost.setBindStatus(newHost.getBindStatus() );
			curHost.setSynchronized(newHost.isSynchronized() );
			curHost.setUpdateForce(newHost.isUpdateForce() );
			
			List<Channel> channels = new ArrayList<Channel>();
			
			// Both branches rebuild channels the same way, except this one also keeps each
			// channel's intelligent-alarm flag; the DDNS branch is taken when either the
			// configured or the current type is DDNS.
			if ( curHost.getiConnType() != ConnType.DDNS.getValue() && curHost.getiCurConntype() != ConnType.DDNS.getValue() )
			{
				if ( curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0 )
				{
					for ( int k = 0; k < newHost.getChannels().size(); k++ )
					{
						Channel curChannel = new Channel();
						Channel newChannel = newHost.getChannels().get(k);
						
						curChannel.setStrId(newChannel.getStrId());
						curChannel.setStrCaption(newChannel.getStrCaption());
						curChannel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
						curChannel.setIndex(newChannel.getIndex());						
						curChannel.setiNum(newChannel.getiNum());
						
						// Authority values from the old list carry over by position; when the old
						// list is non-empty but shorter, new channels past its end are not added.
						if ( curHost.getChannels() != null && curHost.getChannels().size() > 0 )
						{
							if ( k >= curHost.getChannels().size() )
							{
								continue;
							}
							
							Channel cur = curHost.getChannels().get(k);
							
							curChannel.setRmtVCAuth(cur.getRmtVCAuth());
							curChannel.setRmtHardplayAuth(cur.getRmtHardplayAuth());
							curChannel.setRmtPtzcontrolAuth(cur.getRmtPtzcontrolAuth());
							curChannel.setRmtRealplayAuth(cur.getRmtRealplayAuth());
							curChannel.setRmtTalkAuth(cur.getRmtTalkAuth());
							curChannel.setRmtFrontTalkAuth(cur.getRmtFrontTalkAuth());
							
							curChannel.setEnableIntelAlarm(cur.isEnableIntelAlarm());
						}
						
						channels.add(curChannel);	
					}
					
					curHost.setChannels(channels);
				}
			}
			else
			{
				if ( curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0 )
				{
					for ( int k = 0; k < newHost.getChannels().size(); k++ )
					{
						Channel curChannel = new Channel();
						Channel newChannel = newHost.getChannels().get(k);
									
						curChannel.setIndex(newChannel.getIndex());
						curChannel.setStrId(newChannel.getStrId());
						curChannel.setStrCaption(newChannel.getStrCaption());
						curChannel.setStrThumbnailPath(newChannel.getStrThumbnailPath());										
						curChannel.setiNum(newChannel.getiNum());
						
						if ( curHost.getChannels() != null && curHost.getChannels().size() > 0 )
						{
							if ( k >= curHost.getChannels().size() )
							{
								continue;
							}
							
							Channel cur = curHost.getChannels().get(k);
							
							curChannel.setRmtVCAuth(cur.getRmtVCAuth());
							curChannel.setRmtHardplayAuth(cur.getRmtHardplayAuth());
							curChannel.setRmtPtzcontrolAuth(cur.getRmtPtzcontrolAuth());
							curChannel.setRmtRealplayAuth(cur.getRmtRealplayAuth());
							curChannel.setRmtTalkAuth(cur.getRmtTalkAuth());	
							curChannel.setRmtFrontTalkAuth(cur.getRmtFrontTalkAuth());
						}
						
						channels.add(curChannel);	
					}
					
					curHost.setChannels(channels);
				}
			}
			
			// External device entries are replaced only when the source has some; an empty source
			// list leaves curHost's entries unchanged.
			List<ExternalDeviceInfo> newExtDevInfos = new ArrayList<ExternalDeviceInfo>();
			if ( newHost.getExtDevInfos() != null && newHost.getExtDevInfos().size() > 0 )
			{
				for ( int k = 0; k < newHost.getExtDevInfos().size(); k++ )
				{
					ExternalDeviceInfo info = new ExternalDeviceInfo();
					ExternalDeviceInfo newInfo = newHost.getExtDevInfos().get(k);
					
					info.setStrId(newInfo.getStrId());
					info.setiNum(newInfo.getiNum());
					info.setStrCaption(newInfo.getStrCaption() );
					info.setIsDefault(newInfo.getIsDefault() );
					info.setiModel(newInfo.getiModel() );
					info.setiType(newInfo.getiType() );
					
					newExtDevInfos.add(info);
				}
				
				curHost.setExtDevInfos(newExtDevInfos);
			}
		}
	}
	
	/**
	 * Two active-mode hosts match when both have the same non-empty QR code, which recognises one
	 * device stored under different ids.
	 */
	private boolean isCheckActiveModeHost(Host curHost,Host newHost)
	{
		return "".equals(curHost.getStrQrcode()) == false && "".equals(newHost.getStrQrcode()) == false 
				&& curHost.getiSubConnType() == SubConnType.ACTIVE.getValue() 
				&& newHost.getiSubConnType() == SubConnType.ACTIVE.getValue() 
				&& curHost.getStrQrcode().equals(newHost.getStrQrcode());
	}
	
	/**
	 * Two plain DDNS hosts, neither in active mode, match when their address and port are equal.
	 */
	private boolean isCheckDDNSModeHost(Host curHost,Host newHost)
	{
		return curHost.getiConnType() == ConnType.DDNS.getValue() && newHost.getiConnType() == ConnType.DDNS.getValue()
				&& curHost.getAddress().equals(newHost.getAddress()) && curHost.getiPort() == newHost.getiPort()
				&& curHost.getiSubConnType() != SubConnType.ACTIVE.getValue() && newHost.getiSubConnType() != SubConnType.ACTIVE.getValue();
	}
	
	/**
	 * Two-pass merge. First each in-memory host is matched to a stored host by id, QR code or DDNS
	 * address: a match with the same credentials and neither side shared is updated in place, a
	 * match with other credentials or sharing is removed and reported with message 200, and a host
	 * matching nothing is removed. Then stored hosts whose id is not in memory are appended.
	 */
	private void updateHostsInfo(List<Host> newHosts)
	{
		List<Host> addNewHost = new ArrayList<Host>();
		List<Host> delOldHost = new ArrayList<Host>();
		
		for ( Host curHost : this.hosts )
		{
			if ( curHost != null )
			{
				// Counts stored hosts compared without a match; when it reaches the list size the
				// current host matched none. With three stored hosts and no match, flag goes 1, 2,
				// 3 and the third miss removes the host.
				int flag = 1;
				
				for ( Host newHost : newHosts )
				{
					if ( newHost != null )
					{
						if ( curHost.getStrId().equals(newHost.getStrId()) || this.isCheckActiveModeHost(curHost,newHost) 
								|| this.isCheckDDNSModeHost(curHost,newHost) )
						{
							if ( curHost.getUsername().equals(newHost.getUsername()) && curHost.getPassword().equals(newHost.getPassword())
									&& curHost.isShare() == false && newHost.isShare() == false )
							{
								cloneHost(curHost, newHost);
								
								break;
							}
							else
							{
								
								// The UI gets the id of the changed host; the old entry is removed
								// below, and the stored one comes back in the second pass as a new
								// host, to be logged on with the new credentials.
								Message msg = new Message();
								msg.what = 200;
								msg.obj = newHost.getStrId();
								
								if ( handler != null )
								{
									handler.sendMessage(msg);
								}
								
								delOldHost.add(curHost);
								
								break;
							}
						}
						else
						{
							if ( flag == newHosts.size() )
							{
								delOldHost.add(curHost);
								
								break;
							}
							
							flag++;
						}
					}
				}
			}
		}
		
		// Message 201 goes out even when nothing was removed, then carrying an empty map.
		Map<String,Host> delHosts = new HashMap<String,Host>();
		
		for ( Host delHost : delOldHost )
		{
			if ( delHost != null )
			{
				delHosts.put(delHost.getStrId(), delHost);
				
				// deleteCurHost also logs the host off and forgets its status.
				this.deleteCurHost(delHost);
			}
		}
		
		Message msg = new Message();
		msg.what = 201;
		msg.obj = delHosts;
		
		if ( handler != null )
		{
			handler.sendMessage(msg);
		}
		
		// If every in-memory host was removed, all stored hosts are added as they are, without
		// copying.
		if ( this.hosts.size() == 0 )
		{
			addNewHost.clear();
			addNewHost = newHosts;
		}
		else
		{
			for ( Host newHost : newHosts )
			{
				// Same counting as above: a stored host is added only after being compared with
				// every in-memory host without an id match.
				int flag = 1;
				
				for ( Host curHost : this.hosts ) 
				{
					if ( curHost.getStrId().equals(newHost.getStrId()) )
					{
						break;
					}
					else
					{
						if ( flag == this.hosts.size() )
						{
							addNewHost.add(newHost);
							
							break;
						}
						
						flag++;
					}
				}
			}
		}
		
		for ( Host addHost : addNewHost )
		{
			// Newly added hosts start on their configured type when no current type is set.
			if ( addHost.getiCurConntype() == -1 ) {
				addHost.setiCurConntype(addHost.getiConnType());
			}
			hosts.add(addHost);
		}
	}
	
	/**
	 * Reports which link a host can be used over: a configured DDNS host needs DDNS up; a
	 * configured P2P host reports P2P when that is up, else DDNS when DDNS is up; -1 when unknown
	 * or neither applies.
	 */
	public int getHostConnectType(String hostId) {
		int mode = -1 ;
		if ( hostId == null || hostId.equals("") ) 
		{
			return mode ;
		}
		
		LogonStatus logonStatus = this.logonStatusMap.get(hostId) ;
		if (logonStatus != null && logonStatus.getHost() != null) 
		{
			if (logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue() && logonStatus.isLogonDDNS() == true)
			{
				mode = ConnType.DDNS.getValue();
			}
			else if (logonStatus.getHost().getiConnType() == ConnType.P2P.getValue()) 
			{
				if ( logonStatus.isLogonP2P() == true )
				{
					mode = ConnType.P2P.getValue();
				}
				else if ( logonStatus.isLogonDDNS() == true)
				{
					mode = ConnType.DDNS.getValue() ;
				}
			}
		}
		
		return mode ;
	}
	
	/**
	 * Removing while iterating is allowed because a CopyOnWriteArrayList iterator walks a
	 * snapshot; every entry with the same id is removed and logged off.
	 */
	private void deleteCurHost(Host delHost)
	{
		Iterator<Host> it = this.hosts.iterator();
		
		while ( it.hasNext() )
		{
			Host h = it.next();
			
			if ( h.getStrId().equals(delHost.getStrId()) )
			{
				this.hosts.remove(h);
				
				this.deleteCurHostStatus(delHost);
			}
		}
	}
	
	/**
	 * Logs off both stored handles and forgets the status; a host without a status is left alone.
	 */
	private void deleteCurHostStatus(Host delHost)
	{
			LogonStatus status = this.logonStatusMap.get(delHost.getStrId());
			if ( status != null )
			{
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
				status.setLogonP2P(false);
				status.setLogonFdP2P(-1);
				
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
				status.setLogonDDNS(false);
				status.setLogonFdDDNS(-1);
				
				this.logonStatusMap.remove(delHost.getStrId());
			}
	}
	
	/**
	 * True only when a status exists and its overall flag is set, which happens in the
	 * login-success event.
	 */
	public boolean getLogonStatus(String hostId)
	{
		boolean isLogon = false;
		
		if ( hostId == null )
		{
			L.e("hostId == null");
		}
		else
		{
			LogonStatus status = this.logonStatusMap.get(hostId);
			
			if ( status != null )
			{
				isLogon = status.isLogon();
			}
		}
		
		return isLogon;
	}
	
	public LogonStatus getLogonStatusById(String hostId)
	{
		LogonStatus status = null;
		
		if ( hostId == null )
		{
			L.e("hostId == null");
		}
		else
		{
			status = this.logonStatusMap.get(hostId);
		}
		
		return status;
	}
	
	/**
	 * Returns the handle chosen at login success, the DDNS one when both links are up, and only
	 * while the host counts as logged on.
	 */
	public int getLogonFd(String hostId)
	{
		int fd = -1;
		
		if ( hostId == null )
		{
			L.e("hostId == null");
		}
		else
		{			
			LogonStatus status = this.logonStatusMap.get(hostId);
			
			if ( status != null && status.isLogon() == true )
			{
				fd = status.getLogonFd();
			}
		}
		
		return fd;
	}
	
	/**
	 * Same handle as getLogonFd but without the logged-on check, so it can return the handle of a
	 * connection that has since dropped.
	 */
	public int getRestLogonFd(String hostId)
	{
		int fd = -1;
		
		if ( hostId == null )
		{
			L.e("hostId == null");
		}
		else
		{			
			LogonStatus status = this.logonStatusMap.get(hostId);
			
			if ( status != null )
			{
				fd = status.getLogonFd();
			}
		}
		
		return fd;
	}
	
	/**
	 * Collects hosts whose status is logged on and that are still in the in-memory list.
	 */
	public List<Host> getOnlineHostList()
	{
		List<Host> onLineHosts = new ArrayList<Host>();
		
		for ( String hostId : this.logonStatusMap.keySet() )
		{
			LogonStatus status = this.logonStatusMap.get(hostId);
			
			if ( status.isLogon() == true )
			{
				Host h = this.getHostById(hostId);
				
				if ( h != null )
				{
					onLineHosts.add(h);
				}
			}
		}
		
		return onLineHosts;
	}


    /**
     * 获取所有主机列表
     *
     * @return 返回列表
     */
    public CopyOnWriteArrayList<Host> getAllHostList() {
        // Returns the live list; callers that change it change what the loop logs on.
        return hosts;
    }

    /**
     * 根据ID获取主机对象
     *
     * @param id 主机ID
     * @return Host 对象
     */
    public Host getHostById(String id) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        for (int i = 0; i < hosts.size(); i++) {
            if (hosts.get(i) != null && hosts.get(i).getStrId() != null) {
                if (hosts.get(i).getStrId().equals(id)) {
                    return hosts.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 根据ChannelID获取主机对象
     *
     * @param channelId ChannelID
     * @return Host 对象
     */
    public Host getHostByChannelId(String channelId) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        // Every host is expected to have a non-null channel list; returns the first host owning a
        // channel with this id.
        for (Host host : hosts) {
            List<Channel> channelList = host.getChannels();
            for (Channel channel : channelList) {
                if (channel.getStrId().equals(channelId)) {
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * 根据ChannelID获取Channel对象
     *
     * @param channelId ChannelID
     * @return Channel 对象
     */
    public Channel getChannelByChannelId(String channelId) {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }

        for (Host host : hosts) {
            // Same scan as getHostByChannelId, returning the channel itself.
            List<Channel> channelList = host.getChannels();
            for (Channel channel : channelList) {
                if (channel.getStrId().equals(channelId)) {
                    return channel;
                }
            }
        }
        return null;
    }


    /**
     * Issues logon requests for the in-memory hosts in list order; each host's own status decides
     * which paths are tried.
     */
    private void logonAllHost() {
        L.i("logonAllHost threadLoopType =" + threadLoopType);

        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        if (logonStatusMap == null) {
            L.e("logonInfoMap == null ");
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {

            Host host = hosts.get(i);
            if (host == null) {
                continue;
            }

            // After ten accepted logon requests the pass stops before this host, resets the
            // counter and sets loopCount to 8, so the checking state runs the next pass three
            // ticks later.
            if (logonCount == 10) {
                logonCount = 0;
                loopCount = 8;
                return;
            }

            // The host's TCP setting, changed by repeated logon-check failures, goes into the P2P
            // request.
            logonByP2PAndDDNS(host, host.getIsUseTcp());

        }
    }


    /*==================================登出===========================================*/

    /**
     * 登出所有设备
     */
    public void logoffAllHost() {
        // Stops video, closes both links and forgets the status for every host, then tells the
        // main screen there is no pending version update; the hosts stay in the list.
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        if (logonStatusMap == null) {
            L.e("logonInfoMap == null ");
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            final Host host = hosts.get(i);
            if (host == null) {
                continue;
            }
            String hostId = host.getStrId();
            if (hostId == null || "".equals(hostId)) {
                continue;
            }
            LogonStatus logonStatus = logonStatusMap.get(hostId);
            if (logonStatus == null) {
                continue;
            }
            //停止监控
            if (VideoPlayViewController.getInstance().getActivity() != null)
                VideoPlayViewController.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayViewController.getInstance().stopVideoPlay(host);
                    }
                });

            // The broadcast reaches device screens that listen locally, whether or not the video
            // activity exists.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
            Intent intent = new Intent("com.mobile.device.device");
            Bundle bundle = new Bundle();
            bundle.putInt("stop_video", STOP_VIDEO_PLAY);
            intent.putExtras(bundle);
            broadcastManager.sendBroadcast(intent);
            //登出P2P
            if (logonStatus.getLogonFdP2P() != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
                logonStatus.setLogonP2P(false);
                logonStatus.setLogonFdP2P(-1);
            }
            //登出DDNS
            if (logonStatus.getLogonFdDDNS() != -1) {
                BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
                logonStatus.setLogonDDNS(false);
                logonStatus.setLogonFdDDNS(-1);
            }
            //重置登录状态
            logonStatus.setLogon(false);
            logonStatus.setLogonFd(-1);
            // Removing the status means the next logon pass starts this host from scratch.
            logonStatusMap.remove(hostId);

        }
        //通知主界面
        if (MainActivity.getInstanceActivity() != null &&
                MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
            MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
        }
    }


    /**
     * 获取DDNS的通道列表
     */
    private void getDDNSChannels(int logonFd, Host host) {
        // Builds default channels for a DDNS host from the count filled in by config command 15.
        // For host "A1" with two channels it makes ids "A10" and "A11", captions "Channel1" and
        // "Channel2" and thumbnails IMAGE_PATH + "A10-c.jpg"; the in-memory list is replaced only
        // if storing them returns 0.
        if (host == null) {
            L.e("host == null");
            return;
        }
        ChannelNum channelNumJni = new ChannelNum();
        BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNumJni);
        List<Channel> channelList = new ArrayList<>();
        Channel[] channelsArray = new Channel[channelNumJni.num];
        for (int j = 0; j < channelsArray.length; j++) {
            Channel channel = new Channel();
            channel.setStrCaption("Channel" + (j + 1));
            channel.setStrId(host.getStrId() + "" + j);
            channel.setiNum(j);
            channel.setIndex(j);
            channel.setStrThumbnailPath(AppMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg");
            channelList.add(channel);
            channelsArray[j] = channel;
        }
        int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(), channelsArray);
        if (addChannelRet == 0) {
            host.setChannels(channelList);
        }
    }

    /**
     * 设置DDNS设备通道名称
     */
    private void setDDNSChannelName(final int logonFd, final Host host) {
        // Only one refresh is pending at a time: a new call cancels the previous timer, and the
        // task cancels its own timer when done.
        if (setDDNSChannelTimer != null) {
            setDDNSChannelTimer.cancel();
            setDDNSChannelTimer = null;
        }
        setDDNSChannelTimer = new Timer();
        setDDNSChannelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //不做处理
                if (host == null) {
                    L.e("host == null");
                    if (setDDNSChannelTimer != null) {
                        setDDNSChannelTimer.cancel();
                        setDDNSChannelTimer = null;
                    }
                    return;
                }
                // Works on the host's current channel list, replacing entries by position.
                List<Channel> channelList = host.getChannels();
                int num = channelList.size();
                Channel[] channelsArray = new Channel[num];
                for (int j = 0; j < num; j++) {
                    Channel channel = channelList.get(j);
                    ChannelCaption caption = new ChannelCaption();
                    //通道号从1开始，必须是 j+1
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, j + 1, 9, caption);
                    if (caption.getCaptionByte() == null || ret != 0) {
                        continue;
                    }

                    try {
                        String channelName;
                        // Caption bytes are decoded as UTF-8 when they look like UTF-8 and as
                        // GB2312 otherwise, then trimmed.
                        if (CommonUtil.isUTF8(caption.getCaptionByte())) {
                            channelName = new String(caption.getCaptionByte(), "UTF-8").trim();
                        } else {
                            channelName = new String(caption.getCaptionByte(), "GB2312").trim();
                        }
                        if (channelName.equals("")) {
                            continue;
                        }
                        channel.setStrCaption(channelName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    channelList.set(j, channel);
                    channelsArray[j] = channel;
                    // The new name is stored before the broadcast tells device screens (type 3) to
                    // reload this host.
                    BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                }
                //发广播，刷新设备UI
                host.setChannels(channelList);
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                Intent intent = new Intent("com.mobile.device.device");
                intent.putExtra("type", 3);
                intent.putExtra("hostID", host.getStrId());
                broadcastManager.sendBroadcast(intent);

                if (setDDNSChannelTimer != null) {
                    setDDNSChannelTimer.cancel();
                    setDDNSChannelTimer = null;
                }
            }
        }, 100);

    }


    /**
     * 获取通道权限
     */
    private void getChannelAuth(final Host host, final int logonFd) {
        // Runs ten milliseconds later on a one-shot timer and applies the host's ability string,
        // split into flags by AblitySplitUtils, to the host and its channels. Positions missing
        // from the string leave their settings as they were, except the secret type which falls
        // back to 0; for "1:1:1:1" positions 0 to 3 are set and the secret type becomes 0.
        final Timer getChannelTimer = new Timer();
        getChannelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    List<Channel> channels = host.getChannels();
                    String auth = host.getStrAblity();
                    int[] ablityArray = AblitySplitUtils.getAblity(auth);
                    // Position 0 sets remote VC authority on every channel.
                    if (ablityArray.length > 0) {
                        if (ablityArray[0] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtVCAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtVCAuth(0);
                            }
                        }
                    }
                    // Position 1 sets talk authority on every channel and the host's talk switch.
                    if (ablityArray.length > 1) {
                        if (ablityArray[1] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtTalkAuth(1);
                            }
                            host.setTalkEnable(true);
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtTalkAuth(0);
                            }
                            host.setTalkEnable(false);
                        }
                    }
                    // Position 2 turns on per-user channel authority: when set, the device's table
                    // for this user (config command 50) gives play, playback and PTZ rights per
                    // channel in list order, and admins get all three; when clear or when the
                    // query fails, every channel gets all three.
                    if (ablityArray.length > 2) {
                        if (ablityArray[2] == 1) {
                            ChannelAuthority channelAuthority = new ChannelAuthority();
                            channelAuthority.setUserName(host.getUsername());
                            int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 50, channelAuthority);
                            if (ret == 0) {
                                Iterator<Channel> iterator = channels.iterator();
                                int i = 0;
                                // Cached authority for this host is loaded so new entries join the
                                // existing ones before saving.
                                Map<String, Channel> map = CommonUtil.getChannelAuth(context, host.getStrId());
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                while (iterator.hasNext()) {
                                    Channel channel = iterator.next();
                                    if (channelAuthority.getRmtRealplayAuth().length > i) {
                                        if (host.isAdmin()) {
                                            channel.setRmtRealplayAuth(1);
                                            channel.setRmtHardplayAuth(1);
                                            channel.setRmtPtzcontrolAuth(1);
                                        } else {
                                            channel.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[i]);
                                            channel.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[i]);
                                            channel.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[i]);
                                        }
                                        // For non-admin users on a NetVideoServer the resulting
                                        // channels are cached under "hostId-channelId-username".
                                        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && !host.isAdmin()) {
                                            String key = host.getStrId() + "-" + channel.getStrId() + "-" + host.getStrUsername();
                                            map.put(key, channel);
                                        }
                                        i++;
                                    } else {
                                        break;
                                    }
                                }
                                CommonUtil.saveChannelAuth(context, host.getStrId(), map);
                            } else {
                                //确保前端可以点播
                                Iterator<Channel> iterator = channels.iterator();
                                int i = 0;
                                while (iterator.hasNext()) {
                                    Channel channel = iterator.next();
                                    channel.setRmtRealplayAuth(1);
                                    channel.setRmtHardplayAuth(1);
                                    channel.setRmtPtzcontrolAuth(1);
                                    i++;
                                }
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtRealplayAuth(1);
                                channel.setRmtHardplayAuth(1);
                                channel.setRmtPtzcontrolAuth(1);
                            }
                        }
                    }
                    // Position 3 sets front talk authority on every channel.
                    if (ablityArray.length > 3) {
                        if (ablityArray[3] == 1) {
                            for (Channel channel : channels) {
                                channel.setRmtFrontTalkAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setRmtFrontTalkAuth(0);
                            }
                        }
                    }
                    // Position 4 sets one-hole playback authority on every channel.
                    if (ablityArray.length > 4) {
                        if (ablityArray[4] == 1) {
                            for (Channel channel : channels) {
                                channel.setPlaybackOneHoleAuth(1);
                            }
                        } else {
                            for (Channel channel : channels) {
                                channel.setPlaybackOneHoleAuth(0);
                            }
                        }
                    }
                    // Position 5 selects the secret type, which decides how a password error is
                    // handled in event 47.
                    if (ablityArray.length > 5) {
                        if (ablityArray[5] == 1) {
                            host.setSecretType(1);
                        } else {
                            host.setSecretType(0);
                        }
                    } else {
                        host.setSecretType(0);
                    }

                    if (ablityArray.length > 6) {
                        if (ablityArray[6] == 1) {
                            // Position 6 starts the batched audio sample rate query.
                            getAudioSampleRate(logonFd, host);
                        }
                    }
                    //1:新式无线配网协议
                    if (ablityArray.length > 7) {
                        // Position 7 marks the host as using the newer wireless setup protocol and
                        // asks which device features are enabled.
                        if (ablityArray[7] == 1) {
                            host.setNewWgProtocol(true);
                            LogonStatus logonStatus = getLogonStatusById(host.getStrId());
                            getHostEnableAbility(logonStatus, logonFd);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a host without channels, only ends the pass with a
                    // log line.
                    L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch" + e.getMessage());
                }


                // The timer is one-shot; cancelling it here lets its thread finish, including
                // after an exception.
                getChannelTimer.cancel();
            }
        }, 10);
    }

    /**
     * 获取音频采样率
     */
    private void getAudioSampleRate(int logonFd, Host host) {
        // Requests audio settings for at most 32 channels per task, tracking progress in the
        // host's LogonStatus; MessageNotify calls this again after each reply until every batch is
        // done. For 40 channels the batch count is 2: the first request starts at channel 0 for 40
        // channels, the second starts at 31 for 8.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        // The handle must belong to a known status, since the status is used without a null check.
        LogonStatus logonStatus = getLogonStatusEx(logonFd);
        long getAudioSampleRatefd = logonStatus.getGetAudioSampleRatefd();
        // A request still running is stopped and the batch counters reset, so this call starts
        // again from the first batch.
        if (getAudioSampleRatefd != -1) {
            BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
            getAudioSampleRatefd = -1;
            logonStatus.setGetAudioSampleRatefd(getAudioSampleRatefd);
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
        }
        // On the first batch the count is the channel count divided by 32, rounded up.
        if (logonStatus.getGetAudioSampleRateCurCounts() == 0) {
            int channelsCount = host.getiChannelCount();
            int counts = channelsCount / 32;
            int counts1 = channelsCount % 32;
            if (counts1 > 0) {
                counts += 1;
            }
            logonStatus.setGetAudioSampleRateCounts(counts);
        }
        // The remaining channel count and the starting channel come from how many batches are
        // done.
        int chNum = host.getChannels().size() - logonStatus.getGetAudioSampleRateCurCounts() * 32;
        int startChm = 0;
        if (logonStatus.getGetAudioSampleRateCurCounts() * 32 > 0) {
            startChm = logonStatus.getGetAudioSampleRateCurCounts() * 32 - 1;
        }
        AdecConfig adecConfig = new AdecConfig();
        adecConfig.setChnStart(startChm);
        adecConfig.setChnNum(chNum);
        getAudioSampleRatefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, startChm, 64, adecConfig, messageCallBack);
        // On failure both counters go back to 0 so the next call starts over.
        if (getAudioSampleRatefd == -1) {
            L.e("getAudioSampleRatefd == -1");
            //初始化值
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
            return;
        }
        long ret = BusinessController.getInstance().startTask(getAudioSampleRatefd);
        if (ret != 0) {
            L.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
            //初始化值
            logonStatus.setGetAudioSampleRateCounts(0);
            logonStatus.setGetAudioSampleRateCurCounts(0);
            return;
        }
        logonStatus.setGetAudioSampleRatefd(getAudioSampleRatefd);
        // The done-batch counter advances when the request starts, not when its reply arrives.
        logonStatus.setGetAudioSampleRateCurCounts(logonStatus.getGetAudioSampleRateCurCounts() + 1);
    }

    /**
     * 设置P2P通道名称
     */
    private void setP2PChannelName(int logonFd, final Host host) {
        // Refreshes P2P channel names 100 ms later: one bulk request fills up to 32 captions
        // indexed by channel number, channels numbered 32 and above are read one at a time, names
        // are stored, and a type 3 broadcast tells device screens to reload the host.
        final Timer setP2PName = new Timer();
        setP2PName.schedule(new TimerTask() {
            @Override
            public void run() {
                setP2PName.cancel();
                if (host == null) {
                    L.e("host == null");
                    return;
                }
                //更新通道名称
                if (host.getiChannelCount() > 32) {

                }

                List<Channel> channelList = host.getChannels();
                if (channelList == null || channelList.size() == 0) {
                    return;
                }
                int channelNum[] = new int[1];
                int alarmNum[] = new int[1];
                // The bulk call fills 32 pre-made caption objects.
                ChannelCaption channelName[] = new ChannelCaption[32];
                for (int j = 0; j < channelName.length; j++) {
                    ChannelCaption channel = new ChannelCaption();
                    channelName[j] = channel;
                }
                int ret = BusinessController.getInstance().sdkGetChannelConfig(logonFd, 0, channelNum, alarmNum, channelName);
                if (ret == 0) {
                    for (int j = 0; j < channelList.size(); j++) {

                        // Only the first 32 list entries, and only channel numbers below 32, take
                        // names from the bulk reply.
                        if (j >= 32) {
                            break;
                        }

                        Channel channel = channelList.get(j);
                        if (channel.getiNum() >= 32) {
                            continue;
                        }

                        // A slot without caption bytes falls back to "Channel" plus the one-based
                        // number, e.g. channel 4 becomes "Channel5"; bulk bytes use the default
                        // charset, single reads UTF-8.
                        if (channelName[channel.getiNum()] != null
                                && channelName[channel.getiNum()].getCaptionByte() != null) {
                            channel.setStrCaption(new String(channelName[channel.getiNum()].getCaptionByte()));
                        } else {
                            channel.setStrCaption("Channel" + (channel.getiNum() + 1));
                        }
                        BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                    }
                }

                //获取32通道以上的通道名称
                for (Channel channel : channelList) {
                    if (channel != null) {
                        if (channel.getiNum() >= 32) {
                            ChannelCaption caption = new ChannelCaption();
                            // Channel numbers in this request are one-based, hence iNum + 1;
                            // config command 9 reads one caption.
                            ret = BusinessController.getInstance().sdkGetConfig(logonFd, channel.getiNum() + 1,
                                    9, caption);
                            if (caption.getCaptionByte() != null && ret == 0) {
                                try {
                                    channel.setStrCaption(new String(caption.getCaptionByte(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channel.getStrCaption());
                            }
                        }
                    }
                }
                //发广播
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                Intent intent = new Intent("com.mobile.device.device");
                intent.putExtra("type", 3);
                intent.putExtra("hostID", host.getStrId());
                broadcastManager.sendBroadcast(intent);
            }
        }, 100);
    }


	/**
	 * Logs a host on over the paths it qualifies for. A DDNS host in active mode, portal mode or
	 * with an address tries that one DDNS flavour and returns; any other host goes on to the P2P
	 * path when its product id is 22 digits. A path is skipped once its HasLogon flag is set, so
	 * the loop does not repeat requests that are pending or up.
	 */
	private void logonByP2PAndDDNS(Host host, int isUseTcp) {
		String strId = null;

		if(host != null){
			strId = host.getStrId();
			if(strId != null && !"".equals(strId)){
				LogonStatus logonStatus = logonStatusMap.get(strId);

				// 根据连接方式 调用相应的登录
				if (host.getiConnType() == ConnType.DDNS.getValue()) {
					if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
						// 在已经登录成功的情况下不再新的登录
						if(logonStatus!=null &&logonStatus.isDDNSHasLogon()){
							return;
						}
						// Active-mode logon goes through the saved directory server settings
						// rather than the host's own address, and the device is named "ID" plus
						// its QR code.
						LogonHostInfo logonInfo = new LogonHostInfo();
						
						DirectoryServerCfg activeModeParam = AppUtils.getActiveModeParam(InitApplication.getInstance());
						//主动登陆参数的赋值
						logonInfo.proxy_ip = activeModeParam.getDirectoryServerIp();
						logonInfo.port = activeModeParam.getDirectoryServerPort();
						logonInfo.account_name = activeModeParam.getDirectoryServerUsername();
						logonInfo.account_passwd = activeModeParam.getDirectoryServerPassword();
						logonInfo.nvs_ip = activeModeParam.getDirectoryServerIp();
						logonInfo.username = host.getUsername();
						logonInfo.password = host.getPassword();
						// Logon type 6 here; the portal path uses 0 and the plain address path 1.
						logonInfo.type = 6;
						// 主动模式以 "ID"+二维码 作为登录标识
		             	int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1,
		             			"ID" + host.getStrQrcode() ,ConnType.DDNS.getValue(), 0, logonInfo);
		             	
		             	// A handle only means the request was accepted; the host counts as logged
		             	// on after the login-success event for this handle. The status is created
		             	// on first acceptance and the DDNS lock and password flags cleared.
		             	if(logonFd != -1){
		             		logonCount++;
		             		if(logonStatus == null){
		             			logonStatus = new LogonStatus();
		             		}
		             		logonStatus.setLogonFdDDNS(logonFd);
		                 	logonStatus.setDDNSDeviceLock(false);
		                 	logonStatus.setDDNSPwdError(false);
		                 	logonStatus.setHost(host);
		                 	logonStatus.setDDNSHasLogon(true);
		                 	logonStatusMap.put(strId, logonStatus);
		             	}
		             	return;
					} else if(host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
						// =========================protal登陆=========================
						// 在已经登录成功的情况下不再新的登录
						if(logonStatus!=null &&logonStatus.isDDNSHasLogon()){
							return;
						}
						// Portal logon: address and port come from the SDK's stored portal info,
						// the account and device credentials from the host.
						MyVideorCfg cfg = new MyVideorCfg();
						BusinessController.getInstance().buss_get_myvideo_info(cfg);
						
						LogonHostInfo logonInfo = new LogonHostInfo();
						logonInfo.dns_name = host.getStrAddress();
						logonInfo.type = 0;
						logonInfo.account_name = host.getStrServerUsername();
						logonInfo.account_passwd = host.getStrServerPassword();
						
						logonInfo.nvs_ip = cfg.getAddress();
						logonInfo.dns_server_port = cfg.getPort();
						logonInfo.username = host.getUsername();
						logonInfo.password = host.getPassword();
		             	int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId() ,ConnType.DDNS.getValue(), 0, logonInfo);
		             	
		             	if(logonFd != -1){
		             		logonCount++;
		             		if(logonStatus == null){
		             			logonStatus = new LogonStatus();
		             		}
		                 	logonStatus.setLogonFdDDNS(logonFd);
		                 	logonStatus.setDDNSDeviceLock(false);
		                 	logonStatus.setDDNSPwdError(false);
		                 	logonStatus.setHost(host);
		                 	logonStatus.setDDNSHasLogon(true);
		                 	logonStatusMap.put(strId, logonStatus);
		             	}
		             	return;
					} else if(host.getAddress() != null && !"".equals(host.getAddress())){
						// 在已经登录成功的情况下不再新的登录
						if(logonStatus!=null &&logonStatus.isDDNSHasLogon()){
							return;
						}
						host.setServerPassword("QQQQ");
						LogonHostInfo logonInfo = new LogonHostInfo();
						logonInfo.type = 1;
						logonInfo.account_name = host.getServerUsername();
						logonInfo.account_passwd = host.getServerPassword();
						
						logonInfo.dns_server_port = host.getiPort();
						logonInfo.port = host.getiPort();
						
						// An address that is a 22-digit host id is resolved to an IP first; see
						// getAddress.
						logonInfo.nvs_ip = getAddress(host);
						logonInfo.username = host.getUsername();
						logonInfo.password = host.getPassword();
		             	int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId() ,ConnType.DDNS.getValue(), 0, logonInfo);
		             	
		             	if(logonFd != -1){
		             		logonCount++;
		             		if(logonStatus == null){
		             			logonStatus = new LogonStatus();
		             		}
		                 	logonStatus.setLogonFdDDNS(logonFd);
		                 	logonStatus.setDDNSDeviceLock(false);
		                 	logonStatus.setDDNSPwdError(false);
		                 	logonStatus.setHost(host);
		                 	logonStatus.setDDNSHasLogon(true);
		                 	logonStatusMap.put(strId, logonStatus);
		             	}
		             	return;
					}
				} 
				//产品id为纯数字且长度等于DEV_PRODUCT_ID_LENGTH时走P2P登录
				if(host.getStrProductId() != null && TextUtils.isDigitsOnly(host.getStrProductId()) && host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH){
					// P2P needs at least one logged-in SIP server.
					if(logonServerDic != null && logonServerDic.size() != 0){
						// A host without a server id is bound to whichever logged-in server the
						// map yields first.
						if(host.getServerId() == null || "".equals(host.getServerId())){
							List<SipInfo> tempSips =new ArrayList<SipInfo>(logonServerDic.values());
							if(tempSips.size()>0){
								SipInfo tempSip = tempSips.get(0);
								host.setServerId(tempSip.getStrServerId());
							}
						}

						SipInfo sipInfo = logonServerDic.get(host.getServerId());
						
						// Only a server whose registration succeeded (logonState 1) is used;
						// otherwise this pass skips the host and a later one retries.
						if(sipInfo != null && sipInfo.getLogonState() == 1){
							if(logonStatus != null && logonStatus.isP2PHasLogon()){
								// A P2P link that is up but still lacks host info asks for it
								// again.
								if(logonStatus.isLogonP2P() && !logonStatus.isGetHostInfoSucess()){
									getP2PHostInfo(host, logonStatus.getLogonFd());
								}
							} else{
								// 在登录之前先获取主机信息
								getP2PHostInfoBeforeLogin(host);
								
								// The logon type comes from the host's sub connection type;
								// hasSecret is set when DeviceAbilityUtils says this product needs
								// MD5.
								LogonHostInfo logonInfo = new LogonHostInfo();
								logonInfo.type = host.getiSubConnType();
								logonInfo.username = host.getUsername();
								logonInfo.password = host.getPassword();
								/**
								 * 根据产品id判断是否需要MD5, 标记 hasSecret 字段
								 */
								if((DeviceAbilityUtils.
										whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId()))){
									logonInfo.hasSecret = 1;
								}else{
									logonInfo.hasSecret = 0;
								}
								// isUseTcp is 1 once repeated logon-check failures have switched
								// the host to TCP.
								logonInfo.tcp_enable = isUseTcp;
								logonInfo.relay_enable = 0 ;
								String productId = host.getStrProductId();
								int logonFd = -1;
								
								if(productId != null && !"".equals(productId)){
									L.i("logonByP2P sdkLogonHostByType productId="+productId);
									// Hosts with smartIpcType 1 log on with type 0, all others
									// with type 5.
									if(host.getSmartIpcType() == 1){
										logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId,0, 0, logonInfo);
									}
									else{
										logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 0, logonInfo);
									}
									// On acceptance the P2P handle is stored and the P2P password
									// and lock flags cleared; P2PHasLogon then blocks further
									// attempts until the status is removed or the flag cleared.
									if(logonFd != -1){
										logonCount++;
										if(logonStatus == null){
											logonStatus = new LogonStatus();
										}
										logonStatus.setLogonFdP2P(logonFd);
										logonStatus.setPwdError(false);
										logonStatus.setP2PDeviceLock(false);
										logonStatus.setHost(host);
										logonStatus.setP2PHasLogon(true);
										logonStatusMap.put(strId, logonStatus);
									}
								}
							}
						}
					}else{
						L.e("_logonServerDic == nil || _logonServerDic.count == 0");
					}
				} 
			}
		}

	}


	/**
	 * Single-path P2P logon that stores the handle as the overall logon handle and logs on only
	 * when the host has no status; a logged-on status still lacking host info asks for it again.
	 */
	private void logonByP2P(Host host, int isUseTcp) {
		String strId = null;

		if(host != null){
			if(logonServerDic != null && logonServerDic.size() != 0){

				if(host.getServerId() == null || host.getServerId().equals("")){
					List<SipInfo> tempSips = new ArrayList<SipInfo>();
					tempSips.addAll(logonServerDic.values());
					if(tempSips.size()>0){
						SipInfo tempSip = tempSips.get(0);
						host.setServerId(tempSip.getStrServerId());
					}
					
					// 在登录之前先获取主机信息
					getP2PHostInfoBeforeLogin(host);
				}
					
				// No logged-in server for the host's id means no logon this time.
				SipInfo sipInfo = logonServerDic.get(host.getServerId());
				if(sipInfo == null){
					return;
				}

				LogonHostInfo logonInfo = new LogonHostInfo();
				logonInfo.type = host.getiSubConnType();
				logonInfo.username = host.getUsername();
				logonInfo.password = host.getPassword();
				String productId = host.getStrProductId();
				
				strId = host.getStrId();
				if(strId == null || "".equals(strId)){
					return;
				}
				
				/**
				 * 根据产品id判断是否需要MD5, 标记 hasSecret 字段
				 */
				if((DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId()))){
					logonInfo.hasSecret = 1;
				}else{
					logonInfo.hasSecret = 0;
				}

				// Any existing status, even one whose link is down, blocks a new logon here.
				LogonStatus logonStatus = logonStatusMap.get(strId);
				
				logonInfo.relay_enable = 0 ;
				logonInfo.tcp_enable = isUseTcp;
				
				int logonFd = -1;
				if(productId != null && !"".equals(productId)){
					if(logonStatus == null){
						L.i("logonByP2P sdkLogonHostByType productId="+productId);
						if(host.getSmartIpcType() == 1){
							logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId,0, 0, logonInfo);
						}
						else{
							logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 0, logonInfo);
						}
						if(logonFd != -1){
							logonStatus = new LogonStatus();
							logonStatus.setLogonFd(logonFd);
							logonStatus.setPwdError(false);
							logonStatus.setP2PDeviceLock(false);
							logonStatus.setHost(host);
							logonStatusMap.put(strId, logonStatus);
						}
					}else if(logonStatus.isLogon() && !logonStatus.isGetHostInfoSucess()){
						getP2PHostInfo(host, logonStatus.getLogonFd());
					}

					if(logonStatus != null){
						L.d("p2p LogonStstus hostId="+strId
								+" isLogon="+logonStatus.isLogon()
								+" logonFd="+logonStatus.getLogonFd()
								+" chSize="+host.getChannels().size());
					}else{
						L.d("p2p LogonStstus hostId="+strId
								+", logon failed");
					}
				}
			}else{
				L.e("_logonServerDic == nil || _logonServerDic.count == 0");
			}
		}

	}

	/**
	 * SIP服务器注册
	 */
	public void sipRegiste(){
		//添加Timer前需要先状态未成功
		isSipSuccess = false;
		// Registration restarts from the not-registered state and runs 200 ms later on a fresh
		// timer, replacing any pending one.
		if (sipRegisteTimer != null) {
			sipRegisteTimer.cancel();
			sipRegisteTimer = null;
		}
		sipRegisteTimer = new Timer();
		int TIMER = 200;
		sipRegisteTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				int sipRegisteEx = BusinessController.getInstance().userRegisteEx();
				L.d("sipRegiste ret : "+sipRegisteEx);
			}
		}, TIMER);
	}

	/**
	 * A digits-only address of 22 characters is a host id rather than a network address, so it is
	 * resolved to an IP through BusinessController; anything else is used as given.
	 */
	private String getAddress(Host host){
		String address = host.getAddress();
		if(TextUtils.isDigitsOnly(address) && !address.contains(".") && address.length()==DEV_PRODUCT_ID_LENGTH){
			return BusinessController.getInstance().getIpByHostId(address);
		}
		return address;
	}
	//是否使用TCP
	public int getWhetherUseTcpByHostId(String hostId){
		// Returns the host's TCP setting through its status, 1 meaning TCP; -1 when the host has
		// no status.
		int type = -1;
		if(hostId == null){
			L.e("hostId == null");
		}else if(logonStatusMap == null){
			L.e("logonStatusMap == null");
		}else{
			LogonStatus logonStatus = logonStatusMap.get(hostId);
			if(logonStatus == null){
				L.e("logonStatus == null");
			}else{
				type = logonStatus.getHost().getIsUseTcp();
			}
		}
		return type;
	}

	/**
	 * DDNS-only logon used when the host has no status yet; stores the handle as the overall logon
	 * handle.
	 */
	private void logonByDDNS(Host host) {
		String strId = null;

		if(host != null && host.getAddress() != null && !host.getAddress().equals("")){

			LogonHostInfo logonInfo = new LogonHostInfo();
			logonInfo.type = host.getiSubConnType();
			logonInfo.account_name = host.getServerUsername();
			logonInfo.account_passwd = host.getServerPassword();
			
			logonInfo.dns_server_port = host.getiPort();
			logonInfo.port = host.getiPort();
			
			logonInfo.nvs_ip = getAddress(host);
			logonInfo.username = host.getUsername();
			logonInfo.password = host.getPassword();

			strId = host.getStrId();
			if(strId == null || "".equals(strId)){
				return;
			}

			LogonStatus logonStatus = logonStatusMap.get(strId);
				
			if(logonStatus == null){
				int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(), 0, logonInfo);
				if(logonFd != -1){
					logonStatus = new LogonStatus();
					logonStatus.setLogonFd(logonFd);
					logonStatus.setDDNSDeviceLock(false);
					logonStatus.setPwdError(false);
					logonStatus.setHost(host);
					logonStatusMap.put(strId, logonStatus);
				}
			}
		}

	}

	/**
	 * Finds the status owning a handle by comparing with both the P2P and the DDNS handle of every
	 * status; null for -1 or when no status owns it.
	 */
	private LogonStatus getLogonStatusEx(int logonFd){
		LogonStatus tmpLogonStatus = null;
		if(logonFd != -1){
			for ( String key : logonStatusMap.keySet() ) {
				LogonStatus value = logonStatusMap.get(key);
				if(logonFd == value.getLogonFdP2P() || logonFd == value.getLogonFdDDNS()){
					tmpLogonStatus = value;
					break;
				}
			}
		}else{
			L.e("logonFd == -1");
		}

		return tmpLogonStatus;
	}

	/**
	 * Full logoff: stops video through the UI handler, closes both links, marks the host offline
	 * (0) and forgets its status, so the next pass logs it on from scratch.
	 */
	public void logoffHost(String hostId){
		if(hostId == null || "".equals(hostId)){
			L.e("hostId == null");
		}else{
			if(logonStatusMap != null && logonStatusMap.size() != 0){
				LogonStatus logonStatus = logonStatusMap.get(hostId);
				if(logonStatus != null){
					Host host  = logonStatus.getHost();

					Message message = new Message();
					message.what = STOP_VIDEO_PLAY;
					message.obj = host;

					if(handler != null){
						handler.sendMessage(message);
					}

					if(logonStatus.getLogonFdP2P() != -1){
						BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
						logonStatus.setLogonP2P(false);
						logonStatus.setLogonFdP2P(-1);
					}

					if(logonStatus.getLogonFdDDNS() != -1){
						BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
						logonStatus.setLogonDDNS(false);
						logonStatus.setLogonFdDDNS(-1);
					}

					// The status is dropped only when neither link is still flagged as up.
					if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()){
						logonStatus.setLogon(false);
						logonStatus.setLogonFd(-1);
						logonStatus.getHost().setIsOnline(0);
						logonStatusMap.remove(hostId);
					}
				}
			}
		}

	}

	/**
	 * Same as logoffHost but without telling the UI and without changing the online state; used
	 * before a relogon after logon-check failures.
	 */
	public void logoffHostByNetError(String hostId){
		if(hostId == null || "".equals(hostId)){
			L.e("hostId == null");
		}else{
			if(logonStatusMap != null && logonStatusMap.size() != 0){
				LogonStatus logonStatus = logonStatusMap.get(hostId);
				if(logonStatus != null){
					if(logonStatus.getLogonFdP2P() != -1){
						BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
						logonStatus.setLogonP2P(false);
						logonStatus.setLogonFdP2P(-1);
					}

					if(logonStatus.getLogonFdDDNS() != -1){
						BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
						logonStatus.setLogonDDNS(false);
						logonStatus.setLogonFdDDNS(-1);
					}

					if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()){
						logonStatus.setLogon(false);
						logonStatus.setLogonFd(-1);
						logonStatusMap.remove(hostId);
					}
				}
			}
		}

	}

	/**
	 * Closes only the link of the given type and keeps the status, so its error and lock flags
	 * stay readable by getPwdErrorType and getDeviceLockErrorType; the UI still gets a stop-video
	 * message.
	 */
	private void logoffHostByHostId(int type ,String hostId){
		if(hostId == null || "".equals(hostId)){
			L.e("hostId == null");
			
		}else{
			if(logonStatusMap == null || logonStatusMap.size() == 0){
				return;	
			}
			
			LogonStatus logonStatus = logonStatusMap.get(hostId);
			if(logonStatus == null){
				return;	
			}
				
			Host host  = logonStatus.getHost();

			Message message = new Message();
			message.what = STOP_VIDEO_PLAY;
			message.obj = host;

			if(handler != null){
				handler.sendMessage(message);
			}
			
			// At most one link is closed per call, chosen by type.
			if(logonStatus.getLogonFdP2P() != -1 && type == ConnType.P2P.getValue()){
				BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
				logonStatus.setLogonP2P(false);
				logonStatus.setLogonFdP2P(-1);
				
			}else if(logonStatus.getLogonFdDDNS() != -1 && type == ConnType.DDNS.getValue()){
				BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
				logonStatus.setLogonDDNS(false);
				logonStatus.setLogonFdDDNS(-1);
				
			}
			
			if(!logonStatus.isLogonDDNS() && !logonStatus.isLogonP2P()){
				logonStatus.setLogon(false);
				logonStatus.setLogonFd(-1);
			}
			
			// When P2P hit a password error while DDNS stays up, clearing P2PHasLogon lets the
			// next pass try P2P again.
			if(type == ConnType.P2P.getValue() && logonStatus.isLogonDDNS() && logonStatus.isPwdError()){
				logonStatus.setP2PHasLogon(false);
			}
		}

	}
	
	/**
	 * Restarts the host-info request for a logged-on host and keeps its fd in the status, where
	 * MessageNotify matches the reply and passes it to saveHostInfo.
	 */
	private void getP2PHostInfo(Host host, int logonFd){
			LogonStatus logonStatus = getLogonStatusEx(logonFd);
			if(logonStatus == null){
				L.e("logonStatus == null");
			}else{


				long getHostInfoFd = logonStatus.getGetHostInfoFd();
				if(getHostInfoFd != -1){
					BusinessController.getInstance().stopTaskEx(getHostInfoFd);
				}

				getHostInfoFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
				if(getHostInfoFd != -1){
					if(BusinessController.getInstance().startTask(getHostInfoFd) == 0){
						logonStatus.setGetHostInfoFd(getHostInfoFd);
					}

				}
			}
	}

	
	
	//密码错误后重新获取主机信息
	private void getP2PHostInfoAfterPwdError(LogonStatus logonStatus, Host host ){
		// After a password error on a host whose secret type is neither 0 nor 1, fetches host info
		// again and keeps the fd as the ability fd; MessageNotify then decides from ability
		// position 5 whether to retry or report the error.
		if(host == null){
			L.e("host == null");
			return;
		}else if(logonStatus == null){
			L.e("logonStatus == null");
		}else{
			long getHostAbilityFd = logonStatus.getGetHostAbilityFd();
			if(getHostAbilityFd != -1){
				BusinessController.getInstance().stopTask(getHostAbilityFd);
			}

			getHostAbilityFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
			if(getHostAbilityFd != -1){
				if(BusinessController.getInstance().startTask(getHostAbilityFd) == 0){
					logonStatus.setGetHostAbilityFd(getHostAbilityFd);
				}
			}
			
		}
	}
	
	/**
	 * Applies a host-info reply to the host whose status holds fd: device type, versions, ability
	 * string and other fields, then the server id, storage, and channels if their count changed.
	 * Required keys must all be present; a missing one stops at that field and the status is still
	 * returned.
	 */
	private LogonStatus saveHostInfo(JSONObject jsonStr, long fd) {
		if(jsonStr != null) {
			Host host = null;
			LogonStatus logonStatus = null;
			for (String key : logonStatusMap.keySet()) {
				logonStatus = logonStatusMap.get(key);
				if(logonStatus == null){
					return null;
				}
				// The reply is matched by the status's host-info fd.
				if (fd == logonStatus.getGetHostInfoFd()) {
					host = logonStatus.getHost();
					break;
				}
			}
			if(host == null){
				return null;
			}
			try {
				host.setiDevTypeId(jsonStr.getInt("devTypeId"));
				host.setStrKernelVersion(jsonStr.getString("kernelVersion"));
				host.setWgVersion(jsonStr.getString("wgVersion"));
				host.setiAlarmInCount(jsonStr.getInt("alarmInCount"));
				host.setStrAblity(jsonStr.getString("ability"));
				host.setDevPMValue(jsonStr.getInt("devPMValue"));
				host.setStrIeVersion(jsonStr.getString("ieVersion"));
				host.setIeType(jsonStr.getInt("ieType"));

				host.setStrUIVersion(jsonStr.getString("uiVersion"));

				host.setUiType(jsonStr.getInt("uiType"));
				host.setWgType(jsonStr.getInt("wgType"));				
				
				// A different non-empty server id on a host that already had one means it
				// registered elsewhere, so it is logged off and the loop asked to log everything
				// on again.
				String sipServerId = jsonStr.optString("sipServerId");
				if(!"".equals(sipServerId)){
                    if (host.getServerId() != null && !"".equals(host.getServerId()) && !sipServerId.equals(host.getServerId())) {
                        host.setServerId(sipServerId);
                        logoffHost(host.getStrId());
                        setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
                    }
					host.setServerId(sipServerId);
				}
				// The updated host is written to storage whether or not the channels change below.
				int iRet = BusinessController.getInstance().modifyLocalP2PHostEx(host);
				if(iRet != 0) {
					L.e("modifyLocalP2PHost === failed");
				}
				// Shared hosts keep their shared channel list; only authority is refreshed.
				if(host.isShare()) {
					getChannelAuth(host, logonStatus.getLogonFdP2P());
					return logonStatus;
				}
				// Channels are rebuilt only when the device reports a different count; product id
				// "P" with 3 channels gives ids "P0" to "P2" and captions "Channel1" to
				// "Channel3".
				int newChannelNum = jsonStr.getInt("channelCount");
				if(host.getChannels().size() == newChannelNum) {
					getChannelAuth(host, logonStatus.getLogonFdP2P());
					return logonStatus;
				}
				host.setiChannelCount(newChannelNum);
				Channel[] channels = new Channel[host.getiChannelCount()];
				List<Channel> channelList = new ArrayList<Channel>();
				for (int j = 0; j < host.getiChannelCount(); j++) {
					Channel channel = new Channel();
					channel.setStrId(host.getStrProductId() + j);
					channel.setStrCaption("Channel" + (j + 1));
					channel.setiNum(j);
					channel.setIndex(j);
					channelList.add(channel);
					channels[j] = channel;
				}
                // A count of 0 ends here without touching channels or authority and returns null.
                if(channelList.size() == 0) {
                    return null;
                }
				int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(),
						channels);
				// The in-memory list changes only when storage accepted the new channels;
				// authority is applied either way.
				if (addChannelRet == 0) {
					host.setChannels(channelList);
				}
				getChannelAuth(host, logonStatus.getLogonFdP2P());
				return logonStatus;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return logonStatus;
		}
		return null;
	}

    /**
     * Asks the device which of the features with ids 1, 10, 11 and 19 are enabled; setDevEnable
     * applies the reply. A missing status or negative handle does nothing.
     */
    private void getHostEnableAbility(LogonStatus logonStatus, int logonFd){
        if(logonStatus == null){
            L.e("getHostRecordAbility ---- logonStatus == null");
            return;
        }
        if(logonFd < 0){
            return;
        }

        DeviceAbility ability = new DeviceAbility();
        ability.setChnNum(0);
        int[] list = {1, 10, 11, 19};

        ability.setCount(list.length);
        ability.setId_list(list);
        // Any earlier request of this kind is stopped first; the stored fd is -1 when creation or
        // start fails.
        if(logonStatus.getGetDevAbilityEnableFd() != -1){
            BusinessController.getInstance().stopTaskEx(logonStatus.getGetDevAbilityEnableFd());
            logonStatus.setGetDevAbilityEnableFd(-1);
        }
        long fd =  BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 68, ability, messageCallBack);
        if (fd == -1) {
            logonStatus.setGetDevAbilityEnableFd(fd);
        } else {
            if (BusinessController.getInstance().startTask(fd) != 0) {
                logonStatus.setGetDevAbilityEnableFd(-1);
            } else {
                logonStatus.setGetDevAbilityEnableFd(fd);
            }
        }
    }

	/**
	 * Sets the alarm input count from config command 49 when the read succeeds.
	 */
	private void getDDNSPortAlarmNum(int loginfd, Host host){
		DDNSPortNum ddnsPortNum = new DDNSPortNum();
		int ret = BusinessController.getInstance().sdkGetConfig(loginfd, 0, 49, ddnsPortNum);
		if(ret == 0){
			host.setiAlarmInCount(ddnsPortNum.getPortNum());
		}
	}

	/**
	 * SDK event entry keyed by cmd. For logon events fd is the logon handle, mapped back to a host
	 * by getLogonStatusEx; for SIP events it is a server handle; buf may carry extra data such as
	 * a JSON device description or an error code.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		switch (cmd) {
			// 需要重新登录设备
			case 64:
				// Consumed by the next SIP registration success.
				isNeedRelogonDevice = true;
				break;
			// sip初始化
			case 65: {
				// Marks SIP ready so compareSipInfo may log servers on, loads the server list if
				// needed and logs every server on.
				sipInitSuccess = true;
				if(sipArray == null || sipArray.size() == 0){
					sipArray = BusinessController.getInstance().getSipListCfg();
				}
				logonAllSipServer();
			}
			break;

			// sip注册成功
			case 0: {
				L.i("EVENT_SIP_REG_SUCCESS");
				// The first success after a failure or at start sets loopCount to 10, so the
				// checking state logs hosts on at its next tick, and turns LAN server search off.
				if(!isSipSuccess) {
					loopCount = 10;
					isCancleFindServer = true;
				}
				// Every logged-in server entry sharing this server handle becomes registered
				// (logonState 1), which the P2P path requires.
				setSipServerState(true, fd);
				isSipSuccess = true;
				// Push services are initialised when no token is held yet.
				if(AppMacro.tokenId == null || "".equals(AppMacro.tokenId)){
					InitApplication.getInstance().initHMSAndXianmiPush();
				}
				// A pending relogon from event 64 becomes a full host logon pass now that SIP
				// works.
				if(isNeedRelogonDevice == true){
					setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
					isNeedRelogonDevice = false;
				}
			}
			break;

			// sip注册失败
			case 1: // fall through
			case 2: {
				L.i("EVENT_SIP_REG_FAILED");
				// A failure right after a success re-enables LAN server search; entries on this
				// server handle become unregistered (-1).
				if(isSipSuccess) {
					isCancleFindServer = false;
				}
				setSipServerState(false, fd);
				isSipSuccess = false;
			}
			break;

			// 登陆成功	
			case 3: {
				L.i("EVENT_LOGIN_SUCCESS");
				// Handles that no status owns are ignored.
				LogonStatus logonStatus = getLogonStatusEx(fd);
				 if(logonStatus == null){
					 L.e("logonStatus == null");
					 return;
				 }
				 Host host = logonStatus.getHost();
				 if(host == null){
					 L.e("host == null");
					 return;
				 }
				 // Sets the flag of the link that succeeded and picks the current link, DDNS
				 // winning when both are up: a P2P success while DDNS is already up leaves the
				 // host on DDNS with the DDNS handle as its logon handle.
				 if(logonStatus.getLogonFdP2P() == fd){
					 logonStatus.setLogonP2P(true);
					if(logonStatus.isLogonDDNS()){
						host.setiCurConntype(ConnType.DDNS.getValue());
						logonStatus.setLogonFd(logonStatus.getLogonFdDDNS());
					} else {
						host.setiCurConntype(ConnType.P2P.getValue());
						logonStatus.setLogonFd(fd);
					}
				 } else if (logonStatus.getLogonFdDDNS() == fd) {
					 logonStatus.setLogonDDNS(true);
					 if(logonStatus.isLogonP2P()){
						 host.setiCurConntype(ConnType.DDNS.getValue());
						 logonStatus.setLogonFd(logonStatus.getLogonFdDDNS());
					 } else {
						 host.setiCurConntype(ConnType.DDNS.getValue());
						 logonStatus.setLogonFd(fd);
					 } 
				 }
				 
				// Updates the main screen's version badge now that the set of online hosts
				// changed.
				checkIsAllNewVersion();	// 检查是否全为新版本
				// A user named admin, in any case, is administrator; anyone else is checked
				// against the device's user list.
				if(host.getStrUsername().toLowerCase().equals("admin")){
					host.setAdmin(true);
				}else {
					checkLogonUserAuth(logonStatus);
				}
				 // DDNS success: default channels if the host has none, alarm input count, channel
				 // names, authority from the fixed string "1:1:1:1", then device type and versions
				 // from buf.
				 if(fd == logonStatus.getLogonFdDDNS()){
					 int loginfd = logonStatus.getLogonFd();
					 if ((host.getChannels() == null || host.getChannels().size() == 0) && loginfd != -1) {
						 getDDNSChannels(loginfd, host);
					 }
					 getDDNSPortAlarmNum(fd, host);
					 setDDNSChannelName(loginfd, host);
					 host.setStrAblity("1:1:1:1");			// 设备能力用本地定义
					 getChannelAuth(host, loginfd);						// 获取通道权限
					 getDDNSType(host, buf);
				 } else if(fd == logonStatus.getLogonFdP2P()){
					 // P2P success: authority is applied now if channels exist, and host info is
					 // requested to fill in the rest.
					 if(host.getChannels().size() > 0) {
						 getChannelAuth(host, fd);
					 }
                     getP2PHostInfo(host, fd);
				 }
				 // The overall flag is what getLogonStatus, getLogonFd and getOnlineHostList test.
				 logonStatus.setLogon(true);
				// When the host moved back to P2P after a connection change, its address is
				// cleared.
				if (host.getiCurConntype() == ConnType.P2P.getValue()
						 && host.isConnectionChange()) {
					host.setAddress("");
				}
				 if (host.isConnectionChange()) {
					 host.setConnectionChange(false);
				 }

				if (host.isFirstTcpLogonSuccess()) {
					host.setFirstTcpLogonSuccess(false);
				}

				 // Message 100 tells the UI this host is online.
				 Message message = new Message();
				 message.what = 100;
				 message.obj = host;
				 if (handler != null) {
					 handler.sendMessage(message);
				 }
				// Online state 1 means logged on; error and lock flags of both links are cleared.
				logonStatus.getHost().setIsOnline(1);
				logonStatus.setDDNSPwdError(false);
				logonStatus.setPwdError(false);
				logonStatus.setP2PDeviceLock(false);
				logonStatus.setDDNSDeviceLock(false);
				// Login success may stop LAN search when no SmartCamera is still offline.
				checkWhetherCloseFindServer(logonStatus.getHost(), true);
			}
			break;

			// 登陆失败
			case 4: {
				L.i("SDKMacro.EVENT_LOGIN_FAILED");
				LogonStatus logonStatus = getLogonStatusEx(fd);
				if(logonStatus == null){
					return;
				}
				// For configured P2P hosts the failed link's flag is cleared; a configured DDNS
				// host keeps its flags here.
				if(logonStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
					 if(fd == logonStatus.getLogonFdDDNS()){
						 logonStatus.setLogonDDNS(false);
					 } else 	if(fd == logonStatus.getLogonFdP2P()){
						 logonStatus.setLogonP2P(false);
					 }
				 }
				// When neither link is up the host goes offline: state 3 when buf is "486" or
				// "406", state 2 for any other or empty buf, and video is stopped.
				if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()){
					logonStatus.setLogon(false);
					if(buf == null || "".equals(buf)) {
						logonStatus.getHost().setIsOnline(2);
					} else {
						if ("486".equals(buf) || "406".equals(buf)) {
							logonStatus.getHost().setIsOnline(3);
						} else {
							logonStatus.getHost().setIsOnline(2);
						}
					}

					Message message = new Message();
					message.what = STOP_VIDEO_PLAY;
					message.obj = logonStatus.getHost();
					if (handler != null) {
						handler.sendMessage(message);
					}
				}
				// For DDNS failures the reason is asked with config command 59; the reply, matched
				// by the login-failed-reason fd in MessageNotify, decides between password error,
				// lock and plain failure.
				if(logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
						|| logonStatus.getLogonFdDDNS() == fd){
					 if(logonStatus.getHost() == null){
						 return;
					 }
					 int logonfd = logonStatus.getLogonFdDDNS();
					  if(logonfd == -1){
						  return;
					  }
					  // A reason query still running is stopped so only one is pending per host.
					  if (logonStatus.getGetLoginFailedReasonfd() != -1) {
						  BusinessController.getInstance().stopTask(logonStatus.getGetLoginFailedReasonfd());
						  logonStatus.setGetLoginFailedReasonfd(-1);
					  }
					  DDNSEnable ddnsEnable = new DDNSEnable();
					  long getLoginFailedReasonfd = BusinessController.getInstance().
							sdkGetConfigEx(logonfd, 0, 59,
										ddnsEnable, messageCallBack);
					  logonStatus.setGetLoginFailedReasonfd(getLoginFailedReasonfd);
					  // If the query cannot be created or started, the DDNS link is just marked
					  // down.
					  if(getLoginFailedReasonfd == -1){
						  logonStatus.setLogonDDNS(false);
						  L.e("getLoginFailedReasonfd == -1");
						  return;
					  }
					  if (BusinessController.getInstance().startTask(getLoginFailedReasonfd) != 0) {
						  logonStatus.setLogonDDNS(false);
						  return;
					}
				 }
				 // A failure restarts LAN search for SmartCamera hosts while on Wi-Fi.
				 checkWhetherCloseFindServer(logonStatus.getHost(), false);
			}
			break;
			
			
			// 连接断开
			case 5: {
				L.i("EVENT_LOGIN_DISCONNECT");
				// Disconnect clears the flag of the dropped link; only when both are down does the
				// host go offline (2), with video stopped by message and broadcast.
				LogonStatus logonStatus = getLogonStatusEx(fd);
				if(logonStatus != null){
					if(fd == logonStatus.getLogonFdP2P()){					 
						 logonStatus.setLogonP2P(false);
					} else if (fd == logonStatus.getLogonFdDDNS()){
						logonStatus.setLogonDDNS(false);
					}
					if(!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()){
						logonStatus.getHost().setIsOnline(2);
						logonStatus.setLogon(false);

						Message message = new Message();
						message.what = STOP_VIDEO_PLAY;
						message.obj = logonStatus.getHost();
						if (handler != null) {
							handler.sendMessage(message);
						}
						
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
				        Intent intent = new Intent("com.mobile.device.device");
				        Bundle bundle = new Bundle();
				        bundle.putInt("stop_video", STOP_VIDEO_PLAY);
				        intent.putExtras(bundle);
				        localBroadcastManager.sendBroadcast(intent);
					}
					checkWhetherCloseFindServer(logonStatus.getHost(), false);
				}
				// The version badge is refreshed on every disconnect.
				checkIsAllNewVersion();	// 检查是否全为新版本
			}
			break;

			// 密码错误
			case 47: {
				LogonStatus logonStatus_pwd = getLogonStatusEx(fd);
				if(logonStatus_pwd == null){
					return;
				}
				Host host_pwd = logonStatus_pwd.getHost();
				if(host_pwd == null){
					L.e("host == null");
					return;
				}
				if(host_pwd.getiConnType() == ConnType.P2P.getValue()) {
					
				}
				
				// Secret types 0 and 1 mark a P2P password error at once; any other value
				// refetches the ability list, which may set secret type 1 and log on again.
				if (host_pwd.getSecretType() == 0 || host_pwd.getSecretType() == 1) {
					logonStatus_pwd.setPwdError(true);
					logonStatus_pwd.setLogonP2P(false);
				} else {
					getP2PHostInfoAfterPwdError(logonStatus_pwd, host_pwd);
				}

				// MyLogonHandler then closes only the P2P link on its own thread, keeping the
				// status and its flags.
				Message msg = new Message();
				msg.what = 47;
				msg.obj = logonStatus_pwd.getHost().getStrId();
				msg.arg1 = ConnType.P2P.getValue();
				logonHandler.sendMessage(msg);
                break;
			}
			
			// 设备处于被锁定状态
			case 48: {
				LogonStatus logonStatus_lock = getLogonStatusEx(fd);
				if(logonStatus_lock == null){
					return;
				}

				// The P2P link is marked locked and down; the link is closed on the handler
				// thread.
				logonStatus_lock.setP2PDeviceLock(true);
				logonStatus_lock.setLogonP2P(false);
                Message msg = new Message();
                msg.what = 48;
                msg.obj = logonStatus_lock.getHost().getStrId();
                msg.arg1 = ConnType.P2P.getValue();
                logonHandler.sendMessage(msg);
				break;
			}

            // 登录检测失败，支持TCP的设备多次失败后改用TCP
            case 52 :{
                // Logon-check failures are counted per host when ability position 8 is set:
                // failures one and two only raise the count, the third switches to TCP, resets the
                // count and marks the first TCP logon. Hosts without that ability stay on UDP,
                // hosts already on TCP are left alone, and every other case ends with message 52,
                // which logs the host off and straight back on.
                LogonStatus logonStatus = getLogonStatusEx(fd);
                if(logonStatus != null){
                    Host curHost = logonStatus.getHost();
                    if(curHost != null) {
                        if(curHost.getIsUseTcp() == 1){
                            break;
                        }
                        int ability[] = DeviceAbilityUtils.getAbility(curHost.getStrAblity());
                        if(ability.length >= 9 && ability[8] == 1){
                            if(curHost.getIsUseTcp() != 1){
                                curHost.setTryUdpTimes(curHost.getTryUdpTimes() + 1);
                                if (curHost.getTryUdpTimes() >= 3){
                                    curHost.setIsUseTcp(1);
                                    curHost.setTryUdpTimes(0);
									curHost.setFirstTcpLogonSuccess(true);
                                }
                            }
                        } else {
                            curHost.setIsUseTcp(0);
                        }
                        Message msg = new Message();
                        msg.what = 52;
                        msg.obj = curHost;
                        logonHandler.sendMessage(msg);
                    }
                }
                break;
            }

			// 重新登录SIP服务器和设备
			case 66:
				// Closes every P2P host and every SIP server, logs servers back on and asks the
				// loop for a full host logon.
				getInstance().logoffP2PDevice();
                getInstance().logoffAllSipServer();
                getInstance().logonAllSipServer();
                setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);

				break;

			default:
				break;
		}
	}
	/**
	 * Rebinds every configured P2P host to P2P and logs it off and straight on again; run for
	 * MyLogonHandler message 0.
	 */
	private void restartLogonP2PDevice() {
		for (Host host : hosts) {
			if(host.getiConnType() == ConnType.P2P.getValue()){
				host.setiCurConntype(ConnType.P2P.getValue());
				host.setiSubConnType(ConnType.P2P.getValue());
				host.setConnectionChange(true);
				logoffHost(host.getStrId());
				logonByP2PAndDDNS(host, host.getIsUseTcp());
			}
		}

	}

    /**
     * 获取主机登录用户列表
     */
	private void checkLogonUserAuth(LogonStatus logonStatus) {
        // Asks the device for its user list with config command 36 to learn whether the logged-on
        // user is an administrator; the reply is handled in MessageNotify under the user-list fd.
        // A running earlier request is stopped first, and failures show a short toast.
        if (logonStatus == null) {
            T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.device_detail_cannotSet));
            return ;
        }
        long fd = logonStatus.getGetUserListFd();
        if(fd != -1) {
            BusinessController.getInstance().stopTask(fd);
        }
        UserManagementParam[] configs = new UserManagementParam[0];
        ConfigUserManagement userManagement = new ConfigUserManagement(3, configs);

        fd = BusinessController.getInstance().sdkGetConfigEx(logonStatus.getLogonFd(), 0, 36, userManagement,
                messageCallBack);
        if (fd == -1) {
            T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.remote_setting_get_param_failed));
            return ;
        }
        if (BusinessController.getInstance().startTask(fd) != 0) {
            L.e("!startTask");
            T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.remote_setting_get_param_failed));
        }
        logonStatus.setGetUserListFd(fd);
    }

    /**
     * Passes a new password to the SDK for the host's existing handles without logging off: the
     * DDNS handle when the host has an address, the P2P handle when its product id has 22 digits.
     * Unknown hosts are ignored.
     */
    public void changeLogonHostInfo(String hostId, String newPwd) {
        LogonStatus logonStatus = getLogonStatusById(hostId);
        if(logonStatus == null){
            return;
        }
        Host host = logonStatus.getHost();

        if (host.getAddress() != null && !host.getAddress().equals("")) {
            LogonHostInfo logonHostInfo = new LogonHostInfo();
            logonHostInfo.type = 1;
            logonHostInfo.account_name = host.getServerUsername();
            logonHostInfo.account_passwd = host.getServerPassword();
            logonHostInfo.dns_server_port = host.getiPort();
            logonHostInfo.port = host.getiPort();
            logonHostInfo.nvs_ip = getAddress(host);
            logonHostInfo.username = host.getUsername();
            logonHostInfo.password = newPwd;
            BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdDDNS(), 0, ConnType.DDNS.getValue(), logonHostInfo);
        }
        if (host.getStrProductId() != null &&
                TextUtils.isDigitsOnly(host.getStrProductId()) &&
                host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH) {
            LogonHostInfo logonHostInfo = new LogonHostInfo();
            logonHostInfo.type = host.getiSubConnType();
            logonHostInfo.username = host.getUsername();
            logonHostInfo.password = newPwd;
            if(DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId())){
                logonHostInfo.hasSecret = 1;
            } else {
                logonHostInfo.hasSecret = 0;
            }
            logonHostInfo.tcp_enable = host.getIsUseTcp();
            logonHostInfo.relay_enable = 0;
            // Uses the same P2P logon type rule as logonByP2PAndDDNS: 0 for smartIpcType 1, else
            // 5.
            BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdP2P(), 0, host.getSmartIpcType() == 1 ? 0 : 5, logonHostInfo);
        }
    }

	/**
	 * 关闭搜索功能
	 */
	private void stopFindServreNotify(){
		// Stops LAN search and its 30-second timer.
		if(isFindServerStart){
			NetAdminController.GetInstance().NetAdminCloseup();
			isFindServerStart = false;
		}
		if(timer != null){
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	/**
	 * LAN search runs only on Wi-Fi.
	 */
	private boolean isOpenSearch() {
		Context context = InitApplication.getInstance().getApplicationContext();
		return context != null && NetUtils.isWifi(context);
	}
	/**
	 * 启动服务器搜索功能
	 */
	private void findServerNotify(){
		// Starts a LAN search every 30 seconds until stopFindServreNotify; does nothing while one
		// runs or after SIP registration succeeded.
		if (isFindServerStart ||  isCancleFindServer) {
			return;
		}
		isFindServerStart = true;
		if(timer != null){
			timer.cancel();
			timer = null;
			task = null;
		}
		timer = new java.util.Timer();
		task = new TimerTask() {            
            public void run(){
            	// Each run clears every host's found flag before searching.
            	for (Host host : hosts) {		// 重置host的find标识
            		host.setFind(false);
            	}

            	NetAdminController.GetInstance().NetAdminStartup();
            	NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
            	NetAdminController.GetInstance().NetAdminSetNotify();
            	NetAdminController.GetInstance().NetAdminSeekServers();
            }
        };
        timer.schedule(task, 0, 30 * 1000);
	}
    /**
     * Sends VERSION_YES to the main screen when any online host is not on the latest version, and
     * VERSION_N0 otherwise, including when no host is online.
     */
    private void checkIsAllNewVersion() {
        List<Host> list = getOnlineHostList();
        if (list == null || list.size() == 0) {
            if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null)) {
                MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
            }
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isLatestVersion()) {
                if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null)) {
                    MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
                }
                return;
            }
        }

        if ((MainActivity.getInstanceActivity() != null) && (MainActivity.getInstanceActivity().getMaictivyHandler() != null))
            MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
    }
    /**
     * Reads optional device type, light switch and kernel version from the DDNS login buffer;
     * absent keys are left as they are and bad JSON is only logged.
     */
    private void getDDNSType(Host h, String buf) {
        if (buf != null) {
            try {
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("product_type"))
                    h.setiDevTypeId(jsonObject.getInt("product_type"));
                if(jsonObject.has("light_enable")){
                    h.setLightEnable(jsonObject.getInt("light_enable"));
                }
                if(jsonObject.has("kernel_version")){
                    h.setStrKernelVersion(jsonObject.getString("kernel_version"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Task reply entry. The fd is compared with the download, network test and alarm list fds,
     * then with the share, delete, turn and add-user fds; after those, the pre-logon host-info
     * map, the active-mode modify map and each LogonStatus's task fds are checked as well. Replies
     * are JSON with an integer "ret", 0 meaning success, and a return in any branch ends the whole
     * method.
     */
    @Override
    public void MessageNotify(long lFd, String buf, int len, int user) {
        // Picture reply: the path is recorded for face alarms (type 15); with an MD5 in the reply
        // the local file is checked, and a match or no MD5 refreshes the alarm views and moves on,
        // while a mismatch evicts the cached image, deletes the file and marks the alarm failed.
        if (lFd == downloadImageTask.downloadFd) {
            try {
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    String picturePath = contentObj.getString("pic_path");
                    if (downloadImageTask.getLastAlarm().getiAlarmTypeId() == 15) {
                        downloadImageTask.getLastAlarm().getFaceAlarmInfo().setBigFileName(picturePath);
                    }
                    String picMD5 = contentObj.optString("md5_num");
                    if("".equals(picMD5)){
                        if (downloadImageTask != null && downloadImageTask.getView() != null) {
                            downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
                         }
                        if (downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
                            downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
                        }
                        downloadImageTask.next();
                        return ;
                    }
                    String localPicpicMD5 = FileUtils.getFileMD5(new File(picturePath));
                    if(picMD5.equals(localPicpicMD5)){
                        if (downloadImageTask != null && downloadImageTask.getView() != null) {
                            downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
                        }
                        if (downloadImageTask != null && downloadImageTask.getAlarmDetailView() != null) {
                            downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
                        }
                        downloadImageTask.next();

                        return ;
                    }else{
                        ImageLoader.getInstance().removeBitmap(picturePath);
                        FileUtils.deleteFiles(picturePath);
                        faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
                    }

                } else {
                    faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
                    Log.d("MessageNotify", "faild");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Failed, mismatched or unparsable replies end here and the next alarm is tried;
            // failed ones are skipped by next.
            downloadImageTask.next();
        } else if (lFd == getNetWorkStatusFd) {
            // Network test reply: only a parsed ret of 0 counts as SIP working.
            if (buf == null || buf.equals("")) {
                isSipSuccess = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.getInt("ret") == 0){
                        isSipSuccess = true;
                    }else{
                        isSipSuccess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isSipSuccess = false;
                }
            }
        } else if (lFd == getAlarmsFd) {
            try {
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                // Alarm list reply: the parsed alarms go to the picture worker.
                if (jsonObject.getInt("ret") == 0) {
                    List<Alarm> getAlarmList = analyzeJsonToAlarms(buf);
                    getDownloadImageTask().startTask(getAlarmList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (lFd == getShareChannelsFd) {
                //1、删除无通道的host，发出提示
                try {
                    if (buf == null || buf.equals("")) {
                        Log.e("MessageNotify", "buf == null || buf.equals('')");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        // Shared-channel reply: a host with no shared channels left is removed
                        // with a toast, otherwise its channels are diffed and updated.
                        Host host = analyzeJsonToShare(buf);
                        if (host.getChannels() == null || host.getChannels().size() == 0) { //删除这设备，并了提示
                            host = getHostById(host.getStrId());
                            T.showShort(InitApplication.getInstance(), host.getStrCaption() + InitApplication.getInstance().getString(R.string.device_share_canceled));
                            deleteHost(host.getStrId());
                        } else {  //更新通道列表

                            updataChannelListByShare(host);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lFd == deleteHostfd) {
                try {
                    if (buf == null || buf.equals("")) {
                        Log.e("MessageNotify", "buf == null || buf.equals('')");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    // Successful delete: reload hosts and tell device screens (type 2) to refresh.
                    if (jsonObject.getInt("ret") == 0) {
                        getInstance().updateHostList();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                        Intent intent = new Intent("com.mobile.device.device");
                        intent.putExtra("type", 2);
                        intent.putExtra("isNeedRefresh", true);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lFd == getTurnConfigFd) {
                if (buf == null || "".equals(buf)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // Turn server reply: settings are applied and cached; a non-zero ret applies
                    // the cached settings instead.
                    if (jsonObject.getInt("ret") == 0) {
                        if (jsonObject.has("content")) {
                            JSONObject contentObject = (JSONObject) jsonObject.get("content");
                            TurnConfig turnConfig = new TurnConfig();
                            turnConfig.setTurn_ip(contentObject.optString("ip"));
                            turnConfig.setUsrname(contentObject.optString("usrname"));
                            turnConfig.setPasswd(contentObject.optString("passwd"));
                            turnConfig.setRealm(contentObject.optString("realm"));
                            turnConfig.setTurn_port(contentObject.optInt("port"));
                            turnConfig.setTls_port(contentObject.optInt("tls_port"));
                            if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
                                L.e("setTurnConfig = -1");
                            }
                            saveTurnConfigInfoToLocal(turnConfig);
                        }
                    } else {
                        failedToSetTurnConfig();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }  else if (lFd == addUserToServerFd) {
                if (buf == null || "".equals(buf)) {
                    return;
                }
                // Add-user reply parsing, including the SIP server list.
                analysisSipConfig(buf);
            }
            {
                // Pre-logon host info: the entry is removed and its task stopped on any reply; a
                // different server id logs the host off and asks for a logon pass.
                Host curHost = hostInfoFdDic.get(lFd);

                if (curHost != null) {
                    hostInfoFdDic.remove(lFd);
                    BusinessController.getInstance().stopTaskEx(lFd);
                    if (buf == null || "".equals(buf)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        if (jsonObject.getInt("ret") == 0) {
                            if (jsonObject.has("content")) {
                                JSONObject contentObject = (JSONObject) jsonObject.get("content");
                                String sipServer = contentObject.optString("sipServerId");
                                if (sipServer != null && !"".equals(sipServer)) {
                                    if (curHost.getServerId() != null
                                            && (!curHost.getServerId().equals(sipServer))) {
                                        logoffHost(curHost.getStrId());
                                        setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
                                    }

                                    curHost.setServerId(sipServer);
                                }
                            }
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Replies that are not active-mode modify tasks are matched against LAN-search modify
            // tasks and then against each status's task fds; host info, version, failure reason
            // and ability replies end the scan after being handled.
            Host curHost = modifyActiveModeDic.get(lFd);
            if (curHost == null) {
                checkXTModifyFd(lFd);
                Iterator<String> iterator = logonStatusMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String strHostId = iterator.next();
                    LogonStatus value = logonStatusMap.get(strHostId);
                    if (value == null) {
                        continue;
                    }
                    if (lFd == value.getGetHostInfoFd()) {

                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") ==0) {

                                JSONObject content = jsonObj.getJSONObject("content");
                                content.getString("ability");

                                // The ability string is cached per product id before saveHostInfo
                                // applies the rest.
                                if(content.getString("ability") != null) {
                                    DeviceAbilityUtils.saveDeviceAbility(InitApplication.getInstance().getApplicationContext(),value.getHost().getStrProductId(),content.getString("ability"));
                                }
                                // After host info is saved a version check starts, and hosts whose
                                // wireless version date is 20161215 or later get channel names
                                // read from the device.
                                LogonStatus status = saveHostInfo(content, lFd);
                                getNewVersion(status);
                                value.setGetHostInfoSucess(true);
                                if(isP2PNewVersion(value.getHost(),"20161215")){
                                    setP2PChannelName(value.getLogonFd(), value.getHost());
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }
                        break;
                    } else if (lFd == value.getLatestVersionfd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // Version details are applied by analysisVersion.
                                analysisVersion(content, value);
                            }
                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }

                        break;
                    } else if (lFd == value.getGetLoginFailedReasonfd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // login_failed_reason 2 marks a DDNS password error and 4 a DDNS
                                // lock, each followed by a DDNS-only logoff through
                                // MyLogonHandler; other reasons just clear the DDNS link flag.
                                switch (content.optInt("login_failed_reason")) {
                                    case 0: //正常登录
                                        value.setLogonDDNS(false);
                                        break;
                                    case 1: //无效的ddns
                                        value.setLogonDDNS(false);
                                        break;
                                    case 2: //非法用户
                                        value.setDDNSPwdError(true);
                                        value.setLogonDDNS(false);
                                        Message msg = new Message();
                                        msg.what = 47;
                                        msg.obj = value.getHost().getStrId();
                                        msg.arg1 = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                                        logonHandler.sendMessage(msg);

                                        break;
                                    case 3: //用户名和密码错误，未知错误
                                        value.setLogonDDNS(false);
                                        break;
                                    case 4: //黑名单用户
                                        value.setDDNSDeviceLock(true);
                                        value.setLogonDDNS(false);
                                        Message msg1 = new Message();
                                        msg1.what = 48;
                                        msg1.obj = value.getHost().getStrId();
                                        msg1.arg1 = com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
                                        logonHandler.sendMessage(msg1);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }

                        break;
                    } else if (lFd == value.getGetHostAbilityFd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                if (content != null) {
                                    if (content.getString("ability") != null) {
                                        DeviceAbilityUtils.saveDeviceAbility(getContext(),value.getHost().getStrProductId(),content.getString("ability"));
                                        // Ability reply after a password error: position 5 set
                                        // means secret type 1 and a logoff and logon through
                                        // message 52; otherwise, or when the ability is missing,
                                        // the host is marked down with a password error and secret
                                        // type 0.
                                        int[] abilityArray = DeviceAbilityUtils.getAbility(content.getString("ability"));
                                        if (abilityArray.length >=6 && abilityArray[5] == 1) {
                                            value.getHost().setSecretType(1);
                                            Message msg = new Message();
                                            msg.what = 52;
                                            msg.obj = value.getHost();
                                            logonHandler.sendMessage(msg);
                                        } else {
                                            LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                            logonStatus.setLogon(false);
                                            logonStatus.setLogonP2P(false);
                                            logonStatus.setPwdError(true);
                                            value.getHost().setSecretType(0);
                                            }
                                    } else {
                                        LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                        logonStatus.setLogon(false);
                                        logonStatus.setLogonP2P(false);
                                        logonStatus.setPwdError(true);
                                        value.getHost().setSecretType(0);
                                    }
                                } else {
                                    LogonStatus logonStatus = getLogonStatusById(value.getHost().getStrId());
                                    logonStatus.setLogon(false);
                                    logonStatus.setLogonP2P(false);
                                    logonStatus.setPwdError(true);
                                    value.getHost().setSecretType(0);
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                        }
                        break;
                    } else if (lFd == value.getGetAudioSampleRatefd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            break;

                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                JSONArray jsonArray = content.getJSONArray("audiolist");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    int chNum = jsonObject.getInt("ch_no");
                                    // ch_no 0 in the first entry stands for the whole host: its
                                    // values go to the host and, when it is the only entry, to
                                    // channel 0 too. Any other entry goes to the channel whose
                                    // zero-based number is ch_no - 1, so ch_no 3 updates channel
                                    // 2.
                                    if ((chNum != 0) || (i != 0)) {//从通道1开始计算

                                        Channel currentChannel = null;
                                        for (Channel channel : value.getHost().getChannels()) {
                                            if (channel != null) {
                                                if (channel.getiNum() == chNum - 1) {
                                                    currentChannel = channel;
                                                    break;
                                                }
                                            }
                                        }

                                        if (currentChannel != null) {
                                            currentChannel.setBit_per_sample(jsonObject.getInt("bits_per_sample"));
                                            currentChannel.setChannelAudioSample(jsonObject.getInt("achannels"));
                                            currentChannel.setSamples_per_sec(jsonObject.getInt("samples_per_sec"));
                                        }
                                    } else {
                                        //全通道 并把当前通道的值赋予当前通道

                                        value.getHost().setBit_per_sample(jsonObject.getInt("bits_per_sample"));
                                        value.getHost().setChannelAudioSample(jsonObject.getInt("achannels"));
                                        value.getHost().setSamples_per_sec(jsonObject.getInt("samples_per_sec"));

                                        if (jsonArray.length() == 1) {

                                            value.getHost().getChannels().get(chNum).setBit_per_sample(
                                                    jsonObject.getInt("bits_per_sample"));
                                            value.getHost().getChannels().get(chNum).setChannelAudioSample(
                                                    jsonObject.getInt("achannels"));
                                            value.getHost().getChannels().get(chNum).setSamples_per_sec(
                                                    jsonObject.getInt("samples_per_sec"));

                                        }

                                    }
                                }

                            } else {
                                // A failed reply resets the batch counters so the next request
                                // starts over.
                                value.setGetAudioSampleRateCurCounts(0);
                                value.setGetAudioSampleRateCounts(0);
                                break;
                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            value.setGetAudioSampleRateCurCounts(0);
                            value.setGetAudioSampleRateCounts(0);
                            break;
                        }
                        // When every batch is answered the counters reset; otherwise this task is
                        // stopped and the next batch requested. With two batches the first reply
                        // sees 1 of 2 and asks again, the second sees 2 of 2 and stops.
                        if (value.getGetAudioSampleRateCurCounts() == value.getGetAudioSampleRateCounts()) {
                            value.setGetAudioSampleRateCurCounts(0);
                            value.setGetAudioSampleRateCounts(0);
                        } else {
                            BusinessController.getInstance().stopTaskEx(value.getGetAudioSampleRatefd());
                            value.setGetAudioSampleRatefd(-1);
                            getAudioSampleRate(value.getLogonFd(), value.getHost());
                        }
                        // The scan goes on comparing this fd with the remaining statuses.
                        continue;
                    }else if (lFd == value.getGetDevAbilityEnableFd()) {
                        if (buf == null || "".equals(buf)) {
                            L.e("buf == null ");
                            return;

                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // id_list and value_list are parallel arrays; each id and its
                                // value go to setDevEnable.
                                JSONArray valueJsonArray = content.getJSONArray("value_list");
                                JSONArray idJsonArray = content.getJSONArray("id_list");
                                for(int i=0;i<valueJsonArray.length();i++){
                                    int type = idJsonArray.getInt(i);
                                    int enable = valueJsonArray.optInt(i);
                                    setDevEnable(type,enable,value.getHost());
                                }

                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            break;
                        }
                    }else if(lFd ==value.getGetChannelIntelAlarmFd()){
                        if (buf == null || "".equals(buf)) {
                            L.e("getGetChannelIntelAlarmFd buf == null");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            if (jsonObj.getInt("ret") == 0) {
                                JSONObject content = jsonObj.getJSONObject("content");
                                // The "state" array is indexed by zero-based channel number; 1
                                // means intelligent alarm on.
                                JSONArray array = content.getJSONArray("state");
                                Host host = value.getHost();
                                if(host == null){
                                    L.e("getGetChannelIntelAlarmFd host == null");
                                    return;
                                }
                                for(int y=0;y<host.getChannels().size();y++){
                                    Channel channel = host.getChannels().get(y);
                                    if(channel != null){
                                        if(channel.getiNum()<array.length()){
                                            channel.setEnableIntelAlarm((int)array.get(channel.getiNum()) == 1);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            L.e("JSONException e error ");
                            e.printStackTrace();
                            break;
                        }
                    }else if(lFd ==value.getGetUserListFd()){
                        if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonobject = new JSONObject(buf);
                            if (jsonobject.getInt("ret") == 0) {
                            List<UserManagementParam> list = new ArrayList<UserManagementParam>();
                            JSONObject content = jsonobject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("UserInfo");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                UserManagementParam param = new UserManagementParam();
                                JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                                param.setUsername(jsonObject.getString("name"));
                                param.setPassword(jsonObject.getString("password"));
                                param.setAuth(jsonObject.getInt("auth"));

                                list.add(param);
                            }
                                // The first user whose name matches the host's user name, ignoring
                                // case, decides the admin flag: auth equal to USER_AUTH_ADMIN
                                // means admin.
                                for(UserManagementParam userManagementParam : list){
                                    if(userManagementParam != null){
                                        if(userManagementParam.getUsername().toLowerCase().equals(value.getHost().getStrUsername().toLowerCase())){
                                            if(userManagementParam.getAuth() == USER_AUTH_ADMIN){
                                                value.getHost().setAdmin(true);
                                                break;
                                            }else{
                                                value.getHost().setAdmin(false);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        L.e("getGetUserListFd buf == null");
                        return;
                    }
                    }
                }
            } else {
                // Active-mode modify task finished: stop it and forget it.
                modifyActiveModeDic.remove(lFd);
                BusinessController.getInstance().stopTaskEx(lFd);
            }
        }

    }

    /**
     * Stops the LAN-search modify task with this fd, if any, and keeps its host key with -1 so the
     * next search result starts a fresh task.
     */
    private void checkXTModifyFd(long fd) {
        Iterator<Entry<String, Long>> xtModifyMap = xtModifyFds.entrySet()
                .iterator();
        while (xtModifyMap.hasNext()) {
            Map.Entry<String, Long> entry = xtModifyMap
                    .next();
            long xtModifyFd = entry.getValue();
            String key = entry.getKey();
            if (fd == xtModifyFd) {
                BusinessController.getInstance().stopTaskEx(xtModifyFd);
                xtModifyFds.put(key, (long) -1);

                break;
            }
        }

    }

    /**
     * Logs the host off, replaces any running delete request and starts a new one; the host list
     * reloads when its reply succeeds.
     */
    private void deleteHost(String hostId) {
        logoffHost(hostId);
        if (deleteHostfd != -1) {
            BusinessController.getInstance().stopTaskEx(deleteHostfd);
            deleteHostfd = -1;
        }

        deleteHostfd = BusinessController.getInstance().deleteHost(hostId,messageCallBack );
        if (deleteHostfd != -1){
            BusinessController.getInstance().startTask(deleteHostfd);
        }

    }

    /**
     * Diffs shared channels with the in-memory host by channel number, using each new channel's
     * select flag as a temporary seen mark that is cleared again. Old {0,1,2} and new {1,2,3} give
     * delete {0} and add {3}; when either is non-empty the new channels are stored, names and
     * authority refreshed, and a type 1 broadcast carries both lists.
     */
    private void updataChannelListByShare(Host host) {
        Host oldHost = getHostById(host.getStrId());
        List<Channel> deleteChannel = new ArrayList<Channel>();
        List<Channel> addChannel = new ArrayList<Channel>();
        boolean isExit;
        for (int i = 0; i < oldHost.getChannels().size(); i++) {
            Channel oldChannel = oldHost.getChannels().get(i);
            isExit = false;
            for (int c = 0; c < host.getChannels().size(); c++) {
                Channel newChannel = host.getChannels().get(c);
                if (oldChannel.getiNum() == newChannel.getiNum()) {
                    isExit = true;
                    newChannel.setSelect(true);
                    break;
                }
            }
            if (!isExit) {
                deleteChannel.add(oldChannel);
            }
        }
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel newChannel = host.getChannels().get(i);
            if (newChannel.isSelect()) {
                newChannel.setSelect(false);
            } else {
                addChannel.add(newChannel);
            }
        }
        if (addChannel.size() != 0 || deleteChannel.size() != 0) { // 如果通道有增加或者减少才去刷新数据库
            T.showShort(
                    InitApplication.getInstance(),
                    InitApplication.getInstance().getString(
                            R.string.device_remoteplay_device)
                            + host.getStrId()
                            + InitApplication.getInstance().getString(
                            R.string.device_status_is_update));
            for (int i = 0; i < host.getChannels().size(); i++) {
                Channel channel = host.getChannels().get(i);
                // New channels point at the in-memory host before they replace its list.
                channel.setHost(oldHost);
            }
            Channel[] channels = host
                    .getChannels()
                    .toArray(new Channel[host.getChannels().size()]);
            int addChannelRet = BusinessController.getInstance().addChannels(
                    host.getStrId(), channels);
            // The in-memory list is replaced only when storage accepted the new channels.
            if (addChannelRet == 0) { // 添加到数据库成功之后,更新内存里面的通道
                oldHost.setChannels(host.getChannels());
            }
            LogonStatus value = logonStatusMap.get(oldHost.getStrId());
            if (isP2PNewVersion(value.getHost(), "20161215")) {
                setP2PChannelName(value.getLogonFd(), value.getHost());
            }
            getChannelAuth(value.getHost(), value.getLogonFd());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(InitApplication.getInstance());
            Intent intent = new Intent("com.mobile.device.device");
            intent.putExtra("type", 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("deleteChannel", (Serializable) deleteChannel);
            bundle.putSerializable("addChannel", (Serializable) addChannel);
            bundle.putString("hostId", host.getStrId());
            intent.putExtras(bundle);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Builds a Host holding only the id and the shared channel numbers; channel n gets id hostId +
     * n, caption "Channel" + (n + 1) and status 1.
     */
    private Host analyzeJsonToShare(String result) {
        Host host = new Host();
        if (result == null) {
            host = null;
        } else {
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONObject jObject = object.getJSONObject("content");
                host.setStrId(jObject.getString("hostId"));
                JSONArray jsonArray = jObject.getJSONArray("channels");
                List<Channel> channels = new ArrayList<Channel>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    int channelNum = jsonArray.optInt(i);
                    Channel channel = new Channel();
                    channel.setStrId(host.getStrId() + channelNum);
                    channel.setStrCaption("Channel" + (channelNum + 1));
                    channel.setiNum(channelNum);
                    channel.setIndex(channelNum);
                    channel.setiNum(channelNum);
                    channel.setStatus(1);
                    channels.add(channel);
                }
                host.setChannels(channels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * Applies one feature switch from the enable reply: id 1 recording (IpCamera only), 10 channel
     * alarm type, 11 one-hole, 19 intelligent alarm.
     */
    private void setDevEnable(int type, int enable, Host host) {
        switch (type) {
            case 1:
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
                    if (enable == 1) {
                        host.setRecordEnable(true);
                    } else {
                        host.setRecordEnable(false);
                    }
                }
                break;

            case 10:
                if (enable == 1) {
                    host.setChannelAlarmTypeEnable(true);
                } else {
                    host.setChannelAlarmTypeEnable(false);
                }
                break;

            case 11:
                if (enable == 1) {
                    host.setOneHoleEnable(true);
                } else {
                    host.setOneHoleEnable(false);
                }
                break;

            case 19:
                // Intelligent alarm is off for 0 or -1; when on, an IpCamera turns it on for its
                // first channel and other devices query per-channel states.
                if ((enable == 0) || (enable == -1)) {
                    host.setIntelAlarmEnable(false);
                } else {
                    host.setIntelAlarmEnable(true);
                    if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
                        if (host.getChannels().size() > 0) {
                            host.getChannels().get(0).setEnableIntelAlarm(true);
                        }
                    } else {
                        getHostChannelIntelAlarm(host.getStrId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries per-channel intelligent alarm states with config command 70, sub-command 5, for all
     * channels; the reply is handled under the intelligent-alarm fd.
     */
    private void getHostChannelIntelAlarm(String hostId) {
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null) {
            L.e("getHostChannelIntelAlarm logonStatus == null");
            return;
        }

        long getChannelIntelAlarmFd = logonStatus.getGetChannelIntelAlarmFd();
        if (getChannelIntelAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelIntelAlarmFd);
        }
        Host host = logonStatus.getHost();
        if (host == null) {
            L.e("getHostChannelIntelAlarm host == null");
            return;
        }

        CommonSwitch intelAlarm = new CommonSwitch();
        intelAlarm.setChnNum(0);
        intelAlarm.setCount(host.getiChannelCount());
        intelAlarm
                .setCmd(5);

        getChannelIntelAlarmFd = BusinessController.getInstance().sdkGetConfigEx(
                logonStatus.getLogonFd(), 0,
                70, intelAlarm, messageCallBack);
        if (getChannelIntelAlarmFd != -1) {
            if (BusinessController.getInstance().startTask(getChannelIntelAlarmFd) != 0) {
                L.e("getHostChannelIntelAlarm start task failed");
                return;
            } else {
                logonStatus.setGetChannelIntelAlarmFd(getChannelIntelAlarmFd);
            }
        }
    }

    /**
     * A password error is reported only while neither link is up; either link's error flag counts.
     */
    public boolean getPwdErrorType(String hostId) {
        if (hostId == null) {
            L.e("hostId == null");
            return false;
        }

        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null || logonStatus.isLogonP2P()
                || logonStatus.isLogonDDNS()) {
            return false;
        }

        if (logonStatus.isDDNSPwdError() || logonStatus.isPwdError()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule for device lock: only while neither link is up, either link's lock flag counts.
     */
    public boolean getDeviceLockErrorType(String hostId) {
        if (hostId == null) {
            L.e("hostId == null");
            return false;
        }

        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null || logonStatus.isLogonP2P()
                || logonStatus.isLogonDDNS()) {
            return false;
        }

        if (logonStatus.isDDNSDeviceLock() || logonStatus.isP2PDeviceLock()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * update 1 marks the host as not latest, records whether the update is forced and sends the
     * version details to the main screen; any other value marks it latest. A missing version key
     * stops at that point through the caught exception.
     */
    private void analysisVersion(JSONObject object, LogonStatus value) {
        try {
            if (object != null && object.has("update")) {
                int update = object.getInt("update");
                if (update == 1) {
                    value.getHost().setLatestVersion(false);
                    DeviceVersion version = new DeviceVersion();
                    int isUpdateForce = object.optInt("isUpdateForce");
                    version.setIsUpdateForce(isUpdateForce);
                    if(version.getIsUpdateForce() == 1 ) {
                        value.getHost().setUpdateForce(true);
                    }else{
                        value.getHost().setUpdateForce(false);
                    }
                    version.setVersion(object.getString("kernel_version"));
                    version.setIeVersion(object.getString("ie_version"));
                    version.setWgVersion(object.getString("wg_version"));
                    version.setUiVersion(object.getString("ui_version"));
                    version.setUpdateInfo(object.optString("updateInfo"));
                    version.setUpdate(true);
                    version.setDeviceId(value.getHost().getStrId());
                    version.setDeviceName(value.getHost().getStrCaption());
                    if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
                        Message msg = new Message();
                        msg.what = AppMacro.MAINACTIVY_MESSAGE_VERSION_YES;
                        msg.obj = version;
                        MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
                    }
                }else{
                    value.getHost().setLatestVersion(true);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Restarts the new-version check from the host's kernel, IE, wireless and UI types and
     * versions; the reply, matched by the latest-version fd, goes to analysisVersion.
     */
    private void getNewVersion(LogonStatus value) {
        if (value != null) {
            if (value.getLatestVersionfd() != -1) {
                BusinessController.getInstance().stopTask(
                        value.getLatestVersionfd());
                value.setLatestVersionfd(-1L);
            }
            DeviceVersion version = new DeviceVersion();
            Host host = value.getHost();
            long getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
                    host.getDevPMValue(), host.getStrKernelVersion(),
                            host.getIeType(), host.getStrIeVersion(),
                            host.getWgType(), host.getWgVersion(),
                            host.getUiType(), host.getStrUIVersion(),
                            messageCallBack);
            value.setLatestVersionfd(getLatestVersionfd);
            if (getLatestVersionfd!= -1) {
                if (BusinessController.getInstance().startTask(
                        getLatestVersionfd) != 0) {
                    L.e("!startTask");
                }
            }
        }
    }

    /**
     * Checks whether the date at the end of the host's wg version is not
     * earlier than the given standard version.
     * @param host            the remote host
     * @param standardVersion the standard version, as yyyyMMdd
     * @return true if newer or equal, and false if older
     */
    private boolean isP2PNewVersion(Host host, String standardVersion) {
        // The date is the last eight characters of the wireless version, or 20160101 when there is
        // none. "V2.1.20170105" gives 20170105, which is not earlier than 20161215, so the result
        // is true.
        String wgVersion  = host.getWgVersion();
        String curVersion = "20160101";

        if(wgVersion != null && !"".equals(wgVersion)){
            curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            long curVersionMillionSeconds = simpleDateFormat.parse(curVersion).getTime();
            long standardVersionMillionSeconds = simpleDateFormat.parse(standardVersion).getTime();

            long l =  curVersionMillionSeconds - standardVersionMillionSeconds;
            if (l >= 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets the online state of the host.
     * @param id the id
     * @return the host's online state, 2 if the id is empty, 0 if the host is unknown
     */
    public int getLogonConnectState(String id) {
        // Online states set in this class: 1 after login success, 2 or 3 after failure or
        // disconnect, 0 after logoffHost.
        int ret = 0;
        if (id == null || "".equals(id)) {
            return 2;
        }


        LogonStatus logonStatus = getLogonStatusById(id);
        if(logonStatus!=null && logonStatus.getHost() != null) {
            ret = logonStatus.getHost().getIsOnline();
        }
        return ret;
    }

    /**
     * Gets the current connection type of the host.
     * @param id the id
     * @return the connection type, or -1 if the host is unknown
     */
    public int getHostICurConnect(String id) {
        // The current type is chosen at login success, DDNS when both links are up.
        int ret = -1;
        if (id == null || "".equals(id)) {
            return ret;
        }
        LogonStatus logonStatus = getLogonStatusById(id);
        if ((logonStatus != null) && (logonStatus.getHost() != null)) {
            ret = logonStatus.getHost().getiCurConntype();
        }
        return ret;
    }

    /**
     * Turns an alarm list reply into Alarm objects. Every listed key except param and
     * faceAlarmInfo is required; a missing key ends parsing and the alarms read so far are
     * returned.
     */
    private List<Alarm> analyzeJsonToAlarms(String result) {
        List<Alarm> list = new ArrayList<Alarm>();
        if (result != null) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.optJSONObject(i);
                    if (jObject != null) {
                        Alarm alarm = new Alarm();
                        alarm.setiAlarmStatus(jObject.getInt("alarmStatus"));
                        alarm.setStrId(jObject.getString("sid"));
                        alarm.setId(jObject.getString("id"));
                        alarm.setStrHostId(jObject.getString("hostId"));
                        alarm.setiHaveRead(jObject.getInt("haveRead"));

                        alarm.setStrAlarmType(jObject.getString("alarmType"));
                        alarm.setiAlarmTypeId(jObject.getInt("alarmTypeId"));
                        alarm.setStrDescription(jObject.getString("description"));
                        alarm.setiChannelNum(jObject.getInt("channel"));
                        alarm.setRetryTime(jObject.getInt("retryTime"));
                        String dtTime = jObject.getString("dtTime");
                        alarm.setDtTime(dtTime);
                        alarm.setChannelCaption(jObject.getString("channelCaption"));
                        alarm.setChannelId(jObject.getString("channelId"));
                        alarm.setHostCaption(jObject.getString("hostCaption"));
                        // Same IMAGE_PATH + id + "-a.jpg" pattern the picture worker writes to.
                        alarm.setStrImage(AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");

                        String strParam = jObject.optString("param");
                        // Link lists start empty for each parsed alarm.
                        alarm.getArrayLinkSnap().clear();
                        alarm.getArrayLinkVideo().clear();
                        if (strParam != null && !"".equals(strParam)) {
                            alarm.setStrParam(strParam);
                        }

                        JSONObject jObjectFaceAlarmInfo = jObject.optJSONObject("faceAlarmInfo");
                        if(jObjectFaceAlarmInfo != null && alarm.getiAlarmTypeId() == 15) {//人脸识别
                            FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
                            faceAlarmInfo.setBaseLibName(jObjectFaceAlarmInfo.optString("baseLibName"));
                            faceAlarmInfo.setBigFileName(jObjectFaceAlarmInfo.optString("bigFileName"));
                            faceAlarmInfo.setBirthdayEnd(jObjectFaceAlarmInfo.optString("birthdayEnd"));
                            faceAlarmInfo.setBirthdayStart(jObjectFaceAlarmInfo.optString("birthdayStart"));
                            faceAlarmInfo.setCertificateType(jObjectFaceAlarmInfo.optInt("certificateType"));
                            faceAlarmInfo.setChnName(jObjectFaceAlarmInfo.optString("chnName"));
                            faceAlarmInfo.setDsp(jObjectFaceAlarmInfo.optInt("dsp"));
                            faceAlarmInfo.setFaceAlarmTime(jObjectFaceAlarmInfo.optString("faceAlarmTime"));
                            faceAlarmInfo.setFaceAlarmType(jObjectFaceAlarmInfo.optInt("faceAlarmType"));
                            faceAlarmInfo.setFaceAttr(jObjectFaceAlarmInfo.optString("faceAttr"));
                            faceAlarmInfo.setFaceAttrSize(jObjectFaceAlarmInfo.optInt("faceAttrSize"));
                            faceAlarmInfo.setFaceFileSize(jObjectFaceAlarmInfo.optInt("faceFileSize"));
                            faceAlarmInfo.setFaceId(jObjectFaceAlarmInfo.optString("faceId"));
                            faceAlarmInfo.setFaceUuid(jObjectFaceAlarmInfo.optString("faceUuid"));
                            faceAlarmInfo.setLenth(jObjectFaceAlarmInfo.optInt("lenth"));
                            faceAlarmInfo.setLibId(jObjectFaceAlarmInfo.optString("libId"));
                            faceAlarmInfo.setLibUuid(jObjectFaceAlarmInfo.optString("libUuid"));
                            faceAlarmInfo.setLibVersion(jObjectFaceAlarmInfo.optString("libVersion"));
                            faceAlarmInfo.setLicenseNum(jObjectFaceAlarmInfo.optString("licenseNum"));
                            faceAlarmInfo.setName(jObjectFaceAlarmInfo.optString("name"));
                            faceAlarmInfo.setNation(jObjectFaceAlarmInfo.optInt("nation"));
                            faceAlarmInfo.setPicName(jObjectFaceAlarmInfo.optString("picName"));
                            faceAlarmInfo.setBaseFileName(jObjectFaceAlarmInfo.optString("baseFileName"));
                            faceAlarmInfo.setPlace(jObjectFaceAlarmInfo.optInt("place"));
                            faceAlarmInfo.setReserved(jObjectFaceAlarmInfo.optString("reserved"));
                            faceAlarmInfo.setSId(jObjectFaceAlarmInfo.optString("sId"));
                            faceAlarmInfo.setSex(jObjectFaceAlarmInfo.optInt("sex"));
                            faceAlarmInfo.setSimilar(jObjectFaceAlarmInfo.optInt("similar"));
                            faceAlarmInfo.setSmlFileName(jObjectFaceAlarmInfo.optString("smlFileName"));
                            faceAlarmInfo.setStrDesc(jObjectFaceAlarmInfo.optString("strDesc"));
                            faceAlarmInfo.setStrName(jObjectFaceAlarmInfo.optString("strName"));
                            faceAlarmInfo.setStrReserved(jObjectFaceAlarmInfo.optString("strReserved"));
                            // Face alarms get three local image paths built from the alarm id with
                            // -small, -big and -base suffixes.
                            faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg");
                            faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg");
                            faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg");
                            alarm.setFaceAlarmInfo(faceAlarmInfo);
                        }
                        list.add(alarm);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Requests alarms for every stored host; the reply arrives in MessageNotify under getAlarmsFd.
     */
    private void getAlarmList() {
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        getAlarmsFd = BusinessController.getInstance()
                .getAlarmInfoByHostList(hosts, -1, null, 0, 20, "", "", messageCallBack);
        if (getAlarmsFd != -1) {
            BusinessController.getInstance().startTask(getAlarmsFd);
        }
    }

    public DownloadImageTask getDownloadImageTask() {
        return downloadImageTask;
    }

    /**
     * Runs the SIP reachability test only on Wi-Fi, replacing any test still running.
     */
    public void checkNetWorkStatus(){
        if (isOpenSearch() == true) {

            if (getNetWorkStatusFd != -1) {
                BusinessController.getInstance().stopTaskEx(getNetWorkStatusFd);
                getNetWorkStatusFd = -1;
            }
            getNetWorkStatusFd = BusinessController.getInstance().testOnline(messageCallBack);
            if (getNetWorkStatusFd != -1) {
                BusinessController.getInstance().startTask(getNetWorkStatusFd);
            }
        }
    }

    /**
     * Only shared hosts have a shared-channel list to fetch; any earlier request is stopped first.
     */
    public void getShareChannels(String hostId) {
        if (TextUtils.isEmpty(hostId)){
            return;
        }
        Host host = getHostById(hostId);
        if (host != null){
            if (host.isShare()){
                if (getShareChannelsFd != -1) {
                    BusinessController.getInstance().stopTask(getShareChannelsFd);
                }
                getShareChannelsFd = BusinessController.getInstance().getShareChannelList(hostId, messageCallBack);
                if (getShareChannelsFd != -1) {
                    BusinessController.getInstance().startTask(getShareChannelsFd);
                }
            }
        }
    }

    /**
     * LAN search result: the factory id minus "ID" is the host id. For device types 4 and 12, an
     * offline SmartCamera found at a new address has its stored record updated, and once that task
     * starts the host is logged off and a logon pass requested.
     */
    @Override
    public void FindServerNotifyFun(String ip, String mac,
                                    String mask, String gateway, String dns, int chanNum, int serverPort,
                                    int clientPort, int deviceType, int httpPort, int productModel, String factoryID, String kernelVersion,
                                    String ocxVersion) {
        String productId = factoryID.replace("ID", "");
        if (!TextUtils.isEmpty(productId)) {
            if (deviceType == 4 || deviceType == 12) {
                // 修改本地的数据
                Host needReLoginHost = needReLoginHost(productId, ip, serverPort);
                if (needReLoginHost != null) {
                    long xtModifyFd = -1;
                    // A modify task still pending for this host is stopped before a new one
                    // starts.
                    if (xtModifyFds.containsKey(needReLoginHost.getStrId())) {
                        xtModifyFd = xtModifyFds.get(needReLoginHost.getStrId());
                    }
                    if (xtModifyFd != -1) {
                        BusinessController.getInstance().stopTask(xtModifyFd);
                    }
                    xtModifyFd = BusinessController.getInstance().modifyLocalP2PHost(needReLoginHost, messageCallBack);

                    if (xtModifyFd != -1) {
                        if (BusinessController.getInstance().startTask(xtModifyFd) == 0) {
                            xtModifyFds.put(needReLoginHost.getStrId(),
                                    xtModifyFd);
                            // productId works as a host id here because needReLoginHost found the
                            // host by the same string.
                            logoffHost(productId);
                            setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the host to update only when it exists with this product id, is a SmartCamera, is
     * not online and its address or port differ; its address becomes the found IP.
     */
    private Host needReLoginHost(String productId, String ip, int webPort) {
        Host host = getHostById(productId);
        if (host != null) {
            String strProductId = host.getStrProductId();
            if ((productId.equals(strProductId))
                    && (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera
                    .getValue())) {
                if (host.getIsOnline() == 1) {
                    return null;
                }
                String address = host.getAddress();
                int iPort = host.getiPort();
                if (address.equals(ip) && (iPort == webPort)) {
                    return null;
                }
                host.setAddress(ip);
                return host;
            }
        }
        return null;
    }
	
	/**
	 * LAN auto-search control for SmartCamera hosts: off Wi-Fi it stops; on login success it keeps
	 * running only while some SmartCamera is still offline; on failure or disconnect it starts.
	 */
	private void checkWhetherCloseFindServer(Host curHost, boolean stopServer){
		if (curHost == null || curHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
			if (!isOpenSearch()){
				NetAdminController.GetInstance().stopAutoSearch();
			} else {
				if (stopServer){
					boolean isNeedStartSearch = false;
					for (Host host : hosts){
						if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
								&& host.getIsOnline() != 1){
							isNeedStartSearch = true;
							break;
						}
					}
					
					if (!isNeedStartSearch){
						NetAdminController.GetInstance().stopAutoSearch();
						return;
					}
					
					NetAdminController.GetInstance().startAutoSearch();
				} else {
					NetAdminController.GetInstance().startAutoSearch();
				}
			}
		}

	}
	
	/**
	 * Fetches turn server settings; if the request cannot be made or started, the cached settings
	 * are applied instead.
	 */
	public void getTurnConfig(){
		getTurnConfigFd = BusinessController.getInstance().getTurnConfig(messageCallBack);
		if (getTurnConfigFd == -1) {
			failedToSetTurnConfig();
		} else {
			if (BusinessController.getInstance().startTask(getTurnConfigFd) != 0)
			{
				failedToSetTurnConfig();
			}
		}
	}
	
	private void saveTurnConfigInfoToLocal(TurnConfig turnConfig){
		TurnConfigUtil.saveTurnConfigInfoToLocal(InitApplication.getInstance(), "turn_config_info", turnConfig);
	}
	/**
	 * Applies the settings cached by saveTurnConfigInfoToLocal, if any.
	 */
	private void failedToSetTurnConfig(){
		TurnConfig turnConfig = (TurnConfig) TurnConfigUtil.getTurnConfigInfoFromLocal(InitApplication.getInstance(),
				"turn_config_info");
		if (turnConfig != null) {
			if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
				L.e("setTurnConfig = -1");
			}
		}
	}
	
	
	/**
	 * Handles the add-user reply. On ret 0 it updates portal, local-area SIP and TLS settings,
	 * replaces the directory settings when they differ, syncs the SIP server list and retries up
	 * to ADD_USER_COUNT times when a server reports isAddError; any other ret retries the whole
	 * request up to the same count, two seconds apart.
	 */
	private void analysisSipConfig(String buf){
		try {
			JSONObject jsonObject = new JSONObject(buf);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// Success stops the ret-based retries by setting their counter to the maximum.
				addUserCount = ADD_USER_COUNT;
				if (jsonObject.has("content")){
					JSONObject contentObject = (JSONObject) jsonObject.get("content");
					
					String directoryServerIp = contentObject.optString("directoryServerIp");
					int directotyServerPort = contentObject.optInt("directoryServerPort");
					String directotyServerUsername = contentObject.optString("directoryServerUsername");
					String directotyServerPassword = contentObject.optString("directoryServerPassword");
					String myVideoAddress = contentObject.optString("myVideoAddress");
					String myVideoPort = contentObject.optString("myVideoPort");
					if (!TextUtils.isEmpty(myVideoPort)) {
						BusinessController.getInstance().buss_update_myvideo_info(myVideoAddress,Integer.parseInt(myVideoPort));
					}
					
					
					// Local-area SIP info is updated only when both the SIP and STUN addresses are
					// present.
					if (!"".equals(contentObject.optString("sipServerIp")) && !"".equals(contentObject.optString("stunServerIp"))){
						SipInfo updateSip = new SipInfo();
						updateSip.setStrSipIp(contentObject.optString("sipServerIp"));
						updateSip.setSipPort(contentObject.optInt("sipServerPort"));
						updateSip.setStrStunIp(contentObject.optString("stunServerIp"));
						updateSip.setStunPort(contentObject.optInt("stunServerPort"));
						
						BusinessControllerEx.getInstance().updateLocalAreaSipInfo(updateSip);
					}
					
					// A changed TLS switch is saved and the SIP stack's TLS setting reset.
					if (contentObject.has("tlsEnable")){
						int tlsNew = contentObject.optInt("tlsEnable");
						int tlsOld = AreaUtils.getLocalTLSConfig(context);
						if (tlsOld != tlsNew){
							AreaUtils.saveLocalTLSConfig(context, tlsNew);
							BusinessControllerEx.getInstance().resetPjsipTlsConfig(tlsNew);
						}
					}

					boolean addSipError = false;
					// 激活模式
					if (directoryServerCfg == null 
							|| !directoryServerIp.equals(directoryServerCfg.getDirectoryServerIp()) 
							|| directotyServerPort != directoryServerCfg.getDirectoryServerPort()
							|| !directotyServerUsername.equals(directoryServerCfg.getDirectoryServerUsername())
							|| !directotyServerPassword.equals(directoryServerCfg.getDirectoryServerPassword())){
						if (directoryServerCfg == null){
							directoryServerCfg = new DirectoryServerCfg();
						}												
						directoryServerCfg.setDirectoryServerIp(directoryServerIp);
						directoryServerCfg.setDirectoryServerPort(directotyServerPort);
						directoryServerCfg.setDirectoryServerUsername(directotyServerUsername);
						directoryServerCfg.setDirectoryServerPassword(directotyServerPassword);
						
						// New directory settings go to the SDK and active-mode hosts are logged
						// off and realigned with them.
						BusinessController.getInstance().updateDirectoryServerInfo(directoryServerCfg);
						logoffAllActiveModeDevice();
					}
					// Servers come as a "sipServerList" array or, without it, as one server in the
					// top-level fields.
					if (contentObject.has("sipServerList")){
						JSONArray sipServerListArray = (JSONArray) contentObject.get("sipServerList");
						List<SipInfo> sipArr = new ArrayList<SipInfo>();
						for (int i = 0; i < sipServerListArray.length(); i++) {
							JSONObject sipInfoObject = (JSONObject) sipServerListArray.get(i);
							SipInfo sipInfo = new SipInfo();
							sipInfo.setStrServerId(sipInfoObject.optString("sId"));
							sipInfo.setStrSipIp(sipInfoObject.optString("sipIp"));
							sipInfo.setSipPort(sipInfoObject.optInt("sipPort"));
							sipInfo.setStrStunIp(sipInfoObject.optString("stunIp"));
							sipInfo.setStunPort(sipInfoObject.optInt("stunPort"));
							sipInfo.setStrUserName("");
							sipInfo.setStrPwd("");
							
							sipArr.add(sipInfo);
							if (sipInfoObject.optInt("isAddError") == 1){
								addSipError = true;
							}
						}
						compareSipInfo(sipArr);
					} else {
						List<SipInfo> sipArr = new ArrayList<SipInfo>();
						SipInfo sipInfo = new SipInfo();
						sipInfo.setStrServerId(contentObject.optString("SId"));
						sipInfo.setStrSipIp(contentObject.optString("sipServerIp"));
						sipInfo.setSipPort(contentObject.optInt("sipServerPort"));
						sipInfo.setStrStunIp(contentObject.optString("stunServerIp"));
						sipInfo.setStunPort(contentObject.optInt("stunServerPort"));
						
						sipArr.add(sipInfo);
						compareSipInfo(sipArr);
					}
					
					
					// Retries run through logonHandler with a two-second delay and stop after
					// ADD_USER_COUNT attempts.
					if (addSipError && addUserToSipCount < ADD_USER_COUNT){
						addUserToSipCount++;
						Message msg = new Message();
						msg.what = RE_ADD_USER_TO_SERVER;
						logonHandler.sendMessageDelayed(msg, 2000L);
					}
				}
				
			} else  if (addUserCount < ADD_USER_COUNT){
					addUserCount++;
					Message msg = new Message();
					msg.what = RE_ADD_USER_TO_SERVER;
					logonHandler.sendMessageDelayed(msg, 2000L);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs sipArray with the server's list by server id. Removed servers: hosts bound to them are
	 * logged off and unbound, the local record deleted and, once SIP is ready, the server logged
	 * off. Changed servers: the record is updated and the server logged off and on again. New
	 * servers: stored and logged on; a full host logon pass is then requested.
	 */
	private void compareSipInfo(List<SipInfo> newSipInfoArr){
		List<SipInfo> needAddArr = new ArrayList<SipInfo>();
		List<SipInfo> needDeleteArr = new ArrayList<SipInfo>();
		
		if (sipArray == null || sipArray.size() == 0){
			sipArray = BusinessController.getInstance().getSipListCfg();
		}
		
		
		
		for (SipInfo oldInfo : sipArray){
			boolean hasSameInfo = false;
			for (SipInfo newInfo : newSipInfoArr){
				if (oldInfo.getStrServerId().equals(newInfo.getStrServerId())){
					hasSameInfo = true;
					break;
				}
			}
			
			if (!hasSameInfo){ // 已删除
				// 重置与被删除sip服务器相连的设备
				for (Host host : hosts){
					// A host bound to a removed server loses its server id in memory and in
					// storage, so its next P2P logon picks another server.
					if (host != null && host.getServerId() != null && host.getServerId().equals(oldInfo.getStrServerId())){
						logoffHost(host.getStrId());
						host.setServerId("");
						
						int ret = BusinessController.getInstance().updateLocalP2pHostServerid(host);
						if (ret != 0){
							L.e("buss_update_local_p2p_host_serverid --- fail");
						}							
					}
				}
				
				BusinessControllerEx.getInstance().deleteLocalSipServerInfo(oldInfo);
					
				if (sipInitSuccess){
					Iterator<SipInfo> loginIterator = logonServerDic.values().iterator();
					while (loginIterator.hasNext()){
						SipInfo loginSip = loginIterator.next();
						if (loginSip != null && loginSip.getServerFd() != -1) {
							// Other entries sharing this server's handle under a different id are
							// dropped too, since the handle is about to close.
							if (loginSip.getServerFd() == oldInfo.getServerFd() && !loginSip.getStrServerId().equals(oldInfo.getStrServerId())) {
								loginSip.setServerFd(-1);
								loginSip.setLogonState(0);
								loginIterator.remove();
							}
						}												
					}
					if (BusinessControllerEx.getInstance().sdkLogoffSipServer(oldInfo.getServerFd())){
						oldInfo.setServerFd(-1);
						oldInfo.setLogonState(0);
						logonServerDic.remove(oldInfo.getStrServerId());
					}						
				}
				needDeleteArr.add(oldInfo);
			} 
			
		}

		for (SipInfo sipInfo : newSipInfoArr){
			boolean hasSameInfo = false;
			
			for (SipInfo oldInfo : sipArray){
				if (sipInfo.getStrServerId().equals(oldInfo.getStrServerId())){
					hasSameInfo = true;
					
					// A server counts as changed when its SIP or STUN address or port differs.
					if (!(sipInfo.getStrSipIp().equals(oldInfo.getStrSipIp()) 
							&& sipInfo.getSipPort() == oldInfo.getSipPort() 
							&& sipInfo.getStrStunIp().equals(oldInfo.getStrStunIp())
							&& sipInfo.getStunPort() == oldInfo.getStunPort())){
						BusinessControllerEx.getInstance().updateSipInfo(sipInfo);

						if (sipInitSuccess){
							Iterator<SipInfo> loginIterator = logonServerDic.values().iterator();
							while (loginIterator.hasNext()){
								SipInfo loginSip = loginIterator.next();
								if (loginSip != null && loginSip.getServerFd() != -1) {
									if (loginSip.getServerFd() == oldInfo.getServerFd() && !loginSip.getStrServerId().equals(oldInfo.getStrServerId())) {
										loginSip.setServerFd(-1);
										loginSip.setLogonState(0);
										loginIterator.remove();
									}
								}												
							}
							if (BusinessControllerEx.getInstance().sdkLogoffSipServer(oldInfo.getServerFd())){
								oldInfo.setServerFd(-1);
								oldInfo.setLogonState(0);
								logonServerDic.remove(oldInfo.getStrServerId());
								
								// A server at an address and port already logged in reuses that
								// handle instead of a new logon.
								boolean blExist = checkExistLoginServer(sipInfo);
								if (blExist){
									this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);
								} else {
									int fd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
									if (fd != -1) {
										sipInfo.setServerFd(fd);
										this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);		
									}
								}
							}							
						}						
					}
					break;
				}
			}
			
			if (!hasSameInfo) { // 新增sip服务器
				BusinessControllerEx.getInstance().addLocalSipServerInfo(sipInfo);
				needAddArr.add(sipInfo);
				
				if (sipInitSuccess){
					boolean blExist = checkExistLoginServer(sipInfo);
					if (blExist){
						this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);
					} else {
						int fd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
						if (fd != -1) {
							sipInfo.setServerFd(fd);
							this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);		
						}
					}
				}
				
			}
		}
		
		setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
		
		
		// sipArray changes only after both loops, because they iterate it.
		sipArray.addAll(needAddArr);
		sipArray.removeAll(needDeleteArr);
	}
	
	/**
	 * Matches by SIP address and port and copies the found handle into sipInfo when it has one;
	 * returns true on a match even when that handle is -1.
	 */
	private boolean checkExistLoginServer(SipInfo sipInfo){
		boolean blExist = false;
		
		for (SipInfo loginSip : logonServerDic.values()){
			if (loginSip != null) {
				if (sipInfo.getStrSipIp().equals(loginSip.getStrSipIp()) && sipInfo.getSipPort() == loginSip.getSipPort()){
					if (loginSip.getServerFd() != -1){
						sipInfo.setServerFd(loginSip.getServerFd());
					}
					
					blExist = true;
					break;
				}
			}
		}
		
		return blExist;
	}
	
	/**
	 * Starts a fresh registration with both retry counters reset.
	 */
	public void addUserToServer(){
		addUserToSipCount = 0;
		addUserCount = 0;
		startAddUserToServer();
	}
	
	/**
	 * Replaces any running add-user request; analysisSipConfig handles the reply.
	 */
	private void startAddUserToServer(){
		if (addUserToServerFd != -1){
			BusinessController.getInstance().stopTaskEx(addUserToServerFd);
			addUserToServerFd = -1;
		}
		addUserToServerFd = BusinessController.getInstance().addUserToServer(messageCallBack);
		if (addUserToServerFd != -1) {
			if (BusinessController.getInstance().startTask(addUserToServerFd) != 0) {
				L.e("addUserToServerFd != 0");
			}
		}
	}
	

	/**
	 * Like restartLogonP2PDevice but without logging back on.
	 */
	public void logoffP2PDevice() {
		for (Host host : hosts) {
			if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
				host.setiCurConntype(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
				host.setiSubConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
				logoffHost(host.getStrId());
			}
		}
	}
	
	
	/**
	 * Sets logonState to 1 or -1 on every logged-in server entry with this handle.
	 */
	private void setSipServerState(boolean state, int fd){
		Set<Entry<String, SipInfo>> it = logonServerDic.entrySet();
		Iterator<Entry<String, SipInfo>> iter = it.iterator();
		while (iter.hasNext()){
			Entry<String, SipInfo> e = iter.next();
			SipInfo info = e.getValue();
			if (info.getServerFd() == fd){
				info.setLogonState(state ? 1 : -1);
			}
		}
	}

	/**
	 * Searches the configured servers, not only logged-in ones; null when none has this id.
	 */
	public SipInfo getSipInfoWithServerId(String serverId){
		Iterator<SipInfo> iterator = sipArray.iterator();
		
		SipInfo info;
		while (iterator.hasNext()){
			info = iterator.next();
			if (info.getStrServerId().equals(serverId)){
				return info;
			}	
		}
		
		return null;
	}
	
	/**
	 * Adds sipInfo to tempDic under its handle as a string unless that handle is already there, in
	 * which case sipInfo is cleared (handle -1, state 0) so the handle is logged off once. With
	 * two entries on handle 7, the first is kept under "7" and the second cleared.
	 */
	private void checkSameServerFd(Map<String, SipInfo> tempDic, SipInfo sipInfo){
		Set<String> it = tempDic.keySet();
		Iterator<String> iterator = it.iterator();
		String key;
		while (iterator.hasNext()){
			key = iterator.next();
			if (key != null && !"".equals(key)) {
				SipInfo tempInfo = tempDic.get(String.valueOf(sipInfo.getServerFd()));
				if (tempInfo == null) {
					tempDic.put(String.valueOf(sipInfo.getServerFd()), sipInfo);
					break;
				} else if(sipInfo.getServerFd() == tempInfo.getServerFd()) {
					sipInfo.setServerFd(-1);
					sipInfo.setLogonState(0);
					break;
				}
			}
		}
	}
	
	/**
	 * Logs off active-mode hosts and realigns them with the current directory settings.
	 */
	private void logoffAllActiveModeDevice(){
		for (Host host : hosts){
			if (host.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()){
				logoffHost(host.getStrId());
			}
		}
		
		checkHostDirectoryInfo(hosts);		
	}
	
	/**
	 * Aligns active-mode hosts in the in-memory list with the directory server settings, skipped
	 * when address, user name or password is empty. A differing host is rewritten and a modify
	 * task started and recorded; if a task cannot be created, the remaining hosts are left for the
	 * next call.
	 */
	private void checkHostDirectoryInfo(List<Host> newHosts){
		if (newHosts == null || newHosts.size() == 0){
			return;
		}
		
		if (directoryServerCfg == null) {
			directoryServerCfg = AppUtils.getActiveModeParam(context);
		}
		
		if ("".equals(directoryServerCfg.getDirectoryServerIp())) {
			L.e("strlen(directory_cfg.directory_server_ip) <= 0");
			return;
		}
			
		if ("".equals(directoryServerCfg.getDirectoryServerUsername())) {
			L.e("strlen(directory_cfg.directory_server_username) <= 0");
			return;
		}
		if ("".equals(directoryServerCfg.getDirectoryServerPassword())) {
			L.e("strlen(directory_cfg.directory_server_password) <= 0");
			return;
		}
		
		for (Host host : hosts){
			if (host.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()
					&& host.getiSubConnType() != com.mobile.common.macro.Enum.SubConnType.MYVIDEO.getValue()){
				if (host.getStrAddress().equals(directoryServerCfg.getDirectoryServerIp())
					&& host.getiPort() == directoryServerCfg.getDirectoryServerPort()
					&& host.getStrServerUsername().equals(directoryServerCfg.getDirectoryServerUsername())
					&& host.getStrServerPassword().equals(directoryServerCfg.getDirectoryServerPassword())){
				} else {
					host.setStrAddress(directoryServerCfg.getDirectoryServerIp());
					host.setiPort(directoryServerCfg.getDirectoryServerPort());
					host.setStrServerUsername(directoryServerCfg.getDirectoryServerUsername());
					host.setStrServerPassword(directoryServerCfg.getDirectoryServerPassword());
										
					long ddnsModifyFd = BusinessControllerEx.getInstance().sdkAddModifyLocalDDNSHost(host, true, messageCallBack);
					if (ddnsModifyFd != -1) {
						if (BusinessController.getInstance().startTask(ddnsModifyFd) != 0){
							L.e("BusinessController getInstance] startTask:ddnsModifyFd] failed");
						}
						modifyActiveModeDic.put(ddnsModifyFd, host);
					} else {
						break;
					}
				}
			} else {
				continue;
			}
		}
	}
	

	/**
	 * Logs every server in tempDic off and clears its handle and state.
	 */
	private void logoffSipServer(Map<String, SipInfo> tempDic){
		for (SipInfo loginSip : tempDic.values()){
			if (loginSip != null) {
				BusinessControllerEx.getInstance().sdkLogoffSipServer(loginSip.getServerFd());
				loginSip.setServerFd(-1);
				loginSip.setLogonState(0);
			}
		}
	}

	/**
	 * Logs off each distinct server handle once, then forgets all logged-in servers.
	 */
	public void logoffAllSipServer() {
		
		Map<String, SipInfo> tempDic = new HashMap<String, SipInfo>();
		for (SipInfo sipInfo : logonServerDic.values()){
			if (sipInfo != null && sipInfo.getStrServerId() != null && !"".equals(sipInfo.getStrServerId()) 
					&& sipInfo.getServerFd() != -1){
				
				if (tempDic.size() == 0){
					tempDic.put(String.valueOf(sipInfo.getServerFd()), sipInfo);
				} else {
					checkSameServerFd(tempDic, sipInfo);
				}
			}
		}
		
		logoffSipServer(tempDic);
		
		logonServerDic.clear();
	}

	/**
	 * For each configured server: not yet logged in means reuse a handle from a server at the same
	 * address and port, or log on; logged in before but with handle -1 means log on again unless
	 * another entry shares its address. Called on SIP ready and about every 11 seconds.
	 */
	public void logonAllSipServer(){
		if (sipArray != null){
			for (SipInfo sipInfo : sipArray){
				String strSipServerId = sipInfo.getStrServerId();
				SipInfo info = logonServerDic.get(strSipServerId);
				if (info == null) {
					boolean blExist = checkExistLoginServer(sipInfo);
					if (blExist && sipInfo.getServerFd() != -1){
						this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);
					} else {
						int fd = BusinessControllerEx.getInstance().sdkLoginSipServer(sipInfo);
						if (fd != -1) {
							sipInfo.setServerFd(fd);
							this.logonServerDic.put(sipInfo.getStrServerId(), sipInfo);		
						}
					}
				} else if (info.getServerFd() == -1){
					boolean blExist = checkExistLoginServer(info);
					if (!blExist){
						int fd = BusinessControllerEx.getInstance().sdkLoginSipServer(info);
						if (fd != -1) {
							info.setServerFd(fd);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Started before a P2P logon; the reply is matched through hostInfoFdDic.
	 */
	private void getP2PHostInfoBeforeLogin(Host host) {
		long getHostInfoFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
		if (getHostInfoFd != -1) {
			if (BusinessController.getInstance().startTask(getHostInfoFd) == 0){
				hostInfoFdDic.put(getHostInfoFd, host);
			}
		}
	}
	
	/**
	 * Runs relogon and logoff work posted from SDK callbacks on the Looper of the thread that
	 * called startUp, always through the shared instance.
	 */
	private static class MyLogonHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 0 rebinds and restarts every P2P host.
				case 0:
					LogonController.getInstance().restartLogonP2PDevice();
					break;
				// Messages 47 and 48 close only the link type in arg1, keeping the status.
				case 47: {
					String hostStrId = (String) msg.obj;
					int type = msg.arg1;
					LogonController.getInstance().logoffHostByHostId(type, hostStrId);
					break;
				}
				case 48:{
					String hostStrId = (String) msg.obj;
					int type = msg.arg1;
					LogonController.getInstance().logoffHostByHostId(type, hostStrId);
					break;
				}
				// Message 52 logs the host off without UI messages and starts its logon at once,
				// using the TCP setting chosen in MainNotifyFun.
				case 52: {
					Host host = (Host) msg.obj;
					LogonController.getInstance().logoffHostByNetError(host.getStrId());
					LogonController.getInstance().logonByP2PAndDDNS(host, host.getIsUseTcp());
					break;
				}
				case RE_ADD_USER_TO_SERVER: {
					LogonController.getInstance().startAddUserToServer();
					break;
				}
				// Closes both links, then logs on again over the host's current paths.
				case LOGOFF_SWICH_DDNS: {
					Host host = (Host) msg.obj;
					LogonController.getInstance().logoffHost(host.getStrId());
					LogonController.getInstance().logonByP2PAndDDNS(host, host.getIsUseTcp());
					break;
				}
				default:
					break;
			}
		}
	}


	/**
	 * Worker thread with its own Looper that downloads alarm pictures one at a time: message 12
	 * loads a list, next picks the first alarm still lacking a picture, download starts a task,
	 * and MessageNotify calls next again once the reply is handled.
	 */
	public class DownloadImageTask extends Thread {
		private class InnerHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 11 cancels: clears failures and stops the current download.
				case 11:
					faildAlarms.clear();
					if (downloadFd != -1) {
						BusinessController.getInstance().stopTask(downloadFd);
						downloadFd = -1;
					}
					break;
				// Message 12 starts a new list unless system config turns picture download off.
				case 12:
					// 获取系统配置信息，判断是否需要下载图片
					SystemConfig sysConfig = BusinessController.getInstance()
							.getSystemConfig();
					if (null != sysConfig) {
						if (sysConfig.getDownload_picture() == 0) {
							return;
						}
					}
					tempAlarms = (List<Alarm>) msg.obj;
					faildAlarms.clear();
					next();
					break;
				}
			}
		}

		/**
		 * Alarms of the current list, replaced by message 12.
		 */
		private List<Alarm> tempAlarms = new ArrayList<Alarm>();
		private Handler handler;
		/**
		 * fd of the download in progress, -1 when none; MessageNotify compares reply fds with it.
		 */
		private long downloadFd = -1;

		private MfrmAlarmManageController view;
		private MfrmAlarmDetailController alarmDetailController;
		private Alarm lastAlarm;
		private MfrmFaceAlarmDetailController faceAlarmDetailController;

		/**
		 * The Looper is prepared before the handler is created so the handler binds to this
		 * thread.
		 */
		@Override
		public void run() {
			super.run();
			Looper.prepare();
			handler = new InnerHandler();
			Looper.loop();
		}

		public MfrmAlarmManageController getView() {
			return view;
		}

		public void setView(MfrmAlarmManageController view) {
			this.view = view;
		}

		private MfrmAlarmDetailController getAlarmDetailView() {
			return alarmDetailController;
		}

		public void setAlarmDetailView(MfrmAlarmDetailController mView) {
			this.alarmDetailController = mView;
		}

		private MfrmFaceAlarmDetailController getFaceAlarmDetailView() {
			return faceAlarmDetailController;
		}

		public void setFaceAlarmDetailView(MfrmFaceAlarmDetailController view) {
			this.faceAlarmDetailController = view;
		}

		private Alarm getLastAlarm() {
			return lastAlarm;
		}

		/**
		 * Posted to the worker's thread; dropped while the worker has not created its handler yet.
		 */
		public void cancelTask() {
			if (handler != null) {
				handler.sendEmptyMessage(11);
			}
		}

		public void startTask(List<Alarm> alarms) {
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = 12;
				msg.obj = alarms;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Stops any running download and starts the first alarm in list order with no local
		 * picture and no failure mark; when none is left nothing starts.
		 */
		void next() {
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			for (Alarm a : tempAlarms) {
				if (!isExist(a) && faildAlarms.get(a.getStrId()) == null) {
					lastAlarm = a;
					download(a);
					break;
				}
			}
		}

		/**
		 * Face alarms look for a -big.jpg named after the face info sId, others for -a.jpg named
		 * after the alarm id.
		 */
		private boolean isExist(Alarm a) {
			String path;
			if (a.getiAlarmTypeId() == 15) {
				path = AppMacro.IMAGE_PATH + a.getFaceAlarmInfo().getSId()
						+ "-big.jpg";
			} else {
				path = AppMacro.IMAGE_PATH + a.getStrId() + "-a.jpg";
			}
			File file = new File(path);
			return file.exists() && file.isFile();
		}

		/**
		 * Starts a download only when the host is known, logged on with a handle, online and has
		 * recording enabled; otherwise it returns without marking the alarm.
		 */
		private void download(Alarm alarm) {
			Host host = getHostById(alarm.getStrHostId());
			if (null == host) {
				return;
			}
			LogonStatus logonStatus = getLogonStatusById(host.getStrId());
			if (logonStatus == null) {
				L.e("DownloadImageTask  logonStatus == null");
				return;
			}
			int fd = getLogonFd(host.getStrId());
			if (fd == -1) {
				L.e("DownloadImageTask  logonFd == -1");
				return;
			}
			if (host.getIsOnline() != 1) {
				L.e("DownloadImageTask host not online");
				return;
			}
			if (host.isRecordEnable() == false) {
				return;
			}
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			// An alarm without a time cannot be fetched and is marked failed.
			if (alarm.getDtTime() == null) {
				faildAlarms.put(alarm.getStrId(), alarm);
			} else {
				Client_DVR_TIME alarmTime = new Client_DVR_TIME(
						alarm.getDtTime());
				String sTime = "";
				String path = "";
				// Face alarms pass the big file name from the reply and save to -big.jpg.
				if (alarm.getiAlarmTypeId() == 15) {
					sTime = alarm.getFaceAlarmInfo().getBigFileName();
					path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
				} else {
					path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
				}
				// The picture request uses TCP when the host's logon does.
				int useTcp = LogonController.getInstance()
						.getWhetherUseTcpByHostId(alarm.getStrHostId());
				int channelNo = 0;
				if (alarm.getiAlarmTypeId() == 5
						&& alarm.getArrayLinkSnap().size() > 0) {
					// Alarm type 5 with a linked snapshot packs two channels into one number: the
					// alarm channel plus one in the high 16 bits, the first linked channel plus
					// one in the low bits. Channel 2 linked to channel 0 gives 3 << 16 | 1 =
					// 196609.
					channelNo = (alarm.getiChannelNum() + 1) << 16 | (alarm
							.getArrayLinkSnap().get(0) + 1);
				} else {
					channelNo = alarm.getiChannelNum() + 1;
				}
				downloadFd = BusinessController.getInstance().sdkGetPicture(
						path, sTime, alarm.getStrHostId(), channelNo,
						alarm.getiAlarmTypeId(), alarmTime, 20,
						useTcp == 1 ? 1 : 0, messageCallBack);
				// A download that cannot be created or started marks the alarm failed so next
				// skips it.
				if (downloadFd == -1) {
					faildAlarms.put(alarm.getStrId(), alarm);
				} else {
					if (0 != BusinessController.getInstance().startTask(
							downloadFd)) {

						faildAlarms.put(alarm.getStrId(), alarm);
					}
				}
			}
		}
	}
}
