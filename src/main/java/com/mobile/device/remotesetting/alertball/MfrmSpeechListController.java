/*
 * Activity that lists the audio recordings stored on one device channel and lets the user audition
 * one or open the recorder screen for it. It takes the host, channel list and channel index from
 * the intent, then asks BusinessController for the recording list as an asynchronous task.
 * MessageNotify compares the reply's fd with the two task handles to tell a list reply from a play
 * reply. A list reply rebuilds the Speech list and pushes it to MfrmSpeechListView; a play reply
 * only shows a toast. Each new request stops the earlier task of the same kind, and onDestroy
 * stops both.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.Speech;
import com.mobile.common.util.L;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSpeechListController extends BaseController implements MfrmSpeechListView.MfrmSpeechListViewDelegate{

	private MfrmSpeechListView mfrmSpeechListView;
	private List<Speech> list;
	private int channelPosition;//从通道列表中传递过来的通道ChannelPosition
	private List<Channel> channels;
	private Host host;
	
	/**
	 * -1 means no task is outstanding; each handle is compared against the fd in MessageNotify.
	 */
	private long getSpeechListfd = -1;
	private long playSpeechfd = -1;

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("host");
		channels = (List<Channel>) intent.getSerializableExtra("channels");
		// The default is the field's current value, 0, so a missing extra selects the first
		// channel.
		channelPosition = intent.getIntExtra("channelPosition", channelPosition);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_alertball_speechlist_controller);
		mfrmSpeechListView = (MfrmSpeechListView) findViewById(R.id.remotesetting_alertballspeechlist_view);
		mfrmSpeechListView.setDelegate(this);
		// The list is requested as soon as the screen is created, and the spinner stays up until
		// the reply arrives.
		getSpeechList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-语音列表"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-语音列表");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 获取语音列表
	 */
	private void getSpeechList() {
		if (host != null) {
			// Login fd looked up by host id and connection type; -1 means not logged on, so only a
			// cannot_set toast is shown and nothing is sent.
			int logonHostfd = LogonController.getInstance()
					.getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				com.mobile.common.util.T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			} else {
				if(mfrmSpeechListView.circleProgressBarView!=null){
					mfrmSpeechListView.circleProgressBarView.showProgressBar();
				}
				// The earlier list task is stopped before its handle is overwritten, so a stale
				// reply cannot match the new handle.
				if (getSpeechListfd != -1) {
					BusinessController.getInstance().stopTaskEx(getSpeechListfd);
					getSpeechListfd = -1;
				}
				getSpeechListfd = BusinessController.getInstance()
						.sdkGetAudioRecordingListEx(logonHostfd,
								channels.get(channelPosition).getiNum(),messageCallBack);
				// A -1 handle means the task was not created, and a nonzero startTask result means
				// it did not start; both hide the spinner here.
				if (getSpeechListfd == -1) {
					if(mfrmSpeechListView.circleProgressBarView!=null){
						mfrmSpeechListView.circleProgressBarView.hideProgressBar();
					}
				} else if (BusinessController.getInstance().startTask(getSpeechListfd) != 0) {
					if(mfrmSpeechListView.circleProgressBarView!=null){
						mfrmSpeechListView.circleProgressBarView.hideProgressBar();
					}
					L.e("!startTask");
				}
			}
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		try {
			// Either reply hides the spinner first, whatever its content.
			if (getSpeechListfd == fd) {
				if (mfrmSpeechListView.circleProgressBarView != null) {
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					// A reply without ret gives a plain failure toast; a nonzero ret adds
					// getLastErrorCode in brackets. For example,
					// {"ret":0,"content":{"channel":1,"audio_name":["a","b"]}} produces two Speech
					// rows named a and b.
					if (jsonObject.has("ret")) {
						int ret = jsonObject.optInt("ret");
						if (ret == 0) {
							Speech speech = new Speech();
							// A missing content or audio_name throws JSONException. The catch
							// below counts it as a failure, and the previously shown list stays.
							JSONObject contentObject = jsonObject.getJSONObject("content");
							JSONArray jsonArray = contentObject.getJSONArray("audio_name");
							speech.setChannelNum(contentObject.optInt("channel"));
							List<Speech> speechList = new ArrayList<Speech>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Speech sp = new Speech();
								sp.setName((String)jsonArray.opt(i));
								speechList.add(sp);
							}
							// The list is replaced as a whole; row positions from the view index
							// into this list.
							list = speechList;
							mfrmSpeechListView.showUpdatelist(list ); 
						} else {
							int errorCode = BusinessController.getInstance().getLastErrorCode();
							com.mobile.common.util.T.showShort(this, getResources().getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
						}
					} else {
						com.mobile.common.util.T.showShort(this, R.string.get_speech_list_failed);
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			} else if (playSpeechfd == fd) {
				if (mfrmSpeechListView.circleProgressBarView != null) {
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.optInt("ret");
						if (ret == 0) {
							com.mobile.common.util.T.showShort(this, R.string.camera_is_playing_record);
						} else {
							int errorCode = BusinessController.getInstance().getLastErrorCode();
							com.mobile.common.util.T.showShort(this,getResources().getString(R.string.audioAuditionFail) + "(" + errorCode + ")");
						}
					} else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						com.mobile.common.util.T.showShort(this,getResources().getString(R.string.audioAuditionFail) + "(" + errorCode + ")");	
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only a failed list parse shows a toast; a failed play parse is just printed.
			if (getSpeechListfd == fd) {
				com.mobile.common.util.T.showShort(this, R.string.get_speech_list_failed);
			}
		}
	}

	@Override
	public void MainNotifyFun(int iMsgType, int iParam1, String iParam2, int iParam3, Object iParam4) {

	}

	@Override
	public void onClickRecorder(int speechListPosition) {
		Intent intent = new Intent(this,MfrmRecorderController.class);
		Bundle bundle = new Bundle();
		// Extras are added only when the host and a non-empty channel list exist. The chosen
		// recording's name, not an index, goes under the key "speechListPosition", and list must
		// already be loaded for the get to succeed.
		if(host != null && channels!= null && channels.size()>0){
			bundle.putSerializable("host", host);
			bundle.putSerializable("channels", (Serializable) channels);
			bundle.putString("speechListPosition", list.get(speechListPosition).getName());
			bundle.putInt("channelPosition", channelPosition);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onClickPlaySpeech(int position) {
		MobclickAgent.onEvent(this, "android_remote_uploadvoice_playaudio", ViewMap.view(MfrmSpeechListController.class));
		// Playing needs the same logged-on host as the list request; -1 again means only a toast.
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			com.mobile.common.util.T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
		} else {
			if (channels != null) {
				// As with the list task, the earlier play task is stopped before a new one starts.
				if (playSpeechfd != -1) {
					BusinessController.getInstance().stopTaskEx(playSpeechfd);
					playSpeechfd = -1;
				}
				mfrmSpeechListView.circleProgressBarView.showProgressBar();
				playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(logonHostfd,
								channels.get(channelPosition).getiNum(),list.get(position).getName(), messageCallBack);
				if (playSpeechfd == -1) {
					if (mfrmSpeechListView.circleProgressBarView != null) {
						mfrmSpeechListView.circleProgressBarView.hideProgressBar();
					}
				} else if (BusinessController.getInstance().startTask(playSpeechfd) != 0) {
					if (mfrmSpeechListView.circleProgressBarView != null) {
						mfrmSpeechListView.circleProgressBarView.hideProgressBar();
					}
					L.e("!startTask");
				}
			}
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any task whose handle is still set and resets the handle to -1.
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
	}
}
