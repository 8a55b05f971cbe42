package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.share.ShareType;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This controller backs the video play view. It handles sharing, favourite group edits, device
 * alarm output, and orientation restore.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,

OnResponseListener<String> {
	
	private MfrmVideoPlay videoPlayView = null;
	
	/**
	 * The map is keyed by the index that the view passes to each callback.
	 */
	private Map<Integer, PlayStatus> playStatusMap = null;
	
    private Timer changeOrientationTimer = null;
	
	private List<AlarmOutMsg> alarmOutMsgList = null; 
	
	public boolean isOpenAlarmOutput;
	
	private DialogShareTypeGridViewAdapter adapter;
	private GridView gridview;
	
	private int beforeScreenIndexId;
	
	/**
	 * These are handles of the pending alarm output get and set tasks. Each is set to -1 once it
	 * is stopped or fails to be created.
	 */
	private long getAlarmOutputFd;
	private long setAlarmOutputFd;
	
	/**
	 * The set target row is kept so a failed set can tell the view which row to reset.
	 */
	private int setAlarmOutputPosition;
	/**
	 * A value of 2 selects the horizontal alarm output views. Other values use the normal dialog.
	 */
	private int getAlarmOutputOrientation = 0;
	
	private String tempHostByLeftRigthId;
	private int decoderType;
	private boolean isPlay;
	
	@Override
	public void share2Public(int index) {
		MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class) );
		
		int login = BusinessController.getInstance().islogin();
        if(login != 0){
        	com.mobile.common.util.T.showShort(context, R.string.share_message_notlogin);
        	return ;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        
        // The null check must stay first because every later branch dereferences the host. The
        // order of the branches decides which refusal message the user sees.
        if(playStatus == null){
        	L.e("playStatus == null || !playStatus.isPlay()");
        	com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
        	return ;
        }else if(playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()){
			L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
        	com.mobile.common.util.T.showShort(context, R.string.device_not_support_active);
			return;
        }else if(playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) { //ddns IP不支持该功能
			L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
			com.mobile.common.util.T.showShort(context, R.string.ddns_can_not_share);
			return;
		}else if(!playStatus.isPlay()){
			com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
			return;
		}else if(isHardDecoder(playStatus) && decoderType == 0 ){
        	com.mobile.common.util.T.showShort(context, R.string.tip_decode_hard_no_support_share);
        	return;
        }else if(playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {
        	com.mobile.common.util.T.showShort(context, R.string.share_device_hard_no_support_share);
			return;
		}else if (!playStatus.getHost().isAdmin()) {
			com.mobile.common.util.T.showShort(context, R.string.no_authority);
			return;
		}else if (playStatus.getHost().getBindStatus() != 1) {
			com.mobile.common.util.T.showShort(context, R.string.not_mine_device_no_support_share);
			return;
		}
        
        File f = null;
        // Channel style 2 reuses the stored cover image, for example
        // CHANNEL_IMAGE_PATH/A1/A1-3-thumbnail.jpg for host A1, channel 3. This is the same name
        // that captureThumbnailImg writes. A missing or empty file falls back to a fresh capture.
        if(LocalSettingSaveUtils.getChannelStyle(context) != 2){
        	f = captureImage4Share(index);
        }else{
        	String shotThumbnailFilePath = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId()+"/"+ playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
        	f = new File(shotThumbnailFilePath);
        	if( !f.isFile() || !f.exists() ||  (FileUtils.getFileSize(f.getAbsolutePath())) < 1){
        		f = captureImage4Share(index);
        	}
        }
        
		// The capture returns null on failure, and a zero-byte file counts as failure.
		if (null!=f && f.isFile() && f.exists() && (FileUtils.getFileSize(f.getAbsolutePath())) >= 1){
			Intent intent = new Intent(context, ShareToPublicViewController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("channel", playStatus.getChannel());
			bundle.putSerializable("host", playStatus.getHost());
			bundle.putString("image", f.getAbsolutePath());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			com.mobile.common.util.T.showShort(context, R.string.share_failed);
        }
        
	}
	
	@Override
	public void onClickDelete(final int position) {
		MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class) );
		
		showDeleteFavoriteDialog(position);
		
	}
	
	private void showDeleteFavoriteDialog(final int position){
		
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content and size are set, so that setContentView replaces
		// the window's default layout.
		alertDialog.show();
		// Clearing this flag lets the dialog window take input method focus.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        // The fixed size of 230 x 113 dp is converted to pixels for the current density.
        int screenWidth = DensityUtil.dip2px(context, 230);
        int screenheight = DensityUtil.dip2px(context, 113);
        alertDialog.getWindow().setLayout(screenWidth, screenheight);
        TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class) );
    			
            	List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
				// position indexes the group list as read at click time, not at dialog creation.
				// On a non-zero result the dialog stays open.
				int deleteGroupRet = BusinessController.getInstance().deleteFavoriteGroup(list.get(position).getGroupId());
				if(deleteGroupRet == 0){
					updateFavouriteView();
					com.mobile.common.util.T.showShort(context, R.string.device_remotesetting_delete_successed);
					alertDialog.dismiss();
				}
            }
        });
        TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onclickEditGroupName(String groupId ,String groupNewName) {
		MobclickAgent.onEvent(context, "android_favorite_modify", ViewMap.view(MfrmVideoPlayController.class) );
		
		final int modifyGroupRet = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
		if(modifyGroupRet == 0){
			updateFavouriteView();
		}
	}
	
	@Override
	public void onClikCloseCutVideoPop() {
		tempHostByLeftRigthId = "";
	}
	@Override
	public void onClickAlarmOutPut(int index,int orientation) {
		
		MobclickAgent.onEvent(context, "android_alarm_output_click", ViewMap.view(MfrmVideoPlayController.class) );
		
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null || !playStatus.isPlay()){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("playStatus == null");
			return;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("channel == null");
			return;
		}
		Host host = playStatus.getHost();
		if(host == null){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("host == null");
			return;
		}
		
		int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
		if(logonFd == -1){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		
		if(host.isShare()){
			com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_alarm_output);
			return ;
		}
		
		if(host.getBindStatus() == 2 ){
			com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_alarm_output);
			return ;
		}
		
		Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
		// The logged-on host is used here because it carries the live connection type and wg
		// version, not the copy held in playStatus.
		if(logonHost.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
			com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			return;
        }
		
		// P2P devices need a minimum wg version for alarm output
		if(logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			if(!CheckWgVersionUtil.isNewWgVersion(1007, logonHost.getWgVersion())){
				if(getAlarmOutputOrientation == 2){
					videoPlayView.setAlarmOutputTextData(R.string.not_support);
				}
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				return ;
			}
		} else if( logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			if(!CheckWgVersionUtil.isNewWgVersion(1010, logonHost.getWgVersion())){
				if(getAlarmOutputOrientation == 2){
					videoPlayView.setAlarmOutputTextData(R.string.not_support);
				}
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				return ;
			}
		}else if(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
			if(getAlarmOutputOrientation == 2 && isOpenAlarmOutput){
				videoPlayView.setAlarmOutputTextData(R.string.not_support);
			}
			com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			return ;
		}
		
		beforeScreenIndexId = playStatus.getSurface().getId();
		// The orientation is stored only here, so every early return above still tests the value
		// left by the previous request. analysisAlarmOutputData reads it later to pick the
		// horizontal or the normal dialog.
		getAlarmOutputOrientation = orientation;
		// A new read replaces any pending one, so at most one get task runs and a late reply
		// cannot fill the list for an older request.
		if(getAlarmOutputFd != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
			getAlarmOutputFd = -1;
		}
		
		AlarmOutPort alarmOutPort = new AlarmOutPort();
		// The SDK takes a channel number one higher than getiNum(), so channel 0 is sent as 1. The
		// returned handle only identifies the task. The configuration arrives later through
		// messageCallBack.
		getAlarmOutputFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, playStatus.getChannel().getiNum()+1, 65, alarmOutPort, messageCallBack);
		if (getAlarmOutputFd == -1) {
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}
			com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			return;
		}
		if(BusinessController.getInstance().startTask(getAlarmOutputFd) != 0L) {
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}
			com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			return;
		}
		
		videoPlayView.circleProgressBarView.showProgressBar();
	}
	@Override
	public void setAlarmOutPutEnable(int index , int position) {
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == null");
			return;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			L.e("channel == null");
			return;
		}
		Host host = playStatus.getHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		
		int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
		if(logonFd == -1){
			com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		// position must index the list from the last successful read, because that list is cleared
		// and refilled on every read.
		if(position >= alarmOutMsgList.size()){
			L.e("position >= alarmOutMsgList.size()");
			return;
		}
		setAlarmOutputPosition = position;
		// A pending set task is stopped first, so only the latest enable request can report back.
		if(setAlarmOutputFd != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
			setAlarmOutputFd = -1;
		}
		// Only the one selected port is sent, with a count of 1, taken from the list filled by the
		// last read.
		AlarmOutMsg[] alarmOutMsgs = new AlarmOutMsg[]{alarmOutMsgList.get(position)};
		AlarmOutPort alarmOutPort = new AlarmOutPort();
		alarmOutPort.setCount(1);
		alarmOutPort.setList(alarmOutMsgs);
		
		setAlarmOutputFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, playStatus.getChannel().getiNum()+1, 66, alarmOutPort, messageCallBack);
		if (setAlarmOutputFd == -1) {
			videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
			com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}
		if(BusinessController.getInstance().startTask(setAlarmOutputFd) != 0L) {
			videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
			com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}

		videoPlayView.showAlarmOutCircleProgressBarView();
	}
	
	private void analysisAlarmOutputData(JSONObject connect){
		
		// The list object is reused and cleared so ports from an earlier device never remain in
		// it.
		if(alarmOutMsgList == null){
			alarmOutMsgList = new ArrayList<AlarmOutMsg>();
		}else{
			alarmOutMsgList.clear();
		}
		
		// With no payload, an empty list is still shown in the horizontal dialog when alarm output
		// is open. Every other case only shows a toast.
		if(connect == null){
			if(getAlarmOutputOrientation == 2 &&  getOpenAlarmOutput()){
				videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
			}else{
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			}
			return;
		}
		JSONArray jsonArray;
		try {
			jsonArray = connect.getJSONArray("status");
			// An empty status array writes the failure text into the view, except in orientation
			// 1, or orientation 2 with alarm output closed, which get a toast instead.
			if(jsonArray.length() <= 0){
				if(getAlarmOutputOrientation != 1 && (getAlarmOutputOrientation != 2 ||  getOpenAlarmOutput())){
					videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
				}else{
					com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				}
				return;
			}
			// Each entry needs integer alarmoutchn and stat keys. A missing key throws, which
			// leaves the entries parsed so far in the list and shows the get-failure message.
			for (int i = 0; i < jsonArray.length(); i++) {
				AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                JSONObject statue = (JSONObject) jsonArray.get(i); 
                int alarmoutchn = statue.getInt("alarmoutchn");  
                int stat = statue.getInt("stat");
                alarmOutMsg.setAlarmPortChn(alarmoutchn);
                alarmOutMsg.setStat(stat);
                alarmOutMsgList.add(alarmOutMsg);
			}
			
			if(getAlarmOutputOrientation == 2){
				videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
			}else{
				videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			if(getAlarmOutputOrientation == 2 && getOpenAlarmOutput()){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}else{
				com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			}
		}
	}
	
	@Override
	public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
		this.isOpenAlarmOutput = isOpenAlarmOutput;
	}
	
	@Override
	public boolean getOpenAlarmOutput(){
		return isOpenAlarmOutput;
	}
	
	/**
	 * 设置分享平台的GridVIew  的adapter
	 * @param publics
	 */
	public void setGridviewAdapter(ArrayList<ShareType> publics){
		if(null == publics || publics.size() < 0){
			L.e("publics == null");
			return;
		}
		adapter = new DialogShareTypeGridViewAdapter(context, publics);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void closeSoftKeyBoard(EditText editText){
		InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
	}
	
	private File captureImage4Share(int index){
		File file = null;
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == -1");
			return null;
		}
		
		// No separator is added after SHARE_IMAGE_PATH, for example SHARE_IMAGE_PATH + "A1-3.jpg".
		// Each share overwrites the previous image of the same channel.
		String picturePath = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
		
		// A zero return is not trusted alone. The file must exist and hold at least one byte.
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picturePath);
		if(ret != 0){
			L.e("sdkRealplayCapturePic failed !");
		} else {
			boolean isSuccess = FileUtils.isFileExists(picturePath);
			if (isSuccess && FileUtils.getFileSize(picturePath) >= 1) {
				// 保存图片成功  
				file = new File(picturePath);
			} else {
				// 保存图片失败  
				L.e("sdkRealplayCapturePic save picture failed !");
			}
		}
		return file;
	}
	
	/**
	 * 截取封面图
	 */
	private File captureThumbnailImg(int index){
		File file = null;
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == -1");
			return null;
		}
		String shotThumbnailFilePath = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId()+"/";
		try {
			File thumbnailDir = new File(shotThumbnailFilePath);
		    if (!thumbnailDir.exists()) {
		    	// mkdir creates only the host folder, so CHANNEL_IMAGE_PATH must already exist.
		    	// Errors are only logged and the capture is still attempted.
		    	thumbnailDir.mkdir();
		    }
		}catch (Exception e){
			e.printStackTrace();
		}
		
		String picturePath = shotThumbnailFilePath + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picturePath);
		if(ret != 0){
			L.e("sdkRealplayCapturePic failed !");
		}else{
			boolean isSuccess = FileUtils.isFileExists(picturePath);
			if (isSuccess && FileUtils.getFileSize(picturePath) >= 1) {
				// 保存图片成功  
				file = new File(picturePath);
			} else {
				// 保存图片失败  
				L.e("sdkRealplayCapturePic save picture failed !");
			}
		}
		return file;
		
	}
	
	@Override
	public void onClickExitFullScreen() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(MfrmVideoPlayController.class) );
		
		// Portrait is requested only when it is not already set.
		if (getActivity().getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		changeOrientationSet();
	}

	@Override
	public void changeOrientationSet() {
		// Cancelling the old timer ensures that only the latest orientation change schedules the
		// restore.
		if(changeOrientationTimer != null){
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		changeOrientationTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer thread 2000 ms later. Sensor rotation returns only if
				// system auto-rotate is on, and the fragment may have lost its activity by then.
				if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext()) ) {
					Activity activity = getActivity();
					if (activity != null) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}
			}
		};
		changeOrientationTimer.schedule(task, 2000);
	}
	
	private void toggleFullscreen(boolean enable) {
		if(getActivity() != null){
				WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
				if (enable) {
		            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		        } else {
		            // Only the fullscreen bit is cleared, and the other window flags are kept.
		            // setAttributes is needed for either change to take effect.
		            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        }
	        getActivity().getWindow().setAttributes(attrs);
		}
    }

	
	
}
