package com.mobile.wiget.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.DDNSEnable;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SipInfo;
import com.mobile.init.InitApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener, NetAdminController.NetAdminControllerDelegate {
	private Context context;
	private Handler handler;
	private Handler logonHandler;

	/**
	 * 主机列表
	 */
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<Host>();
	/**
	 * 主机状态列表
	 */
	private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();

	/**
	 * loopCount is static, so it is shared by every instance.
	 */
	private static int loopCount = 0;

	private int DEV_PRODUCT_ID_LENGTH = 22;

	private MessageCallBackController messageCallBack = new MessageCallBackController();
	
	/**
	 * Finds the LogonStatus whose host-info task fd equals fd, then copies the device info into
	 * its host. Returns null when no status matches or the JSON is null.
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
				
				String sipServerId = jsonStr.optString("sipServerId");
				if(!"".equals(sipServerId)){
                    // optString returns "" when the key is absent, so the server id is only
                    // touched when the device reports one.
                    if (host.getServerId() != null && "".equals(host.getServerId()) && !sipServerId.equals(host.getServerId())) {
                        host.setServerId(sipServerId);
                        logoffHost(host.getStrId());
                        setThreadLoopType(2);
                    }
					host.setServerId(sipServerId);
				}
				int iRet = BusinessController.getInstance().modifyLocalP2PHostEx(host);
				if(iRet != 0) {
					L.e("modifyLocalP2PHost === failed");
				}
				// Shared hosts never rebuild channels from the reported count; only their channel
				// authority is refreshed over the P2P logon fd.
				if(host.isShare()) {
					getChannelAuth(host, logonStatus.getLogonFdP2P());
					return logonStatus;
				}
				int newChannelNum = jsonStr.getInt("channelCount");
				// If the channel count is unchanged, the existing channel objects are kept so that
				// their names and settings survive.
				if(host.getChannels().size() == newChannelNum) {
					getChannelAuth(host, logonStatus.getLogonFdP2P());
					return logonStatus;
				}
				// The new count is stored before the channels are rebuilt. It stays stored even if
				// the loop yields nothing or addChannels fails.
				host.setiChannelCount(newChannelNum);
				Channel[] channels = new Channel[host.getiChannelCount()];
				List<Channel> channelList = new ArrayList<Channel>();
				for (int j = 0; j < host.getiChannelCount(); j++) {
					Channel channel = new Channel();
					// Channel ids are the product id with the zero-based index appended, and
					// captions are one-based: for product id "P" and j = 2 the id is "P2" and the
					// caption "Channel3".
					channel.setStrId(host.getStrProductId() + j);
					channel.setStrCaption("Channel" + (j + 1));
					channel.setiNum(j);
					channel.setIndex(j);
					channelList.add(channel);
					channels[j] = channel;
				}
                // A reported count of zero returns null here. The host keeps its old channel list
                // while its channel count is already 0.
                if(channelList.size() == 0) {
                    return null;
                }
				int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(),
						channels);
				// The local list is replaced only when the business layer accepts the channels. On
				// failure the previous list stays.
				if (addChannelRet == 0) {
					host.setChannels(channelList);
				}
				getChannelAuth(host, logonStatus.getLogonFdP2P());
				return logonStatus;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// getInt and getString throw when a key is missing. The fields set before that key
			// keep their new values, and the status is still returned.
			return logonStatus;
		}
		return null;
	}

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
        // Stops any earlier ability task first, so each status has at most one outstanding
        // request.
        if(logonStatus.getGetDevAbilityEnableFd() != -1){
            BusinessController.getInstance().stopTaskEx(logonStatus.getGetDevAbilityEnableFd());
            logonStatus.setGetDevAbilityEnableFd(-1);
        }
        long fd =  BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 68, ability, messageCallBack);
        // The stored fd is -1 whenever creating or starting the task fails, and later calls test
        // against -1.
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

	private void getDDNSPortAlarmNum(int loginfd, Host host){
		DDNSPortNum ddnsPortNum = new DDNSPortNum();
		// This is a synchronous query. The alarm input count is overwritten only when it succeeds.
		int ret = BusinessController.getInstance().sdkGetConfig(loginfd, 0, 49, ddnsPortNum);
		if(ret == 0){
			host.setiAlarmInCount(ddnsPortNum.getPortNum());
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		switch (cmd) {
			// 需要重新登录设备
			case 64:
				isNeedRelogonDevice = true;
				break;
			// sip初始化
			case 65: {
				sipInitSuccess = true;
				// The SIP server list is loaded from config only when none is held yet.
				if(sipArray == null || sipArray.size() == 0){
					sipArray = BusinessController.getInstance().getSipListCfg();
				}
				logonAllSipServer();
			}
			break;

			// sip注册成功
			case 0: {
				L.i("EVENT_SIP_REG_SUCCESS");
				// loopCount and isCancleFindServer change only on the first success after a
				// failure, not on repeated success events.
				if(!isSipSuccess) {
					loopCount = 10;
					isCancleFindServer = true;
				}
				setSipServerState(true, fd);
				isSipSuccess = true;
				if(AppMacro.tokenId == null || "".equals(AppMacro.tokenId)){
					InitApplication.getInstance().initHMSAndXianmiPush();
				}
				if(isNeedRelogonDevice == true){
					setThreadLoopType(2);
					isNeedRelogonDevice = false;
				}
			}
			break;

			// sip注册失败
			case 1: // fall through
			case 2: {
				L.i("EVENT_SIP_REG_FAILED");
				// Server search is re-enabled only when moving from a registered state to a failed
				// one.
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
				 // When both paths are logged on, the DDNS fd always becomes the active logon fd
				 // and the connection type is DDNS.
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
				 
				checkIsAllNewVersion();	// 检查是否全为新版本
				// The username check ignores case. Any user other than admin needs its permissions
				// fetched before admin is known.
				if(host.getStrUsername().toLowerCase().equals("admin")){
					host.setAdmin(true);
				}else {
					checkLogonUserAuth(logonStatus);
				}
				 if(fd == logonStatus.getLogonFdDDNS()){
					 int loginfd = logonStatus.getLogonFd();
					 if ((host.getChannels() == null || host.getChannels().size() == 0) && loginfd != -1) {
						 getDDNSChannels(loginfd, host);
					 }
					 getDDNSPortAlarmNum(fd, host);
					 setDDNSChannelName(loginfd, host);
					 // DDNS logons do not report the ability string, so a fixed local value is
					 // used.
					 host.setStrAblity("1:1:1:1");			// 设备能力用本地定义
					 getChannelAuth(host, loginfd);						// 获取通道权限
					 getDDNSType(host, buf);
				 } else if(fd == logonStatus.getLogonFdP2P()){
					 // On P2P the channel list may still be empty. In that case saveHostInfo
					 // requests channel authority after the host info reply builds the channels.
					 if(host.getChannels().size() > 0) {
						 getChannelAuth(host, fd);
					 }
                     getP2PHostInfo(host, fd);
				 }
				 logonStatus.setLogon(true);
				 if (host.isConnectionChange()) {
					 host.setConnectionChange(false);
				 }

				if (host.isFirstTcpLogonSuccess()) {
					host.setFirstTcpLogonSuccess(false);
				}

				if (host.getiCurConntype() == ConnType.P2P.getValue()
						 && host.isConnectionChange()) {
					host.setAddress("");
				}

				 // What 100 tells the UI handler that this host is online.
				 Message message = new Message();
				 message.what = 100;
				 message.obj = host;
				 if (handler != null) {
					 handler.sendMessage(message);
				 }
				logonStatus.getHost().setIsOnline(1);
				logonStatus.setDDNSPwdError(false);
				logonStatus.setPwdError(false);
				logonStatus.setP2PDeviceLock(false);
				logonStatus.setDDNSDeviceLock(false);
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
				// Per-path flags are cleared here only for hosts configured for P2P.
				if(logonStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
					 if(fd == logonStatus.getLogonFdDDNS()){
						 logonStatus.setLogonDDNS(false);
					 } else 	if(fd == logonStatus.getLogonFdP2P()){
						 logonStatus.setLogonP2P(false);
					 }
				 }
				// The host is marked offline only when neither P2P nor DDNS is still logged on.
				// Reply "486" or "406" gives online state 3, and any other reply gives 2.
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
					message.what = 11;
					message.obj = logonStatus.getHost();
					if (handler != null) {
						handler.sendMessage(message);
					}
				}
				if(logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
						|| logonStatus.getLogonFdDDNS() == fd){
					 if(logonStatus.getHost() == null){
						 return;
					 }
					 int logonfd = logonStatus.getLogonFdDDNS();
					  if(logonfd == -1){
						  return;
					  }
					  // Stops the previous failure-reason query before starting a new one for the
					  // DDNS fd.
					  if (logonStatus.getGetLoginFailedReasonfd() != -1) {
						  BusinessController.getInstance().stopTask(logonStatus.getGetLoginFailedReasonfd());
						  logonStatus.setGetLoginFailedReasonfd(-1);
					  }
					  DDNSEnable ddnsEnable = new DDNSEnable();
					  long getLoginFailedReasonfd = BusinessController.getInstance().
							sdkGetConfigEx(logonfd, 0, 59,
										ddnsEnable, messageCallBack);
					  logonStatus.setGetLoginFailedReasonfd(getLoginFailedReasonfd);
					  // If the query cannot be created or started, the DDNS path is marked logged
					  // off and no server search check follows.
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
				 checkWhetherCloseFindServer(logonStatus.getHost(), false);
			}
			break;
			
			
			// 连接断开
			case 5: {
				L.i("EVENT_LOGIN_DISCONNECT");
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
						message.what = 11;
						message.obj = logonStatus.getHost();
						if (handler != null) {
							handler.sendMessage(message);
						}
						
						// Players listening on this local broadcast receive stop_video = 11 once
						// the device has no live path left.
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
				        Intent intent = new Intent("com.mobile.device.device");
				        Bundle bundle = new Bundle();
				        bundle.putInt("stop_video", 11);
				        intent.putExtras(bundle);
				        localBroadcastManager.sendBroadcast(intent);
					}
					checkWhetherCloseFindServer(logonStatus.getHost(), false);
				}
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
				
				// Secret types 0 and 1 are treated as a real password error. Other types first
				// fetch host info again.
				if (host_pwd.getSecretType() == 0 || host_pwd.getSecretType() == 1) {
					logonStatus_pwd.setPwdError(true);
					logonStatus_pwd.setLogonP2P(false);
				} else {
					getP2PHostInfoAfterPwdError(logonStatus_pwd, host_pwd);
				}

				Message msg = new Message();
				msg.what = 47;
				msg.obj = logonStatus_pwd.getHost().getStrId();
				msg.arg1 = ConnType.P2P.getValue();
				// logonHandler must be set before events 47, 48 or 52 arrive, because it is used
				// without a null check.
				logonHandler.sendMessage(msg);
                break;
			}
			
			// 设备处于被锁定状态
			case 48: {
				LogonStatus logonStatus_lock = getLogonStatusEx(fd);
				if(logonStatus_lock == null){
					return;
				}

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
                LogonStatus logonStatus = getLogonStatusEx(fd);
                if(logonStatus != null){
                    Host curHost = logonStatus.getHost();
                    if(curHost != null) {
                        // Once a host is using TCP, further check failures leave it unchanged.
                        if(curHost.getIsUseTcp() == 1){
                            break;
                        }
                        int ability[] = DeviceAbilityUtils.getAbility(curHost.getStrAblity());
                        // Only devices whose ability list has a 1 at index 8 can switch to TCP.
                        // Others are forced back to UDP.
                        if(ability.length >= 9 && ability[8] == 1){
                            if(curHost.getIsUseTcp() != 1){
                                curHost.setTryUdpTimes(curHost.getTryUdpTimes() + 1);
                                // The third failed check switches the host to TCP and resets the
                                // counter: 1, 2, then 3 leads to TCP.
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
				// Devices are logged off before the SIP servers restart, and device logon is
				// scheduled only after SIP logon has been requested.
				getInstance().logoffP2PDevice();
                getInstance().logoffAllSipServer();
                getInstance().logonAllSipServer();
                setThreadLoopType(2);

				break;

			default:
				break;
		}
	}
	private void restartLogonP2PDevice() {
		for (Host host : hosts) {
			if(host.getiConnType() == ConnType.P2P.getValue()){
				host.setiCurConntype(ConnType.P2P.getValue());
				host.setiSubConnType(ConnType.P2P.getValue());
				host.setConnectionChange(true);
				// Logs off before logging on again so the old P2P and DDNS fds are released before
				// new ones are created.
				logoffHost(host.getStrId());
				logonByP2PAndDDNS(host, host.getIsUseTcp());
			}
		}

	}

    /**
     * 获取主机登录用户列表
     */
	private void checkLogonUserAuth(LogonStatus logonStatus) {
        if (logonStatus == null) {
            T.showShort(InitApplication.getInstance(),context.getResources().getString(R.string.device_detail_cannotSet));
            return ;
        }
        long fd = logonStatus.getGetUserListFd();
        // Stops any earlier user-list task so only one request per status is in flight.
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
        // The fd is stored even when startTask fails.
        logonStatus.setGetUserListFd(fd);
    }

    public void changeLogonHostInfo(String hostId, String newPwd) {
        LogonStatus logonStatus = getLogonStatusById(hostId);
        if(logonStatus == null){
            return;
        }
        Host host = logonStatus.getHost();

        // The DDNS logon info is changed only for hosts with an address.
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
        // The P2P logon info is changed only when the product id is exactly DEV_PRODUCT_ID_LENGTH
        // (22) digits.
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
            // Smart IPC type 1 passes connection type 0, and every other type passes 5.
            BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdP2P(), 0, host.getSmartIpcType() == 1 ? 0 : 5, logonHostInfo);
        }
    }

	/**
	 * 关闭搜索功能
	 */
	private void stopFindServreNotify(){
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

	private boolean isOpenSearch() {
		Context context = InitApplication.getInstance().getApplicationContext();
		return context != null && NetUtils.isWifi(context);
	}

	private boolean isFindServerStart = false;
	private boolean isCancleFindServer = false;
	/**
	 * 启动服务器搜索功能
	 */
	private void findServerNotify(){
		// Does nothing while a search is already running or after SIP registration has cancelled
		// searching.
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
            	// Clears every find flag before each round, so only hosts seen in the latest
            	// search stay flagged.
            	for (Host host : hosts) {		// 重置host的find标识
            		host.setFind(false);
            	}

            	NetAdminController.GetInstance().NetAdminStartup();
            	NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
            	NetAdminController.GetInstance().NetAdminSetNotify();
            	NetAdminController.GetInstance().NetAdminSeekServers();
            }
        };
        // The first search runs at once on the Timer thread, then every 30 000 ms until
        // stopFindServreNotify cancels it.
        timer.schedule(task, 0, 30 * 1000);
	}
	
	/**
	 * 搜索服务器Timer
	 */
	private java.util.Timer timer;
	private TimerTask task;

	private List<SipInfo> sipArray = new ArrayList<SipInfo>();
	private boolean sipInitSuccess;
	private boolean isSipSuccess = false;

    private boolean isNeedRelogonDevice = false;
}
