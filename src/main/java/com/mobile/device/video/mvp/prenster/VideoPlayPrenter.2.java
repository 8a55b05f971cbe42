package com.mobile.device.video.mvp.prenster;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {


	private boolean isPlay;
	private Map<Integer,PlayStatus> playStatusMap;
	private List<Speech> spechList;
    private boolean sendPtzCmd;
    private VideoPlayContract.Views videoPlayView;
    private String strStartDate;
    private String strStartTime;
    private String fileName;
    private String pic_path;
    private boolean isHaveHigherLevelUser;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private boolean isParamSetting;

    //进入收藏组播放一组视频
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels,int index,int iScreenNum,SurfaceView[] surfaceView,int screencount){
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_play", ViewMap.view(VideoPlayViewController.class));
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // Tears down all 16 screen slots before the group starts, so no stream from the previous
        // layout stays bound to a slot the group is about to reuse.
        for(int i=0;i<16;i++){
            onMoveUpDestroy(i,false,true);
        }
        startPlayFavouriteGroup(channels,index,iScreenNum,surfaceView,screencount);
    }

    @Override
    public boolean keepOnLine(int index) {
        // A screen counts as online only while it holds a stream handle; -1 means no stream is
        // open on that index.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return  false;
        }
        return true;
    }

    @Override
    public void onClickSaveGroupViewName(int screencount) {
        int isPlayNum = 0;
        // Counts screens that both hold a stream handle and are marked playing; the save dialog
        // opens only if at least one does.
        Iterator<Integer> keys = playStatusMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer integer = (Integer) keys.next();
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus != null && playStatus.getPlayFd() != -1
                    && playStatus.isPlay()) {
                isPlayNum++;
            }
        }
        if (isPlayNum == 0) {
            videoPlayView.showToastMsg(getString(R.string.current_screen_no_video_play));
        } else {
            videoPlayView.showAddFavoriteGroupDialog(screencount);
        }
    }

    @Override
    public void saveFavoriteGroupView(String groupName, int screencount) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        // Built before the name check, so an empty name still walks the play map first.
        String jsonStr = getChnnelId();

        if(groupName == null || "".equals(groupName)){
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_pleaseinputname));
            return ;
        }

        // Null or empty means no screen currently holds a stream, so there is nothing to save.
        if(jsonStr == null || "".equals(jsonStr)){
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_keepopen));
        }else{
            int ret = BusinessController.getInstance()
                    .addFavoriteGroupEx(groupName, screencount, jsonStr);
            if (ret == 0) {
                updateFavouriteView();
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_add_group_success));
            }
            // Only 0 (saved) and -30 (name already exists) produce a message; any other return
            // code fails silently.
            if (ret == -30) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
            }
        }
    }

    @Override
    public void onClickDelete(int position) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_delete", ViewMap.view(VideoPlayViewController.class));
        videoPlayView.showDeleteFavoriteDialog(position);
    }


    @Override
    public boolean deleateFavoriteGroup(int position) {
        // The position is an index into this freshly fetched list, so it must follow the same
        // order the view was built from.
        List<FavouriteGroup> list = BusinessController
                .getInstance().getAllFavoriteGroupEx();
        //删除收藏组
        int ret = BusinessController.getInstance()
                .deleteFavoriteGroup(list.get(position).getGroupId());
        if(ret != 0){
            return false;
        }else{
            updateFavouriteView();
            return true;
        }
    }
    @Override
    public void onclickEditGroupName(String groupId, String groupNewName) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_modify", ViewMap.view(VideoPlayViewController.class));
        int ret = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
        if(ret == 0){
            updateFavouriteView();
        }
    }

    public void updateFavouriteView(){
        List<FavouriteGroup> list =  BusinessController.getInstance().getAllFavoriteGroupEx();
        // A null list leaves the view showing whatever it had before.
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    /**
     * Builds two parallel arrays in map iteration order, e.g. screens 0 and 3 playing channels "a"
     * and "b" give {"channel_ids":["a","b"],"channel_index":[0,3]}. Returns null when the map is
     * null, when no screen holds a stream, or on JSONException.
     */
    private  String getChnnelId(){
        JSONArray channel_ids_arr = null;
        String jsonStr = null;
        try {
            if(playStatusMap == null){
               return jsonStr;
            }
            channel_ids_arr = new JSONArray();
            JSONArray channel_Ids_arr = new JSONArray();
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()) {
                Integer integer = (Integer) keys.next();
                PlayStatus playStatus = playStatusMap.get(integer);
                // Any screen with a stream handle is included here, whether or not its isPlay flag
                // is set.
                if (playStatus.getPlayFd() != -1) {
                    String channelId = playStatus.getChannel().getStrId();
                    int index = playStatus.getIndex();
                    channel_ids_arr.put(channelId);
                    channel_Ids_arr.put(index);
                }
            }
            if (channel_ids_arr.length() == 0) {
                return null;
            }
            JSONObject channelsJson = new JSONObject();
            channelsJson.put("channel_ids", channel_ids_arr);
            channelsJson.put("channel_index", channel_Ids_arr);
            jsonStr = channelsJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return  jsonStr;
    }


	@Override
	public void onPreSettingCruise(int index, int oritation, int speed, int position,boolean isSetting) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			return;
		}
		//如果是P2P设备必须检测版本号
		if(playStatus.getHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && 
				playStatus.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !CheckWgVersionUtil.isNewWgVersion(1008, playStatus.getHost().getWgVersion())){
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
    	int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        // Any orientation not matched below sends a stop command at speed 2.
        int cmd = SDKMacro.PTZ_CMD_STOP;
        int moveSpeed = 2;
        //115 设置预置点，116 调用预置点
        switch (oritation) {
		case 0:
			cmd = SDKMacro.PTZ_CMD_STOP;
			moveSpeed = speed;
			break;

			case 115:
				MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_set", ViewMap.view(VideoPlayViewController.class));
				cmd = 115;
				moveSpeed = speed;
				break;
			case 116:
			MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_call", ViewMap.view(VideoPlayViewController.class));
				cmd = 116;
				moveSpeed = speed;
				break;

        // 124 sends the same call-preset command as 116, but without the analytics event.
        case 124:
            cmd = 116;
            moveSpeed = speed;
            break;
        default:
            break;
        }

        // The SDK takes a 1-based channel number, so a channel with iNum 0 is sent as 1.
        settingCruise(playFd, playStatus.getChannel().getiNum() + 1, cmd, moveSpeed, position,isSetting);

        // A stop command clears the higher-level-user block, so later PTZ commands can be sent
        // again.
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    /**
     * 设置炮台巡航
     * @param playFd 设备的fd
     */

    private boolean settingCruise(int playFd, int channelINum, int cmd, int speed, int param, boolean isSetting) {

        //防止连续发送命令
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            // Stop always goes through. Other commands pass only while sendPtzCmd is true, which
            // throttles repeated sends.
            return false;
        }
        // Cleared on every accepted call, so only stops pass until sendPtzCmd is set true again.
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command command = new Client_PTZ_Command();

        command.cmd = cmd;

        //修改客户端手机云镜速度
        PlayStatus playStatus =  getPlayStatus(playFd);

        if(playStatus != null){
            Host host = playStatus.getHost();

            if(host != null){
                // For connection type 0, speed 5 becomes 3 and 7 becomes 4. All other speeds pass
                // through unchanged.
                if(host.getiConnType() == 0){
                    //新ptz速度等级
                    switch (speed){
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                    }
                }
            }
        }
        command.speed = speed;
        command.param = param;
        int level = 0;
        // When blocked here, sendPtzCmd has already been cleared above, yet nothing is sent.
        if (isHaveHigherLevelUser) {
            return false;
        } else {
            int ret = BusinessController.getInstance()
                    .sdkPTZControlEx2(playFd, command, level);
            if (ret != 0) {
                L.e("sdkPTZControl return -1");
                return false;
            } else {
                // The preset panel closes only after the SDK accepts the command.
                if (isSetting) {
                    videoPlayView.closeVideoPresettingView();
                }
                return true;
            }
        }
    }
    @Override
    public void onClickTalkType(int index, int type) {
	  	PlayStatus playStatus = playStatusMap.get(index);
	  	if(playStatus == null || !playStatus.isPlay()){
	  		L.e("playStatus == null || !playStatus.isPlay()");
	  		videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
	  		return;
	  	}
	  	Host host = playStatus.getHost();
	  	if(host == null){
	  		L.e("host == null");
	  		return;
	  	}
	  	// Type 2 needs front-talk permission on the channel. Type 1 needs talk enabled on the host
	  	// and talk permission on the channel. Any other type skips both checks.
	  	Channel channel = playStatusMap.get(index).getChannel();
	  	if(type == 2){//如果是前端对讲
	  		if(channel.getRmtFrontTalkAuth() != 1){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				// Resets the talk control to status 1 when talk is refused.
				videoPlayView.setTalkStatus(1);
	  			return ;
	  		}
	  	}else if(type == 1){
	  		if(!host.isTalkEnable()){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				videoPlayView.setTalkStatus(1);
	  			return ;
	  		}
	  		if(channel.getRmtTalkAuth() != 1){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				videoPlayView.setTalkStatus(1);
	  			return ;
	  		}
	  	}
	  	
	  	startTalkSDK(index, type);
	  
	}
	
	
	@Override
	public void onClickToShowImageView() {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_capture_preview_click", ViewMap.view(VideoPlayViewController.class));
		ArrayList<RecodeFile> recodeFileList = new ArrayList<RecodeFile>();
		RecodeFile recodeFile = new RecodeFile();
		recodeFile.setStrImage(pic_path);
		recodeFile.setiFileType(1);
		recodeFile.setStrFileName(fileName);
		recodeFile.setStrStartDate(strStartDate);
		recodeFile.setStrStartTime(strStartTime);
		recodeFileList.add(recodeFile);
		// The preview reads the capture through the static MainActivity.list, which holds a single
		// picture entry (file type 1).
		MainActivity.list = recodeFileList;
        videoPlayView.jumpToShowImageController(0, 0);
	}

	@Override
	public void onClickSaveVideoParamSetting(int index, final VideoParam param) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_colorquality_btn_click", ViewMap.view(VideoPlayViewController.class));
		// isParamSetting blocks a second save while one is in flight. Every exit after it is set
		// to true must reset it.
		if(isParamSetting){
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null || !playStatus.isPlay()){
			L.e("playStatus == null || !playStatus.isPlay() ");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return ;
		}
		if(param == null){
			L.e("param == null");
			return;
		}
		Host host = playStatus.getHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		isParamSetting = true;
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(logonFd == -1){
			L.e("logonFd == -1");
			isParamSetting = false;
			return ;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			L.e("channel =  null");
			isParamSetting = false;
			return ;
		}

		boolean isParamok=videoPlayMessageModel.videoParamSetting(logonFd,channel,param, new VideoPlayContract.MessageModel.VideoParamSettingLinsenter() {
			@Override
			public void videoParamSettingStart() {
				// The guard is released as soon as the request starts, not when it succeeds or
				// fails.
				isParamSetting = false;
			}

			@Override
			public void videoParamSettingSuccessed() {
				videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));

			}

			@Override
			public void videoParamSettingFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "("+ errorCode +")");
			}
		});
		// If the model did not send the request, no callback will reset the guard, so it is reset
		// here.
		if(!isParamok){
			isParamSetting = false;
		}
		return;
	}

	@Override
	public void onClickAlert() {
		videoPlayView.jumpToAlertSet(getCurrentHost(),getCurrentChannel());
	}

	@Override
	public void onClickAlertSound() {
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			return;
		}
		if(getCurrentHost().getChannels() == null){
			return ;
		}
		if(spechList == null || 0 == spechList.size()){
			videoPlayView.hideAlertSetViewCirbar();
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}

		// Only the first speech entry in spechList is played.
		boolean isParamOk=videoPlayMessageModel.playSpeech(logonHostfd,getCurrentChannel(),spechList.get(0).getName(), new VideoPlayContract.MessageModel.PlaySpeechLinsenter() {
			@Override
			public void PlaySpeechStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void PlaySpeechSuccessed() {
				videoPlayView.showToastMsg(getString(R.string.camera_is_playing_record));
			}

			@Override
			public void PlaySpeechFailed() {
				videoPlayView.showToastMsg(getString(R.string.audioAuditionFail));
			}
		});
		// The progress bar stays up only when the request was accepted; the start callback hides
		// it again.
		if(!isParamOk){
			videoPlayView.hideAlertSetViewCirbar();
		}else{
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertLaser(final boolean laserState) {
		Host host = getCurrentHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			return;
		}
		// The switch value is a one-element array: 1 turns the laser on, 0 turns it off.
		int commandString[] = new int[1];
		if(laserState){
			commandString[0] = 1;
		}else{
			commandString[0] = 0;
		}

		boolean isParamOk=videoPlayMessageModel.setCommonSwitchLaser(logonHostfd,getCurrentChannel(),commandString, new VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter() {
			@Override
			public void SetCommonSwitchLaserStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void SetCommonSwitchLaserSuccessed() {
				videoPlayView.setLaserState(false, true);
			}

			@Override
			public void SetCommonSwitchLaserFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.alert_set_laser_failed) + "(" + errorCode + ")");
			}
		});
		if(isParamOk){
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertFlash(boolean falshState) {
		Host host = getCurrentHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			return;
		}
		// Same encoding as the laser switch: 1 on, 0 off.
		int commandString[] = new int[1];
		if(falshState){
			commandString[0] = 1;
		}else{
			commandString[0] = 0;
		}

		boolean isParamOk=videoPlayMessageModel.setCommonSwitchFlash(logonHostfd,getCurrentChannel(),commandString, new VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter() {
			@Override
			public void SetCommonSwitchFlashStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void SetCommonSwitchFlashSuccessed() {
				videoPlayView.setFlashState(false, true);
			}

			@Override
			public void SetCommonSwitchFlashFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.alert_set_flash_failed) + "(" + errorCode + ")");
			}
		});

		if(isParamOk){
			videoPlayView.showAlertSetViewCirbar();
		}
	}
	@Override
	public void dismissVigilance(){
		videoPlayMessageModel.dismissVigilance();
	}


	//更新playStatus中的host注册时使用的名称和通道名字
	private void updataPlayStatusChannelName(){
		if(playStatusMap == null || playStatusMap.size() == 0){
			return;
		}

		// Keys are read as 0 to size()-1, so only screens numbered contiguously from 0 are
		// visited.
		for(int i = 0; i < playStatusMap.size(); i++){
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus == null || playStatus.getHost() == null){
				continue;
			}
            Host logonHost = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
			playStatus.getHost().setStrCaption(logonHost.getStrCaption());
			if(playStatus.getChannel() != null && logonHost.getChannels() != null){
				List<Channel> channelList = logonHost.getChannels();
				for(int j = 0; j < channelList.size(); j++){
					Channel logonChannel = channelList.get(j);
					// Channels are matched by id, and the first match supplies the caption.
					if(logonChannel.getStrId().equals(playStatus.getChannel().getStrId())){
						playStatus.getChannel().setStrCaption(logonChannel.getStrCaption());
						break;
					}
				}
			}
		}
	}

	//智能语音报警
	private void sendSmartCameraAlarmSound(int index){
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || playStatus.getHost() == null){
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(), playStatus.getHost().getiConnType());
		if(logonHostfd == -1){
			return;
		}
		// The model returns the handle of the speech task it started. It is stored so the task can
		// be stopped when the alarm time runs out.
		long smartPlaySpeechfd=videoPlayMessageModel.sendSmartCameraAlarmSound(logonHostfd,playStatus.getSmartPlaySpeechfd());
		playStatus.setSmartPlaySpeechfd(smartPlaySpeechfd);
	}

	//设置智能摄像头报警时间
	private void updateSmartCaeraAlarmTime(int time,int index){
		PlayStatus playStatus = playStatusMap.get(index);
		// A negative time means the alarm has ended. The alert control is reset only for the
		// current screen, and only while it is playing.
		if(time < 0){
			videoPlayView.hideSmartCameraAlarmView(index);
			if(index == videoPlayView.getCurScreenIndex()){
				if(playStatus!=null && playStatus.isPlay()){
				videoPlayView.setAlertStatus(1);}
			}
			//取消掉播放语音任务
			if(playStatus != null && playStatus.getSmartPlaySpeechfd() != -1L){
				BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
				// -1L marks that no speech task is running, so the task is not stopped twice.
				playStatus.setSmartPlaySpeechfd(-1L);
			}
		}else{
			videoPlayView.updateSmartCameraAlarmTime(index, time);
		}
	}


}
