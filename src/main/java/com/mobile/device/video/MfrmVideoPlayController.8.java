package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

	// ----------------view------------------//
	private MfrmVideoPlay videoPlayView;// 主界面
	private java.util.Map<Integer, PlayStatus> playStatusMap;
	private int viewCount;
	private boolean isPlay = false;
	private boolean isConnectAll =false;

	private EditText editFavoriteGroupsEditText;
	private AlertDialog editFavoriteGroupsDialog;
	private int oneScreenStreamType;
	private int decoderType;

	/**
	 * Starts a saved favourite group, and the value of screencount picks the layout. With 0,
	 * channel i goes to slot index + i on surfaceView[i], so surfaceView needs at least
	 * channels.size() entries. With 1, only the last channel is played, in slot index, and the
	 * method returns on the first pass. Otherwise each channel goes to the slot stored in its own
	 * getIndex().
	 */
	private void startPlayFavouriteGroup(List<Channel> channels, int index,//设置收藏所得屏幕
										 int iScreenNum, SurfaceView[] surfaceView, int screencount) {
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		}

		Channel channel;
		Host host;
		int stremType;// 码流类型
		Channel channelTemp;
		// A single-screen layout uses the configured oneScreenStreamType, and every multi-screen
		// layout uses stream type 1.
		if (videoPlayView.getScreenCount() == 1) {
			stremType = oneScreenStreamType;
		} else {
			stremType = 1;
		}

		for (int i = 0; i < channels.size(); i++) {
			channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
			// A channel that is no longer known stops the whole group. Channels earlier in the
			// list keep playing.
			if (channel == null) {
				T.showShort(context, R.string.videoplay_menulist_favorite_null);
				return;
			}
			if (screencount == 0) {
				host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
				onClickStartPlay(i + index, host, channel, surfaceView[i], stremType,decoderType);//开始播放
			}
			if (screencount == 1) {
				Channel channel1 = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());//默认一个摄像机
				Host host1 = LogonController.getInstance().getHostByChannelId(channel1.getStrId());
				onClickStartPlay(index, host1, channel1, surfaceView[0],
						stremType,decoderType);//开始播放
				videoPlayView.initDefaultHostChannel(host1, true);
				return;
			}
			host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
			channelTemp = channels.get(i);
			if (channelTemp == null || channelTemp.getIndex() >= screencount) {//设置收藏较多需要过滤
				continue;
			}
			onClickStartPlay(channels.get(i).getIndex(), host, channel,
					surfaceView[channels.get(i).getIndex()], stremType,decoderType);
			// The default host is set again after every channel that starts, and it always ends up
			// as the host of the first channel in the list.
			Host firstHost = LogonController.getInstance().getHostByChannelId(channels.get(0).getStrId());
			videoPlayView.initDefaultHostChannel(firstHost, true);
		}
	}

	@Override
	public List<FavouriteGroup> onClickFavouriteBtn() {
		MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));
		return BusinessController.getInstance().getAllFavoriteGroupEx();
	}

	@Override
	public void onClickDisconnectAll(int viewCount) {
		// Two separate clones are taken. disConnectAllChannels writes new surfaces into its
		// entries, and the copy handed to BusinessControllerEx must stay untouched by that.
		Map<Integer, PlayStatus> tempPlayStatusMap = clonePlayStatusMap(playStatusMap);//克隆当前播放摄像机
		saveAllViewChannels(tempPlayStatusMap, viewCount);//保存当前摄像机状态至BusinessControllerEx
		Map<Integer, PlayStatus> disconnectPlayStatusMap = clonePlayStatusMap(playStatusMap);//克隆当前播放摄像机
		disConnectAllChannels(disconnectPlayStatusMap);//断开所有分屏，但surface依然在内存中
		// When only one screen is shown, the view goes back to the screen count it had before the
		// single view.
		if (videoPlayView.getScreenCount() == 1) {
			videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
			videoPlayView.showPage(false, "");
		}
		videoPlayView.closeZoom();
	}

	private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, viewCount);
	}

	/**
	 * Builds a new PlayStatus for each key, copying the fields through their setters. A null map
	 * gives an empty map and never null, and null entries are dropped.
	 */
	private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap) {
		Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<Integer, PlayStatus>();
		if (playStatusMap == null) {
			return tempPlayStatusMap;
		}
		int key;
		PlayStatus playStatus;
		PlayStatus playStatusClone;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			playStatus = playStatusMap.get(key);
			if (playStatus != null) {
				playStatusClone = new PlayStatus();
				playStatusClone.setGetSelectMonthRecordfd(playStatus.getGetSelectMonthRecordfd());
				playStatusClone.setTalkFd(playStatus.getTalkFd());
				playStatusClone.setOpenSound(playStatus.isOpenSound());
				playStatusClone.setPtStorageType(playStatus.getPtStorageType());
				playStatusClone.setPtGetRecTemplateFd(playStatus.getPtGetRecTemplateFd());
				playStatusClone.setPtLogonFd(playStatus.getPtLogonFd());
				playStatusClone.setPtLogonFd(playStatus.getPtLogonFd());
				playStatusClone.setDecoderType(playStatus.getDecoderType());
				playStatusClone.setGetHardPlayFileListfd(playStatus.getGetHardPlayFileListfd());
				playStatusClone.setStopPlay(playStatus.getStopPlay());

				playStatusClone.setPlayRate(playStatus.getPlayRate());
				playStatusClone.setStreamType(playStatus.getStreamType());
				playStatusClone.setTalk(playStatus.isTalk());
				playStatusClone.setHost(playStatus.getHost());
				playStatusClone.setChannel(playStatus.getChannel());
				playStatusClone.setPlayFd(playStatus.getPlayFd());
				playStatusClone.setPlay(playStatus.isPlay());
				playStatusClone.setRecordStatus(playStatus.isRecordStatus());
				playStatusClone.setIndex(playStatus.getIndex());
				playStatusClone.setSurface(playStatus.getSurface());
				playStatusClone.setAllHardPlayFiles(playStatus.getAllHardPlayFiles());
				playStatusClone.setSearchFileTimeList(playStatus.getSearchFileTimeList());
				playStatusClone.setFileStartTimeTem(playStatus.getFileStartTimeTem());
				playStatusClone.setFileEndTimeTem(playStatus.getFileEndTimeTem());
				playStatusClone.setCurrentPlayTime(playStatus.getCurrentPlayTime());
				playStatusClone.setNetBadCount(playStatus.getNetBadCount());
				playStatusClone.setNetGoodCount(playStatus.getNetGoodCount());
				playStatusClone.setHasNotify(playStatus.isHasNotify());
				tempPlayStatusMap.put(key, playStatusClone);
			}
		}
		return tempPlayStatusMap;
	}
	private void disConnectAllChannels(Map<Integer, PlayStatus> tempPlayStatusMap) {
		if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
			for (Integer key : tempPlayStatusMap.keySet()) {
				PlayStatus playStatus = tempPlayStatusMap.get(key);
				if (playStatus == null) {
					continue;
				}
				// Each saved entry is stopped and its surface rebuilt, and the new surface is
				// stored so a later reconnect can draw into it.
				onMoveUpDestroy(playStatus.getIndex(), false, true);
				videoPlayView.upDateSurface(playStatus.getIndex());
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));//保存surface在内存中
			}
		}

		// Also stops slots 0 to 15 whether or not they are in the map, so no screen outside the
		// saved state keeps playing.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		videoPlayView.setDisConnectAndReconnectImg(false);
		videoPlayView.closeDeleteChennalRL();
	}

	@Override
	public void onClickReConnectAll() {
		isConnectAll = true;
		Map<Integer, PlayStatus> tempPlayStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();//获取断开播放的直播视频信息
		// While playing, the stored map is used even when empty, and reConnectAllVideo then shows
		// the "no video" toast.
		if (isPlay) {
			int viewCount = BusinessControllerEx.getInstance().getViewCount();
			reConnectAllVideo(tempPlayStatusMap, viewCount);
		} else {
			if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {//重新连接断开的摄像机
				int viewCount = BusinessControllerEx.getInstance().getViewCount();
				reConnectAllVideo(tempPlayStatusMap, viewCount);
			} else {
				// getLastPlayStatusInfo also sets the field viewCount, so it must run before that
				// field is passed on the next line.
				tempPlayStatusMap = getLastPlayStatusInfo();
				reConnectAllVideo(tempPlayStatusMap, viewCount);//连接先关闭的左右分屏
			}
		}

	}

	private void reConnectAllVideo(Map<Integer, PlayStatus> tempPlayStatusMap, int viewCount) {

		if (viewCount != 1) {
			videoPlayView.showPage(false, "");//设置界面显示
		}

		if (tempPlayStatusMap == null || tempPlayStatusMap.size() <= 0) {
			T.showShort(context, R.string.no_device_video_can_play);
			isConnectAll = false;
			return;
		}
		//关闭所有播放（停止播放，但可选择是否销毁播放）
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		
		// Works on a clone, so resetting playFd below leaves the map kept in BusinessControllerEx
		// unchanged.
		playStatusMap = clonePlayStatusMap(tempPlayStatusMap);//克隆摄像机播放状态
		if (playStatusMap == null || playStatusMap.size() <= 0) {
			T.showShort(context, R.string.no_device_video_can_play);
			isConnectAll = false;
			return;
		}

		List<Channel> channelsOnline = new ArrayList<Channel>();
		PlayStatus playStatus;
		int key;
		boolean isHaveChannels;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			playStatus = playStatusMap.get(key);
			if (playStatus != null) {
				// The surface is taken from the view again, because the stored one may belong to a
				// surface that has since been rebuilt.
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
				Channel channel = playStatus.getChannel();
				// Entries whose host is no longer known to LogonController are skipped.
				if (!isHasThisHost(playStatus.getHost().getStrId())) {
					continue;
				}
				// Only entries that were playing (playFd not -1) are collected. They are marked as
				// stopped until reconnectAllDevice starts them again.
				if (playStatus.getPlayFd() != -1) {
					channel.setIndex(playStatus.getIndex());
					channel.setSelect(true);
					channelsOnline.add(channel);
					playStatus.setPlayFd(-1);
					playStatus.setPlay(false);
				}
			}
		}

		if (channelsOnline.size() != 0) {//重新连接摄像机
			boolean flag = videoPlayView.reconnectAllDevice(channelsOnline, viewCount);//重新连接图片显示
			videoPlayView.setDisConnectAndReconnectImg(flag);
			isConnectAll = false;
		} else {
			// When nothing was playing, every entry that has a channel is reconnected instead.
			// Only keys 0 to 15 are looked up here.
			List<Channel> channelsUnOnline = new ArrayList<Channel>();
			isHaveChannels = false;
			for (int i = 0; i < 16; i++) {
				playStatus = playStatusMap.get(i);
				if (playStatus != null) {
					Channel channel = playStatus.getChannel();
					if (channel != null) {
						channel.setIndex(playStatus.getIndex());
						channel.setSelect(true);
						channelsUnOnline.add(channel);
						isHaveChannels = true;
					}
				}
			}

			if (isHaveChannels) {
				boolean flag = videoPlayView.reconnectAllDevice(channelsUnOnline, viewCount);
				videoPlayView.setDisConnectAndReconnectImg(flag);
				isConnectAll = false;
			}
		}
	}
	/**
	 * 返回上一个界面时，保存的播放信息
	 */
	private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
		Map<Integer, PlayStatus> lastPlayStatusMap = new HashMap<Integer, PlayStatus>();
		try {
			String palyStatusInfoStr = SavePlayStatusUtils.getLastPlayStatusInfo(getActivity());
			if (palyStatusInfoStr != null && !"".equals(palyStatusInfoStr)) {
				JSONObject jsonObject = new JSONObject(palyStatusInfoStr);
				viewCount = jsonObject.getInt("viewCount");
				JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
				String hostStrId;
				String channelStrId;
				int streamType;
				int index;
				PlayStatus playStatus;
				Host host;
				JSONObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.getJSONObject(i);
					hostStrId = object.getString("host_strId");
					channelStrId = object.getString("channel_strId");
					streamType = object.getInt("stream_type");
					index = object.getInt("index");

					if (!isHasThisHost(hostStrId))//若不存在，不设置摄像机
						continue;
					playStatus = new PlayStatus();
					host = LogonController.getInstance().getHostById(hostStrId);
					playStatus.setHost(host);
					// If no channel matches, the channel is left unset. If several match, the last
					// one wins.
					for (Channel channel : host.getChannels()) {
						if (channelStrId.equals(channel.getStrId())) {
							playStatus.setChannel(channel);
						}
					}
					playStatus.setStreamType(streamType);
					playStatus.setIndex(index);
					lastPlayStatusMap.put(index, playStatus);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastPlayStatusMap;
	}

	/**
	 * For example, index 2 with four screens gives "2/4".
	 */
	private String setPageText(int index) {
		if (videoPlayView == null)
			return "";
		int beforeScreenView = videoPlayView.getScreenCount();
		return index + "/" + beforeScreenView;
	}

	private boolean isHasThisHost(String hostId) {
		Host tempHosts = LogonController.getInstance().getHostById(hostId);
		if (tempHosts == null) {
			return false;
		}
		return true;
	}

	public boolean getPlayState(int index) {
		int playFd = getPlayFd(index);
		// A playFd of -1 means the slot has no open play handle.
		if (playFd != -1) {
			return true;
		} else {
			L.e("playFd == -1 index=" + index);
			return false;
		}
	}

	public void updateFavouriteView() {
		List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
		if (list == null) {
			L.e("list == null");
			return;
		}
		videoPlayView.updateFavouriteView(list);
	}

	@Override
	public void onClickSaveGroupViewName(int screencount) {
		int isPlayNum = 0;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		int i;
		PlayStatus value;
		while (iterator.hasNext()) {
			i = iterator.next();
			value = playStatusMap.get(i);
			if (value == null) {
				continue;
			}
			// Only counts slots that both have a handle and are flagged as playing. With none, a
			// toast is shown and no dialog opens.
			if (value.getPlayFd() != -1) {
				if (value.isPlay())
					isPlayNum++;
			}
		}
		if (isPlayNum == 0) {
			T.showShort(context, R.string.current_screen_no_video_play);
			return;
		}
		showAddFavoriteGroupDialog(screencount);// 添加收藏
	}

	private void showAddFavoriteGroupDialog(final int screencount) {//用户添加常用组
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		editFavoriteGroupsDialog = new AlertDialog.Builder(context).create();
		final AlertDialog alertDialog = editFavoriteGroupsDialog;
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 加这个代码保证键盘弹出而页面不做处理
		alertDialog.getWindow().setContentView(view);// 必须放在后面，不然显示不出布局
		// A fixed width of 286dp, converted to pixels for this device.
		int screenWidth = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		editFavoriteGroupsEditText = editText;
		// Passes a limit of 30 for the group name.
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));// 自定义监听
		TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String data = editText.getText().toString().trim();
				if (data == null || "".equals(data)) {// 不对该字符串做任何判断，因为收藏夹名字需要保存
				} else {
					data.replaceAll(" ", "");
				}
				// A name that is empty after trimming shows a toast and keeps the dialog open.
				if (data.length() == 0) {
					Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					saveFavoriteGroupView(data, screencount);// 保存收藏视图
					alertDialog.dismiss();
				}
			}
		});
		TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	private void saveFavoriteGroupView(String groupName, int screencount) {//保存当前播放摄像机至常用组
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		String jsonStr = getChnnelId();//屏幕索引与通道信息
		if (groupName == null || "".equals(groupName)) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_pleaseinputname), Toast.LENGTH_SHORT).show();
		} else {
			if (jsonStr == null || "".equals(jsonStr)) {
				Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_keepopen), Toast.LENGTH_SHORT).show();
			} else {
				int ret = BusinessController.getInstance().addFavoriteGroupEx(groupName, screencount, jsonStr);//保存常用组
				// 0 means saved, so the favourite list is reloaded. Codes other than 0 and -30
				// show no message.
				if (ret == 0) {
					updateFavouriteView();
					T.showShort(context, R.string.device_videoplay_favoritecolection_add_group_success);
				}
				// 组名已存在
				if (ret == -30) {
					T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
				}
			}
		}
	}

	/**
	 * Builds {"channel_ids":[...],"channel_index":[...]} as two parallel arrays in the same order.
	 * For example, playing slots 0 and 2 give ids [a, b] and indexes [0, 2]. Returns null when no
	 * slot is playing.
	 */
	private String getChnnelId() {// 屏幕索引与通道信息
		if (playStatusMap == null)
			return null;
		try {
			JSONArray array = new JSONArray();
			JSONArray arrayIndex = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			int key;
			PlayStatus value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = playStatusMap.get(key);
				if (value.getPlayFd() != -1) {//拼接有播放的摄像机通道ID，索引
					String str = value.getChannel().getStrId();
					int channelIndex = value.getIndex();
					array.put(str);// 通道ID
					arrayIndex.put(channelIndex);// 屏幕索引
				}
			}
			if (array.length() == 0) {
				return null;
			}
			JSONObject object = new JSONObject();
			object.put("channel_ids", array);
			object.put("channel_index", arrayIndex);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getChnnelId, this includes every entry whether or not it is playing. The ids and
	 * captions are parallel arrays of equal length.
	 */
	private String getChannelIDArr() {//屏幕索引与通道信息
		if (playStatusMap == null)
			return null;
		try {
			JSONArray arrayId = new JSONArray();
			JSONArray arrayCaption = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			String strCaption;
			int key;
			PlayStatus value;
			String strId;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = playStatusMap.get(key);
				strId = value.getChannel().getStrId();
				strCaption = value.getChannel().getStrCaption();
				arrayId.put(strId);// 通道ID
				arrayCaption.put(strCaption);// 通道名字
			}
			if (arrayId == null || arrayId.length() == 0) {
				return null;
			}
			if (arrayCaption == null || arrayCaption.length() == 0) {
				return null;
			}
			JSONObject object = new JSONObject();
			object.put("channel_captions", arrayCaption);
			object.put("channel_ids", arrayId);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public void onClickLeftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface, int type) {
		// Paging is ignored while PTZ control is open. Type 0 pages between screens, type 1 moves
		// left or right, and any other type does nothing.
		if (videoPlayView.isPtzOpen())
			return;
		if (type == 0) {
			pageLeftRightScreen(index, orientation, surface);
			videoPlayView.hideCutButton();
			checkIsShowCutBtn(host);
		} else if (type == 1) {
			leftRightScreen(index, screenNum, orientation, host, surface);
		}
	}

}
