package com.mobile.device.video.mvp.prenster;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
    VideoPlayContract.Prenster.MdlgTianTalk,VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView,
    VideoPlayContract.Prenster.VideoPresettingSettingView, VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
    VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate{

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;

    private Channel modifyChannel;

    private Host modifyHost;

    private String modifyCaption;
    private Host currentHost;
    /**
     * Screen slot (0 to 15) to the stream state shown there. Slots without a stream have no entry.
     */
    private Map<Integer,PlayStatus> playStatusMap;

    private int oneScreenStreamType;
    private int decoderType;

    /** 修改画面通道名 回调 **/
    private void refreshChannelCaption(){
        //修改所有控制表的通道名称
        Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
        // Channel lists can hold null entries, which are skipped. Matching is by string id.
        if (null != logonHost && null != logonHost.getChannels()){
            for(int x = 0; x<logonHost.getChannels().size();x++){
                if (null == logonHost.getChannels().get(x)){
                    continue;
                }
                if(logonHost.getChannels().get(x).getStrId().equals(modifyChannel.getStrId())){
                    logonHost.getChannels().get(x).setStrCaption(modifyCaption);
                }
            }
        }

        // A local update failure is only logged; the host list and screen labels are still
        // refreshed.
        if(BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0){
            L.e("modifyChannelCaption fail");
        }

        //刷新hostlist更新设备信息
        LogonController.getInstance().updateHostList();

        LogonController.getInstance().setThreadLoopType(1); //设置线程循环类型

        //更改设备数据后在画面通道名下显示新的的通道名称
        updataPlayStatusChannelName();
        videoPlayView.reSetShowChannelNameBymodify();

        if (null == playStatusMap) {
            L.e("playStatusMap == null");
            return;
        }
        Host curHost = null;
        Channel channel = null;

        // playStatusMap is keyed by screen slot 0 to 15. Every slot showing the renamed channel of
        // this host gets the new label.
        for(int y = 0; y < 16; y++){
            PlayStatus playStatus = playStatusMap.get(y);
            if(null == playStatus){
                continue;
            }
            curHost = playStatus.getHost();
            if(null == curHost || !curHost.getStrId().equals(modifyHost.getStrId())){
                continue;
            }

            channel = playStatus.getChannel();
            if(null == channel || !channel.getStrId().equals(modifyChannel.getStrId())){
                continue;
            }

            // Label format is host caption, dash, channel caption, e.g. "NVR-Door".
            videoPlayView.setPlayChannelText(y, modifyHost.getStrCaption()+ "-" + modifyChannel.getStrCaption());
        }
    }

    @Override
    public void modifyChannelCaption(String channelCaption){
        if(TextUtils.isEmpty(channelCaption)){
            L.e("name == null || channel == null");
            return ;
        }

        int logonHostfd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        // -1 means no logon for this host on its connection type, so the name cannot be set on the
        // device.
        if(-1 == logonHostfd){
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            return ;
        }

        // Kept in a field because the async callbacks read it. A second call before they fire
        // overwrites it.
        modifyCaption = channelCaption;

        boolean isParamOk =  videoPlayMessageModel.modifyChannelCaption(logonHostfd, modifyChannel, modifyHost.getiConnType(), modifyHost.getiDevTypeId(), modifyCaption,
                new VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter() {
                    @Override
                    public void ModifyChannelCaptionStart() {
                        videoPlayView.hideProgressBar();
                    }

                    @Override
                    public void ModifyChannelCaptionSuccessed() {
                        // Set before refreshing, so the screen label built from modifyChannel
                        // shows the new name.
                        modifyChannel.setStrCaption(modifyCaption);
                        refreshChannelCaption();
                    }

                    @Override
                    public void ModifyChannelCaptionFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail)+"("+ errorCode + ")");
                    }
                });
        // The model rejected the parameters and sent nothing, so the progress bar stays hidden. It
        // is shown only after a request is issued.
        if (!isParamOk){
            videoPlayView.hideProgressBar();
            return;
        }
        videoPlayView.showProgressBar();

    }

    private void showCutButton(){
        videoPlayView.showCutButton();
        updateCutVideoPlayPop();
    }

    private void leftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface){
        //1、先删除index-screen范围外的playstatus
        for(int x = 0; x < 16; x++){
            PlayStatus playStatus = playStatusMap.get(x);

            if(null == playStatus){
                continue;
            }

            // Drops every slot whose screen index lies outside [index, index + screenNum).
            // Example: index 4 and screenNum 4 keep indexes 4 to 7. This removal has already
            // happened when the later early returns are hit.
            if(playStatus.getIndex() < index || playStatus.getIndex() >= (index + screenNum)){
                playStatusMap.remove(x);
            }
        }

        //2、得到一页中的通道并且播放
        // 2.1得到该页起始通道
        if(null == host){
            L.e("host == null");
            return;
        }
        // currentHost is replaced before the surface and channel checks, so it changes even when
        // those checks return early.
        currentHost = host;

        if(null == surface || surface.length < 1){
            L.e("surface == null");
            return;
        }
        List<Channel> channels = currentHost.getChannels();//得到所有通道
        List<Channel> channelOnline = new ArrayList<Channel>();

        if(null == channels || channels.size() < 1){
            L.e("channels == null && channels.size() < 1");
            return;
        }

        //只有在线的通道才需要移动切换
        for(int x = 0; x < channels.size(); x++){
            // A channel counts as online only when status is 1 and remote realplay auth is 1.
            if(channels.get(x).getStatus() == 1 && channels.get(x).getRmtRealplayAuth() == 1){
                channelOnline.add(channels.get(x));
            }
        }

        if(channelOnline.size() == 0){
            return;
        }
        //让在线通道的序号从小到大排列
        int[] channelIndex = new int[channelOnline.size()];
        for(int x = 0; x < channelIndex.length; x++){
            channelIndex[x] = channelOnline.get(x).getiNum();
        }

        // After sorting, channelIndex[0] is the lowest online channel number and the last entry is
        // the highest. These are the bounds for the first/last toasts.
        Arrays.sort(channelIndex);

        //创建list存放下一页需要的通道
        final List<Channel> shouldLinkChannels = new ArrayList<Channel>();

        if(orientation == 0){//向左

            Channel curfirstChannel = null;
            int channelNum = host.getiChannelCount();

            // In one-screen mode the start point is the selected screen's channel. It is only used
            // if that channel belongs to this host, is online and has realplay auth.
            if(screenNum == 1){//一通道时，取当前选中画面的通道
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playStatus != null && (playStatus.getHost().getStrId().equals(currentHost.getStrId())) && (playStatus.getChannel().getStatus() == 1) && playStatus.getChannel().getRmtRealplayAuth() == 1){
                    curfirstChannel = playStatus.getChannel();
                }
            }else{
                // Finds the lowest channel number among slots of the current host, stopping at the
                // first slot of another host. channelNum starts at the host's channel count, so
                // any lower number replaces it. curfirstChannel only takes channels that are
                // online with realplay auth.
                for(int x = 0; x < 16; x++){

                    PlayStatus playStatus = playStatusMap.get(x);

                    if(playStatus == null){
                        continue;
                    }else{
                        if(!playStatus.getHost().getStrId().equals(currentHost.getStrId())){
                            break;
                        }else{
                            if(playStatusMap != null){
                                int channelNumTem = playStatus.getChannel().getiNum();
                                if(channelNumTem < channelNum){
                                    channelNum = channelNumTem;
                                    if(playStatus.getChannel().getStatus() == 1 && playStatus.getChannel().getRmtRealplayAuth() == 1){
                                        curfirstChannel = playStatus.getChannel();
                                    }
                                }
                            }
                        }
                    }

                }
            }
            if(null != curfirstChannel){
                // The current first channel is already at or before the lowest online channel, so
                // there is nothing further left.
                if(curfirstChannel.getiNum() <= channelIndex[0]){
                    videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                    return;
                }

                Channel midChannel = null;
                int cruChannelIndex = curfirstChannel.getiNum();

                //得到cruPosition在channels中的索引
                for(int x = 0; x < channels.size(); x++){
                    if(cruChannelIndex == channels.get(x).getiNum()){
                        cruChannelIndex = x;
                        break;
                    }

                }
                // Collects up to screenNum online channels walking back from the one before the
                // current first channel. If too few are found, the next loop fills from the
                // current position forward. Example: online 1 to 8, current first 3, screenNum 4:
                // back gives 2 and 1, forward gives 3 and 4.
                for(int x = cruChannelIndex - 1; x >= 0; x--){
                    midChannel = channels.get(x);

                    if(midChannel == null){

                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
                if(shouldLinkChannels.size() < screenNum){
                    for(int x = cruChannelIndex; x < channels.size(); x++){
                        midChannel = channels.get(x);

                        if(midChannel == null){
                            continue;
                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }
            }else{
                // No current channel was found, so the page takes the first screenNum online
                // channels in list order.
                for(int x = 0; x < host.getChannels().size(); x++){
                    Channel midChannel = channels.get(x);
                    if(midChannel == null){
                        continue;
                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
            }

            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);

            // All 16 slots are torn down before the new channels start, so no old stream stays on
            // a reused surface.
            for(int x = 0; x < 16; x++){
                onMoveUpDestroy(x, false, true);
            }
            for(int x = 0; x < shouldLinkChannels.size(); x++){
                Channel midChannel =  shouldLinkChannels.get(x);
                if(midChannel == null){
                    continue;
                }

                // Only one-screen mode uses oneScreenStreamType; multi-screen layouts always
                // request stream type 1. surface must have an entry for each collected channel, up
                // to screenNum.
                if(videoPlayView.getScreenCount() == 1){
                    onClickStartPlay(index + x, host, midChannel, surface[x],oneScreenStreamType,decoderType);

                }else{
                    onClickStartPlay(index + x, host, midChannel, surface[x], 1,decoderType);
                }
            }

        }else if(orientation == 1){//向右

            Channel curRightChannel = null;
            int channelNum = 0;

            // Finds the highest online channel number among slots of the current host, stopping at
            // the first slot of another host. A slot holding channel number 0 also sets
            // curRightChannel.
            for(int x = 0; x < 16; x++){
                PlayStatus playStatus = playStatusMap.get(x);


                if(null == playStatus){
                    continue;
                }else{
                    if(!playStatus.getHost().getStrId().equals(currentHost.getStrId())){
                        break;
                    }else{
                        if(playStatusMap != null){
                            int channelNumTem = playStatus.getChannel().getiNum();
                            if(channelNumTem > channelNum){
                                if(playStatus.getChannel().getStatus() == 1 && playStatus.getChannel().getRmtRealplayAuth() == 1){
                                    channelNum = channelNumTem;
                                    curRightChannel = playStatus.getChannel();
                                }
                            }else{
                                if(channelNumTem == 0){
                                    curRightChannel = playStatus.getChannel();
                                }
                            }
                        }
                    }
                }
            }
            if(null != curRightChannel){
                // The current right channel is already at or past the highest online channel.
                if(curRightChannel.getiNum() >= channelIndex[channelOnline.size() - 1]){
                    videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                    return;
                }

                Channel midChannel = null;
                int cruChannelIndex = curRightChannel.getiNum();

                //得到cruPosition在channels中的索引
                for(int x = 0; x < channels.size(); x++){
                    if(cruChannelIndex == channels.get(x).getiNum()){
                        cruChannelIndex = x;
                    }
                }
                if(playStatusMap.size() < screenNum){
                    for(int x = cruChannelIndex + 1; x < channels.size(); x++){
                        midChannel = channels.get(x);

                        if(null == midChannel){

                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }else{
                    for(int x = cruChannelIndex + 1; x < channels.size(); x++){

                        midChannel = channels.get(x);

                        if(null == midChannel){

                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }
                // Fewer than screenNum were found to the right, so this walks back from the
                // position after the current one and skips channels already taken. Example: online
                // channels 1 to 8, current 6, screenNum 4: the forward pass takes 7 and 8, then
                // this pass skips 7 and adds 6 and 5.
                if(shouldLinkChannels.size() < screenNum){
                    for(int x = cruChannelIndex + 1; x >= 0; x--){
                        midChannel = channels.get(x);

                        boolean isExist = false;
                        for(Channel channel: shouldLinkChannels){
                            if(channel == midChannel){
                                isExist = true;
                            }
                        }

                        if(!isExist){
                            if(null == midChannel){

                            }else{
                                if(shouldLinkChannels.size() >= screenNum){
                                    break;
                                }

                                if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                    shouldLinkChannels.add(midChannel);
                                }
                            }
                        }
                    }
                }
            }else{
                for(int x = 0; x < host.getChannels().size(); x++){
                    Channel midChannel = channels.get(x);
                    if(null == midChannel){

                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
            }

            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);

            for(int x = 0; x < 16; x++){
                onMoveUpDestroy(x, false, true);
            }
            for(int x = 0; x < shouldLinkChannels.size(); x++){
                Channel midChannel =  shouldLinkChannels.get(x);
                if(null == midChannel){
                    continue;
                }

                if(videoPlayView.getScreenCount() == 1){
                    onClickStartPlay(index + x, host, midChannel, surface[x], oneScreenStreamType, decoderType);

                }else{
                    onClickStartPlay(index + x, host, midChannel, surface[x], 1, decoderType);
                }
            }

        }



        //3、发送切换后的播放分页号
        showPageNum();
    }

    /**
     * Set to true while a page switch runs; every exit from the left and right branches clears it.
     */
    private boolean isConnectAll;

    public void pageLeftRightScreen(int index, int orientation, SurfaceView[] surface) {

        isConnectAll = true;

        if(null == surface || surface.length < 1){
            L.e("surface == null");
            isConnectAll = false;
            return;
        }

        int nextIndex;

        boolean isConnect = videoPlayView.getConnectStatus();

        if(orientation == 0){
            nextIndex = index - 1;
            // The first page cannot move left. The right branch stops at the last page of the
            // previous screen count.
            if(index <= 0){
                videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                isConnectAll = false;
                return;
            }
            for(int x = 0; x < 16; x++){
                if(videoPlayView.getVideoplayOnline(x) == 7){
                    onMoveUpDestroy(x, true, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(x, false, true);
                }

            }

            // The page being left is marked as not playing with fd -1. startPlayPageLeftRight uses
            // that state to recognise a channel parked on another slot.
            PlayStatus playStatus = playStatusMap.get(index);
            if(null != playStatus){
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }

            // The view moves to the next page before its stored status is read.
            setScreenViewAndPage(nextIndex);


            PlayStatus nextPlayStatus = playStatusMap.get(nextIndex);

            // The reconnect image is hidden while switching; each return restores it from the
            // state saved before the switch.
            videoPlayView.setDisConnectAndReconnectImg(false);
            if(null == nextPlayStatus){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            Channel channel = nextPlayStatus.getChannel();
            if(channel == null){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            // Records the target slot on the channel. startPlayPageLeftRight takes the slot from
            // the channel it finds by this id.
            channel.setIndex(nextPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[nextIndex]);
            isConnectAll = false;
        }else if(orientation == 1){
            nextIndex = index + 1;

            int beforeViewCount = videoPlayView.getBeforeSreenNum();
            if(index >= beforeViewCount - 1){
                videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                isConnectAll = false;
                return;
            }

            for(int x = 0; x < 16; x++){
                if(videoPlayView.getVideoplayOnline(x) == 7){
                    onMoveUpDestroy(x, true, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(x, true, true);
                }

            }

            PlayStatus playStatus = playStatusMap.get(index);
            if(null != playStatus){
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }

            setScreenViewAndPage(nextIndex);
            PlayStatus nextPlayStatus = playStatusMap.get(nextIndex);

            if(null == nextPlayStatus){

                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            Channel channel = nextPlayStatus.getChannel();
            if(channel == null){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            channel.setIndex(nextPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[nextIndex]);
            isConnectAll = false;
        }
        videoPlayView.setDisConnectAndReconnectImg(isConnect);
    }

    /**
     * 左右切换页面时先检查通道的实时预览权限，再在指定画面上播放
     * @param channel
     */
    public void startPlayPageLeftRight(Channel channel, SurfaceView surfaceViews){
        Channel cureentChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());

        if(cureentChannel == null){
            return;
        }
        Host host = LogonController.getInstance().getHostByChannelId(cureentChannel.getStrId());
        int index = cureentChannel.getIndex();
        if(host == null){
            L.e("host == null");
            return;
        }

        if(surfaceViews == null){
            L.e("surface == null");
            return;
        }

        // Only non-admin users on devices other than IP and smart cameras go through the
        // per-channel auth check.
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && !host.isAdmin()) {
            Map<String, Channel> channelAuths = CommonUtil.getChannelAuth(videoPlayView.getSelfActivity(),host.getStrId());
            if (channelAuths != null && channelAuths.size() != 0) {
                // Cached auth key is host id, channel id and user name joined by dashes, e.g.
                // "H1-C3-user". A matching key with a null value aborts without a message.
                String channel_key = host.getStrId() + "-" + cureentChannel.getStrId() + "-" + host.getStrUsername();
                for(String key : channelAuths.keySet()) {
                    if (key.equals(channel_key)){
                        Channel channelAuth = channelAuths.get(key);
                        if (channelAuth == null){
                            return;
                        }
                        cureentChannel.setRmtRealplayAuth(channelAuth.getRmtRealplayAuth());
                        break;
                    }
                }
            }

            // Auth 0 means no realplay right and -1 means the right is still being fetched; both
            // stop the play.
            if (cureentChannel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;

            } else if (cureentChannel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;

            }
        }


        Set<Integer> keys = playStatusMap.keySet();
        PlayStatus playStatus;
        for(Integer key : keys) {
            playStatus = playStatusMap.get(key);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null){
                continue;
            }
            // Looks for the same channel left stopped (fd -1, not playing) on another slot, as
            // pageLeftRightScreen leaves the page it moves away from. The target slot is then torn
            // down once here and again below before the new play starts.
            if (host.getStrId().equals(playStatus.getHost().getStrId()) && cureentChannel.getStrId().equals(playStatus.getChannel().getStrId()) && playStatus.getPlayFd() == -1 && !playStatus.isPlay() &&  playStatus.getIndex() != index){
                L.d("host channel has played backgroud, onMoveUpDestroy");
                if(videoPlayView.getVideoplayOnline(index) == 7){
                    onMoveUpDestroy(index, false, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(index, false, true);
                }
                break;
            }
        }
        // PTZ is closed before the slot is torn down and replayed.
        if(videoPlayView.isPtzOpen()){
            videoPlayView.closePTZ();
        }

        if(videoPlayView.getVideoplayOnline(index) == 7){
            onMoveUpDestroy(index, true, true);
            videoPlayView.setPlayStatus(index,7,"");
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setVideoEncrptyStatus(false, index);
        }else{
            onMoveUpDestroy(index, true, true);
        }

        // Paging plays one screen, so it always uses oneScreenStreamType.
        startPlay(index, host, cureentChannel, surfaceViews, oneScreenStreamType, decoderType);

    }

}
