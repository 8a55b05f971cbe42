/*
 * Shows the details of one alarm: its picture area, type, time, device, channel or port and
 * description, and passes button taps on to a delegate. initData takes its parameters in a fixed
 * order: the Alarm, a Bitmap and a boolean. It first switches the picture area between the
 * local-picture card and the default image. Then it fills the text fields by looking up the
 * alarm's host through BusinessController. The host's channel list and the alarm type id choose
 * which labels appear and whether the bottom playback bar shows: id 4 uses sub-type naming and id
 * 5 is treated as a port alarm. The public setters let a controller update the picture, progress,
 * error text and enable icon later, using the widgets bound in initViews.
 */
package com.mobile.device.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

/**
 * 报警详情界面
 */
public class MfrmAlarmDetailView extends BaseView {
    /**
     * 内容信息
     */
    protected Alarm alarm;
    /**
     * alarmPicture is the tappable default or downloaded image, showAlarmPicture sits inside
     * cardView and shows a local picture, and alarmBackImg is the back button.
     */
    private ImageView alarmPicture, alarmBackImg,showAlarmPicture;

    /**
     * 远程回放
     */
    protected RelativeLayout alarmRemotePlayRL;

    /**
     * 视频播放
     */
    protected RelativeLayout alarmVidioPlayRL;

    /**
     * 报警类型
     */
    protected TextView alarmTypeText;

    /**
     * 报警时间
     */
    protected TextView alarmTimeText;

    /**
     * 报警设备名称
     */
    protected TextView alarmDeviceNameText;

    /**
     * 报警通道
     */
    protected TextView alarmChannelText;

    /**
     * 报警状态描述
     */
    protected TextView alarmDescriptiopnText;

    /**
     * 报警截图区
     */
    protected RelativeLayout alarmPictureRL;

    /**
     * 报警详情顶部标题
     */
    protected TextView alarmDetailTopTxt;

    /**
     * 报警详情底部
     */
    protected RelativeLayout alarmBottomRl;

    /**
     * 报警通道或端口的标签
     */
    protected TextView alarmChannelTxt;

    /**
     * 报警设备
     */
    protected RelativeLayout alarmDeviceNameRL;

    /**
     * 加载图片界面
     */
    private ProgressBar progressBar;

    /**
     * 报警截图错误时显示错误信息
     */
    protected TextView alarmPicErrorTxt;

    /**
     * 启用禁用图标显示
     */
    private ImageView alarmEnableImg;

    /**
     * 下载进度条
     */
    public CircleProgressBarView alarmCircleView;

    /**
     * Picture passed as the second initData parameter; showAlarmPic shows it in whichever image
     * view it selects.
     */
    private Bitmap bitmap;

    /**
     * Third initData parameter; true means a local alarm picture already exists.
     */
    private boolean isHavePic;

    /**
     * Frame around showAlarmPicture; it is shown and hidden together with that image, so the card
     * is hidden whenever the default image is in use.
     */
    private CardView cardView;

