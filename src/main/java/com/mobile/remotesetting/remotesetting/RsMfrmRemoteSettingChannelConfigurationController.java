/*
 * Drives the channel settings screen: it reads a host and one of its channels from the launching
 * intent, gives them to the view, and turns the view's rename and flip requests into asynchronous
 * device configuration tasks. Each request keeps its task handle in a field, with -1 meaning none.
 * It stops any earlier task of the same kind, shows the progress bar and starts the new task.
 * MessageNotify matches each reply to its request by comparing msgId with those handles. A
 * successful rename updates the local channel, the logged-on host's copy and the stored caption,
 * then posts to the handler, which refreshes the host list; back reports the new caption to the
 * caller only after such a rename.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RsMfrmRemoteSettingChannelConfigurationController extends BaseController implements RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {

    private RsMfrmRemoteSettingChannelConfigurationView rsMfrmRemoteSettingChannelConfigurationView;
    /**
     * Handle of the pending caption-change task, or -1 when none is pending; replies are matched
     * against it in MessageNotify.
     */
    private long modifyChannelCaptionfd = -1;
    /**
     * Handle of the pending flip task, or -1 when none is pending; used the same way as the
     * caption handle.
     */
    private long setVideoFlipfd = -1;
    private Handler handler;
    /**
     * Index of the channel in host.getChannels(); it is also returned to the caller on back so the
     * caller can find the renamed entry.
     */
    private int position;
    private Channel channel;
    private Host host;
    /**
     * Name sent in the latest rename request, held until the reply arrives so it is applied only
     * when the device reports success.
     */
    private String channelCaption;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_channel_configuration_controller);
        rsMfrmRemoteSettingChannelConfigurationView = (RsMfrmRemoteSettingChannelConfigurationView) findViewById(R.id.rs_remote_setting_channel_configuration_view);
        rsMfrmRemoteSettingChannelConfigurationView.setDelegate(this);
        handler = new MyHandler();
        // channel is null when no extras were read, and the view is then left without data.
        if (channel != null) {
            rsMfrmRemoteSettingChannelConfigurationView.initData(channel, host);
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("通道管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通道管理");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // Example: position 2 selects the third channel of the host taken from the extras; the
            // logged-on host is fetched separately in MessageNotify so that its copy can be
            // updated as well.
            position = bd.getInt("position");
            host = (Host) bd.getSerializable("Host");
            channel = host.getChannels().get(position);
        }
    }

    /**
     * Set only after a successful rename reply; it decides whether onClickBack returns RESULT_OK
     * with the new caption.
     */
    private boolean isChannelNameChange = false;

    @Override
    public void onClickModifyChannelName(String name) {
        MobclickAgent.onEvent(RsMfrmRemoteSettingChannelConfigurationController.this, "android_remote_channel_modifyname", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        // An empty name or a missing channel ends the request before any task is created or the
        // progress bar is shown.
        if (TextUtils.isEmpty(name) || channel == null) {
            L.e("name == null || channel == null");
            return;
        }
        ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // A login handle of -1 means the host has no logon for this connection type, so nothing
        // can be sent.
        int logonHostfd = anInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // Only one rename is kept in flight: the older task is stopped and its handle cleared, so
        // a late reply from it no longer matches.
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.showProgressBar();
        // Stored now, but written to the model only when the reply carries ret 0.
        channelCaption = name;
        ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
        try {
            // The caption's byte encoding depends on the connection: DDNS hosts use gb2312 or the
            // charset the device reports, and every other connection uses UTF-8.
            if (host.getiConnType() == ConnType.DDNS.getValue()) {
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    configOsdInfo.caption_byte = name.getBytes("gb2312");
                } else {
                    String charSet = "gb2312";
                    DeviceCharSet deviceCharSet = new DeviceCharSet();
                    // read the device's character set, falling back to gb2312
                    if (BusinessController.getInstance().sdkGetConfig(logonHostfd, 0, 97, deviceCharSet) == 0) {
                        charSet = deviceCharSet.getCharSet();
                    }
                    configOsdInfo.caption_byte = name.getBytes(charSet);
                }
            } else {
                configOsdInfo.caption_byte = name.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The device channel number is getiNum() plus one, so iNum 0 is sent as channel 1; the
        // returned handle is what MessageNotify later compares msgId with.
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
        // A -1 handle means no task was created, and a non-zero startTask result means it did not
        // start; in both cases the progress bar is hidden at once.
        if (modifyChannelCaptionfd == -1) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
        } else if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }

    }

    @Override
    public void onClickChannelFilp() {
        MobclickAgent.onEvent(RsMfrmRemoteSettingChannelConfigurationController.this, "android_remote_channel_flip", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = anInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // An earlier flip task is stopped first, so only the newest request's reply matches
        // setVideoFlipfd.
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.showProgressBar();
        ConfigVideoFlip congfigVideoFlip = new ConfigVideoFlip();
        congfigVideoFlip.setFlip(3);
        // Uses the same numbering as the rename request: the channel index plus one.
        int iChannelNo = channel.getiNum() + 1;
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, iChannelNo, 4, congfigVideoFlip, messageCallBack);
        // If the task cannot be created or started, the progress bar is hidden and the
        // flip-failure message is shown at once, without waiting for a reply.
        if (setVideoFlipfd == -1) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(RsMfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
        } else if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(RsMfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back goes through onClickBack so that the result is set and tasks are stopped, and
        // returning true consumes the key; all other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            onClickBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClickBack() {
        // The caller gets the caption and position only after a successful rename; otherwise it
        // receives RESULT_CANCELED.
        if (isChannelNameChange) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("strCaption", channel.getStrCaption());
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Handles are stopped and reset to -1 before finishing, so any reply that arrives later
        // matches neither field.
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        finish();

    }

    @Override
    public void MessageNotify(long msgId, String msg, int len, int fd) {
        try {
            if (modifyChannelCaptionfd == msgId) {
                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                // A null or empty reply is only logged; the progress bar has already been hidden
                // above.
                if (msg != null && !"".equals(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        channel.setStrCaption(channelCaption);//修改channel的caption属性
                        ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                        // The logged-on host is updated too, because channel belongs to the host
                        // read from the intent extras.
                        Host logonHost = anInterface.getHostById(host.getStrId());
                        if (logonHost != null) {
                            if (logonHost.getChannels() != null && logonHost.getChannels().get(position) != null) {
                                logonHost.getChannels().get(position).setStrCaption(channelCaption);
                            }
                        }
                        // A non-zero result from storing the caption is only logged, and the
                        // rename is still shown as done.
                        if (BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption) != 0) {
                            L.e("modifyChannelCaption fail");
                        }
                        isChannelNameChange = true;
                        rsMfrmRemoteSettingChannelConfigurationView.updateChannelNameView(channelCaption);
                        // The refresh of the host list and video views runs in
                        // MyHandler.handleMessage, not inside this callback.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(RsMfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (setVideoFlipfd == msgId) {
                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (msg != null && !"".equals(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        T.showShort(RsMfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(RsMfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail) + "(" + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int event, int msgId, String msg, int fd, Object msgObj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tasks that are still pending when the screen is destroyed without going through
        // onClickBack.
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
    }

    /**
     * Acts only on what 1, which is posted after a successful rename, and asks the routed
     * interface to refresh the host list and video play views.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                anInterface.updateHostListAndVideoPlayView(AppMacro.LOGON_THREAD_UPDATE_HOST);
            }
        }
    }
}
