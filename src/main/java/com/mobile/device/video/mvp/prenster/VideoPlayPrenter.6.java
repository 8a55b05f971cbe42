package com.mobile.device.video.mvp.prenster;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView,VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private Host currentHost;
    private int allPlayNowPage;
    private int allPlayCount;
    private Channel modifyChannel;
    private Host modifyHost;
    private Timer initDevcieStatusTimer;

    private List<Host> hosts;
    private Map<Integer, PlayStatus> playStatusMap;
    private int oneScreenStreamType;//单画面码流类型
    private int decoderType;//解码类型

    /**
     * Fails without playing anything if the list is empty or any channel is no longer known to
     * LogonController. The screen layout is applied before playback starts.
     */
    public boolean reconnectAllDevice(List<Channel> favoriteDevices, int screencount) {
        if (favoriteDevices == null || favoriteDevices.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }

        for (int i = 0; i < favoriteDevices.size(); i++) {
            if (!isHasChannel(favoriteDevices.get(i))) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                return false;
            }
        }
        setReconnectAllDevScreenCount(favoriteDevices, screencount);

        int index = 0;
        // The start position is the selected screen only in single-screen mode; otherwise playback
        // starts at screen 0.
        if (videoPlayView.getScreenCount() == 1) {
            index = videoPlayView.getCurSelectScreenNum();
        }
        onClickReconnectAllDevice(favoriteDevices, index, videoPlayView.getCurSelectScreenNum(), videoPlayView.getShowScreenSurfaceView(), screencount);
        return true;
    }

    public void onClickReconnectAllDevice(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surface, int screencount) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, index, iScreenNum, surface, screencount);

    }

    private void startPlayFavouriteGroup(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surface, int screencount) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // Multi-screen playback always requests stream type 1. Only single-screen mode uses the
        // configured type.
        int stremType = 1;
        if (videoPlayView.getScreenCount() == 1) {
            stremType = oneScreenStreamType;
        }

        for (int i = 0; i < channels.size(); i++) {
            // 如果打开的频道已被删除
            Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
            if (channel == null) {
                videoPlayView.showToastMsg(getString(R.string.videoplay_menulist_favorite_null));
                return;
            }
            // A screencount of 0 plays channel i on screen i+index from surface[i]. The
            // saved-index branch below then needs getIndex() < 0, so it plays nothing for
            // non-negative indexes.
            if(screencount == 0){
                Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
                onClickStartPlay(i+index, host, channel, surface[i], stremType, decoderType);
            }
            // Single-screen mode plays only the last channel of the list, on surface[0], and
            // returns during the first pass. Later channels are never checked for deletion.
            if(screencount == 1){
                Channel channeltemp = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size()-1).getStrId());
                Host host = LogonController.getInstance().getHostByChannelId(channeltemp.getStrId());
                onClickStartPlay(index,host, channeltemp, surface[0], stremType, decoderType);
                videoPlayView.initDefaultHostChannel(host,true);   //更新middleview通道
                return;
            }
            // Any other screencount plays each channel at its saved index, and the surface array
            // must be longer than the largest index played. A deleted channel found later in the
            // loop aborts it, but channels already started keep playing.
            Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
            Channel channeltemp = channels.get(i);
            if(channeltemp != null && channeltemp.getIndex() < screencount){   //如果保存的序号超过最大屏幕数，不播放此通道
                onClickStartPlay(channels.get(i).getIndex(), host, channel, surface[channels.get(i).getIndex()], stremType, decoderType);
            }
        }
    }

    /******************************* reconnectAll *******************************/
    private boolean isHasChannel(Channel channel) {
        Channel curChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
        return curChannel == null ? false : true;
    }


    /**
     * In single-screen mode the last selected channel in the list wins. The page label is index+1
     * over the previous screen count, e.g. index 2 with 4 screens shows "3/4".
     */
    private void setReconnectAllDevScreenCount(List<Channel> channels, int screencount) {
        if (screencount == 1) {
            Channel channelSelected = null;
            for (Channel channel : channels) {
                if (channel != null && channel.isSelect()) {
                    channelSelected = channel;
                }
            }
            videoPlayView.setIndexNum(channelSelected.getIndex());
            videoPlayView.showPage(true, channelSelected.getIndex() +1 + "/" + videoPlayView.getBeforeSreenNum());
        }
        videoPlayView.setVideoScreenNum(screencount);
        videoPlayView.setMiddleSplitScreenViewImg(screencount);
        videoPlayView.setSplitScreenViewImg(screencount);
    }

    // 全部断开
    @Override
    public void onClickDisconnectAll(int videoScreenCount) {

        // 存储当前的播放列表状态
        Map<Integer, PlayStatus> tempPlayStatusMap = clonePlayStatusMap(playStatusMap);

        // 保存到常用组
        saveAllViewChannels(tempPlayStatusMap, videoScreenCount);

        // 断开所有的播放
        Map<Integer, PlayStatus> disconnectPlayStatusMap = clonePlayStatusMap(playStatusMap);
        // This copy is separate from the one saved above because disConnectAllChannels replaces
        // each entry's surface. Each clone is a new PlayStatus, so the snapshot handed to the
        // favourite group keeps the surfaces it had before the disconnect.
        disConnectAllChannels(disconnectPlayStatusMap);

        // Leaving single-screen mode restores the earlier split count and hides the page label.
        if (videoPlayView.getScreenCount() == 1) {
            videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
            videoPlayView.showPage(false, "");
        }

        videoPlayView.closeZoom();

    }

    /**
     * Builds a new map of new PlayStatus objects with the field values copied. Object fields such
     * as host, channel, surface and the file lists stay shared with the source. A null source
     * gives an empty map, and null entries are dropped.
     */
    private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap2) {
        Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<Integer, PlayStatus>();

        if (null != playStatusMap2) {
            Iterator<Integer> iterator = playStatusMap2.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                PlayStatus playStatus = playStatusMap2.get(key);
                if (null != playStatus) {
                    PlayStatus playStatusClone = new PlayStatus();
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
        }
        return tempPlayStatusMap;
    }

    /**
     * Entries in the map are stopped first and get a refreshed surface. Slots 0 to 15 are then
     * destroyed unconditionally, so screens without a map entry are stopped too.
     */
    private void disConnectAllChannels(Map<Integer, PlayStatus> tempPlayStatusMap) {
        // 断开当前正在播放的数据
        if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
            Set<Integer> keys = tempPlayStatusMap.keySet();
            for (Integer key : keys) {
                PlayStatus tempPlayStatus = tempPlayStatusMap.get(key);
                if (tempPlayStatus != null) {
                    onMoveUpDestroy(tempPlayStatus.getIndex(), false, true);
                    videoPlayView.upDateSurface(tempPlayStatus.getIndex());
                    tempPlayStatus.setSurface(videoPlayView.getShowScreenSurfaceView(tempPlayStatus.getIndex()));
                }
            }
        }

        // 断开所有播放数据
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        videoPlayView.setDisConnectAndReconnectImg(false);
        videoPlayView.closeDeleteChennalRL();
    }

    private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
        // Records the analytics event before handing the snapshot and screen count to
        // BusinessControllerEx.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, viewCount);
    }

    // 告诉Remote界面是否支持云录像
    private void setRemotePlaySupportRecode() {
        // No host or channel is passed when nothing plays on the current screen, or when the host
        // has no cloud recording and is not logged in over DDNS.
        boolean flag = currentIsPlay();
        if (flag) {// 如果当前播放，传递当前播放的Host和Channel

            PlayStatus tempPlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host tpHost = LogonController.getInstance().getHostById(tempPlayStatus.getHost().getStrId());

            // 当前设备没有云录像，并且不是DDNS方式登录
            if (!tpHost.isRecordEnable() && tpHost.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
            } else {
                MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
            }
        } else {
            MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
        }
    }

    private Channel getCurrentChannel() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getChannel();
    }

    public Host getCurrentHost() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getHost();
    }

    /**
     * 当前播放是否有数据
     *
     * @return true: 播放有数据
     */
    public boolean currentIsPlay() {
        // True only when the current screen has a status entry. The play handle is not checked, so
        // this does not prove a stream is running.
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return ps == null ? false : true;
    }

    /**
     * Only marks playing channels, those with a play handle other than -1. It never clears the
     * marker of a channel that stopped.
     */
    private void refreshCurHostChannelState() {
        // 列表状态
        Set<Integer> playStatusKeys = playStatusMap.keySet();
        for (Integer playStatusKey : playStatusKeys) {
            PlayStatus playStatus = playStatusMap.get(playStatusKey);
            for (int i = 0; i < currentHost.getChannels().size(); i++) {
                Channel channel = currentHost.getChannels().get(i);
                if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    // 通道在播放中，就开始显示绿点
                    if (playStatus.getPlayFd() != -1) {
                        videoPlayView.setChannelViewState(playStatus.getHost(), channel, true);
                    }
                }
            }
        }

    }

    private void getShareChannels(String strId) {
        LogonController.getInstance().getShareChannels(strId);
    }

    /**
     * 初始化界面地理位置显示
     */
    @Override
    public void initTxtShowByArea() {
        if (AreaUtils.isCN()) {
            videoPlayView.setAreaView(true);
        } else {

            videoPlayView.setAreaView(false);
        }

    }

    private void initPlayDecoderType() {
        decoderType = HwDecoderUtils.getCurrentDecoderType(InitApplication.getInstance());
    }

    private void initSingleScreenStream()
    {
        int streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());
        // A stored flag of 0 maps to stream type 1, and any other value maps to 0.
        if(streamFlag == 0){
            oneScreenStreamType = 1;
        }
        else{
            oneScreenStreamType = 0;
        }
    }

    private void getDeviceListDate() {
        hosts = LogonController.getInstance().getAllHostList();
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.clearHostInfo();
            videoPlayView.showNoHost();
        } else {
            initRefreshDeviceTimer();
        }
    }

    /**
     * Only one refresh timer exists at a time. A new one cancels the old, runs at once and then
     * every 1000 ms on the timer thread.
     */
    private void initRefreshDeviceTimer() {
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
        initDevcieStatusTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                if (hosts == null) {
                    L.e("adapterList == null");
                } else {
                    // updateHost runs on the timer thread. Only the view updates are posted to the
                    // UI thread, and they are skipped while no activity is attached.
                    updateHost();
                    if (videoPlayView != null && videoPlayView.getSelfActivity() != null) {
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // hosts is checked again because it may change between posting and
                                // running on the UI thread.
                                if (hosts != null) {
                                    videoPlayView.updateMiddleMenuViewList(hosts);
                                    getCutVideoPlayPage();
                                }
                            }
                        });
                    }
                }
            }
        };
        initDevcieStatusTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * 获取Video分页数量
     */
    @Override
    public void getCutVideoPlayPage() {
        checkIsShowCutBtn(currentHost);
    }

    @Override
    public void onClickLeftRightScreen(int oredernumber, int cutnumber, int nCurSelScreenId, Host host, SurfaceView[] surface, int screencount) {

        // Paging is ignored while PTZ control is open.
        if(videoPlayView.isPtzOpen()){
            return;
        }

        // 0 pages whole groups of screens, 1 steps one channel at a time, and any other value does
        // nothing.
        if (screencount == 0) {
            pageLeftRightScreen(oredernumber, nCurSelScreenId, surface);
            videoPlayView.hideCutButton();
            checkIsShowCutBtn(host);
        } else if (screencount == 1) {
            leftRightScreen(oredernumber, cutnumber, nCurSelScreenId, host, surface);
        }


    }

    /**
     * 获取Video分页方法
     */
    @Override
    public void updateCutVideoPlayPage() {
        updateCutVideoPlayPop();
    }

    @Override
    public void onMoveUpHostName(Host host) {
        // All 16 slots are stopped before the host is checked, so a null host still leaves every
        // screen disconnected.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }

        int index = 0;
        if (videoPlayView.getScreenCount() == 1) {
            index = videoPlayView.getCurSelectScreenNum();
        }
        int screenNum = videoPlayView.getScreenCount();

        if(videoPlayView.isPtzOpen()){
            videoPlayView.closePTZ();
        }

        videoPlayView.closeZoom();

        if (host == null) {
            L.e("host == null");
            return;
        } else {
            currentHost = host;
        }

        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> channels = currentHost.getChannels();
        List<Channel> channelOnline = new ArrayList<Channel>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStatus() == 1) {
                channelOnline.add(channels.get(i));
            }
        }
        int[] channelIndex = new int[channelOnline.size()];
        for (int i = 0; i < channelIndex.length; i++) {
            channelIndex[i] = channelOnline.get(i).getIndex();
        }
        Arrays.sort(channelIndex);

        if (channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }

        // 取当前屏幕数以内的在线通道
        List<Channel> shouldLinkChannels = new ArrayList<Channel>();
        // Takes the first screenNum online channels in the host's list order. Sorting happens only
        // afterwards, so it orders the chosen channels but does not pick them.
        for (int i = 0; (i < host.getChannels().size() && shouldLinkChannels.size() < screenNum); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                shouldLinkChannels.add(channel);
            }
        }

        SortComparatorUtil comp = new SortComparatorUtil();
        Collections.sort(shouldLinkChannels, comp);

        if (screenNum == 1 && shouldLinkChannels.size() == 1) {
            Channel channel = shouldLinkChannels.get(0);
            if (channel != null) {
                // A single screen with one online channel uses the configured single-screen stream
                // type instead of 1.
                onClickStartPlay(index, host, channel, surface[0], oneScreenStreamType, decoderType);
            }
        } else {
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                Channel channel = shouldLinkChannels.get(i);
                if (channel != null) {
                    // In multi-screen mode every channel uses stream type 1. surface[i] relies on
                    // the surface array holding at least screenNum entries.
                    onClickStartPlay(index + i, host, channel, surface[i], 1, decoderType);
                }
            }
        }

        // 计算所要链接的通道
        List<Channel> allShouldLinkChannels = new ArrayList<Channel>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                allShouldLinkChannels.add(channel);
            }
        }

        // The page count rounds up, e.g. 10 online channels on 4 screens gives 10 / 4 + 1 = 3
        // pages. It stays 0 when no channel is online.
        if (allShouldLinkChannels.size() % screenNum == 0) {
            allPlayCount = allShouldLinkChannels.size() / screenNum;
        } else {
            allPlayCount = allShouldLinkChannels.size() / screenNum + 1;
        }

        allPlayNowPage = 1;

        // 判断是否有分页
        if (allPlayNowPage * videoPlayView.getScreenCount() < allShouldLinkChannels.size()) {
            showCutButton();
        }

    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        if (host == null || channel == null) {
            return;
        }
        // The host and channel are recorded before the checks, so a refused attempt still replaces
        // the previous targets.
        modifyHost = host;
        modifyChannel = channel;
        // Checks run in a fixed order: offline (logon handle -1), shared device, non-admin, then
        // bind status 2. Only the first failing one is shown.
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            return;
        }
        Host logHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
        // 如果是分享用户，则提示不能修改
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_modif_caption));
            return;
        }
        // 非管理员不允许修改设备别名
        if (!logHost.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));// 无操作权限
            return;
        }
        if (host.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_modif_caption));
            return;
        }
        // The dialog opens pre-filled with the channel's current caption.
        videoPlayView.showModifyChannemNameDialog(channel.getStrCaption());

    }

}
