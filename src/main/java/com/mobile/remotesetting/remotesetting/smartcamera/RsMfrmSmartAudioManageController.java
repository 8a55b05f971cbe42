/*
 * Lets the user pick, preview, add, rename and delete the tones a device plays on an alarm link,
 * and saves the chosen one as the alarm-link tone. Each device action looks up the logon handle,
 * shows the progress bar, stops any earlier task of the same kind, then creates and starts an SDK
 * task that reports to messageCallBack. Replies arrive in MessageNotify, which routes each one by
 * comparing its fd with the five task fields. Parsing puts a "no tone" entry at index 0, so device
 * records sit at positions 1 and up. A successful save, or a back press after a rename, returns an
 * entry with result code 2.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警联动=》提示音
 * 
 */
public class RsMfrmSmartAudioManageController extends BaseController implements RsMfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate{
	
	/**
	 * The caller must pass "Host": getSmartAudios and every click handler read it without a null
	 * check.
	 */
	private Host host = null;    //连接的设备
	/**
	 * The limit counts the "no tone" entry, so Add opens the recorder only while the list holds at
	 * most 7 items. Six recorded tones give a size of 7, which passes; seven give 8, which is
	 * refused.
	 */
	private static final int MAX_AUDIO_LIST_COUNT=8;
	
	private List<RecordingAudioEx> recordingAudioList =null;    //提示音列表
	/**
	 * Each fd field holds the handle of the running SDK task of one kind, or -1 when there is
	 * none. MessageNotify routes a reply by matching its fd against these fields.
	 */
	private long audioRecordingfd =-1;              //获取提示音列表fd
	private long audioAuditionfd =-1;               //试听提示音fd
	private long audioSavefd =-1;                   //保存联动提示音fd
	private long audioDeletefd =-1;		            //删除提示音fd
	/**
	 * Saved by onClickDelete so the delete reply knows which index to remove.
	 */
	private int selectDeletePosition=-1;            //删除提示音的位置
	/**
	 * Saved by onClickConfirm so the rename reply knows which entry takes the new name.
	 */
	private int selectRenamePosition=-1;            //重命名的位置
	/**
	 * Name of the tone linked when the page opened. It marks the selected entry, detects deletion
	 * of that tone and picks the entry returned on back.
	 */
	private String currentAudioName;                //当前提示音
	private long changeAudioNamefd=-1;				//重命名提示音fd
	/**
	 * Entry passed to the last onClickSave; the save reply returns it to the caller on success.
	 */
	private RecordingAudioEx recordingAudio=null;   //保存对象数据
	/**
	 * Set when a delete reply removed the current tone; the next back press then saves the "no
	 * tone" entry instead of finishing.
	 */
	private boolean isDelete=false;                 //是否删除
	private RsMfrmSmartAudioManageView mfrmSmartAudioManageView;
	
