/*
 * Shows a host's channel list for one of two flows, chosen by the fromFlag extra: 0 for alert-plan
 * protect/removal and 1 for voice upload. In flow 0 it shows the list and then fetches each
 * channel's protect status from the device; the view's one-key buttons then send a protect or
 * removal change for all channels or only the selected ones. Each device request is a task handle
 * kept in a long field, -1 when idle, and MessageNotify routes replies by matching fd against
 * those fields, parses the JSON "ret"/"content" reply and updates the shared Channel objects and
 * the view. onDestroy stops every handle still held.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view's delegate, so list clicks, back and the one-key protect buttons arrive here as
 * callbacks.
 */
public class MfrmAlertPlanChannelController extends BaseController implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {

	/**
	 * host and channels come from the launching bundle; channels is the list the view shows and is
	 * mutated in place by every status update.
	 */
	private Host host = null;
	/**
	 * Replaced by a filtered list in the voice-upload reply handler, and by the "state" branch of
	 * MessageNotify, so positions refer to whatever list was shown last.
	 */
	private List<Channel> channels = null;

	private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;
	private long getAlertPlanChannelsfd = -1;// 获取报警预案通道使能
	/**
	 * Stays -1 only when the intent has no extras; Bundle.getInt returns 0 for a missing key,
	 * which selects the alert-plan flow.
	 */
	private int fromFlag = -1;
	/**
	 * Each handle is -1 when no task is outstanding; MessageNotify compares incoming fds against
	 * these fields, so a handle reset to -1 no longer matches a late reply.
	 */
	private long getChannelDetailfd = -1;

	private long setChannelsAlertPlanEnablefd = -1;
	private long getChannelsAlertPlanStatusfd = -1;

	/**
	 * Request code for the alert-plan detail screen; onClickChannel passes the literal 100, which
	 * equals this value.
	 */
	private static final int SET_CHANNEL_ALERT_PLAN = 100;

	// 保存当前设置保护还是撤防
	private int curSetEnable = -1;
	/**
	 * Remembers whether the last set request targeted every channel, so the reply handler knows
	 * which channels to mark.
	 */
	private boolean isAKeySelect = false;

	@Override
	protected void getBundleData() {

		// The keys read here are "Host" and "channel", while onClickChannel hands "host" and
		// "channels" onward.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			host = (Host) bundle.getSerializable("Host");
			channels = (List<Channel>) bundle.getSerializable("channel");
			fromFlag = bundle.getInt("fromFlag");
			if (fromFlag == -1) {
			}
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_alert_plan_channel_controller);

		mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView) findViewById(R.id.mfrmAlertPlanChannelView);
		// The delegate must be set before any list interaction so clicks and button presses reach
		// this controller.
		mfrmAlertPlanChannelView.setDelegate(this);
		mfrmAlertPlanChannelView.setTitle(host);
		mfrmAlertPlanChannelView.initData(fromFlag);
		// A null or empty list only shows the no-channel text; otherwise the list is shown only
		// when fromFlag is set, and the status fetch starts only for flow 0.
		if (channels != null && channels.size() > 0) {
			if (fromFlag != -1) {
				mfrmAlertPlanChannelView.showUpdatelist(channels);
				if (fromFlag == 0) {
					getChanelsAlertPlanStatus();
				}
			}
		} else {
			mfrmAlertPlanChannelView.showNoChannelTxt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired by flow in onResume and onPause; with fromFlag -1 only the
		// session itself is recorded.
		if (fromFlag == 0) {
			MobclickAgent.onPageStart("警戒预案-通道列表");
		} else if (fromFlag == 1) {
			MobclickAgent.onPageStart("语音上传-通道列表");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fromFlag == 0) {
			MobclickAgent.onPageEnd("警戒预案-通道列表");
		} else if (fromFlag == 1) {
			MobclickAgent.onPageEnd("语音上传-通道列表");
		}
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts an asynchronous fetch of protect status for every shown channel; the reply lands in
	 * the getChannelsAlertPlanStatusfd branch of MessageNotify.
	 */
	private void getChanelsAlertPlanStatus() {
		// A logon handle of -1 means the host has no usable connection, so the user is told and no
		// progress bar is shown.
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		} else if (channels == null || channels.size() < 1) {
			return;
		}

		mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();
		// Stopping an older fetch before reassigning the handle means only the newest reply
		// matches in MessageNotify.
		if (getChannelsAlertPlanStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
			getChannelsAlertPlanStatusfd = -1;
		}

		AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();

		alertPlanChannelsStatus.setAlertType(1);

		// chn_list is one-based from iNum, e.g. channels with iNum 0 and 2 give [1, 3]; chstatus
		// is a zero-filled array of the same length.
		int[] chn = new int[channels.size()];
		int[] chstatus = new int[channels.size()];
		for (int i = 0; i < channels.size(); i++) {
			chn[i] = channels.get(i).getiNum() + 1;
		}

		alertPlanChannelsStatus.setChn_list(chn);
		alertPlanChannelsStatus.setState_list(chstatus);
		alertPlanChannelsStatus.setCount(channels.size());

		// A handle of -1 means the task could not be created, and a non-zero startTask result
		// means it could not be started; both paths hide the progress bar and show the same toast.
		getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0,
				63, alertPlanChannelsStatus, messageCallBack);

		if (getChannelsAlertPlanStatusfd == -1) {
			if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(getApplicationContext(), R.string.get_channel_alert);
		} else if (BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd) != 0) {
			if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(getApplicationContext(), R.string.get_channel_alert);
		}
	}

	/**
	 * Main notifications are ignored by this screen.
	 */
	@Override
	public void MainNotifyFun(int arg1, int arg2, String arg3, int arg4, Object arg5) {
		return;
	}

	// 消息处理
	@Override
	public void MessageNotify(long fd, String buf, int buf_len, int user) {
		// Every branch hides the progress bar first; JSON errors and failed Integer casts are
		// caught below and only printed, so the list stays as it was.
		try {
			// The "state" array is applied to the host's channels by index for the shorter of the
			// two lengths, and only channels whose value is 1 are listed, e.g. four channels with
			// state [1,0,1] list channels 0 and 2 and leave channel 3 unchanged.
			if (fd == getAlertPlanChannelsfd) {
				if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}

				if (buf == null || "".equals(buf)) {
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject object = jsonObject.getJSONObject("content");
						JSONArray jsonArray = object.getJSONArray("state");
						List<Channel> channelList = host.getChannels();
						List<Channel> list = new ArrayList<Channel>();
						if (channelList.size() > jsonArray.length()) {
							for (int i = 0; i < jsonArray.length(); i++) {
								channelList.get(i).setAlertPlanEnable((Integer) jsonArray.get(i));
								if (channelList.get(i).getAlertPlanEnable() == 1) {
									list.add(channelList.get(i));
								}
							}
						} else {
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setAlertPlanEnable((Integer) jsonArray.get(i));
								if (channelList.get(i).getAlertPlanEnable() == 1) {
									list.add(channelList.get(i));
								}
							}
						}
						channels = list;
						mfrmAlertPlanChannelView.showUpdatelist(channels);
					} else {
						T.showShort(this, R.string.get_audio_auth_failed);
					}
				}

			} else if (fd == getChannelDetailfd) {
				if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}

				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.has("ret")) {
					int ret = jsonObject.optInt("ret");
					if (ret == 0) {
						JSONObject jsonObjectChannel = jsonObject.getJSONObject("content");
						JSONArray voiceUpload = jsonObjectChannel.getJSONArray("voice_upload");
						JSONArray audioFormat = jsonObjectChannel.getJSONArray("audio_format");
						JSONArray packageFormat = jsonObjectChannel.getJSONArray("package_format");
						List<Channel> channelList = host.getChannels();
						if (channelList.size() < voiceUpload.length()) {
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setVoiceUploadEnable((Integer) voiceUpload.opt(i));
							}
						} else {
							for (int i = 0; i < voiceUpload.length(); i++) {
								channelList.get(i).setVoiceUploadEnable((Integer) voiceUpload.opt(i));
							}
						}

						if (channelList.size() < audioFormat.length()) {
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setVoiceType((Integer) audioFormat.opt(i));
							}
						} else {
							for (int i = 0; i < audioFormat.length(); i++) {
								channelList.get(i).setVoiceType((Integer) audioFormat.opt(i));
							}
						}

						if (channelList.size() < packageFormat.length()) {
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setBoxPackage((Integer) packageFormat.opt(i));
							}
						} else {
							for (int i = 0; i < packageFormat.length(); i++) {
								channelList.get(i).setBoxPackage((Integer) packageFormat.opt(i));
							}
						}
						// The rebuilt list holds only host channels with voice upload enabled, and
						// the field is replaced so later clicks pass this filtered list.
						List<Channel> channels = setChannelInfoByHost();
						this.channels = channels;
						mfrmAlertPlanChannelView.showUpdatelist(channels);
					} else {
						T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
					}
				} else {
					T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
				}

				
			} 

			// 预警设置 保护/撤防  返回
			else if (fd == setChannelsAlertPlanEnablefd) {
				if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					if (curSetEnable == 1) {
						T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
					} else {
						T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
					}

					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.has("ret")) {
					int ret = jsonObject.optInt("ret");
					if (ret == 0) {
						// On success the new status (1 for protect, 0 for removal) goes to every
						// channel for a one-key request, otherwise only to channels marked
						// selected.
						if (curSetEnable == 1) {
							if (isAKeySelect) {
								for (Channel channel : channels) {
									channel.setAlertPlanStatus(1);
								}
							} else {
								for (Channel channel : channels) {
									if (channel.isSelect()) {
										channel.setAlertPlanStatus(1);
									}
								}
							}
							T.showShort(getApplicationContext(), R.string.alert_channel_protect_success);
						} else {
							if (isAKeySelect) {
								for (Channel channel : channels) {
									channel.setAlertPlanStatus(0);
								}
							} else {
								for (Channel channel : channels) {
									if (channel.isSelect()) {
										channel.setAlertPlanStatus(0);
									}
								}
							}
							T.showShort(getApplicationContext(), R.string.alert_channel_removal_success);
						}


						// The selection mode is closed before refreshing, so the list is redrawn
						// with the updated statuses.
						mfrmAlertPlanChannelView.isShowChannelSelectView(false);
						mfrmAlertPlanChannelView.updateList(channels);

					} else {
						// A non-zero ret appends the SDK's last error code in parentheses, e.g.
						// code 5 yields the failure text followed by "(5)".
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						if (curSetEnable == 1) {
							T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_protect_failed) +"("+errorCode+")");
						} else {
							T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_removal_failed)+"("+errorCode+")" );
						}

					}

				} else {
					if (curSetEnable == 1) {
						T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
					} else {
						T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
					}
				}

			}

			// 获取保护/撤防状态返回
			else if (fd == getChannelsAlertPlanStatusfd) {
				if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}

				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					T.showShort(getApplicationContext(), R.string.get_channel_alert);
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if (jsonObject.has("ret")) {
					int ret = jsonObject.optInt("ret");
					if (ret == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						if (content == null || "".equals(content)) {
							return;
						}

						JSONArray channelsStatus = content.getJSONArray("statelist");
						for (int i = 0; i < channelsStatus.length(); i++) {
							channels.get(i).setAlertPlanStatus(channelsStatus.getInt(i));
						}

						mfrmAlertPlanChannelView.updateList(channels);


					} else {

						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.get_channel_alert)+"("+errorCode+")");
					}

				} else {
					T.showShort(getApplicationContext(), R.string.get_channel_alert);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects host channels whose voice upload flag is 1, keeping host order; the list holds the
	 * same Channel objects, so later edits affect both.
	 */
	private List<Channel> setChannelInfoByHost() {
		List<Channel> list = null;
		if (host != null || host.getChannels().size() > 0) {
			list = new ArrayList<Channel>();
			for (int i = 0; i < host.getChannels().size(); i++) {
				if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
					list.add(host.getChannels().get(i));
				}
			}
		}
		return list;
	}

	@Override
	public void onClickBack() {
		this.finish();
	}

	@Override
	public void onClickChannel(Channel selectChannel, int position) {
		if (fromFlag != -1) {
			if (fromFlag == 0) {
				Intent intent = new Intent(this, MfrmAlertPlanSelectController.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("host", host);
				bundle.putSerializable("channels", (Serializable) channels);
				bundle.putInt("channelPosition", position);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 100);
			} else if (fromFlag == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("host", host);
				bundle.putSerializable("channels", (Serializable) channels);
				bundle.putInt("channelPosition", position);
				intent.putExtras(bundle);
				intent.setClass(this, MfrmSpeechListController.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The detail screen returns "position" and "status"; position indexes the same list passed
		// out in onClickChannel, so that channel's status is set and the list is redrawn.
		if (requestCode == SET_CHANNEL_ALERT_PLAN && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				int position = bundle.getInt("position");
				int status = (int) bundle.getInt("status");
				channels.get(position).setAlertPlanStatus(status);
				mfrmAlertPlanChannelView.updateList(channels);
			}
		}

	}

	@Override
	public void onClickAKeyToDefense(boolean isAKeySelect, int enable) {

		// 设置保护
		if (enable == 1) {
			MobclickAgent.onEvent(this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));

		}
		// 设置撤防
		else if (enable == 0) {
			MobclickAgent.onEvent(this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));

		}


		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		} else if (channels == null || channels.size() < 1) {
			return;
		}

		mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();

		// 设置设备的保护/撤防
		if (setChannelsAlertPlanEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
			setChannelsAlertPlanEnablefd = -1;
		}

		// Both flags must be stored before sending, because the reply handler reads them to decide
		// the message and which channels to mark.
		curSetEnable = enable;
		this.isAKeySelect = isAKeySelect;

		ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();

		channelProtectEnable.setAlertType(1);
		channelProtectEnable.setEnable(enable);

		// Unlike the status fetch, channel numbers here are iNum as is; a one-key request sends
		// all channels, otherwise only selected ones, e.g. iNum 0, 1, 2 with 1 and 2 selected
		// gives [1, 2] and count 2.
		if (isAKeySelect) {

			int[] chn = new int[channels.size()];
			for (int i = 0; i < channels.size(); i++) {
				chn[i] = channels.get(i).getiNum();
			}

			channelProtectEnable.setChn(chn);
			channelProtectEnable.setCount(channels.size());
		} else {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < channels.size(); i++) {

				if (channels.get(i).isSelect()) {
					list.add(channels.get(i).getiNum());
				}
			}

			int[] chns = new int[list.size()];

			for (int i = 0; i < list.size(); i++) {
				chns[i] = list.get(i);
			}

			channelProtectEnable.setChn(chns);
			channelProtectEnable.setCount(list.size());
		}

		// Creation and start failures are handled as in the status fetch, with the toast chosen by
		// enable.
		setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0,
				62, channelProtectEnable, messageCallBack);



		if (setChannelsAlertPlanEnablefd == -1) {
			if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}

			if (enable == 1) {
				T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
			} else {
				T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
			}

		} else if (BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd) != 0) {
			if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}

			if (enable == 1) {
				T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
			} else {
				T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		if (setChannelsAlertPlanEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
			setChannelsAlertPlanEnablefd = -1;
		}
		if (getChannelsAlertPlanStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
			getChannelsAlertPlanStatusfd = -1;
		}

	}
}
