/*
 * Builds the landscape remote-playback overlay from three inflated layouts (title bar, time shaft,
 * bottom control bar). It forwards button clicks to a HorRemotePlayViewDelegate and offers setters
 * that swap icons, tints and enabled state to show playback, recording, sound, stream and
 * cloud/local status. getTitleView must run before getBottomView, because addListener, called at
 * the end of getBottomView, registers clicks on the one-part and four-part containers that
 * getTitleView looks up. The state setters use views bound by those two getters, so they work only
 * after both have run. The isUpdate flag links setUpdate to the title view's layout listener,
 * which asks the delegate for one channel-layout refresh each time the flag is set.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements View.OnClickListener {

    /**
     * Callbacks implemented by the hosting screen. onClick maps control ids onto these methods.
     * updateChannelLayout is triggered from the title view's global layout listener instead of
     * from a click.
     */
    public interface HorRemotePlayViewDelegate {
        void remotePlayHorBack(); // 横屏远程回看返回
        void remotePlayHorSetpartScreen(final int screennumber); // 横屏远程设置 分屏
        void showRomotePlayHorRightMenu();// 横屏远程回看——打开主机通道列表
        void onClickChangeScreen(); // 横屏分屏切换
        void onClickHorDisconnection();//横屏断开当前正在播放的通道视频
        void showRemotePlayVideoPlay(); // 远程回看播放
        void showRemotePlayHorSound(); // 远程回看横屏声音
        void showRemotePlayHorRecord(); // 远程回看横屏录像
        void showRemotePlayHorStep();//远程回看横屏单帧
        void showRemotePlayHorFastQuick();//远程回看横屏快退
        void showRemotePlayHorFastForward();//远程回看横屏快进
        void OnClickSetStream();//远程回看设置码流
        void updateChannelLayout();//远程回看横屏通道切换，四分屏调用
        void onClickCloudStatus();
    }
    /**
     * Used both for inflating layouts and for resolving the colors, drawables and strings that the
     * state setters apply.
     */
    private Context context;
    private LayoutInflater inflater;
    protected LinearLayout horFourPartScreenImgLL;
    protected LinearLayout horOnePartScreenImgLL;
    protected LinearLayout horHostChannelListBtnLl;
    /**
     * Bottom-bar icons bound in initBottomViews; they stay null until getBottomView has run, so
     * the setters that tint or swap them need that call first.
     */
    protected ImageView horFullSceen,horDefintionImgBtn,horRecordVideoImgBtn,horFastQuickImgBtn,horFastForwardImgBtn,
    horStepImgBtn,hotPlayImgBtn,horSoundImgBtn,horHostChannelListImgBtn;
    /**
     * Clickable containers around the bottom-bar icons. The status setters enable and disable the
     * step, fast and quick containers, not their icons, so a greyed icon's click is blocked at
     * this level.
     */
    protected LinearLayout horRemoteplaySetStreamLl,horRemoteplayRecord,horRemoteplaySound,horRemoteplayPlay,
    horRemoteplayStep,horRemoteplayFast,horRemoteplayQuick,horRemoteplayExit;

    /**
     * Title-bar buttons bound in getTitleView. The background of horFourPartScreenImgBtn shows the
     * current split mode, and the background of horCloudImgBtn shows the cloud or local source.
     */
    protected ImageButton horOnePartScreenImgBtn, horFourPartScreenImgBtn, horCloudImgBtn;
    private ImageView horBackImg;
    private TextView titleTextView;


    /**
     * May be null. Every click branch checks it before calling, but the layout listener in
     * getTitleView does not, so it must be set before setUpdate(true).
     */
    protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;
    /**
     * One-shot request flag. The title view's layout listener reads it, and it is cleared after
     * one updateChannelLayout call.
     */
    protected boolean  isUpdate = false;
    /**
     * Dereferences containers from both layouts: the bottom-bar ones from initBottomViews and the
     * two split-screen ones from getTitleView. It fails if either has not been bound yet.
     */
    protected void addListener(){
        horHostChannelListBtnLl.setOnClickListener(this);
        horRemoteplaySetStreamLl.setOnClickListener(this);
        horRemoteplaySound.setOnClickListener(this);
        horRemoteplayRecord.setOnClickListener(this);
        horRemoteplayFast.setOnClickListener(this);
        horRemoteplayQuick.setOnClickListener(this);
        horRemoteplayStep.setOnClickListener(this);
        horRemoteplayPlay.setOnClickListener(this);
        horOnePartScreenImgLL.setOnClickListener(this);
        horFourPartScreenImgLL.setOnClickListener(this);
        horRemoteplayExit.setOnClickListener(this);
    }
    /**
     * Only stores the context and an inflater. No views exist until getTitleView, getTimeShaftView
     * and getBottomView inflate them.
     */
    public HorRemotePlayView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public View getTitleView() {
        // Each call inflates a fresh view with no parent and rebinds the title fields to it, so
        // later setters act on the most recently returned title view.
        View view = inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);
        // Global layout fires on every layout pass of the title view. With the flag check,
        // updateChannelLayout runs once after each setUpdate(true), and later passes do nothing
        // until the flag is set again.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isUpdate){
                    horRemotePlayViewDelegate.updateChannelLayout();
                    isUpdate =false;
                }
            }
        });
        // These lookups must happen here, before getBottomView, because addListener there
        // registers clicks on horOnePartScreenImgLL and horFourPartScreenImgLL.
        horBackImg = (ImageView) view.findViewById(R.id.img_hor_remoteplay_title_menu);
        horOnePartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_onepartscreen);
        horOnePartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_onepartscreen);
        horFourPartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);
        horFourPartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_fourpartscreen);
        horCloudImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_cloud);
        titleTextView = (TextView) view.findViewById(R.id.txt_hor_remoteplay_title_menu);
        // 横屏远程回看返回
        horBackImg.setOnClickListener(this);
        // 横屏远程设置 一分屏
        horOnePartScreenImgBtn.setOnClickListener(this);
        //  横屏远程设置 四分屏
        horFourPartScreenImgBtn.setOnClickListener(this);
        //切换云存储回看及SDK卡回看
        horCloudImgBtn.setOnClickListener(this);
        return view;
    }
    public boolean isUpdate() {
        return isUpdate;
    }
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
    @Override
    public View getTimeShaftView() {
        // Inflated fresh on each call; no fields are bound and no listeners are attached to it
        // here.
        return inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view, null);
    }
    @Override
    public View getBottomView() {
        View view = inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view, null);
        // initBottomViews must come first, because addListener dereferences the containers it
        // binds.
        initBottomViews(view);
        addListener();
        return view;
    }

    private void initBottomViews(View view) {
        horHostChannelListBtnLl = (LinearLayout) view.findViewById(R.id.ll_hor_bottom_devicelist_rew);
        horHostChannelListImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_devicelist_rew);

        horRecordVideoImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_video);
        horSoundImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_sound);
        //横屏底部单帧远程回看
        horStepImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);
        //快退
        horFastQuickImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_rew);
        //快进
        horFastForwardImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_speed);
        //开始回看
        hotPlayImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_videoplay);
        //设置码流
        horDefintionImgBtn = (ImageView) view.findViewById(R.id.img_remoteplay_setstream);
        // The stream icon starts with the inactive tint. It changes only when setStreamView or
        // horSetStreamView(true) applies btn_background_press.
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFullSceen = (ImageView) view.findViewById(R.id.img_hor_remoteplay_fullscreen);
        horRemoteplaySetStreamLl = (LinearLayout) view.findViewById(R.id.ll_remoteplay_setstream);
        horRemoteplayRecord = (LinearLayout) view.findViewById(R.id.ll_remoteplay_record);
        horRemoteplaySound = (LinearLayout) view.findViewById(R.id.ll_remoteplay_sound);
        horRemoteplayPlay = (LinearLayout) view.findViewById(R.id.ll_remoteplay_play);
        horRemoteplayStep = (LinearLayout) view.findViewById(R.id.ll_remoteplay_step);
        horRemoteplayFast = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fast);
        horRemoteplayQuick = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fastquick);
        horRemoteplayExit = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fullscreen);
    }
    /**
     * 设置码流
     * @param stream
     */
    public void setStreamView(int stream){
        // Always applies the active tint first, then picks the icon: 1 shows the SD icon, and any
        // other value (such as 0) shows the HD icon. These match the values
        // MdlgRemoteSettingStreamView reports: 1 for 标清, 0 for 高清.
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

        if (stream == 1) {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
        } else {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
        }
    }
    @Override
    public void onClick(View v) {
        // A container and its icon id share one case, so both route to the same callback. Ids with
        // no case fall to default and do nothing.
        switch (v.getId()) {
            // 横屏通道列表
            case R.id.ll_hor_bottom_devicelist_rew:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRomotePlayHorRightMenu();
                }
                break;
            // 横屏的声音
            case R.id.ll_remoteplay_sound:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorSound();
                }
                break;
           //远程播放
            case R.id.ll_remoteplay_play:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayVideoPlay();
                }
                break;
            // 横屏录像
            case R.id.ll_remoteplay_record:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorRecord();
                }
                break;
            //横屏单帧
            case R.id.ll_remoteplay_step:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorStep();
                }
                break;
            //回放快退
            case R.id.ll_remoteplay_fastquick:
            case R.id.img_hor_remoteplay_rew:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
                }
                break;
            //回放快进
            case R.id.ll_remoteplay_fast:
            case R.id.img_hor_remoteplay_speed:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastForward();
                }
                break;
            // 横屏远程回看返回
            case R.id.ll_remoteplay_fullscreen:
            case R.id.img_hor_remoteplay_fullscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }
                break;
            case R.id.img_hor_remoteplay_title_menu:
                if(horRemotePlayViewDelegate!=null){
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }
                break;
            //设置码流
            case R.id.img_remoteplay_setstream:
            case R.id.ll_remoteplay_setstream:
                if(horRemotePlayViewDelegate!=null){
                    horRemotePlayViewDelegate.OnClickSetStream();
                }
                break;
            // The one-part screen control calls onClickHorDisconnection, not
            // remotePlayHorSetpartScreen.
            case R.id.ll_hor_remoteplay_title_onepartscreen:
            case R.id.img_hor_remoteplay_title_onepartscreen:
                if(horRemotePlayViewDelegate != null){
                    horRemotePlayViewDelegate.onClickHorDisconnection();
                }
                break;
            //  横屏远程设置 四分屏
            case R.id.ll_hor_remoteplay_title_fourpartscreen:
            case R.id.img_hor_remoteplay_title_fourpartscreen:
                if(horRemotePlayViewDelegate != null){
                    horRemotePlayViewDelegate.onClickChangeScreen();
                }
                break;
            case R.id.img_hor_remoteplay_title_cloud:
                if(horRemotePlayViewDelegate != null){
                    horRemotePlayViewDelegate.onClickCloudStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 录像状态
     * @param span
     */
    public void setRecordState(boolean span){
        // true sets a transparent color filter, so the recording icon shows its own colors. false
        // only swaps back the icon and keeps whatever tint is current.
        if (span) {
            horRecordVideoImgBtn.setColorFilter(Color.TRANSPARENT);
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
        } else {
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
        }
    }
    /**
     * 单分屏或四分屏
     * @param num 1 或 4
     */
    public void setHorOneFourScreenView(int num){
        //一分屏
        if (num == 1) {
            // Only the four-part button's background changes, to the icon for the given mode. Any
            // value other than 1 or 4 leaves it as it is.
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
            //四分屏
        } else if (num == 4) {
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
        }
    }
    /**
     * 设置控制面板状态
     */
    public void setButtonBackgroundStatusOpen(){
        //录像
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        // Open state: active tint on the record, fast, step, quick, sound and play icons,
        // step/quick/fast containers enabled, and the play icon shows pause. The sound icon image
        // is left untouched, unlike in setButtonBackgroundStatusClose.
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        //声音
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(true);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(true);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(true);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
    }
    /**
     * 设置控制面板状态
     */
    public void setButtonBackgroundStatusClose(){
        //录像关
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        // Close state: inactive tint on the same icons, step/quick/fast containers disabled, play
        // icon shows play, and the sound icon is forced to its closed image. The record, sound and
        // play containers stay clickable in both states.
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        //声音
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(false);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(false);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(false);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);
        horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
    }
    /**
     * 视频播放状态
     * @param span
     */
    public void setVideoPlayState(boolean span){
        // Playing (true): pause icon, and fast/quick enabled with the active tint. Not playing:
        // play icon, and fast/quick disabled with the inactive tint. The step container stays
        // enabled in both branches, and its tint is not touched.
        if (span) {
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(true);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(true);
            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horRemoteplayStep.setEnabled(true);
        } else {
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);
            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(false);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(false);
            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
            horRemoteplayStep.setEnabled(true);
        }
    }
    public void setSoundState(boolean span){
        // Swaps only the sound icon; its tint stays as the last status setter left it.
        if (span) {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
        } else {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        }
    }
    public void setHorRemotePlayViewDelegate(HorRemotePlayViewDelegate horRemotePlayViewDelegate) {
        this.horRemotePlayViewDelegate = horRemotePlayViewDelegate;
    }

    public void setCloudImageStatus(boolean isCloudPlayback) {
        // Title text and cloud button background change together. Both views come from
        // getTitleView, so it must have run.
        if (isCloudPlayback) {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_cloud_playback);
        } else {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_local_playback);
        }
    }

    /**
     * resId must be a string resource. The text replaces whatever setCloudImageStatus last set.
     */
    public void setTitleTextView(int resId) {
        titleTextView.setText(resId);
    }
    public void isHideSteam(boolean isHide){
        if (isHide==true) {
            // GONE removes the stream control from the layout so its space is reclaimed; VISIBLE
            // puts it back.
            horRemoteplaySetStreamLl.setVisibility(View.GONE);
        } else {
            horRemoteplaySetStreamLl.setVisibility(View.VISIBLE);
        }
    }
    public void horSetStreamView(boolean isNetWork) {
        // Changes only the tint, not the icon. true gives the same active tint setStreamView
        // applies, and false restores the inactive one.
        if (isNetWork) {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        }
    }
}
