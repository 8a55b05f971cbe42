/*
 * Activity that lists the audio recordings stored for one channel of a device and asks the device
 * to play one of them. The host, channel list and channel index come from the intent. On creation
 * it asks BusinessController for the list, using a logon handle obtained through the ARouter
 * interface. Replies arrive in MessageNotify and are matched by task handle to either the list
 * request or the play request. Each new request stops any earlier task of the same kind, and
 * onDestroy stops both.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.Speech;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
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

public class MfrmSpeechListController extends BaseController implements MfrmSpeechListView.MfrmSpeechListViewDelegate {

    private MfrmSpeechListView mfrmSpeechListView;
    private Host host; //主要获得UID
    private List<Channel> channels; //主要值所有的channelNum
    private int channelPosition; //点击所属channel进入该页面
    private List<Speech> list;

    /**
     * -1 means no task of this kind is running. MessageNotify compares these handles with each
     * reply to decide how to handle it.
     */
    private long getSpeechListfd = -1; //获取RemoteSetting Speech列表
    private long playSpeechfd = -1; //播放RemoteSetting Speech列表


    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("host");
        channels = (List<Channel>) intent.getSerializableExtra("channels");
        // If the extra is missing, the current value is kept, which for a new activity is 0.
        channelPosition = intent.getIntExtra("channelPosition",channelPosition);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remotesetting_alertball_speechlist_controller);
        mfrmSpeechListView = (MfrmSpeechListView) findViewById(R.id.rs_remotesetting_alertballspeechlist_view);
        mfrmSpeechListView.setDelegate(this);
        // The request starts right away, and list stays null until a successful list reply
        // arrives.
        getSpeechList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics pairs
        // the start and end of the visit.
        MobclickAgent.onPageStart("语音上传-语音列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("语音上传-语音列表");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int what, int arg1, String arg2, int srcId, Object param) {

    }

    /**
     * 获取音频列表
     */
    private void getSpeechList() {
        // With no host nothing is requested, and the list stays empty without any message.
        if (host != null){
            ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            int logonfd = anInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            // -1 means there is no logon for this host, so the user is told the setting cannot be
            // made.
            if (logonfd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                return;
            } else {
                if (mfrmSpeechListView.rsCircleProgressBarView != null){
                    mfrmSpeechListView.rsCircleProgressBarView.showProgressBar();
                }
                // Stopping the earlier task and replacing the handle means a late reply carrying
                // the old handle no longer matches getSpeechListfd and is ignored.
                if(getSpeechListfd != -1){
                    BusinessController.getInstance().stopTaskEx(getSpeechListfd);
                    getSpeechListfd = -1;
                }
                // Needs channels to be non-null and to have an entry at channelPosition. The
                // device is addressed by that channel's number, not by its position.
                getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(logonfd,channels.get(channelPosition).getiNum(), messageCallBack);
                // -1 means the task could not be created, and startTask returning non-zero means
                // it did not start. In both cases no reply will come, so the progress bar is
                // hidden here.
                if (getSpeechListfd == -1){
                    if (mfrmSpeechListView.rsCircleProgressBarView != null){
                        mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                    }
                }else {
                    if (BusinessController.getInstance().startTask(getSpeechListfd) != 0) {
                        if (mfrmSpeechListView.rsCircleProgressBarView != null){
                            mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                        }
                        L.e("!startTask");
                    }
                }
            }
        }
    }

    @Override
    public void MessageNotify(long nHandle, String jsonContent, int mainCmd, int result) {


        try {
            // Replies whose handle matches neither field are ignored. For both matched kinds the
            // progress bar is hidden before the content is checked.
            if (getSpeechListfd == nHandle){
                if (mfrmSpeechListView.rsCircleProgressBarView != null){
                    mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                }
                // Empty content is only logged; the list shown on screen is left unchanged.
                if (jsonContent == null || "".equals(jsonContent)){
                    L.e("MessageNotify buf == null");
                }else {
                    JSONObject json = new JSONObject(jsonContent);
                    // The expected reply shape is
                    // {"ret":0,"content":{"channel":n,"audio_name":[...]}}. On success each name
                    // becomes a Speech holding only its name, and a new list replaces the old one.
                    if (json.has("ret")){
                        int ret = json.optInt("ret");
                        if (ret == 0){
                            Speech speechChannelNum = null;
                            JSONObject jsonObject = json.getJSONObject("content");
                            JSONArray jsonArray = jsonObject.getJSONArray("audio_name"); //数组

                            speechChannelNum = new Speech();
                            speechChannelNum.setChannelNum(jsonObject.optInt("channel"));

                            list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++){
                                Speech speech = new Speech();
                                speech.setName((String) jsonArray.opt(i));
                                list.add(speech);
                            }
                            mfrmSpeechListView.showUpdatelist(list);
                        }else{
                            // The device error code is appended in parentheses, for example the
                            // failure text followed by "(5)".
                            int errorId = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(this, getResources().getString(R.string.get_speech_list_failed) + "("+errorId+")");
                        }
                    }else{
                        // A reply without "ret" is reported as a failure without an error code.
                        T.showShort(this,R.string.get_speech_list_failed);
                    }
                }
            }else if(playSpeechfd == nHandle){
                if (mfrmSpeechListView.rsCircleProgressBarView != null){
                    mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonContent == null || "".equals(jsonContent)){
                    L.e("MessageNotify buf == null");
                }else {
                    JSONObject json = new JSONObject(jsonContent);
                    if (json.has("ret")){
                        int ret = json.optInt("ret");
                        // ret 0 only confirms that the device accepted the play request; the audio
                        // plays on the camera, not on the phone.
                        if (ret == 0){
                            T.showShort(this, R.string.camera_is_playing_record);
                        }else{
                            int errorId = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(this, getResources().getString(R.string.audioAuditionFail) + "("+errorId+")");
                        }
                    }else{
                        // A reply without "ret" is reported the same way as a non-zero ret,
                        // including the last error code.
                        int errorId = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.audioAuditionFail) + "("+errorId+")");
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed, and a list reply that cannot be parsed counts as a failure.
            // The progress bar has already been hidden.
            e.printStackTrace();
            // A play reply that cannot be parsed gets no message, only the printed stack trace.
            if (getSpeechListfd == nHandle){
                T.showShort(this,R.string.get_speech_list_failed);
            }
        }

    }

    @Override
    public void onClickRecorder(int speechListPosition) {
        // Extras are added only when host is set and channels is non-empty; otherwise the recorder
        // screen starts with no extras.
        Intent intent = new Intent(this, RsMfrmRecorderController.class);
        Bundle bundle = new Bundle();
        if(host != null && channels != null && channels.size() > 0){
            bundle.putSerializable("host",host);
            bundle.putSerializable("channels", (Serializable) channels);
            // The key says position, but the value stored is the clicked recording's file name.
            // This needs list to be loaded already.
            bundle.putString("speechListPosition",list.get(speechListPosition).getName());
            bundle.putInt("channelPosition",channelPosition);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClickPlaySpeech(int position) {
        MobclickAgent.onEvent(MfrmSpeechListController.this, "android_remote_uploadvoice_playaudio", ViewMap.view(MfrmSpeechListController.class));

        ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // The logon handle is looked up the same way as in getSpeechList.
        int logonfd = anInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        } else {
            if (channels != null){
                // Only one play task is kept; a reply to the replaced handle will match nothing in
                // MessageNotify.
                if(playSpeechfd != -1){
                    BusinessController.getInstance().stopTaskEx(playSpeechfd);
                    playSpeechfd = -1;
                }
                mfrmSpeechListView.rsCircleProgressBarView.showProgressBar();
                // The device is given the channel number and the recording's file name taken from
                // list at the tapped position.
                playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(logonfd,channels.get(channelPosition).getiNum(),
                        list.get(position).getName(),messageCallBack);
                if (playSpeechfd == -1){
                    if (mfrmSpeechListView.rsCircleProgressBarView != null){
                        mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                    }
                }else {
                    if (BusinessController.getInstance().startTask(playSpeechfd) != 0) {
                        if (mfrmSpeechListView.rsCircleProgressBarView != null){
                            mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
                        }
                        L.e("!startTask");
                    }
                }
            }
        }
    }

    @Override
    public void onClickBack() {
        // Leaving the screen triggers onDestroy, which stops any running tasks.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handles are reset to -1, so any reply still on its way matches neither branch of
        // MessageNotify.
        if(getSpeechListfd != -1){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        if(playSpeechfd != -1){
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }
    }
}
