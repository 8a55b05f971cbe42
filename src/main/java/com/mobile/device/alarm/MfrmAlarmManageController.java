/*
 * Drives the alarm list screen: it loads alarms for the chosen devices, channels, type and time
 * range, pages through them, marks them read, deletes them and opens detail screens. Each request
 * is created through BusinessController, then started, and its handle is kept in one of the fd_
 * fields. Replies arrive in MessageNotify, which finds the request by comparing the sequence
 * number with those handles. The isReresh flag is shared by list loading, mark-all-read and
 * delete, so only one of them runs at a time. A local broadcast on device sync reloads the host
 * list and the alarms.
 */
package com.mobile.device.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAlarmManageController extends BaseFragmentController implements MfrmAlarmManageView.MfrmAlarmManageViewDelegate {
	private MfrmAlarmManageView alarmManageView;
	/**
	 * Holds only the most recently parsed page of alarms; the view keeps the accumulated rows, so
	 * after paging this list differs from the view's list.
	 */
	private List<Alarm> alarmList = new ArrayList<>();
	/**
	 * When this is null or empty, every query path stops early and shows the empty state or ends
	 * the refresh instead of sending a request.
	 */
	private List<Host> hosts; // 保存的是单例里面的hosts 所以可以用来比较

	/**
	 * Handle of the in-flight first-page query; -1 means none. MessageNotify routes a reply here
	 * when its sequence number equals this value, and the other fd_ fields work the same way.
	 */
	private long fd_All = -1;
	private long fd_getMore = -1;
	private long fd_readAllAlarm = -1;
	private long fd_delete = -1;
	private long fd_getType = -1;
	/**
	 * Number of alarms received since the last full refresh; it is the paging offset sent with
	 * each request and is also used to detect the last page.
	 */
	private int startId = 0;
	private long fd_readAlarm = -1;
	private final int eachRequestCount = 20; // 每次请求to后台的数据量
	/**
	 * Also set by mark-all-read and delete while their requests run, so paging, mark-read-all and
	 * delete are ignored until a reply clears it.
	 */
	private boolean isReresh = false; // 正在查询中
	/**
	 * Alarm selected by a tap or found by the pending id match, together with its row index in
	 * position; both are used when a single read confirmation arrives and when returning from a
	 * detail screen.
	 */
	private Alarm alarm;
	private int position = -1;
	/**
	 * Set after a detail screen is launched; onResume consumes it once to refresh that row.
	 */
	private boolean isToDetail = false;
	private BroadcastReceiver deviceSyncReceiver;


	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alarm_controller, null);
		alarmManageView = (MfrmAlarmManageView) view.findViewById(R.id.device_alarm_alarmManage);
		alarmManageView.setDelegate(this);

		// The default range covers the whole current day, from 00:00:00 to 23:59:59.
		String startDate = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
		String endDate = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
		alarmManageView.initData(startDate, endDate);

		hosts = BusinessController.getInstance().getAllHosts(); // 根据单例hosts

		// Registers this controller with the shared image download task, which is started after
		// each loaded page.
		LogonController.getInstance().getDownloadImageTask().setView(this);

		refreshListData(false);

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());

		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");

		deviceSyncReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b = intent.getExtras();
				if (b != null) {
					int syncType = b.getInt("type", -1);
					boolean isLogin = b.getBoolean("isLogin");
					if (syncType == 2 || isLogin) {
						hosts = BusinessController.getInstance().getAllHosts(); // 根据单例hosts
						alarmManageView.upDateHosts();
						alarmManageView.closeHostPopubWindow();
						refreshListData(false);
					}
				}
			}
		};
		// Registered with the application context; onDestroyView unregisters it with the same
		// context.
		localBroadcastManager.registerReceiver(deviceSyncReceiver, intentFilter);

		return view;
	}

	private void getAlarmType() {
		// Two-step request: a create call returning -1 means the task could not be built, and a
		// nonzero result from startTask means it could not run. Either one shows a toast and ends
		// the refresh animation.
		fd_getType = BusinessController.getInstance().getAlarmType(messageCallBack);
		if (fd_getType == -1) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			alarmManageView.setRefreshStatus(false);
		} else {
			long result = BusinessController.getInstance().startTask(fd_getType);
			if (result != 0) {
				T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
				alarmManageView.setRefreshStatus(false);
			}
		}
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// On return from a detail screen, takes the alarm that MainActivity holds, marks it read
		// locally and redraws the row at the saved position. If that alarm is null, the method
		// returns before the analytics page-start call.
		if (isToDetail == true) {
			alarm = MainActivity.getInstanceActivity().getAlarm();
			if (alarm == null) {
				L.e("alarm == null");
				return;
			}
			alarm.setiHaveRead(1);
			alarmManageView.updateOneAlarm(position, alarm);
			isToDetail = false;
		}

		MobclickAgent.onPageStart("报警管理");
		MobclickAgent.onResume(context);

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("报警管理");
		MobclickAgent.onPause(context);

	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver so a later sync broadcast cannot touch a view that is gone.
		if (deviceSyncReceiver != null) {
			LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(deviceSyncReceiver);
			deviceSyncReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void showNoDataView() {
		// Clears the list in place, or creates one, so updateList always receives a non-null empty
		// list.
		if (alarmList != null) {
			alarmList.clear();
		} else {
			alarmList = new ArrayList<Alarm>();
		}
		alarmManageView.setNoDataView(true);
		alarmManageView.updateList(alarmList);
	}

	@Override
	public void MessageNotify(long nMsgSeq, String Msg, int nLen, int user) {
		try {
			if (nMsgSeq == fd_All) {
				// Busy state and indicators are reset before parsing, so they stop even when the
				// body is empty or parsing throws.
				isReresh = false;
				alarmManageView.setRefreshStatus(false);
				alarmManageView.circleProgressBarView.hideProgressBar();
				if (Msg != null && !"".equals(Msg)) {
					JSONObject jsonObject = new JSONObject(Msg);
					int result = jsonObject.getInt("ret");
					if (result == 0) {
						// 清数据缓存
						alarmList.clear();
						alarmList = analyzeJsonToAlarms(Msg);
						if (alarmList != null) {
							if (alarmList.size() == 0) {
								showNoDataView(); // 显示空模板
								alarmManageView.hideDelSelectDevice(); // 隐藏删除的组件
							} else {
								// The offset moves forward by the page size, for example 20 alarms
								// lifts startId from 0 to 20, so the next page starts at item 20.
								startId += alarmList.size();
								alarmManageView.setNoDataView(false);
								alarmManageView.updateList(alarmList);

								// If MainActivity carries a pending alarm id, the first alarm with
								// that id is looked for. Only when it is of type 10001 is it
								// stored as the selection and, if unread, marked read. The loop
								// stops at the first id match whatever the type.
								if (MainActivity.getInstanceActivity() != null) {
									String alarmId = MainActivity.getInstanceActivity().getAlarmId();
									if (!TextUtils.isEmpty(alarmId)) {
										for (Alarm tempAlarm : alarmList) {
											if (tempAlarm != null && !TextUtils.isEmpty(tempAlarm.getStrId()) && tempAlarm.getStrId().equals(alarmId)) {
												if (tempAlarm.getiAlarmTypeId() == 10001) {
													alarm = tempAlarm;
													position = alarmList.indexOf(tempAlarm);
													if (alarm.getiHaveRead() == 0) {
														markRead(alarmId);
													}
												}
												break;
											}
										}
									}
								}
								
								
							}
						} else {
							showNoDataView(); // 显示空模板
							alarmManageView.hideDelSelectDevice(); // 隐藏删除的组件
						}
						// 开启一个批量下载图片的线程
						LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
					} else {
						// With a nonzero ret, rows already shown are kept; the empty state appears
						// only when nothing was loaded.
						if (alarmList == null || alarmList.size() < 1) {
							showNoDataView(); // 显示空模板
						}
						T.showShort(getActivity(), R.string.device_alarm_getList_fail);
						alarmManageView.hideDelSelectDevice(); // 隐藏删除的组件
					}
				} else {
					if (alarmList == null || alarmList.size() < 1) {
						showNoDataView(); // 显示空模板
					}
					T.showShort(getActivity(), R.string.device_alarm_getList_fail);
				}
			} else if (nMsgSeq == fd_getMore) {
				isReresh = false;
				alarmManageView.setRefreshStatus(false);
				if (Msg != null && !"".equals(Msg)) {
					JSONObject jsonObject = new JSONObject(Msg);
					int result = jsonObject.getInt("ret");
					if (result == 0) {
						// An empty page leaves the list and offset unchanged. A non-empty page
						// replaces alarmList with just the new page, which is then appended to the
						// view.
						List<Alarm> getAlarmList = analyzeJsonToAlarms(Msg);
						if (getAlarmList != null && getAlarmList.size() != 0) {
							alarmList = getAlarmList;
							startId += alarmList.size();
							alarmManageView.addList(alarmList);// 新的追加到旧的列表
							LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
						}
					}
				}
			} else if (nMsgSeq == fd_readAllAlarm) {
				if (Msg != null && !"".equals(Msg)) {
					JSONObject jsonObject = new JSONObject(Msg);
					int result = jsonObject.getInt("ret");
					// On success the list is reloaded in edit mode. isReresh stays true through
					// that reload and is cleared when the reload's reply arrives.
					if (result == 0) {
						refreshListData(true);
					} else {
						isReresh = false;
						alarmManageView.circleProgressBarView.hideProgressBar();
						T.showShort(context, R.string.device_alarm_signread_fail);
					}
				} else {
					alarmManageView.circleProgressBarView.hideProgressBar();
					isReresh = false;
				}
			} else if (nMsgSeq == fd_delete) {
				if (Msg != null && !"".equals(Msg)) {
					JSONObject jsonObject = new JSONObject(Msg);
					int result = jsonObject.getInt("ret");
					if (result == 0) {
						// After a successful delete, the view's other-alarm flag decides whether
						// the user is told that some alarms were not deleted. The flag is then
						// cleared and the list reloads.
						if (alarmManageView.getHaveOtherAlarm()) {
							T.showShort(context, R.string.alarm_delete_alarm_without_share);
						}
						alarmManageView.setHaveOtherAlarm(false);
						refreshListData(true);
					} else {
						isReresh = false;
						alarmManageView.circleProgressBarView.hideProgressBar();
					}
				} else {
					isReresh = false;
					alarmManageView.setHaveOtherAlarm(false);
					alarmManageView.circleProgressBarView.hideProgressBar();
				}
			} else if (nMsgSeq == fd_readAlarm) {
				// Reply to a single mark-read. On success the stored alarm is flagged read,
				// MainActivity is told its id, and the pending alarm id is cleared, so the next
				// full load will not repeat the auto-match.
				alarmManageView.circleProgressBarView.hideProgressBar();
				if (Msg != null && !Msg.equals("")) {
					JSONObject jsonObject = new JSONObject(Msg);
					int result = jsonObject.getInt("ret");
					if (result == 0) {
						if (alarm != null) {
							alarm.setiHaveRead(1);
							if (MainActivity.getInstanceActivity() != null) {
								MainActivity.getInstanceActivity().setHasReadAlarm(alarm.getStrId());
							}
							if (MainActivity.getInstanceActivity() !=  null) {
								MainActivity.getInstanceActivity().setAlarmId("");
							}
							alarmManageView.updateOneAlarm(position, alarm);
						}
					}
				}else {
					L.e("MessageNotify buf == null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建全新列表
	 * 
	 * @param isEdit
	 *            是否是编辑状态 是的话 msg信息就显示在底下 否则显示在刷新条那
	 */
	private void refreshListData(boolean isEdit) {
		// 全新
		startId = 0;
		// Stops the earlier first-page task so its reply cannot arrive under the new handle's
		// slot.
		if (fd_All != -1) {
			BusinessController.getInstance().stopTaskEx(fd_All);
			fd_All = -1;
		}

		if (hosts == null || hosts.size() < 1) {
			// In edit mode only the progress spinner is hidden; in normal mode the pull refresh
			// ends and the empty state is shown.
			if (isEdit) {
				alarmManageView.circleProgressBarView.hideProgressBar();
			} else {
				alarmManageView.setRefreshStatus(false);
				showNoDataView();
			}
		} else {
			int alarmTypeId = alarmManageView.getAlarmTypeId(); // 报警类型
			List<Channel> searchChannlList = new ArrayList<Channel>();
			Host host = alarmManageView.getHost(); // 如果指定要查追个设备就用这个 如果为设备中所有设备的话 host一定为空
			List<Host> searchHosts = new ArrayList<Host>();
			// No selected host means all devices with no channel filter; otherwise only that host
			// is searched, with whatever channel list the view returns.
			if (host == null) {
				searchHosts = hosts;
				searchChannlList = null;
			} else {
				searchHosts.add(host);
				searchChannlList = alarmManageView.getChannelList(); // 如果该设备也没有赐定要搜哪几个通道就要自动传一个为空的
																		// 也就是null
			}

			String startTime = alarmManageView.getStrStartTime();
			String endTime = alarmManageView.getStrEndTime();
			// Always asks for 20 alarms starting at offset 0, since startId was reset above.
			fd_All = BusinessController.getInstance().getAlarmInfoByHostList(searchHosts, alarmTypeId, searchChannlList, startId, eachRequestCount, startTime, endTime, messageCallBack);
			// Failure handling splits by mode: edit mode hides the spinner and clears the busy
			// flag, while normal mode ends the pull refresh and shows the empty state only if no
			// rows are cached.
			if (fd_All == -1) {
				T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
				if (isEdit) {
					alarmManageView.circleProgressBarView.hideProgressBar();
					isReresh = false;
				} else {
					alarmManageView.setRefreshStatus(false);
					if (alarmList == null || alarmList.size() < 1) {
						showNoDataView();
					}
				}
			} else {
				long result = BusinessController.getInstance().startTask(fd_All);
				if (result != 0) {
					T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
					if (isEdit) {
						alarmManageView.circleProgressBarView.hideProgressBar();
						isReresh = false;
					} else {
						alarmManageView.setRefreshStatus(false);
						if (alarmList == null || alarmList.size() < 1) {
							showNoDataView();
						}
					}
				} else {
					// Once the task has started, pending image downloads from the previous list
					// are cancelled.
					LogonController.getInstance().getDownloadImageTask().cancelTask(); // 取消上一次的图片下载
					if (!isEdit) {
						alarmManageView.setRefreshStatus(true);
					}
					// The centered spinner appears only when there are no rows yet; otherwise the
					// refresh bar alone shows progress.
					if (alarmList == null || alarmList.size() == 0) {
						// 如果没有报警的话 就显示一个刷新的动画
						alarmManageView.circleProgressBarView.showProgressBar();
					}
					isReresh = true;
				}
			}
		}
	}
	
	/**
	 * Reads the "content" array of the reply. Non-object entries are skipped. A required key read
	 * with getX that is missing throws, and the catch then returns the alarms parsed before that
	 * entry, so a bad entry ends the parse there.
	 */
	private List<Alarm> analyzeJsonToAlarms(String Msg) {
		List<Alarm> list = new ArrayList<Alarm>();
		if (Msg != null) {
			try {
				JSONArray jsonArrayAlarm = new JSONObject(Msg).getJSONArray("content");
				for (int i = 0; i < jsonArrayAlarm.length(); i++) {
					JSONObject jObject = jsonArrayAlarm.optJSONObject(i);
					if (jObject != null) {
						Alarm mAlarm = new Alarm();
						mAlarm.setiAlarmStatus(jObject.getInt("alarmStatus"));
						mAlarm.setStrId(jObject.getString("sid"));
						mAlarm.setId(jObject.getString("id"));
						mAlarm.setStrHostId(jObject.getString("hostId"));
						mAlarm.setiHaveRead(jObject.getInt("haveRead"));
						mAlarm.setStrAlarmType(jObject.getString("alarmType"));
						mAlarm.setiAlarmTypeId(jObject.getInt("alarmTypeId"));
						// Sub-type fields are read only for type ids 4 and 15, and only when
						// present.
						if (mAlarm.getiAlarmTypeId() == 4 || mAlarm.getiAlarmTypeId() == 15) {
							if(jObject.has("alarmSubTypeId")){
								mAlarm.setAlarmSubTypeId(jObject.getInt("alarmSubTypeId"));
							}
							if(jObject.has("alarmSubParam")){
								mAlarm.setAlarmSubParam(jObject.getInt("alarmSubParam"));
							}
						}
						mAlarm.setStrDescription(jObject.getString("description"));
						mAlarm.setiChannelNum(jObject.getInt("channel"));
						mAlarm.setRetryTime(jObject.getInt("retryTime"));
						String str_Time = jObject.getString("dtTime");
						mAlarm.setDtTime(str_Time);
						mAlarm.setChannelCaption(jObject.getString("channelCaption"));
						mAlarm.setChannelId(jObject.getString("channelId"));
						mAlarm.setPreRecordTime(jObject.optInt("preRecordTime"));
						mAlarm.setPostRecordTime(jObject.optInt("postRecordTime"));

						// optString gives an empty string when "param" is absent, so the param is
						// set only when it is present and non-empty. The link lists of the new
						// alarm are cleared first.
						String strParam = jObject.optString("param");
						mAlarm.getArrayLinkSnap().clear();
						mAlarm.getArrayLinkVideo().clear();
						if (!"".equals(strParam)) {
							mAlarm.setStrParam(strParam);
						}

						// Optional face data: opt reads default to an empty string or 0. The three
						// image paths are built from the alarm's sid with the suffixes -small,
						// -big and -base under AppMacro.IMAGE_PATH.
						JSONObject faceAlarmInfoObject = jObject.optJSONObject("faceAlarmInfo");
						if (faceAlarmInfoObject != null) {
							FaceAlarmInfo alarmInfo = new FaceAlarmInfo();
							alarmInfo.setBaseLibName(faceAlarmInfoObject.optString("baseLibName"));
							alarmInfo.setBigFileName(faceAlarmInfoObject.optString("bigFileName"));
							alarmInfo.setBirthdayEnd(faceAlarmInfoObject.optString("birthdayEnd"));
							alarmInfo.setBirthdayStart(faceAlarmInfoObject.optString("birthdayStart"));
							alarmInfo.setCertificateType(faceAlarmInfoObject.optInt("certificateType"));
							alarmInfo.setChnName(faceAlarmInfoObject.optString("chnName"));
							alarmInfo.setDsp(faceAlarmInfoObject.optInt("dsp"));
							alarmInfo.setFaceAlarmTime(faceAlarmInfoObject.optString("faceAlarmTime"));
							alarmInfo.setFaceAlarmType(faceAlarmInfoObject.optInt("faceAlarmType"));
							alarmInfo.setFaceAttr(faceAlarmInfoObject.optString("faceAttr"));
							alarmInfo.setFaceAttrSize(faceAlarmInfoObject.optInt("faceAttrSize"));
							alarmInfo.setFaceFileSize(faceAlarmInfoObject.optInt("faceFileSize"));
							alarmInfo.setFaceId(faceAlarmInfoObject.optString("faceId"));
							alarmInfo.setFaceUuid(faceAlarmInfoObject.optString("faceUuid"));
							alarmInfo.setLenth(faceAlarmInfoObject.optInt("lenth"));
							alarmInfo.setLibId(faceAlarmInfoObject.optString("libId"));
							alarmInfo.setLibUuid(faceAlarmInfoObject.optString("libUuid"));
							alarmInfo.setLibVersion(faceAlarmInfoObject.optString("libVersion"));
							alarmInfo.setLicenseNum(faceAlarmInfoObject.optString("licenseNum"));
							alarmInfo.setBaseFileName(faceAlarmInfoObject.optString("baseFileName"));
							alarmInfo.setName(faceAlarmInfoObject.optString("name"));
							alarmInfo.setNation(faceAlarmInfoObject.optInt("nation"));
							alarmInfo.setPicName(faceAlarmInfoObject.optString("picName"));
							alarmInfo.setPlace(faceAlarmInfoObject.optInt("place"));
							alarmInfo.setReserved(faceAlarmInfoObject.optString("reserved"));
							alarmInfo.setSId(faceAlarmInfoObject.optString("sId"));
							alarmInfo.setSex(faceAlarmInfoObject.optInt("sex"));
							alarmInfo.setSimilar(faceAlarmInfoObject.optInt("similar"));
							alarmInfo.setSmlFileName(faceAlarmInfoObject.optString("smlFileName"));
							alarmInfo.setStrDesc(faceAlarmInfoObject.optString("strDesc"));
							alarmInfo.setStrName(faceAlarmInfoObject.optString("strName"));
							alarmInfo.setStrReserved(faceAlarmInfoObject.optString("strReserved"));

							alarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + mAlarm.getStrId() + "-small.jpg");
							alarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + mAlarm.getStrId() + "-big.jpg");
							alarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + mAlarm.getStrId() + "-base.jpg");

							mAlarm.setFaceAlarmInfo(alarmInfo);
						}
						
						// When the host is known locally, its caption is used, and a local channel
						// with the same number overrides the server's channel caption. If the
						// server's channelCaption is empty, the caption becomes the channel number
						// plus one, for example channel 0 shows "1", replacing any local caption.
						Host host = LogonController.getInstance().getHostById(mAlarm.getStrHostId());
						if (host != null) {
							mAlarm.setHostCaption(host.getStrCaption());
							for (Channel channel : host.getChannels()) {
								if (channel != null && channel.getiNum() == mAlarm.getiChannelNum()) {
									mAlarm.setChannelCaption(channel.getStrCaption());
									break;
								}
							}
							if(TextUtils.isEmpty(jObject.getString("channelCaption"))){
								mAlarm.setChannelCaption(String.valueOf(mAlarm.getiChannelNum() + 1));
							}
						}

						mAlarm.setStrImage(getImagePathById(mAlarm.getStrId()));
						list.add(mAlarm);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * For example, id "abc" gives IMAGE_PATH + "abc-a.jpg"; a null or empty id gives null.
	 */
	private String getImagePathById(String id) {
		if (id != null && !"".equals(id)) {
			return AppMacro.IMAGE_PATH + id + "-a.jpg";
		}
		return null;
	}
	
	

	@Override
	public void MainNotifyFun(int notify, int wParam, String lParam, int nLen, Object obj) {
		
	}

	@Override
	public void onMoveDownRefresh() {
		refreshListData(false);
	}

	@Override
	public void onMoveUpRefresh() {
		// Ignored while another request is running.
		if (!isReresh) {
			// For example, startId 40 gives 40 % 20 = 0, so another page is requested; startId 35
			// leaves 15, so the last page was short and nothing more exists. A total that is an
			// exact multiple of 20 costs one extra request that returns an empty page.
			if (startId % eachRequestCount != 0) { // 如果不是事数量的倍数 说明已经请求到全部数据
				T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), 0);
				alarmManageView.setRefreshStatus(false);
			} else {
				// Stops the previous paging task before a new one replaces its handle.
				if (fd_getMore != -1) {
					BusinessController.getInstance().stopTaskEx(fd_getMore);
					fd_getMore = -1;
				}
				if (hosts == null || hosts.size() < 1) {
					alarmManageView.setRefreshStatus(false);
				} else {
					int alarmTypeId = alarmManageView.getAlarmTypeId(); // 报警类型
					List<Channel> searchChannlList = new ArrayList<Channel>();
					Host host = alarmManageView.getHost(); // 如果指定要查追个设备就用这个 如果为设备中所有设备的话 host一定为空
					List<Host> searchHosts = new ArrayList<Host>();
					if (host == null) {
						searchHosts = hosts;
						searchChannlList = null;
					} else {
						searchHosts.add(host);
						searchChannlList = alarmManageView.getChannelList(); // 如果该设备也没有赐定要搜哪几个通道就要自动传一个为空的
																				// 也就是null
					}

					String startTime = alarmManageView.getStrStartTime();
					String endTime = alarmManageView.getStrEndTime();
					// Same filters as the full refresh, but starts at the current offset.
					fd_getMore = BusinessController.getInstance().getAlarmInfoByHostList(searchHosts, alarmTypeId, searchChannlList, startId, eachRequestCount, startTime, endTime,
							messageCallBack);
					if (fd_getMore == -1) {
						T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
						alarmManageView.setRefreshStatus(false);
					} else {
						long result = BusinessController.getInstance().startTask(fd_getMore);
						if (result != 0) {
							T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
							alarmManageView.setRefreshStatus(false);
						} else {
							LogonController.getInstance().getDownloadImageTask().cancelTask(); // 取消上一次的图片下载
							alarmManageView.setRefreshStatus(true);
							isReresh = true;
						}
					}
				}
			}
		}
	}

	@Override
	public void onClickMarkRead(String strAlarmId) {

		MobclickAgent.onEvent(context, "android_readall_click", ViewMap.view(MfrmAlarmManageController.class));
		if (!isReresh) {
			if (fd_readAllAlarm != -1) {
				BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
				fd_readAllAlarm = -1;
			}
			fd_readAllAlarm = BusinessController.getInstance().signAlarmsAsReaded(strAlarmId, messageCallBack);
			if (fd_readAllAlarm == -1) {
				T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
			} else {
				long result = BusinessController.getInstance().startTask(fd_readAllAlarm);
				if (result != 0) {
					T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
				} else {
					isReresh = true;
					alarmManageView.circleProgressBarView.showProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickAllMarkRead() {
		MobclickAgent.onEvent(context, "android_readall_click", ViewMap.view(MfrmAlarmManageController.class));
		if (!isReresh) {
			// Joins the hosts' product ids with commas and drops the trailing one, for example ids
			// A and B give "A,B". With no hosts the ids stay null.
			StringBuffer buffer = new StringBuffer();
			for (Host host : hosts) {
				buffer.append(host.getStrProductId() + ",");
			}
			String sids = null;
			if (hosts.size() > 0) {
				sids = buffer.substring(0, buffer.length() - 1).trim();
			}

			if (fd_readAllAlarm != -1) {
				BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
				fd_readAllAlarm = -1;
			}
			// The busy flag is set before the request is created and cleared again on either
			// failure path.
			isReresh = true;
			fd_readAllAlarm = BusinessController.getInstance().signAllAlarmsAsReaded(sids, messageCallBack);
			if (fd_readAllAlarm == -1) {
				T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
				isReresh = false;
			} else {
				long result = BusinessController.getInstance().startTask(fd_readAllAlarm);
				if (result != 0) {
					T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
					isReresh = false;
				}
			}
		}
	}

	@Override
	public void onClickDelete(String[] strAlarmIds) {
		MobclickAgent.onEvent(context, "android_delete_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		// An empty selection only shows a prompt. While busy, the request is dropped and the
		// view's other-alarm flag is reset.
		if (strAlarmIds == null || strAlarmIds.length < 1) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_plz_select), 0);
			alarmManageView.setHaveOtherAlarm(false);
		} else {
			if (isReresh) {
				alarmManageView.setHaveOtherAlarm(false);
			} else {
				// Joins ids with commas and trims the last one, for example {"1","2"} gives "1,2".
				String strIds = "";
				for (String string : strAlarmIds) {
					strIds += (string + ",");
				}
				strIds = strIds.substring(0, strIds.length() - 1);
				if (fd_delete != -1) {
					BusinessController.getInstance().stopTaskEx(fd_delete);
					fd_delete = -1;
				}
				fd_delete = BusinessController.getInstance().deleteAlarms(strIds, messageCallBack);
				if (fd_delete == -1) {
					T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), 0);
					alarmManageView.setHaveOtherAlarm(false);
				} else {
					long result = BusinessController.getInstance().startTask(fd_delete);
					if (result != 0) {
						T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), 0);
						alarmManageView.setHaveOtherAlarm(false);
					} else {
						// On a successful start the spinner shows and the screen stays busy until
						// the delete reply reloads the list.
						alarmManageView.circleProgressBarView.showProgressBar();
						isReresh = true;
					}
				}
			}
		}
	}

	@Override
	public void onClickAlarmDetall(Alarm alarm, int position) {
		MobclickAgent.onEvent(context, "android_alarmdetail_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		// The alarm and row are stored for the read confirmation and for onResume after returning.
		this.alarm = alarm;
		this.position = position;
		// Type 10001 alarms never open a detail screen; an unread one is only marked read.
		if (alarm.getiAlarmTypeId() == 10001) { // 此类报警不跳转 只标记已读
			if (alarm.getiHaveRead() == 0) {
				markRead(alarm.getStrId());
			}
		} else {
			// 报警详情
			Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
			// Hosts with bind status 2 that are not shared get a message instead of details.
			if (host != null && host.getBindStatus() == 2 && !host.isShare()) { // 不支持查看他人绑定设备的报警详情
				T.showShort(context, R.string.bind_other_not_support_alarm_detail);
			} else {
				
				// 分享设备只能查看已分享通道的报警
				if (host != null && host.isShare()) {
					// For a shared host, details open only if the alarm's channel number is one of
					// the host's channels.
					boolean isExit = false;
					for (Channel channel : host.getChannels()) {
						if (channel.getiNum() == alarm.getiChannelNum()) {
							isExit = true;
							break;
						}
					}
					
					if (!isExit) {
						T.showShort(context, R.string.other_channel_not_support_alarm_detail);
						return;
					}
				}
			
				Intent intent = new Intent();
				intent.putExtra("fromType", 1);	
				
				// Type 15 alarms open the face alarm detail screen; every other type opens the
				// general detail screen.
				if(alarm.getiAlarmTypeId() == 15){
					intent.setClass(getActivity(), MfrmFaceAlarmDetailController.class);
				}else {
					intent.setClass(getActivity(), MfrmAlarmDetailController.class);
				}
				
				Bundle b = new Bundle();
				b.putSerializable("alarm", this.alarm);
				b.putInt("position", position);
				intent.putExtras(b);
				startActivity(intent);
				isToDetail = true;
			}
		}
	}

	/**
	 * Single mark-read that leaves isReresh unchanged; the reply branch for fd_readAlarm hides the
	 * spinner and updates the stored alarm and row.
	 */
	public void markRead(String strAlarmId) {
		if (strAlarmId != null && !"".equals(strAlarmId)) {
			if (fd_readAlarm != -1) {
				BusinessController.getInstance().stopTaskEx(fd_readAlarm);
				fd_readAlarm = -1;
			}
			fd_readAlarm = BusinessController.getInstance().signAlarmsAsReaded(strAlarmId, messageCallBack);
			if (fd_readAlarm == -1) {
				T.show(context, getResources().getString(R.string.device_alarm_signread_fail), 0);
			} else {
				long result = BusinessController.getInstance().startTask(fd_readAlarm);
				if (result != 0) {
					T.show(context, getResources().getString(R.string.device_alarm_signread_fail), 0);
				} else {
					alarmManageView.circleProgressBarView.showProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickAlarmPushSetting() {
		MobclickAgent.onEvent(context, "android_alarmpushsetting_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		Intent intent = new Intent(getActivity(), MfrmAlarmPushEnableController.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fd_All != -1) {
			BusinessController.getInstance().stopTaskEx(fd_All);
			fd_All = -1;
		}
		if (fd_getMore != -1) {
			BusinessController.getInstance().stopTaskEx(fd_getMore);
			fd_getMore = -1;
		}

		if (fd_readAllAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
			fd_readAllAlarm = -1;
		}
		if (fd_delete != -1) {
			BusinessController.getInstance().stopTaskEx(fd_delete);
			alarmManageView.setHaveOtherAlarm(false);
			fd_delete = -1;
		}
		if (fd_getType != -1) {
			BusinessController.getInstance().stopTaskEx(fd_getType);
			fd_getType = -1;
		}

		if (fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}

		alarmManageView.oncancelTimer();
	}

	/**
	 * Returns the view's accumulated rows, or null before the view exists.
	 */
	public List<Alarm> getAlarms() {
		return alarmManageView == null ? null : alarmManageView.getAlarmList();
	}

	public void refreshAlarm(Alarm alarm) {
		if (alarmManageView != null) {
			alarmManageView.refreshListItem(alarm);
		}
	}

	/**
	 * Marks the first alarm with a matching id as read in the view's list, then redraws the whole
	 * list.
	 */
	public void setHasReadAlarm(String strId) {
		if (strId == null || "".equals(strId)) {
			return;
		}
		List<Alarm> alarmList = alarmManageView.getAlarmList();
		if (alarmList == null || alarmList.size() == 0) {
			return;
		}
		for (Alarm alarm : alarmList) {
			if (strId.equals(alarm.getStrId())) {
				alarm.setiHaveRead(1);
				break;
			}
		}
		if (alarmManageView != null) {
			alarmManageView.updateList(alarmList);
		}
	}


}
