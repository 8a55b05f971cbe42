package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 视频播放控制器
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
    private MfrmVideoPlay videoPlayView;

    private Map<Integer, PlayStatus> playStatusMap;

    private Channel modifyChannel;
    private Host modifyHost;

    private String modifyCaption;

    private int talkFd;

    private boolean isOpenSound;

    private Timer timer;
    private Timer timerFlow;
    private long modifyChannelCaptionfd;

    private boolean isHaveHigherLevelUser;

    private int oneScreenStreamType;
    private Handler handler;

    private long lastToastTime;
    private long currentToastTime;

    private Timer closeCircleProgressBarTimer;

    JSONArray idJsonArray;
    JSONArray valueJsonArray;

    private long lastBufFullTipTime = 0L;

    /**
     * 功能描述:根据设备能力启用或禁用闪光灯/激光的设置项。
     *
     * @param type
     * @param enable
     * @return void
     */
    private void setDevEnable(int type, int enable) {
        // Types 13 and 14 map to alert rows 0 and 1 through (type - 13); any other type is
        // ignored.
        switch (type) {
            case 13:
                if (enable == 1) {
                    videoPlayView.setAlertIsAble((type - 13), true);
                    boolean flag = getFlashConfig();
                    if (!flag) {
                        T.showShort(context, R.string.alert_get_flash_failed);
                        videoPlayView.setAlertIsAble((type - 13), false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble((type - 13), false);
                    videoPlayView.setAlertIsUnsupport(13);
                    // When type 13 is unsupported, the second entry of the capability arrays is
                    // applied next, so the laser row is still set up after the flash row is marked
                    // unsupported.
                    if (idJsonArray != null && valueJsonArray != null) {
                        type = idJsonArray.optInt(1);
                        enable = valueJsonArray.optInt(1);
                        setDevEnable(type, enable);
                    }
                }
                break;
            case 14:
                if (enable == 1) {
                    videoPlayView.setAlertIsAble((type - 13), true);
                    boolean flag = getLaserConfig();
                    if (!flag) {
                        T.showShort(context, R.string.alert_get_laser_failed);
                        videoPlayView.setAlertIsAble((type - 13), false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble((type - 13), false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        // The cmd values are notification codes; every branch looks up the screen by fd and skips
        // silently, or logs, when no PlayStatus matches.
        switch (cmd) {
            case 14:
                PlayStatus palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    onMoveUpDestroy(palyStatus.getIndex(), false, false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_play_video_failed));
                    videoPlayView.setReplayStatus(true, palyStatus.getIndex());
                }
                break;
            case 3:
                videoPlayView.circleProgressBarView.hideProgressBar();
                break;
            case 17:
                //开启对讲成功
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.circleProgressBarView.hideProgressBar();

                palyStatus = getPlayStatusByTalkFd(fd);
                if (palyStatus != null) {
                    if (palyStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || palyStatus.getHost().getSmartIpcType() == 1) {
                        // In TALK_MODEL 0 the talk panel follows orientation: the vertical panel
                        // when height exceeds width, the horizontal one otherwise.
                        if (UIMacro.TALK_MODEL == 0) {
                            if (ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)) {
                                videoPlayView.showTianTalkView(true);
                            } else {
                                videoPlayView.showHorTianTalk();
                            }
                        } else {
                            videoPlayView.setBottomClick(true);
                        }

                        BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
                    } else {
                        BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                        videoPlayView.setTalkEnable(true);
                    }
                }
                break;
            case 18:
                //开启对讲失败
                //关闭开启对讲的动画
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                // After a failed talk start, sound is restored to the state stored in the screen's
                // PlayStatus.
                palyStatus = getPlayStatusByTalkFd(fd);
                if (palyStatus != null) {
                    onClickSound(palyStatus.isOpenSound(), palyStatus.getIndex());
                }
                videoPlayView.setBottomClick(true);

                videoPlayView.circleProgressBarView.hideProgressBar();
                break;
            case 21:
                palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_no_video_signal));
                    videoPlayView.setReplayStatus(true, palyStatus.getIndex());
                }
                break;
            case 22:
                T.showShort(context, getResources().getString(R.string.device_remoteplay_connect_full));
                break;
            case 40:
                palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(true);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                    videoPlayView.setReplayStatus(false, palyStatus.getIndex());
                    setFlowValue();

                    //开启了智能摄像机报警声音时显示报警视图
                    if (palyStatus.isOpenSmartCameraAlarmSound()) {
                        videoPlayView.showSmartCameraAlarmView(palyStatus.getIndex(), videoPlayView.getScreenNum());
                    }

                    // Only the selected screen gets its talk and recording stopped and its toolbar
                    // re-enabled; other screens just get their sound flag set so it applies when
                    // they are selected.
                    if (palyStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                        if (palyStatus.isTalk()) {
                            sdkStopTalk(palyStatus.getTalkFd());
                            talkFd = -1;
                            palyStatus.setTalk(false);
                            palyStatus.setTalkFd(talkFd);
                        }
                        if (palyStatus.isRecordStatus()) {
                            stopRecord(palyStatus.getIndex());
                        }

                        //更新清晰度图标
                        int stream = palyStatus.getStreamType();
                        videoPlayView.setDefinitionImg(stream, palyStatus, false);

                        //开启声音判断
                        onClickSound(true, videoPlayView.getCurScreenIndex());
                        videoPlayView.setCatchPictureStatus(1);

                        videoPlayView.setColorStatus(1);
                        videoPlayView.setAlertStatus(1);
                        videoPlayView.setPTZStatus(1);
                        videoPlayView.setRecordClickalbe(1);
                        // talkFd -1 means no talk session, so the talk button is re-enabled only
                        // when none is running.
                        if (talkFd == -1) {
                            videoPlayView.setTalkStatus(1);
                        }
                        videoPlayView.setAlarmOutputStatus(1);
                        videoPlayView.setAlertStatus(1);
                        videoPlayView.setRemoteSettingStatus(1);
                        videoPlayView.videoPlayDefinitionClickable(true);
                    } else {
                        palyStatus.setOpenSound(true);
                    }
                    final Activity activity = (Activity) context;

                    final PlayStatus p1 = palyStatus;
                    // The one-element array lets the task cancel its own Timer once, making the
                    // thumbnail capture a single run 1000 ms after playback starts.
                    final Timer[] t1 = new Timer[1];
                    t1[0] = new Timer();
                    TimerTask removeImgTask = new TimerTask() {
                        @Override
                        public void run() {
                            captureThumbnailImg(p1.getIndex()); //拍照

                            // TimerTask runs on the timer thread, so the view update is posted to
                            // the UI thread and skipped if the view is already gone.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoPlayView != null) {
                                        videoPlayView.updateImg(p1.getHost(), p1.getChannel());
                                    }
                                }
                            });
                            if (t1[0] != null) {
                                t1[0].cancel();
                                t1[0] = null;
                            }
                        }
                    };
                    t1[0].schedule(removeImgTask, 1000);
                }
                break;
            case 44:
                // The lower-level PTZ toast is shown once; the flag keeps later notifications
                // silent.
                if (!isHaveHigherLevelUser) {
                    T.showShort(context, getResources().getString(R.string.device_videoplay_ptz_lower));
                    isHaveHigherLevelUser = true;
                }
                break;
            /**** 播放不正常状态回调 *****/
            case 53:
            case 54:
                palyStatus = getPlayStatus(fd);
                if (palyStatus == null) {
                    L.e("palyStatus == null");
                    break;
                } else {
                    // On abnormal playback the screen switches to decoder type 1 and is restarted
                    // with the same host, channel, surface and stream.
                    palyStatus.setDecoderType(1);
                    // These values are read before onMoveUpDestroy tears the screen down, so the
                    // restart does not depend on the status object afterwards.
                    int index = palyStatus.getIndex();
                    Host host = palyStatus.getHost();
                    Channel channel = palyStatus.getChannel();
                    int stream = palyStatus.getStreamType();

                    //停止播放
                    SurfaceView surface = palyStatus.getSurface();
                    onMoveUpDestroy(palyStatus.getIndex(), true, false);

                    //重新播放
                    onClickStartPlay(index, host, channel, surface, stream, 1);
                }
                break;
            case 59:
                /**** 播放不正常状态回调 *****/
                PlayStatus palyStat = getPlayStatus(fd);
                if (palyStat == null) {
                    L.e("playStatus == null");
                    break;
                } else {
                    // The count is tested before it is incremented, so the first two buffer-full
                    // reports are ignored and the tip is considered from the third one on (counts
                    // 0 and 1 are silent, 2 shows it).
                    if (palyStat.getStreamFullCount() > 1) {
                        showDecodeBufFullTip();
                    }
                    palyStat.setStreamFullCount(palyStat.getStreamFullCount() + 1);
                }
                break;
            case 58:
                palyStat = getPlayStatus(fd);
                if (palyStat == null) {
                    L.e("playStatus == null");
                    break;
                } else {
                    /**** 播放不正常状态回调 *****/
                    showLostFrametTip(palyStat);
                }
                break;
        }
    }

    private void showLostFrametTip(PlayStatus palyStat) {
        if (palyStat == null) {
            L.e("palyStatus == null");
        } else {
            /**** 播放不正常状态回调 *****/
            currentToastTime = Calendar.getInstance().getTimeInMillis();

            // Limits the lost-frame toast to one per minute. lastToastTime 0 lets the first one
            // through, and Math.abs still lets it through if the clock moved backwards.
            if (Math.abs(currentToastTime - lastToastTime) > 1 * 60 * 1000 || lastToastTime == 0) {
                // Stream type 0 gets the plain message; otherwise the wording depends on whether
                // exactly one screen is playing.
                if (oneScreenStreamType == 0) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad));
                } else {
                    if (playStatusMap.size() == 1) {
                        T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                    } else {
                        T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                    }
                }

                lastToastTime = currentToastTime;
            }
        }
    }

    /**
     * 解码缓冲区满的提示，按单屏/多屏预览给出不同的提示。
     */
    private void showDecodeBufFullTip() {
        long curTime = System.currentTimeMillis();
        // lastBufFullTipTime starts at 0, so the first tip always shows; after that at most one
        // every 300000 ms.
        if (curTime - lastBufFullTipTime < 5 * 60 * 1000) {// 5分钟之内不再重复提示
            return;
        }
        lastBufFullTipTime = curTime;

        // One screen at stream type 0, several screens with several playing, and every other mix
        // each get their own message.
        if ((videoPlayView.getScreenCount() == 1) && (oneScreenStreamType == 0)) {// 单屏预览
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
        } else if ((videoPlayView.getScreenCount() > 1) && (playStatusMap.size() > 1)) {// 多屏预览
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full_one_screen));
        } else {
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full_please_ck));
        }
    }

	/*
     * 设置流量信息
	 */
    private void setFlowValue() {
        // Only one flow timer is ever created; it posts message 2 to the handler right away and
        // then every 2000 ms, so handler must be set before playback starts.
        if (timerFlow == null) {
            timerFlow = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            };
            timerFlow.schedule(task, 0, 2 * 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isHardwareDecoder) {
        int decoderType;
        Host host = null;
        Channel channel = null;
        // Hardware decoding is decoder type 0 and software decoding is type 1.
        if (isHardwareDecoder) {
            decoderType = 0;
        } else {
            decoderType = 1;
        }
        PlayStatus playStatus = playStatusMap.get(index);

        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        // Playback is restarted only when the screen has a host and a channel; the old stream is
        // stopped before the new one starts on the same surface.
        if (host != null && channel != null) {
            if (decoderType != playStatus.getStreamType()) {
                sdkRealplayStop(playStatus.getPlayFd(), false);
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
                playStatus.setDecoderType(decoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        if (playStatus == null) {
            L.e("playStatus == null");
        } else {
            host = playStatus.getHost();

            if (host.isShare()) {
                T.showShort(context, R.string.share_device_not_allow_color_set);
            } else if (host.getBindStatus() == 2) {
                T.showShort(context, R.string.bind_device_not_allow_color_set);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        if (host != null && channel != null) {
            // Host and channel are stored before the checks because showDialog and
            // modifyChannelCaption read them later.
            modifyHost = host;
            modifyChannel = channel;
            int fd = LogonController.getInstance().getLogonFd(host.getStrId());
            // A logon fd of -1 means the device is offline, so no rename is offered.
            if (fd == -1) {
                T.showShort(context, getResources().getText(R.string.device_had_offline));
            } else {
                //拿到正确的数据
                Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
                    T.showShort(context, R.string.share_device_not_allow_modif_caption);
                } else {
                    // Admin rights are read from the host held by LogonController, not from the
                    // host passed in.
                    if (!logonHost.isAdmin()) {
                        T.showShort(context, context.getResources().getString(R.string.no_authority));
                    } else if (host.getBindStatus() == 2) {
                        //绑定的设备不允许修改通道名称，给出提示
                        T.showShort(context, R.string.bind_device_not_allow_modif_caption);
                    } else {
                        showDialog();
                    }
                }
            }
        }
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        title.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams params = title.getLayoutParams();
        params.width = width;
        title.setLayoutParams(params);

        final EditText inputEditText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        final ImageView clearCaptionImg = (ImageView) dialog.findViewById(R.id.img_clear_caption);
        inputEditText.setSingleLine(true);
        inputEditText.setHint("");
        inputEditText.setText(modifyChannel.getStrCaption());
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //中文进行过滤
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    boolean result = com.mobile.common.util.CheckInput.checkInputChannelName(source.toString());
                    if (!result) {
                        return "";
                    }
                }
                //表情过滤
                boolean isSpe = com.mobile.common.util.CheckInput.LimitInputemojiFilter(source.toString());
                if (isSpe) {
                    return "";
                }
                return null;
            }
        };
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        // The caption is capped at 30 characters, and the watcher also drives the clear button.
        inputEditText.addTextChangedListener(new MaxLimitTextWatcher(inputEditText, 30, clearCaptionImg));
        // Sets the clear button for the prefilled caption, before the user types anything.
        if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            clearCaptionImg.setVisibility(View.VISIBLE);
        } else {
            clearCaptionImg.setVisibility(View.GONE);
        }
        clearCaptionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setText("");
            }
        });
        TextView sureBtn = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureBtn.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channelCaption = inputEditText.getText().toString().trim();
                // The dialog stays open on an empty or rejected name so the user can correct it.
                if (!TextUtils.isEmpty(channelCaption) && com.mobile.common.util.CheckInput.CheckSpecAsc(channelCaption)) {
                    modifyChannelCaption(channelCaption.trim());//修改通道名称。
                    dialog.dismiss();
                } else {
                    T.showShort(MfrmVideoPlayController.this.context, MfrmVideoPlayController.this.context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancelBtn.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 功能描述:修改通道名称.
     *
     */
    private void modifyChannelCaption(String channelCaption) {
        if (TextUtils.isEmpty(channelCaption)) {
            L.e("name == null || channel == null");
            return;
        }
        //拿回用户已登陆的 FD
        int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        // Uses the fd for this host's connection type; -1 means the setting cannot be sent.
        if (fd == -1) {
            com.mobile.common.util.T.showShort(getActivity(), getResources().getString(R.string.device_detail_cannotSet));
            return;
        } else {
            // -1 means no rename task is pending; an earlier one is stopped so only the latest
            // caption is sent.
            if (modifyChannelCaptionfd != -1) {
                BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
                modifyChannelCaptionfd = -1;
            }

            videoPlayView.circleProgressBarView.showProgressBar();

            // The caption is kept so the result callback can apply it.
            modifyCaption = channelCaption;
            ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
            //按连接类型和设备类型选择通道名称的编码
            try {
                // DDNS video servers always use gb2312. Other DDNS devices are asked for their
                // charset (config 97), falling back to gb2312 if the query fails. All other
                // connection types use UTF-8.
                if (modifyHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                    if (modifyHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                        configOsdInfo.caption_byte = channelCaption.getBytes("gb2312");
                    } else {
                        String charSet = "gb2312";
                        DeviceCharSet deviceCharSet = new DeviceCharSet();
                        int ret = BusinessController.getInstance().sdkGetConfig(fd, 0, 97, deviceCharSet);
                        if (ret == 0) {
                            charSet = deviceCharSet.getCharSet();
                        }
                        configOsdInfo.caption_byte = channelCaption.getBytes(charSet);
                    }
                } else {
                    configOsdInfo.caption_byte = channelCaption.getBytes("UTF-8");
                }

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The channel number is passed one-based, e.g. iNum 0 is sent as 1.
            modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, modifyChannel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
            // The progress bar is hidden here only if the request could not be created or started;
            // otherwise it stays until the callback.
            if (modifyChannelCaptionfd == -1) {
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
            } else {
                if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
                    if (videoPlayView.circleProgressBarView != null) {
                        videoPlayView.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }
    }

}
