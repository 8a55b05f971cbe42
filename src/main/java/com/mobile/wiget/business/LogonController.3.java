package com.mobile.wiget.business;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.MyVideorCfg;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.L;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SipInfo;
import com.mobile.init.InitApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener, NetAdminController.NetAdminControllerDelegate{

	/**
	 * One entry per host strId, holding both the P2P and DDNS fds. Concurrent because SDK
	 * callbacks and timer threads can read it alongside UI calls.
	 */
	private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();
	private int logonCount;
	private Handler handler;
	private int DEV_PRODUCT_ID_LENGTH = 22;//产品id长度
	private MessageCallBackController messageCallBack = new MessageCallBackController();
	private Timer sipRegisteTimer;
	/**
	 * Keyed by SIP server id. P2P logon requires at least one entry.
	 */
	private Map<String, SipInfo> logonServerDic = new HashMap<String, SipInfo>();
	private boolean isSipSuccess = false;


	/**
	 * DDNS hosts matching a sub-type branch return after their attempt. Every other host is tried
	 * over P2P only if its product id qualifies.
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
							// The has-logon flag is set only when the SDK returns a valid fd, so a
							// failed attempt can be retried on the next call.
							return;
						}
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
						logonInfo.type = 6;
						// 主动模式以 "ID"+二维码 作为登录标识
		             	int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1,
		             			"ID" + host.getStrQrcode() ,ConnType.DDNS.getValue(), 0, logonInfo);
		             	
		             	// -1 means the SDK logon failed. On success, an existing status is reused
		             	// and its lock and password-error flags are cleared.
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
		             	// Returns even when logon failed, so an active-mode DDNS host never falls
		             	// through to P2P.
		             	return;
					} else if(host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
						// =========================protal登陆=========================
						// 在已经登录成功的情况下不再新的登录
						if(logonStatus!=null &&logonStatus.isDDNSHasLogon()){
							return;
						}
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
					if(logonServerDic != null && logonServerDic.size() != 0){
						// A host with no server id is permanently bound to the first SIP entry.
						// HashMap order is unspecified, so with several servers the choice is
						// arbitrary.
						if(host.getServerId() == null || "".equals(host.getServerId())){
							List<SipInfo> tempSips =new ArrayList<SipInfo>(logonServerDic.values());
							if(tempSips.size()>0){
								SipInfo tempSip = tempSips.get(0);
								host.setServerId(tempSip.getStrServerId());
							}
						}

						SipInfo sipInfo = logonServerDic.get(host.getServerId());
						
						// A logon state other than 1 means no attempt and no log for this host.
						if(sipInfo != null && sipInfo.getLogonState() == 1){
							// Already logged on: only fetch host info again if the previous fetch
							// has not succeeded.
							if(logonStatus != null && logonStatus.isP2PHasLogon()){
								if(logonStatus.isLogonP2P() && !logonStatus.isGetHostInfoSucess()){
									getP2PHostInfo(host, logonStatus.getLogonFd());
								}
							} else{
								// 在登录之前先获取主机信息
								getP2PHostInfoBeforeLogin(host);
								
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
								// isUseTcp is passed straight through as the SDK's tcp_enable
								// value; relay is always off here.
								logonInfo.tcp_enable = isUseTcp;
								logonInfo.relay_enable = 0 ;
								String productId = host.getStrProductId();
								int logonFd = -1;
								
								if(productId != null && !"".equals(productId)){
									L.i("logonByP2P sdkLogonHostByType productId="+productId);
									if(host.getSmartIpcType() == 1){
										logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId,0, 0, logonInfo);
									}
									else{
										logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 0, logonInfo);
									}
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
	 * Logs on only when the host has no status entry yet, so a host already holding a DDNS entry
	 * is never logged on here. The fd goes into the generic logon fd rather than the P2P fd.
	 */
	private void logonByP2P(Host host, int isUseTcp) {
		String strId = null;

		if(host != null){
			if(logonServerDic != null && logonServerDic.size() != 0){

				// The pre-logon host info fetch happens only when the server id had to be filled
				// in.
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
	 * A 22-digit address with no dots is treated as a host id and resolved to an IP. Anything else
	 * is returned unchanged. The address must be non-null.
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
	 * The address is resolved through getAddress before strId is checked. Logon runs only when no
	 * status exists for the host, and stores the generic fd.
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
	 * Linear scan that returns the first entry whose P2P or DDNS fd equals logonFd, or null. -1 is
	 * never looked up.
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
	 * The what=11 message goes to the handler before the SDK logoff. The entry is removed and the
	 * host marked offline only once both channels are down.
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
					message.what = 11;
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
	 * Same as logoffHost but sends no handler message and leaves the host's online flag unchanged.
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
	 * Drops only the channel named by type, and at most one per call. Unlike the other logoff
	 * paths, the map entry is kept even when both channels are down.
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
			message.what = 11;
			message.obj = host;

			if(handler != null){
				handler.sendMessage(message);
			}
			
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
			
			// Clearing the P2P has-logon flag lets a later logonByP2PAndDDNS call retry P2P for
			// this host.
			if(type == ConnType.P2P.getValue() && logonStatus.isLogonDDNS() && logonStatus.isPwdError()){
				logonStatus.setP2PHasLogon(false);
			}
		}

	}
	
	/**
	 * Stops any running host info task before starting a new one. The new fd is stored only if
	 * startTask returns 0.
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
	
}
