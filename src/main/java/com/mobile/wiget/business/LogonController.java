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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps its own copy of the host list and a logon status per host id, and runs a once-a-second
 * background loop that logs hosts on and off. initMainCallBack must run before it receives
 * callbacks from the three controllers it listens to.
 */
public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener,NetAdminController.NetAdminControllerDelegate
{

	private static int loopCount = 0 ;
	private static int sipServerLoopCount = 0 ;
	private static int ADD_USER_COUNT = 3 ;
	private static int USER_AUTH_ADMIN = 4 ;
	
	private static final int THREAD_LOOP_TIME = 1000*1 ;
	private static final int THREAD_LOOP_CHECK_MAX_COUNT = 10;
	private static final int THREAD_LOGON_ALL_SIPSERVER = 10 ;
	private static final int CONNECT_TYPE_P2P = 0;
	
	private static final int STOP_VIDEO_PLAY = 11 ;
	private static final int CHECK_USERNAME_PASSWORD = 5 ;
	
	private static final int LOGOFF_SWICH_DDNS = 500 ;
	
	private static final int RE_ADD_USER_TO_SERVER = 1001;
	
	private static LogonController instance = null;
	
	private Context context;
	
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();
	
	private Map<String,LogonStatus> logonStatusMap = new ConcurrentHashMap<String,LogonStatus>();
	
	private Handler logonHandler ;
	
	private boolean isOpenThread = false ;
	private int threadLoopType = 1 ;
	
	private int DEV_PRODUCT_ID_LENGTH = 22 ;
	private MessageCallBackController messageCallBack = new MessageCallBackController();
	private Map<String,Alarm> faildAlarms = new HashMap<String,Alarm>();
	
	private boolean isSipSuccess = false;
	private boolean isFindServerStart = false;
	private boolean isCancleFindServer = false;
	private boolean isCheckedHosts;
	public  boolean wifiChange ;
	private long  getNetWorkStatusFd = -1; 
	private boolean modifyPassword = false;
	private boolean sipInitSuccess;

	private TimerTask task;
	private Timer timer;
	
	private long deleteHostfd = -1;
	private boolean isNeedRelogonDevice=false;
	private long getTurnConfigFd = -1;
	private Timer setDDNSChannelTimer = null;
	
	private int addUserCount = 0;
	private int addUserToSipCount = 0;
	
	private Map<String,SipInfo> logonServerDic = new HashMap<String,SipInfo>();
	private Handler handler;
	private Timer sipRegisteTimer;
	private Timer getChannelTimer;
	private Map<Long,Host> hostInfoFdDic = new HashMap<Long,Host>();
	private List<SipInfo> sipArray = new ArrayList<SipInfo>();
		
	private DirectoryServerCfg directoryServerCfg;
	private int logonCount;
	private long addUserToServerFd = -1;
	
	private Map<String,Long> xtModifyFds = new HashMap<String,Long>();
	private long getShareChannelsFd;
	
	private Map<Long,Host> modifyActiveModeDic = new HashMap<Long,Host>();
	private Map<String,Integer> logonCountMap = new HashMap<String,Integer>();
	private  long getAlarmsFd = -1;
	private DownloadImageTask downloadImageTask = new DownloadImageTask();
	
	public LogonController()
	{
		
		downloadImageTask.start();
	}
	
	public Context getContext() {
	    	return context;
	    }

	 public void setContext(Context context) {
		this.context = context;
	}

	 public void setModifyPassword(boolean modifyPassword) {
	    	this.modifyPassword = modifyPassword;
	    }
	 
	 public void initMainCallBack()
	 {
		 messageCallBack.setOnRefreshListenerFromLogonController(this);
		 NetAdminController.GetInstance().setLogonControllerDelegate(this);
		 BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
	 }
	 
	public static LogonController getInstance()
	{
		if (instance == null)
		{
			instance = new LogonController();
		}
		
		return instance;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setThreadLoopType(int type)
	{
		this.threadLoopType = type;
		L.i("this.threadLoopType = " + this.threadLoopType);
	}
	
	
	public void sendMsgVideoPlayToRefreshChannelName() {
		// Requires setHandler to have been called first. Message 3001 is delivered after 1 s.
		Message msg = new Message() ;
		msg.what = 3001 ;
		handler.sendMessageDelayed(msg, 1000) ;
	}
	
	public void startUp() 
	{
		if ( isOpenThread == false )
			{
				if ( this.logonHandler == null )
				{
					this.logonHandler = new MyLogonHandler();
				}
				
				// The directory server config is loaded once, before the host list and alarms are
				// fetched and before the loop starts.
				if ( this.directoryServerCfg == null )
				{
					directoryServerCfg = AppUtils.getActiveModeParam(context);
				}
				
				addUserToServer();
				
				updateHostList();
				
				getAlarmList();
				
				openThread() ;
			}
	}
	
	private void openThread()
	{
		// Set before the thread starts, so a second startUp call cannot open another loop. The
		// loop reads this flag once per pass to decide whether to stop.
		isOpenThread = true ;
		 
		new Thread(
				new Runnable()
				{
					@Override
					public void run() 
					{	
						// Each pass works through threadLoopType as a state machine, with the ifs
						// in sequence so that one pass can move 1 to 2 to 4. State 3 logs every
						// host off and parks at 0, where no host logon runs until a caller sets
						// another type. State 1 may wait, state 2 logs every host on, and state 4
						// retries at intervals.
						while (isOpenThread == true)
						{
							if ( threadLoopType == 3 )
							{
								logoffAllHost();
								threadLoopType = 0 ;
							}
							
							if ( threadLoopType == 1  ) 
							{ 
								// After a password change the first logon is held back 4 s, and
								// the flag is cleared so the wait happens once per change.
								if (modifyPassword == true) {
									try {
										Thread.sleep(4000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									modifyPassword = false;
								}
							
								threadLoopType = 2 ;
							}
							
							if ( threadLoopType == 2  )
							{
								logonAllHost();
								threadLoopType = 4 ;
							}
							
							if ( threadLoopType == 4) {
								
								// Post-increment means the retry fires on the pass that sees
								// loopCount at 10, that is every 11th pass, or about 11 s at a 1 s
								// sleep.
								if ( loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT )
								{
									loopCount = 0 ;
									logonAllHost();
									checkedHosts();
								}
							}
							
							// This runs in every state, including 0, and also fires every 11th
							// pass.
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
		return logonServerDic;
	}
	
	private void checkedHosts()
	{
		// After the first call this does nothing until isCheckedHosts is cleared. It re-reads the
		// list and restarts logon only when the local host count differs from the cached count.
		if ( isCheckedHosts == false )
		{
			isCheckedHosts = true  ;
			List<Host> localHosts = (List<Host>) BusinessController.getInstance().getLocalAllHosts();
			if (localHosts != null && localHosts.size() != this.hosts.size())
			{
				updateHostList();
				setThreadLoopType(1);
			}
		}
	}

	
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
	
	public void updateHostList()
	{
		List<Host> newHosts = (List<Host>)BusinessController.getInstance().getAllHosts();
		
		checkHostDirectoryInfo( newHosts ) ;
		
		checkHostsInfo( newHosts ) ;
		
	}
	

	
	/**
	 * Example: if exactly one SmartCamera has a non-numeric caption "CamABC" and productId is
	 * "ABC", the result is 1 only when that caption has no digit. Otherwise every host whose
	 * caption contains productId is counted, whatever its type.
	 */
	public int getSmartHostList(String productId){
		List<Host> newHost = (List<Host>) BusinessController.getInstance().getAllHosts();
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
				
				// A DDNS request returns only the DDNS fd. A P2P request falls back to the DDNS fd
				// when P2P is not logged on. Any other type returns -1.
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
	
	private void checkHostsInfo(List<Host> newHosts)
	{
		
		// A null or empty list clears all cached hosts and statuses and stops auto search. An
		// empty cache copies every new host.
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
			
			// Listeners get the removed hosts, as a map of id to Host, before the sessions are
			// logged off and the caches cleared.
			Message msg = new Message();
			msg.what = 201;
			msg.obj = delHosts;
			
			if ( handler != null )
			{
				handler.sendMessage(msg);
			}
			
			logoffAllHost() ;
			this.hosts.clear();
			this.logonStatusMap.clear();
		}
	}
	
	
	private void cloneHostsList(List<Host> newHosts)
	{
		
		for ( int i = 0; i < newHosts.size(); i++ )
		{
			Host newHost = new Host();
			this.cloneHost(newHost, newHosts.get(i));
			if ( newHost.getiCurConntype() == -1 ) {
				newHost.setiCurConntype(newHost.getiConnType());
			}
			hosts.add(newHost);
		}
	}
	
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
			
			// The device type is copied only when the new host is a SmartCamera. Otherwise the
			// current type stays.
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
			
			// Channels are rebuilt only when the current host has none and the new one has some.
			// Remote auth flags come from the existing channel at the same index. When existing
			// channels are fewer, the extra indexes are skipped, so the list is capped at the
			// existing size.
			if ( curHost.getiConnType() != ConnType.DDNS.getValue() && curHost.getiCurConntype() != ConnType.DDNS.getValue() )
			{
				if ( curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0 )
				{
					for ( int k = 0; k < newHost.getChannels().size(); k++ )
					{
						Channel curChannel = new Channel();
						Channel newChannel = (Channel) newHost.getChannels().get(k);
						
						curChannel.setStrId(newChannel.getStrId());
						curChannel.setStrCaption(newChannel.getStrCaption());
						curChannel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
						curChannel.setIndex(newChannel.getIndex());						
						curChannel.setiNum(newChannel.getiNum());
						
						if ( curHost.getChannels() != null && curHost.getChannels().size() > 0 )
						{
							if ( k >= curHost.getChannels().size() )
							{
								continue;
							}
							
							Channel cur = (Channel) curHost.getChannels().get(k);
							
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
				// The DDNS branch keeps the same rules but does not carry the intelligent-alarm
				// flag over.
				if ( curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0 )
				{
					for ( int k = 0; k < newHost.getChannels().size(); k++ )
					{
						Channel curChannel = new Channel();
						Channel newChannel = (Channel) newHost.getChannels().get(k);
									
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
							
							Channel cur = (Channel) curHost.getChannels().get(k);
							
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
			
			List<ExternalDeviceInfo> newExtDevInfos = new ArrayList<ExternalDeviceInfo>();
			// An empty or null external device list leaves the current list untouched.
			if ( newHost.getExtDevInfos() != null && newHost.getExtDevInfos().size() > 0 )
			{
				for ( int k = 0; k < newHost.getExtDevInfos().size(); k++ )
				{
					ExternalDeviceInfo info = new ExternalDeviceInfo();
					ExternalDeviceInfo newInfo = (ExternalDeviceInfo) newHost.getExtDevInfos().get(k);
					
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
	
	private boolean isCheckActiveModeHost(Host curHost,Host newHost)
	{
		return "".equals(curHost.getStrQrcode()) == false && "".equals(newHost.getStrQrcode()) == false 
				&& curHost.getiSubConnType() == SubConnType.ACTIVE.getValue() 
				&& newHost.getiSubConnType() == SubConnType.ACTIVE.getValue() 
				&& curHost.getStrQrcode().equals(newHost.getStrQrcode());
	}
	
	private boolean isCheckDDNSModeHost(Host curHost,Host newHost)
	{
		return curHost.getiConnType() == ConnType.DDNS.getValue() && newHost.getiConnType() == ConnType.DDNS.getValue()
				&& curHost.getAddress().equals(newHost.getAddress()) && curHost.getiPort() == newHost.getiPort()
				&& curHost.getiSubConnType() != SubConnType.ACTIVE.getValue() && newHost.getiSubConnType() != SubConnType.ACTIVE.getValue();
	}
	
	private void updateHostsInfo(List<Host> newHosts)
	{
		List<Host> addNewHost = new ArrayList<Host>();
		List<Host> delOldHost = new ArrayList<Host>();
		
		for ( Host curHost : this.hosts )
		{
			if ( curHost != null )
			{
				int flag = 1;
				
				for ( Host newHost : newHosts )
				{
					if ( newHost != null )
					{
						// An old host matches a new one by equal id, by the same non-empty QR code
						// on ACTIVE hosts, or by the same DDNS address and port on non-ACTIVE
						// hosts. If the credentials changed, or either side is shared, the old
						// entry is dropped and message 200 carries the new id.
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
							// flag counts non-matching entries. Reaching newHosts.size() means
							// this old host matched nothing, so it is deleted.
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
		
		Map<String,Host> delHosts = new HashMap<String,Host>();
		
		for ( Host delHost : delOldHost )
		{
			if ( delHost != null )
			{
				delHosts.put(delHost.getStrId(), delHost);
				
				this.deleteCurHost(delHost);
			}
		}
		
		// Message 201 is sent even when nothing was deleted. Its payload is a map of id to Host,
		// possibly empty.
		Message msg = new Message();
		msg.what = 201;
		msg.obj = delHosts;
		
		if ( handler != null )
		{
			handler.sendMessage(msg);
		}
		
		// If every old host was removed, the whole new list is taken. Hosts added here are the
		// caller's objects, not copies made by cloneHost.
		if ( this.hosts.size() == 0 )
		{
			addNewHost.clear();
			addNewHost = newHosts;
		}
		else
		{
			for ( Host newHost : newHosts )
			{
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
			// -1 marks a current connection type that is not yet set, so it defaults to the
			// configured connection type.
			if ( addHost.getiCurConntype() == -1 ) {
				addHost.setiCurConntype(addHost.getiConnType());
			}
			hosts.add(addHost);
		}
	}
	
	public int getHostConnectType(String hostId) {
		int mode = -1 ;
		if ( hostId == null || hostId.equals("") ) 
		{
			return mode ;
		}
		
		LogonStatus logonStatus = this.logonStatusMap.get(hostId) ;
		if (logonStatus != null && logonStatus.getHost() != null) 
		{
			// The mode comes from the host's configured type. A P2P host that is logged on only
			// over DDNS reports DDNS, and -1 means not connected or unknown.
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
	
	private void deleteCurHost(Host delHost)
	{
		// Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks a
		// snapshot.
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
	
	private void deleteCurHostStatus(Host delHost)
	{
			LogonStatus status = this.logonStatusMap.get(delHost.getStrId());
			if ( status != null )
			{
				// Both the P2P and the DDNS sessions are logged off and reset before the status
				// leaves the map.
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
				status.setLogonP2P(false);
				status.setLogonFdP2P(-1);
				
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
				status.setLogonDDNS(false);
				status.setLogonFdDDNS(-1);
				
				this.logonStatusMap.remove(delHost.getStrId());
			}
	}
	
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
			
			// Unlike getLogonFd, this returns the stored fd even when the host is not logged on.
			if ( status != null )
			{
				fd = status.getLogonFd();
			}
		}
		
		return fd;
	}
	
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
}
