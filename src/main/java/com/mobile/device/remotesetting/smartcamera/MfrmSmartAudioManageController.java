/*
 * Shows the recorded alert tones stored on a device and lets the user audition, select, rename,
 * delete or add them, then hands the chosen tone back to the calling screen. Each device request
 * follows one pattern: get the logon handle for the host, show the progress bar, stop any earlier
 * task of the same kind, create an SDK task bound to messageCallBack, and start it. A task id of
 * -1 or a non-zero start result hides the progress bar and shows a toast. Replies arrive in
 * MessageNotify, which works out which request answered by comparing the fd against the stored
 * task ids. recordingAudioList is shared by every handler: index 0 is a "no tone" entry, followed
 * by the device's records, and the selected tone is tracked by name in currentAudioName.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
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

/**
 * User actions arrive from MfrmSmartAudioManageView through the delegate methods (onClick*), and
 * device answers arrive through MessageNotify.
 */
public class MfrmSmartAudioManageController extends BaseController implements MfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate {
	private MfrmSmartAudioManageView mfrmSmartAudioManageView ;
	private Host host = null ;
	private List<RecordingAudioEx> recordingAudioList = null ;
	/**
	 * Each of the *fd fields holds the task id of the latest request of one kind, or -1 when there
	 * is none; MessageNotify matches replies against them and onDestroy stops any that are still
	 * set.
	 */
	private long audioRecordingfd = -1;
	private long audioAuditionfd = -1;
	private long audioSavefd = -1;
	private long audioDeletefd = -1 ;
	/**
	 * Captured when a delete is sent, so the reply handler knows which list entry to remove.
	 */
	private int selectDeletePosition = -1 ;
	private int selectRenamePosition = -1;
	/**
	 * Besides matching rename replies, onClickBack reads this field as a flag: once a rename has
	 * been sent it is never set back to -1 before onDestroy, so the screen returns a result on
	 * back.
	 */
	private long changeAudioNamefd = -1;
	/**
	 * The tone passed to the latest onClickSave, kept so the save reply can return it to the
	 * caller.
	 */
	private RecordingAudioEx recordingAudio = null;
	private String currentAudioName;// 当前选中提示音名字
	/**
	 * Set when the deleted tone was the current one; onClickBack then saves the "no tone" entry
	 * instead of closing.
	 */
	private boolean isDelete = false;
	/**
	 * The count includes the "no tone" entry at index 0, so at most seven device tones can exist
	 * before adding is refused.
	 */
	private static final int MAX_AUDIO_LIST_COUNT = 8;
	@Override
	protected void getBundleData() {
		// Later methods dereference host without a null check, so the caller must supply "Host";
		// "audioName" is the tone that is currently selected.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			host = (Host)bundle.getSerializable("Host");
			currentAudioName = bundle.getString("audioName");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smartaudio_manage_controller);
		mfrmSmartAudioManageView = (MfrmSmartAudioManageView)this.findViewById(R.id.remotesetting_smartaudio_manage_view);
		mfrmSmartAudioManageView.setDelegate(this);
		// The list is created before the first request because parseAudioRecordList returns false
		// when the list is null.
		recordingAudioList = new ArrayList<RecordingAudioEx>();
		getSmartAudios();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause so the
		// analytics page is paired.
		MobclickAgent.onPageStart("远程配置-报警联动声音设置-选择提示音"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-报警联动声音设置-选择提示音");
		MobclickAgent.onPause(this);
	}