	// 获取由上个类传过来的信息
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			host = (com.mobile.common.vo.Host) bundle.getSerializable("Host");
			currentAudioName = bundle.getString("audioName");
		}
	}
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_smartaudio_manage_controller);
		mfrmSmartAudioManageView = (RsMfrmSmartAudioManageView) findViewById(R.id.rs_remotesetting_smartaudio_manage_view);
		// The delegate must be set before the fetch so that view clicks reach this controller.
		mfrmSmartAudioManageView.setDelegate(this);
		// Created before the fetch because parseAudioRecordList returns false on a null list.
		recordingAudioList=new ArrayList<>();
		getSmartAudios();  //获取所有提示音列表
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause under the same page name, so the two
		// strings must stay identical.
		MobclickAgent.onPageStart("\u8fdc\u7a0b\u914d\u7f6e-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3\u8bbe\u7f6e-\u9009\u62e9\u63d0\u793a\u97f3");
		MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("\u8fdc\u7a0b\u914d\u7f6e-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3\u8bbe\u7f6e-\u9009\u62e9\u63d0\u793a\u97f3");
	    MobclickAgent.onPause(this);
	    
    }
	
	/**
	 * 获取所有的提示音列表
	 */
	private void getSmartAudios(){
		// The logon handle is looked up through a router-provided service keyed by device id and
		// connection type; -1 means there is no live session.
		ARouterInterface navigation = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iLogonfd=navigation.getLogonFdByConnType(host.getStrId(),host.getiConnType()); 
		// With no session the list cannot be loaded, so the page closes through onClickBack.
		if(-1==iLogonfd){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			onClickBack();
			return;
		}
		if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
			mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
		}
		// Stopping an earlier fetch and replacing its handle means a late reply from it no longer
		// matches audioRecordingfd.
		if(audioRecordingfd != -1){
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd=-1;
		}
		// This only creates the task. Nothing is sent until startTask, and the reply comes to
		// MessageNotify.
		audioRecordingfd=BusinessController.getInstance().sdkGetAudioRecordingList(iLogonfd,messageCallBack);
		if(-1==audioRecordingfd){
			T.showShort(getApplicationContext(), R.string.audioGetFail);
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			onClickBack();
			return;
		}
		// startTask returns 0 on success; any other value is treated as failure and the page
		// closes.
		long iReuslt=BusinessController.getInstance().startTask(audioRecordingfd);
		if(0!=iReuslt){
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioGetFail);
			onClickBack();
		}
	}
	
	@Override
	public void MainNotifyFun(int wparam, int lparam, String obj, int len, Object instance) {

	}
	
	/**
	 * 解析获取到的提示音列表数据
	 */
	public boolean parseAudioRecordList(String msg){
		JSONObject jContent=null;
		JSONArray jArray=null;
		JSONObject obj=null;
		boolean isSuccess=false;
		try {
			if(msg==null || recordingAudioList==null){
				return isSuccess;
			}
			// Clearing first makes a refetch after recording rebuild the list rather than append
			// to it.
			recordingAudioList.clear();
			// Choosing this entry at index 0 makes onClickSave turn the link off.
			RecordingAudioEx  recordingAudioNo=new RecordingAudioEx();//--->提示“无提示音”
			recordingAudioNo.setRecordingType(0);
			recordingAudioNo.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
			recordingAudioList.add(recordingAudioNo);
			// The expected shape is content.records[], each with audio_name and recording_type,
			// and optionally audio_id. A missing required key throws JSONException, which is
			// caught below, so the result is false.
			jContent =new JSONObject(msg);
			jContent =jContent.getJSONObject("content");
			if(jContent==null){
				return isSuccess;
			}
			jArray=jContent.getJSONArray("records");
			if(jArray==null){
				return isSuccess;
			}
			// Example: two records give a list of three items, the "no tone" entry followed by
			// both records in server order.
			for(int i=0;i<jArray.length();i++){
				obj=jArray.getJSONObject(i);
				if(obj==null){
					return isSuccess;
				}else{
					RecordingAudioEx recordAudioTemp=new RecordingAudioEx();
					recordAudioTemp.setAudioName(obj.getString("audio_name"));
					recordAudioTemp.setRecordingType(obj.getInt("recording_type"));
					// optInt yields 0 when audio_id is absent.
					recordAudioTemp.setAudioId(obj.optInt("audio_id"));
					recordingAudioList.add(recordAudioTemp);
				}
			}
			// Only a full pass returns true. On failure the list keeps whatever entries were added
			// before the error.
			isSuccess=true;
        } catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 退出事件
	 */
	@Override
	public void onClickBack() {
		if(!isDelete){
			// A rename task started on this page means currentAudioName may have changed, so the
			// entry with that name is returned with result code 2 before finishing.
			if(changeAudioNamefd != -1){
				for(RecordingAudioEx temp : recordingAudioList){
					if(temp != null && temp.getAudioName().equals(currentAudioName)){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordingAudio", temp);
						intent.putExtras(bundle);
						setResult(2, intent);
						break;
					}
				}
			}
			finish();
		}else{
			// isDelete is cleared first, so if the save below fails, the next back press simply
			// finishes.
			isDelete = false;
			int i =0;
			if(recordingAudioList  != null && recordingAudioList.size() >= i){
				// Saving entry 0 at position 0 turns the alarm-link tone off. The save reply then
				// returns that entry and finishes.
				onClickSave(recordingAudioList.get(i), i);
			}
		}
	}
	
	/**
	 * 试听
	 */
	@Override
	public void onClickAudition(RecordingAudioEx recordingAudio) {
		ARouterInterface navigation = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iLogonfd=navigation.getLogonFdByConnType(host.getStrId(),host.getiConnType()); 
		// Unlike the fetch, a missing session here only shows a message and keeps the page open.
		if(-1==iLogonfd){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
			mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
		}
		if(audioAuditionfd != -1){
			BusinessController.getInstance().stopTaskEx(audioAuditionfd);
			audioAuditionfd=-1;
		}
		if(recordingAudio != null){
			// The device plays the recording by name; the reply only reports success or failure.
			audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(iLogonfd, recordingAudio.getAudioName(), messageCallBack);
			if(-1==audioAuditionfd){
				T.showShort(getApplicationContext(), R.string.audioAuditionFail);
				mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				return;
			}
			long iReuslt=BusinessController.getInstance().startTask(audioAuditionfd);
			if(0!=iReuslt){
				mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				T.showShort(getApplicationContext(), R.string.audioAuditionFail);
			}
		}
	}

	/**
	 * 保存联动提示音
	 */
	@Override
	public void onClickSave(RecordingAudioEx recordingAudio, int position) {
		MobclickAgent.onEvent(this,"android_remote_click_save_audio",ViewMap.view(RsMfrmSmartAudioManageController.class));
		ARouterInterface navigation = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iLogonfd=navigation.getLogonFdByConnType(host.getStrId(),host.getiConnType()); 
		if(-1==iLogonfd){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(recordingAudio==null){
			return;
		}
		// Kept so the save reply can return exactly this entry.
		this.recordingAudio=recordingAudio;
		if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
			mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
		}
		//停止提示音对象的保存任务
		if(audioSavefd != -1){
			BusinessController.getInstance().stopTaskEx(audioSavefd);
			audioSavefd=-1;
		}
		
		// The config writes alarm link type 4 and alarm type 1. Position 0 disables the link with
		// device id 0; any other position enables it with the entry's audio id.
		ConfigAlarmLink  config=new  ConfigAlarmLink();
		config.setAlarm_link_type(4);//--->联动提示音
		config.setAlarm_type(1);
		if(position==0){
			config.setLink_enable(0);//--->关闭联动提示音
			config.setEdev_id(0);    //--->audio_id
		}else{
			config.setLink_enable(1);//--->打开联动提示音
			config.setEdev_id(recordingAudio.getAudioId());//--->audio_id
		}
		// The name is read from the list at position, not from the passed entry, so position must
		// index this same list.
		config.setRecording_name(recordingAudioList.get(position).getAudioName());
		
		// Only the success branch of the reply closes the page; failures leave it open for another
		// try.
		audioSavefd=BusinessController.getInstance().sdkSetconfigEx(iLogonfd, 1, 20, config,messageCallBack);
		if(-1==audioSavefd){
			T.showShort(getApplicationContext(), R.string.audioSetToneFail);
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			return;
		}
		long iReuslt=BusinessController.getInstance().startTask(audioSavefd);
		if(0!=iReuslt){
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioSetToneFail);
		}
	}

	/**
	 * 点击添加
	 */
	@Override
	public void onClickAdd() {
		if(recordingAudioList == null){
			return;
		}
		// Example: "no tone" plus 7 recordings gives a size of 8, so a toast is shown and the
		// recorder does not open.
		if(recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT ){
			T.showShort(this, getResources().getString(R.string.audioToneTooMany));
			return;
		}
        Intent intent=new Intent(this,RsMfrmSmartAudioRecordController.class);
        Bundle bundle=new Bundle();
        // The cast holds because the list is the ArrayList created in onCreateFunc.
        bundle.putSerializable("recordingAudioList", (Serializable)recordingAudioList);/* 保存 */
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        // onActivityResult refetches the list only when result code 1 carries a non-null
        // recordAudio extra.
        startActivityForResult(intent, 0);
	}

	/**
	 * 删除提示音
	 */
	@Override
	public void onClickDelete(String audioName, int position) {
		ARouterInterface navigation = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iLogonfd=navigation.getLogonFdByConnType(host.getStrId(),host.getiConnType()); 
		if(-1==iLogonfd){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		// Empty names are rejected before any task is created; the position is used only later, by
		// the reply.
		if(audioName==null || "".equals(audioName) || recordingAudioList ==null || recordingAudioList.size()<position){
			return;
		}
		selectDeletePosition=position;
		if(mfrmSmartAudioManageView.rsCircleProgressBarView !=null){
			mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
		}
		if(audioDeletefd != -1){
			BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd =-1;
		}
		// The device deletes the recording by name; the list changes only when the reply reports
		// success.
		audioDeletefd=BusinessController.getInstance().sdkDeleteAudioRecording(iLogonfd,audioName, messageCallBack);
		if(-1==audioDeletefd){
			T.showShort(getApplicationContext(), R.string.audioDeleteFail);
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			return;
		}
		long iReuslt=BusinessController.getInstance().startTask(audioDeletefd);
		if(0!=iReuslt){
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audioDeleteFail);
		}
	}

	/**
	 * 修改名称
	 */
	@Override
	public void onClickConfirm(RecordingAudioEx recordingAudio, int position) {
		MobclickAgent.onEvent(this,"android_remote_click_rename_save",ViewMap.view(RsMfrmSmartAudioManageController.class));
		ARouterInterface navigation = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iLogonfd=navigation.getLogonFdByConnType(host.getStrId(),host.getiConnType()); 
		if(-1==iLogonfd){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		// The entry at position must already hold the new name in newName, because the reply
		// copies getNewName into the audio name.
		if(recordingAudioList ==null || recordingAudioList.size()<position){
			return;
		}
		selectRenamePosition=position;
		if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
			mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
		}
		if(changeAudioNamefd != -1){
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd=-1;
		}
		// The whole entry is passed, and the device receives both its current and new names
		// through it.
		changeAudioNamefd =  BusinessController.getInstance().sdkManageAudioRecording(iLogonfd, 4, recordingAudio, 0, messageCallBack);
		if(-1==changeAudioNamefd){
			T.showShort(getApplicationContext(), R.string.audio_rename_fail);
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			return;
		}
		long iReuslt=BusinessController.getInstance().startTask(changeAudioNamefd);
		if(0!=iReuslt){
			mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.audio_rename_fail);
		}
	}
	
	
	
	/**
	 * 结果回调
	 */
	@Override
	public void MessageNotify(long fd,String msg, int len, int user) { 
		try {
			// Each branch first hides the progress bar and ignores an empty reply. Other replies
			// are JSON whose "ret" is 0 on success.
			if(fd==audioRecordingfd){             //--->获取提示音列
				if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
					mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					return ;
				}
				// A parse failure closes the page, just like a failed request.
				if(!parseAudioRecordList(msg)){
					T.showShort(getApplicationContext(), R.string.audioGetFail);
					onClickBack();
				}else{
					for(RecordingAudioEx temp : recordingAudioList){
						// Every entry whose name equals the trimmed current name is marked; if
						// none matches, nothing is selected.
						if(currentAudioName.toString().trim().equals(temp.getAudioName())){
						 temp.setSelect(true);	
						}
					}
					mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
				}
			}else if(audioAuditionfd ==fd){       //--->试听
				if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
					mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					return ;
				}
				int retCode = new JSONObject(msg).getInt("ret");//--->0=成功
				if(retCode !=0){
					T.showShort(getApplicationContext(), R.string.audioAuditionFail);
				}
			}else if(audioSavefd ==fd ){          //--->保存联动提示音
				if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
					mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					return ;
				}
				int retCode = new JSONObject(msg).getInt("ret");//--->0=成功
				if(retCode !=0){
					// The toast appends the SDK's last error code in brackets after the failure
					// text.
					int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.audioSetToneFail)+"("+lastErrorCode+")");
				}else{
					// Success returns the saved entry with result code 2 and closes the page.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("recordingAudio", this.recordingAudio);
					intent.putExtras(bundle);
					setResult(2, intent);
					finish();
				}
			}else if(audioDeletefd ==fd){           //--->删除
				if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
					mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					return ;
				}
				int retCode = new JSONObject(msg).getInt("ret");//--->0=成功
				if(retCode !=0){
					T.showShort(getApplicationContext(), R.string.audioDeleteFail);
				}else{
					// Deleting the current tone marks the "no tone" entry as selected and sets
					// isDelete, so the next back press saves it.
					if(currentAudioName.equals(recordingAudioList.get(selectDeletePosition).getAudioName())){
						isDelete = true;
						recordingAudioList.get(0).setSelect(true);
					}
					// Removal shifts later entries down by one. Example: deleting index 2 of
					// [none, A, B, C] leaves [none, A, C].
					recordingAudioList.remove(selectDeletePosition);
					mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
				}
			}else if(changeAudioNamefd == fd){         //---修改名称
				if(mfrmSmartAudioManageView.rsCircleProgressBarView!=null){
					mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					return ;
				}
				int retCode = new JSONObject(msg).getInt("ret");//--->0=成功
				if(retCode !=0){
					T.showShort(getApplicationContext(), R.string.audio_rename_fail);
				}else{
					if(recordingAudioList != null){
						// The entry at selectRenamePosition takes its new name. When it was the
						// current tone, currentAudioName follows it; onClickBack uses that name to
						// pick the entry it returns.
						RecordingAudioEx temp = recordingAudioList.get(selectRenamePosition);
						if (temp.getAudioName().equals(currentAudioName)) {
							currentAudioName = temp.getNewName();
						}
						temp.setAudioName(temp.getNewName());
						mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
					}
				}
			}
        } catch (Exception e) {
	        e.printStackTrace();
        }
	}
	/** 
	 * 回调结果
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(data != null){
	    	Bundle extras = data.getExtras();
	    	if(extras != null){
	    		switch (resultCode) {
				case 1:
					RecordingAudioEx recordAudio = (RecordingAudioEx) extras.getSerializable("recordAudio");
					if(recordAudio != null){
						// The refetch clears and rebuilds the list, so selection marks are
						// recomputed from currentAudioName.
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
     * 退出摧毁页面
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Each task that still holds a handle is stopped and its field reset to -1.
    	if(audioRecordingfd != -1){
			BusinessController.getInstance().stopTaskEx(audioRecordingfd);
			audioRecordingfd=-1;
		}
    	if(audioAuditionfd !=-1){
    		BusinessController.getInstance().stopTaskEx(audioAuditionfd);
    		audioAuditionfd=-1;
    	}
    	if(audioSavefd !=-1){
    		BusinessController.getInstance().stopTaskEx(audioSavefd);
			audioSavefd = -1;
		}
    	if(audioDeletefd !=-1){
    		BusinessController.getInstance().stopTaskEx(audioDeletefd);
			audioDeletefd = -1;
		}
    	if(changeAudioNamefd != -1){
			BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
			changeAudioNamefd=-1;
		}
    }
}