    public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls in initViews find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarmdetail_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Parameters are read by position with casts: fewer than three elements throws
        // ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and a null third
        // element fails on unboxing.
        if (params != null) {
            // 报警信息
            alarm = (Alarm) params[0];
            // 报警图片
            bitmap = (Bitmap) params[1];
            // true判断报警抓图是否存在
            isHavePic = (boolean) params[2];
            // The picture is set before the text, so it is already in place even if showAlarmInfo
            // ends with the missing-device toast.
            showAlarmPic(bitmap, isHavePic);
            showAlarmInfo();
        }
    }
    /**
     * 报警图片,存在不进行网络请求 不存在需要进行网络请求,默认false
     *
     * @param bitmap
     * @param isHavePic
     */
    public void showAlarmPic(Bitmap bitmap, boolean isHavePic) {
        // True hides the default image and shows the card with the local picture; false shows the
        // default image over the placeholder background.
        if (isHavePic) {
            alarmPicture.setVisibility(GONE);
            cardView.setVisibility(VISIBLE);
            showAlarmPicture.setVisibility(VISIBLE);
            showAlarmPicture.setImageBitmap(bitmap);
            // 清空背景,避免影响本地报警图片显示
            alarmPictureRL.setBackground(null);
        } else {
            alarmPicture.setVisibility(VISIBLE);
            cardView.setVisibility(GONE);
            showAlarmPicture.setVisibility(GONE);
            alarmPicture.setImageBitmap(bitmap);
            alarmPictureRL.setBackground(context.getResources().getDrawable(R.drawable.img_alarm_detail_pic));
        }
    }
    /**
     * 显示报警的详细信息<br>
     *
     * 能获取到设备信息时，根据设备是否有通道信息进行不同的显示。<br>
     * 不能获取到设备信息时，提示设备不存在。<br>
     */
    @SuppressLint("WrongThread")
    protected void showAlarmInfo() {
        // With no alarm set, nothing is filled in and every text view keeps its layout default.
        if (null != alarm) {
            // 获取报警类型
            if (alarm.getiAlarmTypeId() == 4) {
                // For type id 4 the name comes from the sub-type id and sub parameter; appending
                // "" turns the returned value into a String.
                alarmTypeText.setText(AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam()) + "");
            } else {
                alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getContext(), alarm.getiAlarmTypeId()));
            }

            // 报警时间
            alarmTimeText.setText(alarm.getDtTime());

            // 获取设备信息
            Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
            // When the host is not found, only type and time have been filled; device, channel and
            // description stay unset and a toast reports the missing device.
            if (null != host) {
                // 报警设备
                alarmDeviceNameText.setText(host.getStrCaption());

                // 根据是否有通道进行不同的显示
                if (host.getChannels().size() == 0) {
                    // A host without channels hides the playback bar. The number is shown
                    // one-based, so an alarm with getiChannelNum 0 shows "1". The description is
                    // the alarm's own text.
                    alarmBottomRl.setVisibility(GONE);

                    // 端口报警
                    if (alarm.getiAlarmTypeId() == 5) {
                        alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
                    } else {
                        alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
                    }

                    // 通道名
                    alarmChannelText.setText(String.valueOf(alarm.getiChannelNum() + 1));
                    // 报警状态描述
                    alarmDescriptiopnText.setText(alarm.getStrDescription());
                } else {
                    // 端口报警
                    if (alarm.getiAlarmTypeId() != 5) {
                        // This is a non-port alarm on a host with channels, so the playback bar is
                        // shown and the channel caption is looked up by number.
                        alarmBottomRl.setVisibility(VISIBLE);
                        alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
                        // 对通道号为alarm.getiChannelNum()的通道进行遍历,找到该通道就停止遍历
                        Channel channelTemp = null;
                        // Linear search where the first match wins; getiNum is compared directly
                        // with the alarm's channel number, so an alarm on channel 2 matches the
                        // channel whose getiNum is 2.
                        for (Channel channel : host.getChannels()) {
                            if (channel.getiNum() == alarm.getiChannelNum()) {
                                channelTemp = channel;
                                break;
                            }
                        }
                        // When no channel matches, the caption stored on the alarm is used
                        // instead; the description is built the same way in both branches.
                        if (null != channelTemp) {
                            // 通道名
                            alarmChannelText.setText(channelTemp.getStrCaption());
                            // 报警状态描述
                            alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                        } else {
                            // 通道名
                            alarmChannelText.setText(alarm.getChannelCaption());
                            // 报警状态描述
                            alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                        }
                    } else {
                        // 通道名
                        alarmChannelText.setText(String.valueOf(alarm.getiChannelNum() + 1));
                        // A port alarm on a host with channels shows the one-based port number,
                        // the port label and the port description, with the playback bar visible.
                        alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
                        // 报警状态描述
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montagePortAlarmDescription(context, alarm, host));
                        alarmBottomRl.setVisibility(VISIBLE);
                    }
                }
            } else {
                // 报警设备为空
                T.showShort(context, R.string.setting_login_device_not_exist_tip);
            }
        }
    }

    @Override
    protected void initViews() {
        // Every id must exist in activity_alarmdetail_view; the other methods use these fields
        // without null checks, except showProgress.
        alarmPicture = (ImageView) findViewById(R.id.alarm_alarmpicture);
        showAlarmPicture = (ImageView) findViewById(R.id.alarm_show_alarmpicture);
        alarmBackImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        alarmRemotePlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        alarmVidioPlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_right);
        alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        alarmDeviceNameRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarm_device_name);
        alarmDetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        alarmBottomRl = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_button);
        alarmChannelTxt = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel_name);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading_process_dialog);
        alarmPicErrorTxt = (TextView) findViewById(R.id.alarm_alarmpicture_error_txt);
        alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);
        alarmCircleView = (CircleProgressBarView) findViewById(R.id.alarm_circle_view);
        cardView = (CardView) findViewById(R.id.alarm_show_alarmpicture_cardview);
    }

    /**
     * 隐藏报警图片,显示默认图片并清空错误提示
     *
     * @param bitmap
     */
    public void clearDownPicView(Bitmap bitmap) {
        // Switches back to the default image with the given bitmap and clears the error text;
        // unlike showAlarmPic it leaves cardView and the background as they are.
        showAlarmPicture.setVisibility(GONE);
        alarmPicture.setVisibility(VISIBLE);
        alarmPicture.setImageBitmap(bitmap);
        alarmPicErrorTxt.setText("");
    }

    /**
     * 下载报警图片,下载失败或者下载成功显示相应的提示语
     *
     * @param txt
     */
    public void setDownPicErrorTxt(String txt) {
        // A null message is shown as empty text, so the error line disappears.
        if (txt == null) {
            alarmPicErrorTxt.setText("");
        } else {
            alarmPicErrorTxt.setText(txt);
        }
    }

    /**
     * 显示或隐藏加载进度条
     *
     * @param istrue
     */
    public void showProgress(boolean istrue) {
        // If the layout has no such id, findViewById returned null; the call is then logged and
        // ignored instead of throwing.
        if (progressBar == null) {
            L.e("progressBar == null");
            return;
        }
        if (istrue) {
            // Visibility is VISIBLE for true and GONE for false.
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // This view is the listener for all five widgets and handles clicks by id in
        // onClickListener; showAlarmPicture gets no listener, so only the default image can start
        // a download.
        alarmBackImg.setOnClickListener(this);
        alarmRemotePlayRL.setOnClickListener(this);
        alarmVidioPlayRL.setOnClickListener(this);
        alarmPicture.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each case forwards only when the delegate implements MfrmAlarmDetailViewDelegate;
        // otherwise the tap does nothing.
        switch (v.getId()) {
            case R.id.img_alarm_enable:
                // Taps on the enable icon are ignored until initData has set an alarm; type id 5
                // goes to the port toggle and any other id to the normal toggle.
                if (alarm != null) {
                    // 普通报警处理,禁用、启用监测方式
                    if (alarm.getiAlarmTypeId() != 5) {
                        if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                            ((MfrmAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable();
                        }
                    } else {
                        // 端口报警禁用、启用
                        if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                            ((MfrmAlarmDetailViewDelegate) delegate).changePortAlarmEnable();
                        }
                    }
                }
                break;
            // A tap on the default image asks the delegate to fetch the alarm picture.
            case R.id.alarm_alarmpicture:
                // 点击下载报警图片
                if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                    ((MfrmAlarmDetailViewDelegate) delegate).onClickDownAlarmPicture();
                }
                break;
            case R.id.img_alarmpicture_top_return:
                if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                    ((MfrmAlarmDetailViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.relativelayout_alarmpicture_bottom_left:
                // 远程回放
                if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                    ((MfrmAlarmDetailViewDelegate) delegate).onClickRemotePlay();
                }
                break;
            case R.id.relativelayout_alarmpicture_bottom_right:
                // 视频播放
                if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                    ((MfrmAlarmDetailViewDelegate) delegate).onClickVidioPlay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置启用禁用图标是否可见
     *
     * @param b
     */
    public void setAlarmEnableImgVisibility(boolean b) {
        // GONE hides the icon and also frees its layout space.
        if (b) {
            alarmEnableImg.setVisibility(VISIBLE);
        } else {
            alarmEnableImg.setVisibility(GONE);
        }
    }

    /**
     * 设置启用禁用图标
     *
     * @param alarmEnable
     */
    public void setAlarmEnableStateImg(boolean alarmEnable) {
        // Only the icon changes; the enabled state is not stored here, so the caller must pass the
        // current state each time.
        if (alarmEnable) {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
        } else {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
        }
    }

    /**
     * 该View的Delegate,用于将该View的事件通知给相应的Controller<br>
     */
    public interface MfrmAlarmDetailViewDelegate {
        /**
         * Called when the back image is tapped.
         */
        public void onClickBack();

        /**
         * Called when the remote-playback area at the bottom left is tapped.
         */
        public void onClickRemotePlay();

        /**
         * Called when the video-play area at the bottom right is tapped.
         */
        public void onClickVidioPlay();

        /**
         * Called when the default alarm image is tapped; the view offers showProgress,
         * alarmCircleView, setDownPicErrorTxt and clearDownPicView for reporting the outcome.
         */
        public void onClickDownAlarmPicture();

        /**
         * 修改普通报警的启用禁用
         */
        public void changeNormalAlarmEnable();

        /**
         * 修改端口报警的启用禁用
         */
        public void changePortAlarmEnable();
    }
}