	/**
	 * Unlike the other requests, any failure here closes the screen through onClickBack, because
	 * there is no list to show.
	 */
	private void getSmartAudios(){
		// A handle of -1 means there is no logon connection for this host and connection type.
		int handle = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (handle == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			onClickBack();
		} else {
			if (mfrmSmartAudioManageView.circleProgressBarView != null) {
				mfrmSmartAudioManageView.circleProgressBarView.showProgressBar() ;
			}
			// Stops a list request that is still pending; once the field is reassigned, that
			// request's replies would no longer match audioRecordingfd.
			if (audioRecordingfd != -1) {
				BusinessController.getInstance().stopTaskEx(audioRecordingfd);
				audioRecordingfd = -1;
			}
			audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(handle, messageCallBack) ;
			if(audioRecordingfd == -1){
				T.showShort(getApplicationContext(), R.string.audioGetFail);
				mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				onClickBack();
			}else{
				// startTask returns 0 on success, and any other value is treated as a failed
				// start.
				if (BusinessController.getInstance().startTask(audioRecordingfd) != 0) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
					T.showShort(getApplicationContext(), R.string.audioGetFail);
					onClickBack();
				}
			}
		}
	}

	/**
	 * There are three outcomes. After the current tone was deleted, back saves entry 0, the "no
	 * tone" entry, and the save reply then closes the screen with result 2. After any rename, the
	 * screen returns the entry whose name equals currentAudioName with result 2 and closes.
	 * Otherwise it simply closes.
	 */
	@Override
	public void onClickBack() {
		if(isDelete){
			// The flag is cleared before saving, so a second back press closes the screen
			// normally.
			isDelete = false;
			int position = 0;
			if(recordingAudioList!=null&&recordingAudioList.size()>=position){
				onClickSave(recordingAudioList.get(position),position);
			}
		}else{
			if(changeAudioNamefd!=-1){
				for (RecordingAudioEx recordAudio : recordingAudioList) {
					if (recordAudio != null
							&& recordAudio.getAudioName().equals(currentAudioName)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordingAudio", recordAudio);
						intent.putExtras(bundle);
						setResult(2, intent);
						break;
					}
				}
			}
			// When no entry matches, the screen closes without setting a result here.
			finish();
		}
	}

	@Override
	public void onClickAudition(RecordingAudioEx recordingAudio) {
		int handle = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (handle == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if (mfrmSmartAudioManageView.circleProgressBarView != null) {
				mfrmSmartAudioManageView.circleProgressBarView.showProgressBar() ;
			}
			if (audioAuditionfd != -1) {
				BusinessController.getInstance().stopTaskEx(audioAuditionfd);
				audioAuditionfd = -1;
			}
			if(recordingAudio!=null){
				// The device plays the tone identified by name; the reply handler checks only its
				// "ret" field.
				audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(handle, recordingAudio.getAudioName(), messageCallBack) ;
				if(audioAuditionfd == -1){
					T.showShort(getApplicationContext(), R.string.audioAuditionFail);
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}else{
					if (BusinessController.getInstance().startTask(audioAuditionfd) != 0) {
						mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
						T.showShort(getApplicationContext(), R.string.audioAuditionFail);
					}
				}
			}
		}
	}

	/**
	 * Builds a ConfigAlarmLink and sends it with sdkSetconfigEx. Position 0 disables the link and
	 * sets edev_id to 0; any other position enables it with that tone's audio id. For example,
	 * position 3 with audioId 5 gives link_enable 1 and edev_id 5.
	 */
	@Override
	public void onClickSave(RecordingAudioEx recordingAudio,int position) {
		MobclickAgent.onEvent(this, "android_remote_click_save_audio", ViewMap.view(MfrmSmartAudioManageController.class));//统计点击保存提示音

		int handle = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (handle == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if(recordingAudio!=null){
				// Stored so that MessageNotify can return this tone when the device confirms the
				// save.
				this.recordingAudio = recordingAudio;
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.showProgressBar() ;
				}
				if (audioSavefd != -1) {
					BusinessController.getInstance().stopTaskEx(audioSavefd);
					audioSavefd = -1;
				}
				ConfigAlarmLink configAlarmLink = new ConfigAlarmLink();
				configAlarmLink.setAlarm_link_type(4);
				configAlarmLink.setAlarm_type(1);

				if (position == 0) {
					configAlarmLink.setLink_enable(0);
					configAlarmLink.setEdev_id(0);
				} else {
					configAlarmLink.setLink_enable(1);
					configAlarmLink.setEdev_id(recordingAudio.getAudioId());
				}
				// The recording name is read from the list entry at position, not from the passed
				// object.
				String current = recordingAudioList.get(position).getAudioName() ;
				configAlarmLink.setRecording_name(current);
				audioSavefd = BusinessController.getInstance().sdkSetconfigEx(handle, 1, 20, configAlarmLink, messageCallBack);
				if(audioSavefd == -1){
					T.showShort(getApplicationContext(), R.string.audioSetToneFail);
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}else{
					if (BusinessController.getInstance().startTask(audioSavefd) != 0) {
						mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
						T.showShort(getApplicationContext(), R.string.audioSetToneFail);
					}
				}
			}
		}
	}

	/**
	 * Opens the recorder with request code 0, passing the current list and host; a saved recording
	 * comes back through onActivityResult.
	 */
	@Override
	public void onClickAdd() {
		if(recordingAudioList!=null){
			// For example, "no tone" plus seven device tones gives a size of 8, so the recorder is
			// not opened and a toast is shown instead.
			if(recordingAudioList.size()>=MAX_AUDIO_LIST_COUNT){
				T.showShort(this, getResources().getString(R.string.audioToneTooMany));
			}else{
				Intent intent = new Intent(MfrmSmartAudioManageController.this, MfrmSmartAudioRecordController.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("recordingAudioList",(Serializable)recordingAudioList);
				bundle.putSerializable("Host", host);
				intent.putExtras(bundle);
				MfrmSmartAudioManageController.this.startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * Null or empty names are ignored. The device deletes by name, and the local list changes only
	 * after the reply reports ret 0.
	 */
	@Override
	public void onClickDelete(String audioName,int position) {
		int handle = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (handle == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if(audioName!=null&&!"".equals(audioName)){
				if(recordingAudioList!=null&&recordingAudioList.size()>=position){
					// Kept for the reply handler, which removes the entry at this index.
					selectDeletePosition = position ;
					if (mfrmSmartAudioManageView.circleProgressBarView != null) {
						mfrmSmartAudioManageView.circleProgressBarView.showProgressBar() ;
					}
					if (audioDeletefd != -1) {
						BusinessController.getInstance().stopTaskEx(audioDeletefd);
						audioDeletefd = -1;
					}
					audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(handle, audioName, messageCallBack);
					if(audioDeletefd == -1){
						T.showShort(getApplicationContext(), R.string.audioDeleteFail);
						mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
					}else{
						if (BusinessController.getInstance().startTask(audioDeletefd) != 0) {
							mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
							T.showShort(getApplicationContext(), R.string.audioDeleteFail);
						}
					}
				}
			}
		}
	}

	/**
	 * Left empty; this screen handles its task replies in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int code, String inbuf, int inlen, Object udata) {

	}

	/**
	 * Rebuilds the list from JSON of the form content.records[] with audio_name, recording_type
	 * and optional audio_id (optInt gives 0 when it is absent). It returns true only when the
	 * records array is read to the end. On a JSONException it returns false, and the list keeps
	 * the "no tone" entry plus any records read before the error. For example, two records give a
	 * list of size 3, with the device tones at indices 1 and 2.
	 */
	public boolean parseAudioRecordList(String buf){
		boolean result = false ;
		if(buf!=null&&recordingAudioList!=null){
			// Clearing the list and inserting the "no tone" entry first keeps index 0 reserved,
			// which onClickSave, onClickBack and the delete reply all rely on.
			recordingAudioList.clear();
			RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
			recordingAudioEx.setRecordingType(0);// 录音提示音,0 表示不开启提示音
			recordingAudioEx.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
			recordingAudioList.add(recordingAudioEx);
			try {
				JSONObject data = new JSONObject(buf);
				JSONObject jsoncontent = data.getJSONObject("content");
				if (jsoncontent != null) {
					JSONArray myJsonArrayd = jsoncontent.getJSONArray("records");
					if (myJsonArrayd != null) {
						for (int i = 0; i < myJsonArrayd.length(); i++) {
							JSONObject jsonObjd = myJsonArrayd.getJSONObject(i);
							if (jsoncontent != null) {
								RecordingAudioEx recordingAudio = new RecordingAudioEx();
								recordingAudio.setAudioName(jsonObjd.getString("audio_name"));
								recordingAudio.setRecordingType(jsonObjd.getInt("recording_type"));
								recordingAudio.setAudioId(jsonObjd.optInt("audio_id"));
								recordingAudioList.add(recordingAudio);
							} else {
								return result;
							}
						}
						result = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result ;
	}


	/**
	 * Dispatches on which stored task id equals fd, and each branch hides the progress bar first.
	 * A reply that cannot be parsed as expected is caught by the outer catch, which prints it and
	 * shows no toast.
	 */
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		try {
			if(fd==audioRecordingfd){
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar() ;
				}
				if(buf!=null&&!"".equals(buf)){
					// 获得录音提示音列表
					if(!parseAudioRecordList(buf)){
						T.showShort(getApplicationContext(), R.string.audioGetFail);
						onClickBack();
					}else{
						for (RecordingAudioEx recordingAudio : recordingAudioList) {
							// Marks the entry whose name equals the trimmed currentAudioName as
							// selected before the list is shown.
							if (currentAudioName.toString().trim().equals(recordingAudio.getAudioName())) {
								recordingAudio.setSelect(true);
							}
						}
						mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
					}
				}
			}else if(audioAuditionfd==fd){
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar() ;
				}
				if(buf!=null&&!"".equals(buf)){
					// 试听
					JSONObject jsonObject = new JSONObject(buf);
					// In every reply handled here, a "ret" value of 0 means success.
					int ret = jsonObject.getInt("ret") ;
					if (ret != 0) {
						T.showShort(getApplicationContext(), R.string.audioAuditionFail);
					}
				}
			}else if(audioSavefd==fd){
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar() ;
				}
				if(buf!=null&&!"".equals(buf)){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret") ;
					// On a successful save, the tone is returned with result code 2 and the screen
					// closes.
					if ((ret) == 0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordingAudio", recordingAudio);
						intent.putExtras(bundle);
						setResult(2, intent);
						finish();
					} else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						// The SDK's last error code is appended to the message, so code 7 would be
						// shown as "...(7)".
						T.showShort(getApplicationContext(), getResources().getString(R.string.audioSetToneFail)+"("+errorCode+")");
					}
				}
			}else if(audioDeletefd == fd){
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar() ;
				}
				if(buf!=null&&!"".equals(buf)){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret") ;
					if ((ret) == 0) {
                      // This check must run before the removal, because remove shifts the
                      // following entries down one index. If the deleted tone was the current one,
                      // entry 0 is selected and isDelete tells onClickBack to save it.
                      if(	currentAudioName.equals((recordingAudioList.get(selectDeletePosition).getAudioName()))){
						  isDelete = true;
                    	  recordingAudioList.get(0).setSelect(true);
                      }
						// Removes the entry by the index captured in onClickDelete, not by name.
						recordingAudioList.remove(selectDeletePosition);
						mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
					} else {
						T.showShort(getApplicationContext(), R.string.audioDeleteFail);
					}
				}
			}else if(changeAudioNamefd==fd){
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar() ;
				}
				if(buf!=null&&!"".equals(buf)){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret") ;
					if ((ret) == 0) {
						if(recordingAudioList!=null){
							RecordingAudioEx recordingAudio = recordingAudioList.get(selectRenamePosition) ;
							// The device accepted the rename, so the entry takes its new name.
							// When it was the current tone, currentAudioName follows it so that
							// onClickBack can still find the entry.
							if (recordingAudio.getAudioName().equals(currentAudioName)) {
								currentAudioName = recordingAudio.getNewName();
							}
							recordingAudio.setAudioName(recordingAudio.getNewName());
							mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
						}
					} else {
						T.showShort(getApplicationContext(), R.string.audio_rename_fail);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result code 1 carrying a "recordAudio" extra from the recorder triggers a full reload of the
	 * list from the device instead of a local insert.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				switch (resultCode) {
				case 1:// 保存数据updatelist
					RecordingAudioEx recordAudio = (RecordingAudioEx) bundle.getSerializable("recordAudio");
					if (recordAudio != null) {
						getSmartAudios();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Stops every task that is still outstanding so that no reply is handled after the screen has
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioRecordingfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd = -1;
		}
		if (audioAuditionfd != -1) {
			BusinessController.getInstance().stopTaskEx(audioAuditionfd);
			audioAuditionfd = -1;
		}
		if (audioSavefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioSavefd);
			audioSavefd = -1;
		}
		if (audioDeletefd != -1) {
			BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd = -1;
		}
		if (changeAudioNamefd != -1) {
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd = -1;
		}
	}

	/**
	 * Sends a rename through sdkManageAudioRecording with the passed tone, and stores position so
	 * the reply updates the matching list entry.
	 */
	@Override
	public void onClickConfirm(RecordingAudioEx recordingAudio, int position) {
		MobclickAgent.onEvent(this, "android_remote_click_rename_save", ViewMap.view(MfrmSmartAudioManageController.class));//统计点击重命名确定

		int handle = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (handle == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if(recordingAudioList!=null&&recordingAudioList.size()>=position){
				selectRenamePosition = position ;
				if (mfrmSmartAudioManageView.circleProgressBarView != null) {
					mfrmSmartAudioManageView.circleProgressBarView.showProgressBar() ;
				}
				// Cancels an earlier rename that is still pending so that only the latest one's
				// reply matches changeAudioNamefd.
				if (changeAudioNamefd != -1) {
					BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
					changeAudioNamefd = -1;
				}
				changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording(handle, 4, recordingAudio,0, messageCallBack);
				if(changeAudioNamefd == -1){
					T.showShort(getApplicationContext(), R.string.audio_rename_fail);
					mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
				}else{
					if (BusinessController.getInstance().startTask(changeAudioNamefd) != 0) {
						mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
						T.showShort(getApplicationContext(), R.string.audio_rename_fail);
					}
				}
			}
		}
	}
}
