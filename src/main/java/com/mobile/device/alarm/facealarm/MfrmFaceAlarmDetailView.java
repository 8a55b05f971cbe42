/*
 * Android view for the detail screen of one face alarm. It shows one of two layouts: a comparison
 * alarm (type 2) with the captured face and the control-library face side by side, or any other
 * alarm with a single picture. Both layouts also have a panorama entry. initData stores the Alarm
 * and fills the text rows. Outside code then reports download progress and results through the
 * show…Pic, progress and setFullImageView methods. Clicks are turned into delegate calls with a
 * picture flag: 1 for the captured or alarm picture, 2 for the panorama, 3 for the control
 * picture.
 */
package com.mobile.device.alarm.facealarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;
import com.mobile.wiget.business.BusinessController;

/**
 * Implements TouchImageViewDelegate so that a single tap on the enlarged picture reaches
 * onClickSingle, which closes the overlay.
 */
public class MfrmFaceAlarmDetailView extends BaseView implements TouchImageView.TouchImageViewDelegate {
    /**
     * Set only by initData. A null value makes showAlarmInfo a no-op and makes the enable-toggle
     * click return without calling the delegate.
     */
    protected Alarm alarm;
    private ImageView backImg;//返回键
    private RelativeLayout palyBackRl;//回放按钮
    private RelativeLayout realplayRl;//实时播放按钮
    private RelativeLayout targetLibraryRl;//目标库Rl(抓拍比对)
    private TextView targetLibraryTxt;//目标库Txt(抓拍比对)
    private TextView alarmTypeTxt;//报警类型Txt
    private TextView deviceNameTxt;//设备名称Txt
    private TextView alarmTimeTxt;//报警时间Txt
    private TextView alarmChannelNameTxt;//通道名称
    private TextView alarmDescTxt;//报警描述
    /**
     * Alarm-enable toggle icon. Its on or off state is mirrored in faceAlarmState, not read back
     * from the image.
     */
    private ImageView alarmEnableImg;

    private RelativeLayout otherAlarmRl;//其他类型的报警layout
    private ImageView otherAlarmPicImg;//报警图片
    private LinearLayout otherAlarmDefaultPicLl;//报警默认图片Ll
    private ImageView otherAlarmDefaultPicImg;//报警默认图片
    private ProgressBar otherAlarmProgress;//报警图片进度条
    private ImageView catchPanoramaImg;//抓拍全景图片
    private LinearLayout compareFullImgRl;//抓拍详情全景图
    private ProgressBar catchFullProgress;//抓拍全景图片进度条
    private ImageView otherAlarmPanoramaImg;//报警全景图片
    private LinearLayout otherFullImageRl;//报警详情全景图Rl
    private ProgressBar otherFullProgress;//报警全景图片进度条

    private RelativeLayout nameRl;//抓拍名字Rl(抓拍比对)
    private TextView nameTxt;//抓拍名字Txt(抓拍比对)
    private RelativeLayout genderRl;//抓拍性别Rl(抓拍比对)
    private TextView genderTxt;//抓拍性别Txt(抓拍比对)
    private RelativeLayout similarityRl;//抓拍相似度Rl(抓拍比对)
    private TextView similarityTxt;//抓拍相似度Txt(抓拍比对)

    private LinearLayout compareAlarmLl;//抓拍比对类型的报警layout
    private ImageView catchPicImg;//抓拍图片
    private LinearLayout catchDefaultPicLl;//抓拍默认图片Ll
    private ImageView catchDefaultPicImg;//抓拍默认图片
    private ProgressBar catchProgress;//抓拍图片进度条
    private TextView compareSimilarityTxt;//对比相似度
    private ImageView controlPicImg;//布控图片
    private LinearLayout controlDefaultPicLl;//布空默认图片Ll
    private ImageView controlDefaultPicImg;//布空默认图片
    private ProgressBar controlProgress;//布控图片进度条

    private RelativeLayout showBigPicRl;
    private TouchImageView touchImageView;

    /**
     * Last value given to setAlarmEnableStateImg, false until then. The enable click sends this
     * current state to the delegate, which decides the new one.
     */
    private boolean faceAlarmState;

    /**
     * One flag shared by both panorama entries. Whichever setFullImageView call came last decides
     * whether a panorama click previews or re-downloads.
     */
    private boolean isDownSuccess;
    /**
     * Cached by showAlarmInfo before setViewVisibility runs, because the type 2 branch reads name,
     * sex and similarity from it.
     */
    private FaceAlarmInfo faceAlarmInfo;

