package com.mobile.wiget.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener, NetAdminController.NetAdminControllerDelegate{
	/**
	 * Retry cap shared by addUserCount and addUserToSipCount.
	 */
	private static int ADD_USER_COUNT = 3;
	private Context context;
	/**
	 * Copy-on-write, so for-each loops over hosts never throw if the list changes meanwhile; each
	 * loop sees a snapshot.
	 */
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();
	private Handler logonHandler;
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	/**
	 * A task fd of -1 means no task.
	 */
	private long getTurnConfigFd = -1;
	
	private int addUserCount = 0;
	private int addUserToSipCount = 0;
	
	private Map<String, SipInfo> logonServerDic = new HashMap<String, SipInfo>();
	private Map<Long, Host> hostInfoFdDic = new HashMap<Long, Host>();
	private List<SipInfo> sipArray = new ArrayList<SipInfo>();

	private DirectoryServerCfg directoryServerCfg;
	
	private boolean sipInitSuccess;
	
	private long addUserToServerFd = -1;
	private Map<Long, Host> modifyActiveModeDic = new HashMap<Long, Host>();
	
	private void checkWhetherCloseFindServer(Host curHost, boolean stopServer){
		if (curHost == null || curHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
			if (!isOpenSearch()){
				NetAdminController.GetInstance().stopAutoSearch();
			} else {
				// While searching is enabled and a SmartCamera is still offline, auto search keeps
				// running; it stops only once every SmartCamera is online. Hosts of other types
				// leave the search unchanged.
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
	
	public void getTurnConfig(){
		getTurnConfigFd = BusinessController.getInstance().getTurnConfig(messageCallBack);
		// The locally saved TURN config is used when the task cannot be created (-1) or fails to
		// start (non-zero).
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
	private void failedToSetTurnConfig(){
		TurnConfig turnConfig = (TurnConfig) TurnConfigUtil.getTurnConfigInfoFromLocal(InitApplication.getInstance(),
				"turn_config_info");
		// With no saved config nothing is applied.
		if (turnConfig != null) {
			if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
				L.e("setTurnConfig = -1");
			}
		}
	}
	
	
	private void analysisSipConfig(String buf){
		try {
			JSONObject jsonObject = new JSONObject(buf);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// Success sets addUserCount to the cap, so the failure branch cannot schedule
				// further retries until addUserToServer resets it.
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
					
					
					// The local-area SIP info is updated only when both the SIP and the STUN
					// address are non-empty.
					if (!"".equals(contentObject.optString("sipServerIp")) && !"".equals(contentObject.optString("stunServerIp"))){
						SipInfo updateSip = new SipInfo();
						updateSip.setStrSipIp(contentObject.optString("sipServerIp"));
						updateSip.setSipPort(contentObject.optInt("sipServerPort"));
						updateSip.setStrStunIp(contentObject.optString("stunServerIp"));
						updateSip.setStunPort(contentObject.optInt("stunServerPort"));
						
						BusinessControllerEx.getInstance().updateLocalAreaSipInfo(updateSip);
					}
					
					if (contentObject.has("tlsEnable")){
						int tlsNew = contentObject.optInt("tlsEnable");
						int tlsOld = AreaUtils.getLocalTLSConfig(context);
						// TLS is saved and pjsip reconfigured only when the value differs from the
						// stored one.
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
						
						BusinessController.getInstance().updateDirectoryServerInfo(directoryServerCfg);
						logoffAllActiveModeDevice();
					}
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
					
					
					// Entries flagged isAddError use a separate counter, so they get their own
					// ADD_USER_COUNT retries even after ret was 0.
					if (addSipError && addUserToSipCount < ADD_USER_COUNT){
						addUserToSipCount++;
						Message msg = new Message();
						msg.what = 0x3e9;
						logonHandler.sendMessageDelayed(msg, 2000L);
					}
				}
				
			} else  if (addUserCount < ADD_USER_COUNT){
					addUserCount++;
					Message msg = new Message();
					msg.what = 0x3e9;
					logonHandler.sendMessageDelayed(msg, 2000L);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void compareSipInfo(List<SipInfo> newSipInfoArr){
		List<SipInfo> needAddArr = new ArrayList<SipInfo>();
		List<SipInfo> needDeleteArr = new ArrayList<SipInfo>();
		
		// An empty local list is loaded from the SDK's stored SIP config before comparing.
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
			
			// For a removed server, hosts bound to it are logged off and their server id is
			// cleared and saved.
			if (!hasSameInfo){ // 已删除
				// 重置与被删除sip服务器相连的设备
				for (Host host : hosts){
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
							// Several server ids can share one fd, because checkExistLoginServer
							// copies the fd of an existing login with the same SIP ip and port.
							// Before that fd is logged off, every other entry still holding it is
							// reset to fd -1, state 0 and dropped, so none of them keeps pointing
							// at a closed connection.
							if (loginSip.getServerFd() == oldInfo.getServerFd() && !loginSip.getStrServerId().equals(oldInfo.getStrServerId())) {
								loginSip.setServerFd(-1);
								loginSip.setLogonState(0);
								loginIterator.remove();
							}
						}												
					}
					// The old entry is cleared and removed only when logoff reports success; on
					// failure it stays in logonServerDic with its fd.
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
							// Same fd-sharing cleanup as for a deleted server. The changed server
							// is logged on again only if the old login was closed, reusing a
							// matching live login when one exists.
							if (BusinessControllerEx.getInstance().sdkLogoffSipServer(oldInfo.getServerFd())){
								oldInfo.setServerFd(-1);
								oldInfo.setLogonState(0);
								logonServerDic.remove(oldInfo.getStrServerId());
								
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
			
			// For a new server, it is stored locally and, once SIP is initialised, logged on or
			// bound to an existing login with the same address.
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
		
		setThreadLoopType(2);
		
		
		// sipArray is changed only after both loops, because adding or removing while the nested
		// for-each loops iterate it would throw ConcurrentModificationException.
		sipArray.addAll(needAddArr);
		sipArray.removeAll(needDeleteArr);
	}
	
	private boolean checkExistLoginServer(SipInfo sipInfo){
		boolean blExist = false;
		
		for (SipInfo loginSip : logonServerDic.values()){
			if (loginSip != null) {
				// Servers match on SIP ip and port only, not on server id. A fd of -1 is not
				// copied, but the match still returns true, so callers must check the fd
				// themselves.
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
	
	public void addUserToServer(){
		addUserToSipCount = 0;
		addUserCount = 0;
		startAddUserToServer();
	}
	
	private void startAddUserToServer(){
		// Any running add-user task is stopped first, so at most one is outstanding; -1 means no
		// task.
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
	

	public void logoffP2PDevice() {
		for (Host host : hosts) {
			if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
				host.setiCurConntype(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
				host.setiSubConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
				logoffHost(host.getStrId());
			}
		}
	}
	
	
	private void setSipServerState(boolean state, int fd){
		Set<Entry<String, SipInfo>> it = logonServerDic.entrySet();
		Iterator<Entry<String, SipInfo>> iter = it.iterator();
		while (iter.hasNext()){
			Entry<String, SipInfo> e = iter.next();
			SipInfo info = e.getValue();
			if (info.getServerFd() == fd){
				// Logon state is 1 on success and -1 on failure. Elsewhere 0 marks a reset entry.
				info.setLogonState(state ? 1 : -1);
			}
		}
	}

	public SipInfo getSipInfoWithServerId(String serverId){
		Iterator<SipInfo> iterator = sipArray.iterator();
		
		SipInfo info;
		while (iterator.hasNext()){
			info = (SipInfo) iterator.next();
			if (info.getStrServerId().equals(serverId)){
				return info;
			}	
		}
		
		return null;
	}
	
	private void checkSameServerFd(Map<String, SipInfo> tempDic, SipInfo sipInfo){
		Set<String> it = tempDic.keySet();
		Iterator<String> iterator = it.iterator();
		String key;
		while (iterator.hasNext()){
			key = iterator.next();
			if (key != null && !"".equals(key)) {
				SipInfo tempInfo = (SipInfo) tempDic.get(String.valueOf(sipInfo.getServerFd()));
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
	
	private void logoffAllActiveModeDevice(){
		for (Host host : hosts){
			if (host.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()){
				logoffHost(host.getStrId());
			}
		}
		
		checkHostDirectoryInfo(hosts);		
	}
	
	private void checkHostDirectoryInfo(List<Host> newHosts){
		// With no hosts this returns before the directory config is loaded.
		if (newHosts == null || newHosts.size() == 0){
			return;
		}
		
		// Falls back to the stored active-mode parameters. An empty ip, username or password stops
		// the update.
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
					&& host.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.MYVIDEO.getValue()){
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
						// The task fd is mapped to its host so a result can be matched back to the
						// host it modified.
						modifyActiveModeDic.put(ddnsModifyFd, host);
					} else {
						break;
					}
				}
			} else {
				break;
			}
		}
	}
	

	private void logoffSipServer(Map<String, SipInfo> tempDic){
		for (SipInfo loginSip : tempDic.values()){
			if (loginSip != null) {
				BusinessControllerEx.getInstance().sdkLogoffSipServer(loginSip.getServerFd());
				loginSip.setServerFd(-1);
				loginSip.setLogonState(0);
			}
		}
	}

	public void logoffAllSipServer() {
		
		Map<String, SipInfo> tempDic = new HashMap<String, SipInfo>();
		for (SipInfo sipInfo : logonServerDic.values()){
			if (sipInfo != null && sipInfo.getStrServerId() != null && !"".equals(sipInfo.getStrServerId()) 
					&& sipInfo.getServerFd() != -1){
				
				// tempDic is keyed by the fd as a string, so each fd is logged off once. A later
				// entry with an fd already present is reset instead of added.
				if (tempDic.size() == 0){
					tempDic.put(String.valueOf(sipInfo.getServerFd()), sipInfo);
				} else {
					checkSameServerFd(tempDic, sipInfo);
				}
			}
		}
		
		logoffSipServer(tempDic);
		
		// All entries are dropped, including ones reset in checkSameServerFd rather than logged
		// off.
		logonServerDic.clear();
	}

	public void logonAllSipServer(){
		if (sipArray != null){
			for (SipInfo sipInfo : sipArray){
				String strSipServerId = sipInfo.getStrServerId();
				SipInfo info = logonServerDic.get(strSipServerId);
				if (info == null) {
					boolean blExist = checkExistLoginServer(sipInfo);
					// A match without a live fd falls through to a fresh login. A failed login
					// (-1) leaves the server out of logonServerDic, so the next call tries it
					// again.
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
	
	private void getP2PHostInfoBeforeLogin(Host host) {
		long getHostInfoFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
		if (getHostInfoFd != -1) {
			if (BusinessController.getInstance().startTask(getHostInfoFd) == 0){
				// The host is recorded only when the task actually started; a failed start leaves
				// no entry.
				hostInfoFdDic.put(getHostInfoFd, host);
			}
		}
	}
	
	/**
	 * Static, so queued messages hold no reference to a LogonController instance; it reaches the
	 * controller through getInstance().
	 */
	private static class MyLogonHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					LogonController.getInstance().restartLogonP2PDevice();
					break;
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
				// Reconnects a host: logs it off, then logs on again with its own TCP setting.
				case 52: {
					Host host = (Host) msg.obj;
					LogonController.getInstance().logoffHostByNetError(host.getStrId());
					LogonController.getInstance().logonByP2PAndDDNS(host, host.getIsUseTcp());
					break;
				}
				case 1001: {
					LogonController.getInstance().startAddUserToServer();
					break;
				}
				case 500: {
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
}
