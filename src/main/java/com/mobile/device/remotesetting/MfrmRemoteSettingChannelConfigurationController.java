/*
 * Runs the settings screen for one channel of a host, which lets the user rename the channel's
 * caption and flip its video on the device. getBundleData picks the Host and the channel at the
 * given position out of the intent, and onCreateFunc wires the view and fills it once a channel is
 * set. Each user action starts an asynchronous SDK set-config task and keeps its handle in a
 * field. MessageNotify matches each reply id against those handles, hides the spinner and reads
 * the JSON "ret" code. A successful rename updates every local copy of the caption and posts a
 * refresh to MyHandler. Leaving through onClickBack returns the new caption to the caller and
 * stops any pending task.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MfrmRemoteSettingChannelConfigurationController extends BaseController implements MfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
    private MfrmRemoteSettingChannelConfigurationView mfrmRemoteSettingChannelConfigurationView;
    private Channel channel;
    private Host host;
    /**
     * Handles of the pending rename and flip tasks, where -1 means no task is running.
     * MessageNotify tells the two kinds of reply apart by comparing its id with these.
     */
    private long modifyChannelCaptionfd = -1,setVideoFlipfd = -1;
    /**
     * logonHostfd is looked up again before every action, and -1 means the host has no login.
     * position is the channel's index in host.getChannels() and is returned in the result.
     */
    private int logonHostfd = -1,position;
    private Handler handler;
    /**
     * Name sent with the last rename request; it is copied into the channel only after the device
     * replies with ret 0.
     */
    private String channelCaption;
    /**
     * Starts false, so leaving without a successful rename gives RESULT_CANCELED.
     */
    private boolean isChannelNameChange=false;
    
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_channel_configuration_controller);
        mfrmRemoteSettingChannelConfigurationView = (MfrmRemoteSettingChannelConfigurationView)findViewById(R.id.remote_setting_channel_configuration_view);
        mfrmRemoteSettingChannelConfigurationView.setDelegate(this);
        handler=new MyHandler();
        // channel stays null when the intent had no extras, and the view is then left unfilled.
        if (channel != null) {
            mfrmRemoteSettingChannelConfigurationView.initData(channel, host);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page timing, which is paired with onPageEnd in onPause.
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
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            position=bundle.getInt("position");
            host = (Host )bundle.getSerializable("Host");
            // Picks the channel by the "position" extra; a missing extra reads as 0, which is the
            // first channel.
            channel = (Channel) host.getChannels().get(position);
            logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        }
    }

    
    @Override
    public void MessageNotify(long id, String pMsgLparam, int pMsgWparam,
            int pMsgId) {
        try {
            // Only replies whose id matches a pending task handle are handled; any other id passes
            // through untouched.
            if (modifyChannelCaptionfd == id) {
                if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                    mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                }
                // An empty or null reply is only logged, and the spinner has already been hidden
                // by then. Malformed JSON or a missing "ret" key throws JSONException, which the
                // catch below prints.
                if (pMsgLparam != null && !"".equals(pMsgLparam)) {
                    JSONObject jsonObject = new JSONObject(pMsgLparam);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // The new name is written to three copies: this screen's channel, the host
                        // cached by LogonController and the BusinessController store. A failure in
                        // the last one is only logged.
                        channel.setStrCaption(channelCaption);
                        Host mHost = LogonController.getInstance().getHostById(host.getStrId());
                        if (mHost != null && mHost.getChannels() != null && mHost.getChannels().get(position) != null) {
                            mHost.getChannels().get(position).setStrCaption(channelCaption);
                        }
                        if(BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption) != 0){
                            L.e("modifyChannelCaption fail");
                        }
                        // This flag lets onClickBack return the caption. It stays set after a
                        // later failed rename.
                        isChannelNameChange=true;
                        mfrmRemoteSettingChannelConfigurationView.updateChannelNameView(channelCaption);
                        // Posting what = 1 makes MyHandler refresh the host list and channel names
                        // on the handler's thread instead of inside this callback.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        // The toast shows the fail text followed by the SDK's last error code in
                        // brackets, so error 5 gives "text(5)".
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail)+"("+errorCode+")");
                    }
                }else {
                    L.e("MessageNotify buf == null");
                }
            }else if(setVideoFlipfd == id){
                if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                    mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (pMsgLparam != null && !"".equals(pMsgLparam)) {
                    JSONObject jsonObject = new JSONObject(pMsgLparam);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail)+"("+errorCode+")");
                    } else {
                        T.showShort(MfrmRemoteSettingChannelConfigurationController.this, getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
                    }
                }else {
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size,
            Object udata) {
        
    }

    @Override
    public void onClickModifyChannelName(String name) {
        MobclickAgent.onEvent(this, "android_remote_channel_modifyname", ViewMap.view(MfrmRemoteSettingChannelConfigurationController.class));
        // Does nothing beyond logging when the name is empty or no channel was loaded.
        if(TextUtils.isEmpty(name)||channel==null){
            L.e("name == null || channel == null");
        }else{
            logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logonHostfd == -1) {
                T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            }else{
                // A rename still in flight is stopped first, so only the newest request can answer
                // MessageNotify.
                if (modifyChannelCaptionfd != -1) {
                    BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
                    modifyChannelCaptionfd = -1;
                }
                mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.showProgressBar();
                channelCaption = name;
                ConfigOsdInfo config = new ConfigOsdInfo();
                try {
                    // The caption's bytes depend on the connection. DDNS hosts of type
                    // NetVideoServer get gb2312, other DDNS hosts get the charset the device
                    // reports (or gb2312 if that query returns non-zero), and all other connection
                    // types get UTF-8.
                    if (host.getiConnType()==com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                            config.caption_byte = channelCaption.getBytes("gb2312");
                        }else{
                            String encodeStr = "gb2312";
                            DeviceCharSet deviceCharSet = new DeviceCharSet();
                            // ask the device which charset it uses for captions
                            int nRet = BusinessController.getInstance().sdkGetConfig(logonHostfd, 0, 97, deviceCharSet);
                            if (nRet == 0) {
                                encodeStr = deviceCharSet.getCharSet();
                            }
                            config.caption_byte = channelCaption.getBytes(encodeStr);
                        }
                    }else{
                        config.caption_byte = name.getBytes("UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // config id 8: OSD info
                modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1, 8, config, messageCallBack);
                // The request targets channel iNum + 1, so iNum 0 is sent as channel 1. A -1
                // handle means the task was not created, and the spinner is hidden at once.
                if (modifyChannelCaptionfd == -1) {
                    if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                        mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                    }
                } else {
                    // A task that fails to start sends no reply, so the spinner is hidden here.
                    // modifyChannelCaptionfd keeps its handle and is stopped on the next rename,
                    // on back or on destroy.
                    if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
                        if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                            mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                        }
                        L.e("!startTask");
                    }
                }
            }
        }
    }

    @Override
    public void onClickChannelFilp() {
        MobclickAgent.onEvent(this, "android_remote_channel_flip", ViewMap.view(MfrmRemoteSettingChannelConfigurationController.class));
        if (channel == null) {
            L.e("channel == null");
        }else{
            logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logonHostfd == -1) {
                T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            }else{
                // A flip still pending is stopped before a new one starts.
                if(setVideoFlipfd!=-1){
                    BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
                    setVideoFlipfd=-1;
                }
                mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.showProgressBar();
                ConfigVideoFlip congfigVideoFlip=new ConfigVideoFlip();
                // Every tap sends the same flip value for channel iNum + 1.
                congfigVideoFlip.setFlip(3);
                int iChannelNo=channel.getiNum() + 1;
                if (setVideoFlipfd != -1) {
                    BusinessController.getInstance().stopTask(setVideoFlipfd);
                    setVideoFlipfd = -1;
                }
                // config id 4: video flip
                setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, iChannelNo, 4, congfigVideoFlip, messageCallBack);
                // Unlike the rename path, a flip task that cannot be created or started also shows
                // the fail toast.
                if (setVideoFlipfd == -1) {
                    if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                        mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
                }else{
                    if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {
                        if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
                            mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
                        }
                        T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onClickBack so the result is set and tasks are stopped;
        // returning true keeps the default back handling from finishing without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClickBack() {
        // Returns RESULT_OK (-1) with "strCaption" and "position" when a rename succeeded on this
        // screen, and RESULT_CANCELED (0) otherwise.
        if (isChannelNameChange) {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("strCaption", channel.getStrCaption());
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            setResult(-1,intent);
        }else{
            this.setResult(0);
        }
        // Pending tasks are stopped and their handles cleared before finishing, so onDestroy finds
        // them at -1 and skips them.
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        if(setVideoFlipfd!=-1){
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd=-1;
        }
        finish();
    }
    
    /**
     * Created in onCreateFunc, so it handles messages on that thread's looper.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // After a successful rename, reloads the host list and then tells video playback
                // to refresh its channel names.
                LogonController.getInstance().updateHostList();
                LogonController.getInstance().setThreadLoopType(1);
                LogonController.getInstance().sendMsgVideoPlayToRefreshChannelName();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(setVideoFlipfd!=-1){
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd=-1;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
    }
}