    public MfrmFaceAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to the view itself, so the later
        // findViewById lookups search that layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_alarmdetail_view, this);

    }

    /**
     * Expects the Alarm as the first argument. Another type throws ClassCastException and an empty
     * call throws ArrayIndexOutOfBoundsException. initViews must already have bound the text
     * views, or showAlarmInfo fails on null fields.
     */
    public void initData(Object... data) {
        this.alarm = (Alarm) data[0];
        showAlarmInfo();
    }

    /**
     * isHavePic true shows the downloaded bitmap in the tappable image, which previews with flag
     * 1. False shows the bitmap in the placeholder image, whose container re-downloads with flag
     * 1. Only the inner images change visibility; the placeholder container is not toggled here.
     */
    public void showOtherAlarmPic(Bitmap bitmap, boolean isHavePic) {
        if (isHavePic) {
            otherAlarmDefaultPicImg.setVisibility(View.GONE);
            otherAlarmPicImg.setVisibility(View.VISIBLE);
            otherAlarmPicImg.setImageBitmap(bitmap);
        } else {
            otherAlarmDefaultPicImg.setVisibility(View.VISIBLE);
            otherAlarmPicImg.setVisibility(View.GONE);
            otherAlarmDefaultPicImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Same swap as showOtherAlarmPic for the captured-face side of a comparison alarm. Its
     * placeholder click requests re-download with flag 1.
     */
    public void showCompareAlarmPicLeft(Bitmap bitmap, boolean isHavePic) {
        if (isHavePic) {
            catchDefaultPicImg.setVisibility(View.GONE);
            catchPicImg.setVisibility(View.VISIBLE);
            catchPicImg.setImageBitmap(bitmap);
        } else {
            catchDefaultPicImg.setVisibility(View.VISIBLE);
            catchPicImg.setVisibility(View.GONE);
            catchDefaultPicImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Same swap for the control-library side. Here a tap on the downloaded image previews with
     * flag 3 and a tap on the placeholder re-downloads with flag 3.
     */
    public void showCompareAlarmPicRight(Bitmap bitmap, boolean isHavePic) {
        if (isHavePic) {
            controlDefaultPicImg.setVisibility(View.GONE);
            controlPicImg.setImageBitmap(bitmap);
            controlPicImg.setVisibility(View.VISIBLE);
        } else {
            controlDefaultPicImg.setVisibility(View.VISIBLE);
            controlPicImg.setVisibility(View.GONE);
            controlDefaultPicImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns silently when the alarm or its face info is missing, leaving the inflated defaults
     * on screen. The layout for the alarm type is chosen first; the shared rows are then filled
     * in.
     */
    protected void showAlarmInfo() {
        if (alarm == null) {
            return;
        }
        faceAlarmInfo = alarm.getFaceAlarmInfo();
        if (faceAlarmInfo == null) {
            return;
        }
        setViewVisibility(faceAlarmInfo.getFaceAlarmType());
        targetLibraryTxt.setText(faceAlarmInfo.getBaseLibName());//目标库Txt(抓拍比对)
        // The similarity is shown as a percentage string, for example 87 becomes "87%". The same
        // value also appears in similarityTxt for type 2.
        compareSimilarityTxt.setText(faceAlarmInfo.getSimilar() + "%");
        // Concatenating with an empty string turns the helper's result into a String for setText.
        alarmTypeTxt.setText(AlarmTypeUtils.getAlarmTypeNVR(context, faceAlarmInfo.getFaceAlarmType()) + "");
        alarmTimeTxt.setText(faceAlarmInfo.getFaceAlarmTime());
        // The device is looked up by the alarm's host id. If no host is found, a toast is shown
        // and the device name, channel name and description rows stay unset.
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        if (host != null) {
            deviceNameTxt.setText(host.getStrCaption());
            Channel channelTemp = null;
            // Takes the first channel whose number equals the alarm's channel number; for example,
            // alarm channel 3 matches the channel with iNum 3.
            for (Channel channel : host.getChannels()) {
                if (channel.getiNum() == alarm.getiChannelNum()) {
                    channelTemp = channel;
                    break;
                }
            }
            // When the host has no matching channel, the caption stored on the alarm is used
            // instead. The description is built the same way in both branches.
            if (channelTemp == null) {
                alarmChannelNameTxt.setText(alarm.getChannelCaption());
                alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                return;
            }
            alarmChannelNameTxt.setText(channelTemp.getStrCaption());
            alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
        } else {
            T.showShort(context, R.string.setting_login_device_not_exist_tip);
        }
    }

    /**
     * Binds every field from the inflated layout, including the public faceAlarmCircleView
     * declared further down. It must run before addListener and before any method that touches
     * these views.
     */
    protected void initViews() {
        alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);
        otherAlarmRl = (RelativeLayout) findViewById(R.id.rl_other_alarm);//其他类型的报警layout
        otherAlarmPicImg = (ImageView) findViewById(R.id.other_alarmpicture);//报警图片
        otherAlarmDefaultPicLl = (LinearLayout) findViewById(R.id.ll_other_default_alarmpicture);//报警默认图片Ll
        otherAlarmDefaultPicImg = (ImageView) findViewById(R.id.other_alarm_default_picture);//报警默认图片
        otherAlarmProgress = (ProgressBar) findViewById(R.id.other_alarm_progress);//报警图片进度条
        otherFullImageRl = (LinearLayout) findViewById(R.id.rl_other_alarm_show_fullimg);//查看详情全景图
        otherAlarmPanoramaImg = (ImageView) findViewById(R.id.img_othe_alarm_panorama);
        nameRl = (RelativeLayout) findViewById(R.id.rl_name);//抓拍名字Rl(抓拍比对)
        nameTxt = (TextView) findViewById(R.id.txt_name);//抓拍名字Txt(抓拍比对)
        genderRl = (RelativeLayout) findViewById(R.id.rl_gender);//抓拍性别Rl(抓拍比对)
        genderTxt = (TextView) findViewById(R.id.txt_gender);//抓拍性别Txt(抓拍比对)
        similarityRl = (RelativeLayout) findViewById(R.id.rl_similarity);//抓拍相似度Rl(抓拍比对)
        similarityTxt = (TextView) findViewById(R.id.txt_similarity);//抓拍相似度Txt(抓拍比对)
        compareAlarmLl = (LinearLayout) findViewById(R.id.ll_compare_alarm);//抓拍比对类型的报警layout
        catchPicImg = (ImageView) findViewById(R.id.catch_picture);//抓拍图片
        catchPanoramaImg = (ImageView) findViewById(R.id.img_catch_panorama_pic);//抓拍全景图片
        catchDefaultPicLl = (LinearLayout) findViewById(R.id.ll_default_catch_picture);//抓拍默认图片Ll
        catchDefaultPicImg = (ImageView) findViewById(R.id.catch_default_picture);//抓拍默认图片
        catchProgress = (ProgressBar) findViewById(R.id.catch_progress);//抓拍图片进度条
        otherFullProgress = (ProgressBar) findViewById(R.id.progress_other_alarm_fullimg);//查看详情全景图进度条
        catchFullProgress = (ProgressBar) findViewById(R.id.catch_full_progress);//查看全景图进度条
        compareSimilarityTxt = (TextView) findViewById(R.id.txt_compare_similarity);
        controlPicImg = (ImageView) findViewById(R.id.control_picture);//布空图片
        controlDefaultPicLl = (LinearLayout) findViewById(R.id.ll_default_control_picture);//布空默认图片Ll
        controlDefaultPicImg = (ImageView) findViewById(R.id.control_default_picture);//布空默认图片
        controlProgress = (ProgressBar) findViewById(R.id.control_progress);//布空图片进度条
        showBigPicRl = (RelativeLayout) findViewById(R.id.show_big_pic_bg);
        touchImageView = (TouchImageView) findViewById(R.id.show_pic_img);
        compareFullImgRl = (LinearLayout) findViewById(R.id.rl_compare_alarm_show_fullimg);
        backImg = (ImageView) findViewById(R.id.img_back);
        palyBackRl = (RelativeLayout) findViewById(R.id.rl_palyback);
        realplayRl = (RelativeLayout) findViewById(R.id.rl_realplay);
        targetLibraryRl = (RelativeLayout) findViewById(R.id.rl_target_library);//目标库Rl（抓拍比对）
        targetLibraryTxt = (TextView) findViewById(R.id.txt_target_library);//目标库Txt（抓拍比对）
        alarmTypeTxt = (TextView) findViewById(R.id.txt_alarm_type);//报警类型Txt
        deviceNameTxt = (TextView) findViewById(R.id.txt_alarm_device_name);//设备名称Txt
        alarmTimeTxt = (TextView) findViewById(R.id.txt_alarm_time);//报警时间Txt
        alarmChannelNameTxt = (TextView) findViewById(R.id.txt_alarm_channel_name);//通道名称
        alarmDescTxt = (TextView) findViewById(R.id.txt_alarm_desc);//报警描述
        faceAlarmCircleView = (CircleProgressBarView) findViewById(R.id.face_alarm_circle_view);

    }

    /**
     * Only type 2 is treated as a comparison alarm; every other value gets the single-picture
     * layout. genderRl is never shown or hidden here, so its visibility comes from the layout. In
     * the other branch the name, gender and similarity texts are not cleared, only hidden.
     */
    public void setViewVisibility(int alarmType){
        // type 2 is the face comparison alarm
        if (alarmType == 2) {
            otherAlarmRl.setVisibility(View.GONE);
            compareAlarmLl.setVisibility(View.VISIBLE);
            targetLibraryRl.setVisibility(View.VISIBLE);
            nameRl.setVisibility(View.VISIBLE);
            similarityRl.setVisibility(View.VISIBLE);
            nameTxt.setText(faceAlarmInfo.getStrName());
            // Sex maps 0 to unknown and 1 to man. Any other value, for example 2 or -1, shows
            // woman.
            if (faceAlarmInfo.getSex() == 0) {
                genderTxt.setText(context.getString(R.string.bind_share_unknow));
            } else if (faceAlarmInfo.getSex() == 1) {
                genderTxt.setText(context.getString(R.string.man));
            } else {
                genderTxt.setText(context.getString(R.string.woman));
            }
            similarityTxt.setText(faceAlarmInfo.getSimilar() + "%");
        } else {
            targetLibraryRl.setVisibility(View.GONE);
            otherAlarmRl.setVisibility(View.VISIBLE);
            compareAlarmLl.setVisibility(View.GONE);
            nameRl.setVisibility(View.GONE);
            similarityRl.setVisibility(View.GONE);
        }
    }
    /**
     * Every registered view reports to this object, and onClickListener then dispatches on the
     * view id. The TouchImageView additionally gets this as its delegate so single taps can close
     * it.
     */
    protected void addListener() {
        backImg.setOnClickListener(this);
        palyBackRl.setOnClickListener(this);
        realplayRl.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
        otherAlarmPicImg.setOnClickListener(this);
        otherAlarmDefaultPicLl.setOnClickListener(this);
        otherAlarmPanoramaImg.setOnClickListener(this);
        otherFullImageRl.setOnClickListener(this);
        catchPicImg.setOnClickListener(this);
        catchDefaultPicLl.setOnClickListener(this);
        controlPicImg.setOnClickListener(this);
        controlDefaultPicLl.setOnClickListener(this);
        touchImageView.setOnClickListener(this);
        touchImageView.setDelegate(this);
        catchPanoramaImg.setOnClickListener(this);
        compareFullImgRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // Each case forwards only when the delegate implements MfrmFaceAlarmDetailViewDelegate.
        // With any other delegate, or none, the click does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_palyback:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onCLickPalyBack();
                }
                break;
            case R.id.rl_realplay:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onCLickRealPlay();
                }
                break;
            case R.id.img_alarm_enable:
                if(alarm == null){
                    return;
                }
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable(faceAlarmState);
                }
                break;
            case R.id.other_alarmpicture://其他类型的报警图片
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(1);
                }
                break;
            case R.id.ll_other_default_alarmpicture://其他类型的报警默认图片Ll
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(1);
                }
                break;
            // The panorama icon and its container behave the same way. After a successful download
            // they preview with flag 2; otherwise they re-download with flag 2.
            case R.id.img_othe_alarm_panorama:
            case R.id.rl_other_alarm_show_fullimg:
                if (isDownSuccess) {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(2);
                    }
                } else {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(2);
                    }
                }
                break;
            // Comparison-layout panorama, handled exactly like the other-alarm panorama and
            // reading the same isDownSuccess flag.
            case R.id.img_catch_panorama_pic:
            case R.id.rl_compare_alarm_show_fullimg:
                if (isDownSuccess) {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(2);
                    }
                } else {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(2);
                    }
                }
                break;
            case R.id.catch_picture://抓拍比对类型的报警图片
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(1);
                }
                break;
            case R.id.ll_default_catch_picture://抓拍比对类型的报警图片
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(1);
                }
                break;
            case R.id.control_picture://抓拍比对类型的报警图片
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(3);
                }
                break;
            case R.id.ll_default_control_picture://抓拍比对类型的报警图片
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(3);
                }
                break;
            // Ids without a case, including the enlarged image itself, are ignored here. Closing
            // the overlay happens through onClickSingle.
            default:
                break;
        }
    }

    /**
     * Stores the state before switching the icon, so a later click on the toggle sends the state
     * the icon now shows.
     */
    public void setAlarmEnableStateImg(boolean alarmEnable) {
        this.faceAlarmState = alarmEnable;
        if (alarmEnable) {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
        } else {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
        }
    }

    public void setAlarmEnableImgVisibility(boolean flag) {
        if (flag) {
            alarmEnableImg.setVisibility(View.VISIBLE);
        } else {
            alarmEnableImg.setVisibility(View.GONE);
        }
    }

    /**
     * Zoom is reset before the new drawable is set so each preview starts unzoomed. Disabling the
     * view when hidden stops it from handling touches. The drawable is ignored when isShow is
     * false, so null is accepted there.
     */
    public void showBigPic(Drawable glideDrawable, boolean isShow) {
        if (isShow) {
            touchImageView.setEnabled(true);
            showBigPicRl.setVisibility(VISIBLE);
            touchImageView.resetZoom();
            touchImageView.setImageDrawable(glideDrawable);
        } else {
            showBigPicRl.setVisibility(View.GONE);
            touchImageView.setEnabled(false);
        }
    }

    /**
     * A null progress bar, meaning initViews has not run yet, is logged instead of throwing.
     */
    public void showCatchProgressAlarmProgress(boolean show) {
        if (catchProgress == null) {
            L.e("progressBar == null");
        } else {
            if (show) {
                catchProgress.setVisibility(VISIBLE);
            } else {
                catchProgress.setVisibility(GONE);
            }
        }
    }

    /**
     * Type 0 targets the other-alarm panorama and any other value the comparison panorama. Showing
     * the progress hides the panorama icon and hiding it shows the icon again, so at most one of
     * the two is visible.
     */
    public void showPanoramaAlarmProgress(int type,boolean show) {
        if(type == 0){
            if (otherFullProgress == null) {
                L.e("progressBar == null");
            } else {
                if (show) {
                    otherFullProgress.setVisibility(VISIBLE);
                    otherAlarmPanoramaImg.setVisibility(GONE);
                } else {
                    otherFullProgress.setVisibility(GONE);
                    otherAlarmPanoramaImg.setVisibility(VISIBLE);
                }
            }
        } else {
            if (catchFullProgress == null) {
                L.e("progressBar == null");
            } else {
                if (show) {
                    catchFullProgress.setVisibility(VISIBLE);
                    catchPanoramaImg.setVisibility(GONE);
                } else {
                    catchFullProgress.setVisibility(GONE);
                    catchPanoramaImg.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Same null-guarded toggle for the control-picture progress bar.
     */
    public void showControlProgressAlarmProgress(boolean show) {
        if (controlProgress == null) {
            L.e("progressBar == null");
        } else {
            if (show) {
                controlProgress.setVisibility(VISIBLE);
            } else {
                controlProgress.setVisibility(GONE);
            }
        }
    }

    /**
     * Same null-guarded toggle for the single alarm-picture progress bar.
     */
    public void showotherAlarmProgress(boolean show) {
        if (otherAlarmProgress == null) {
            L.e("progressBar == null");
        } else {
            if (show) {
                otherAlarmProgress.setVisibility(VISIBLE);
            } else {
                otherAlarmProgress.setVisibility(GONE);
            }
        }
    }

    /**
     * Flags passed to onClickReDownLoad and onClickPreviewBigPic are 1 for the captured or alarm
     * picture, 2 for the panorama and 3 for the control picture.
     */
    public interface MfrmFaceAlarmDetailViewDelegate {
        void onClickReDownLoad(int flag);

        void onClickBack();

        void changeNormalAlarmEnable(boolean enableState);

        void onClickPreviewBigPic(int flag);

        void onCLickRealPlay();

        void onCLickPalyBack();

    }

    /**
     * Called by the TouchImageView on a single tap; it hides the overlay and disables the image.
     */
    @Override
    public void onClickSingle() {
        showBigPic(null, false);
    }

    /**
     * Bound in initViews. Nothing in this class draws into it.
     */
    public CircleProgressBarView faceAlarmCircleView;

    //设置全景图片下载好下载失败
    public void setFullImageView(int type,boolean status){
        if(type == 0){
            if (status) {
                isDownSuccess = true;
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                isDownSuccess = false;
            }
        } else {
            if (status) {
                isDownSuccess = true;
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                isDownSuccess = false;
            }
        }
    }
}
