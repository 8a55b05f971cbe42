/*
 * Shows one on/off switch image for each of five face alarm types, plus a back button and a
 * progress bar that the controller drives. initData hides the switches the device lacks, using a
 * capability array. setAlarmStateView keeps a boolean per type in step with its drawable.
 * onClickListener turns an image click into a type number and the inverted state. A click first
 * flips the image locally and then reports the type and new state to the delegate, which may call
 * setAlarmStateView again to undo it.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facealarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.L;

/**
 * FaceAlarmEnableView 类描述：人脸报警开启界面类
 *
 */

public class FaceAlarmEnableView extends BaseView {


    /**
     * Type numbers 1 to 5 are shared with the delegate and setAlarmStateView, and subtracting 1
     * gives the index into the capability array.
     */
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_DET = 1;//人脸检索报警
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE = 2;//人脸对比报警
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER = 3;//陌生人入侵报警
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY = 4;//频繁进出报警
    public static final int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD = 5;//长期滞留报警
    private ImageView backImg;
    private ImageView checkAlarmImg;
    private ImageView contrastAlarmImg;
    private ImageView strangerAlarmImg;
    private ImageView frequencyAlarmImg;
    private ImageView retentionAlarmImg;
    private RelativeLayout checkAlarmRl;
    private RelativeLayout contrastAlarmRl;
    private RelativeLayout strangerAlarmRl;
    private RelativeLayout frequencyAlarmRl;
    private RelativeLayout retentionAlarmRl;
    /**
     * Dividers are shown or hidden together with the first four rows; the fifth row has none.
     */
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;
    /**
     * The last state shown for each type, false until set. A click inverts it to get the requested
     * state.
     */
    private boolean checkAlarmState;
    private boolean contrastAlarmState;
    private boolean strangerAlarmState;
    private boolean frequencyAlarmState;
    private boolean retentionAlarmState;
    /**
     * Public so the controller can show it when a task starts and hide it when a reply comes.
     */
    public RsCircleProgressBarView circleProgressBarView;

    public FaceAlarmEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates the layout directly into this view, so findViewById in initViews searches its
        // children.
        view = mInflater.inflate(R.layout.activity_face_alarm_enable_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_remote_setting_face_alarm_enable);
        checkAlarmImg = (ImageView) findViewById(R.id.img_face_check_alarm);
        contrastAlarmImg = (ImageView) findViewById(R.id.img_face_contrast_alarm);
        strangerAlarmImg = (ImageView) findViewById(R.id.img_face_stranger_alarm);
        frequencyAlarmImg = (ImageView) findViewById(R.id.img_face_frequency_alarm);
        retentionAlarmImg = (ImageView) findViewById(R.id.img_face_retention_alarm);

        circleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.circle_alarm_progress);

        checkAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_check_alarm);
        contrastAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_contrast_alarm);
        strangerAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_stranger_alarm);
        frequencyAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_frequency_alarm);
        retentionAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_retention_alarm);
        line1=(ImageView) findViewById(R.id.line1);
        line2=(ImageView) findViewById(R.id.line2);
        line3=(ImageView) findViewById(R.id.line3);
        line4=(ImageView) findViewById(R.id.line4);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        checkAlarmImg.setOnClickListener(this);
        contrastAlarmImg.setOnClickListener(this);
        strangerAlarmImg.setOnClickListener(this);
        frequencyAlarmImg.setOnClickListener(this);
        retentionAlarmImg.setOnClickListener(this);
    }

    /**
     * @describe 初始化数据
     */
    @Override
    public void initData(Object... objs) {
        // A null varargs array returns early. Otherwise objs[0] must be an int[] or null for the
        // cast, and setAlarmSwitchVisibility ignores a null array.
        if (objs == null) {
            return;
        }
        int[] faceAlarmConfigAbilityArr=(int[])objs[0];
        setAlarmSwitchVisibility(faceAlarmConfigAbilityArr);
    }
    /**
     * @describe 根据能力数组设置各报警开关的显示，值为1时显示
     */
    private void setAlarmSwitchVisibility(int[] alarmArr){
        // A null or empty array leaves every row as laid out. Each length check guards its own
        // index, so a short array affects only the leading rows; for example, {1,0} shows row 1,
        // hides row 2 and leaves rows 3 to 5 untouched.
        if(alarmArr==null){
            return;
        }
        if(alarmArr.length<=0){
            return;
        }else {
            if(alarmArr.length>0){
                checkAlarmRl.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_DET - 1] == 1 ? View.VISIBLE : View.GONE);
                line1.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_DET - 1] == 1 ? View.VISIBLE : View.GONE);
            }
            if(alarmArr.length>1){
                contrastAlarmRl.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE - 1] == 1 ? View.VISIBLE : View.GONE);
                line2.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE - 1] == 1 ? View.VISIBLE : View.GONE);
            }
            if(alarmArr.length>2){
                strangerAlarmRl.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER - 1] == 1 ? View.VISIBLE : View.GONE);
                line3.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER - 1] == 1 ? View.VISIBLE : View.GONE);
            }
            if(alarmArr.length>3){
                frequencyAlarmRl.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY - 1] == 1 ? View.VISIBLE : View.GONE);
                line4.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY - 1] == 1 ? View.VISIBLE : View.GONE);
            }
            if(alarmArr.length>4){
                retentionAlarmRl.setVisibility(alarmArr[ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD - 1] == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * @describe 设置报警类型的开关状态
     */
    public void setAlarmStateView(int alarmType, boolean alarmState){
    // Types outside 1 to 5 match no case and change nothing.
    switch (alarmType){
        case ALARM_SUBTYPE_VCA_NVR_TYPE_DET:
            checkAlarmState = alarmState;
            updateAlarmStateImage(checkAlarmImg,checkAlarmState);

            break;
        case ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE:
            contrastAlarmState = alarmState;
            updateAlarmStateImage(contrastAlarmImg,contrastAlarmState);
            break;
        case ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER:
            strangerAlarmState = alarmState;
            updateAlarmStateImage(strangerAlarmImg,strangerAlarmState);
            break;
        case ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY:
            frequencyAlarmState = alarmState;
            updateAlarmStateImage(frequencyAlarmImg,frequencyAlarmState);
            break;
        case ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD:
            retentionAlarmState = alarmState;
            updateAlarmStateImage(retentionAlarmImg,retentionAlarmState);
            break;
    }
    }

    /**
     * @describe 更新报警开关的状态
     */
    private void updateAlarmStateImage(ImageView imageView,boolean alarmState){
        // A missing image is logged, and the stored boolean has already been updated by the
        // caller.
        if(imageView == null){
            L.e("imageView == null");
            return;
        }
        // true shows turn_on and false shows turn_off.
        imageView.setImageResource(alarmState ? R.drawable.turn_on : R.drawable.turn_off);
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        // The back image only forwards to the delegate, and no switch state changes.
        if(id==R.id.img_remote_setting_face_alarm_enable){
            //返回
            if (delegate instanceof FaceAlarmEnableDelegate) {
                ((FaceAlarmEnableDelegate) delegate).onClickBack();
            }
        }else {
            // Only the five alarm images reach this branch, since addListener registers just them
            // and the back image. Each branch replaces the defaults with its own type and the
            // inverse of its stored state.
            boolean tempAlarmState=false;
            int alarmType=ALARM_SUBTYPE_VCA_NVR_TYPE_DET;
            if(id==R.id.img_face_check_alarm){
                //人脸检索报警
                alarmType =ALARM_SUBTYPE_VCA_NVR_TYPE_DET;
            tempAlarmState=checkAlarmState?false:true;
        }else if(id==R.id.img_face_contrast_alarm){
            //人脸对比报警
            alarmType =ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE;
            tempAlarmState=contrastAlarmState?false:true;
        }else if(id==R.id.img_face_stranger_alarm){
            //陌生人入侵报警
            alarmType =ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER;
            tempAlarmState=strangerAlarmState?false:true;
        }else if(id==R.id.img_face_frequency_alarm){
            //频繁进出报警
            alarmType =ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY;
            tempAlarmState=frequencyAlarmState?false:true;
        }else if(id==R.id.img_face_retention_alarm){
            //长期滞留报警
            alarmType =ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD;
            tempAlarmState=retentionAlarmState?false:true;
        }

            //设置报警类型
            setAlarmStateView(alarmType,tempAlarmState);
            //人脸报警
            if (delegate instanceof FaceAlarmEnableDelegate) {
                ((FaceAlarmEnableDelegate) delegate).onClickAlarm(alarmType,tempAlarmState);
            }

        }
    }
    /**
     * Implemented by the controller. onClickAlarm receives the type number 1 to 5 and the state
     * the user asked for.
     */
    protected interface FaceAlarmEnableDelegate {
        void onClickBack();
        void onClickAlarm(int alarmType, boolean state);
    }
}
