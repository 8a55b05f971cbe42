/*
 * Provides the layout for the push-time screen: seven weekday rows with check images, start and
 * end time rows filled by a picker, and save, delete and back controls with a progress bar. Taps
 * are handed to the delegate as PushTimeConfigViewDelegate calls, but only when the delegate
 * implements that interface, and weekday rows map to the numbers 1 to 7. Save first checks that
 * both times are present, parse as HH:mm and that the start is not after the end, and only then
 * passes the texts up. The controller pushes state back through setWeekSelect, showTimeInfo and
 * showDelete.
 */
package com.mobile.mainframe.setting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.T;
import com.mobile.common.util.TextUtil;
import com.mobile.common.util.TimeSelectorByFileManager;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushTimeConfigView extends BaseView {
    private TextView txtHostChannelTitle;
    private ImageView imgBack;
    private TextView tvSave;

    private RelativeLayout llAlarmPlanWeek1;
    private RelativeLayout llAlarmPlanWeek2;
    private RelativeLayout llAlarmPlanWeek3;
    private RelativeLayout llAlarmPlanWeek4;
    private RelativeLayout llAlarmPlanWeek5;
    private RelativeLayout llAlarmPlanWeek6;
    private RelativeLayout llAlarmPlanWeek7;


    private ImageView ivSelect1;
    private ImageView ivSelect2;
    private ImageView ivSelect3;
    private ImageView ivSelect4;
    private ImageView ivSelect5;
    private ImageView ivSelect6;
    private ImageView ivSelect7;

    private RelativeLayout llAlarmPlanStartTime;
    private TextView tvStartTime;
    private View lineStartTime;
    private RelativeLayout llAlarmPlanEndTime;
    private TextView tvEndTime;
    private TextView tvTishi;
    private RelativeLayout llAlarmPlanDeleteTime;

    private RelativeLayout rlTitleAlarmPlan;

    /**
     * Public so the controller can show and hide it around each request.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Configured in initViews for hours and minutes. It is shown against a target TextView, which
     * holds the picked time that save later reads back.
     */
    private TimeSelectorByFileManager timeSelector;

    public PushTimeConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_modify_alarm_plan_config_view,this);
    }

    @Override
    public void initData(Object... datas) {

    }

    /**
     * Only used to format the upper bound of the picker's range.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * These texts are what save trims and parses as HH:mm.
     */
    public void showTimeInfo(String sTime,String eTime){
        tvStartTime.setText(sTime);
        tvEndTime.setText(eTime);
    }

    public void showDelete(boolean isShow){
        // The null check lets this run safely if the row was not found in the layout.
        if(llAlarmPlanDeleteTime !=null){
            llAlarmPlanDeleteTime.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void initViews() {
        rlTitleAlarmPlan = (RelativeLayout) findViewById(R.id.rl_title_alarm_plan);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtHostChannelTitle = (TextView) findViewById(R.id.txt_host_channel_title);
        tvSave = (TextView) findViewById(R.id.tv_save);

        llAlarmPlanStartTime = (RelativeLayout) findViewById(R.id.ll_alarm_plan_start_time);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        lineStartTime = findViewById(R.id.line_start_time);
        llAlarmPlanEndTime = (RelativeLayout) findViewById(R.id.ll_alarm_plan_end_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvTishi = (TextView) findViewById(R.id.tv_tishi);

        llAlarmPlanWeek1 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_1);
        llAlarmPlanWeek2 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_2);
        llAlarmPlanWeek3 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_3);
        llAlarmPlanWeek4 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_4);
        llAlarmPlanWeek5 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_5);
        llAlarmPlanWeek6 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_6);
        llAlarmPlanWeek7 = (RelativeLayout) findViewById(R.id.ll_alarm_plan_week_7);
        llAlarmPlanDeleteTime = (RelativeLayout) findViewById(R.id.ll_alarm_plan_delete_time);

        ivSelect1 =(ImageView)findViewById(R.id.tv_select_1);
        ivSelect2 =(ImageView)findViewById(R.id.tv_select_2);
        ivSelect3 =(ImageView)findViewById(R.id.tv_select_3);
        ivSelect4 =(ImageView)findViewById(R.id.tv_select_4);
        ivSelect5 =(ImageView)findViewById(R.id.tv_select_5);
        ivSelect6 =(ImageView)findViewById(R.id.tv_select_6);
        ivSelect7 =(ImageView)findViewById(R.id.tv_select_7);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

        Calendar c = Calendar.getInstance();
        // The picker range runs from 1980-01-01 00:00 up to the current moment, formatted with
        // FORMAT_DATE.
        timeSelector = new TimeSelectorByFileManager(context, null, "1980-01-01 00:00"
                , CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));

        // Sets HH:mm, which is also the pattern the save handler parses.
        timeSelector.setDataFormat("HH:mm");
        timeSelector.setDataFormat(false, false, false, true, true, false);

    }

    @Override
    protected void addListener() {
        // Every tappable row uses this view as its listener; onClickListener tells them apart by
        // view id.
        imgBack.setOnClickListener(this);
        llAlarmPlanWeek1.setOnClickListener(this);
        llAlarmPlanWeek2.setOnClickListener(this);
        llAlarmPlanWeek3.setOnClickListener(this);
        llAlarmPlanWeek4.setOnClickListener(this);
        llAlarmPlanWeek5.setOnClickListener(this);
        llAlarmPlanWeek6.setOnClickListener(this);
        llAlarmPlanWeek7.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llAlarmPlanStartTime.setOnClickListener(this);
        llAlarmPlanEndTime.setOnClickListener(this);
        llAlarmPlanDeleteTime.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // If the delegate is null or of another type, the tap is ignored.
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).goBack();
                }
                break;
            // Row n sends onClickWeek(n), and setWeekSelect uses the same numbering, so the
            // controller's day numbers match the marks.
            case R.id.ll_alarm_plan_week_1:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(1);
                }
                break;
            case R.id.ll_alarm_plan_week_2:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(2);
                }
                break;
            case R.id.ll_alarm_plan_week_3:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(3);
                }
                break;
            case R.id.ll_alarm_plan_week_4:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(4);
                }
                break;
            case R.id.ll_alarm_plan_week_5:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(5);
                    }
                break;
            case R.id.ll_alarm_plan_week_6:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(6);
                }
                break;
            case R.id.ll_alarm_plan_week_7:
                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).onClickWeek(7);
                    }
                break;
            case R.id.ll_alarm_plan_start_time:
                // The picked time is written into tvStartTime, and the end-time row below does the
                // same for tvEndTime.
                timeSelector.show(tvStartTime,1);
                break;
            case R.id.ll_alarm_plan_end_time:
                timeSelector.show(tvEndTime,2);
                break;
            case R.id.tv_save://保存
                String starTime = tvStartTime.getText().toString().trim();
                String endTime = tvEndTime.getText().toString().trim();
                // Both times are required before any check on their order.
                if(TextUtil.isEmpty(starTime) || TextUtil.isEmpty(endTime)){
                    T.showShort(context,R.string.alarm_message_set_time_select_time);
                    return;
                }
                // Both values parse onto the same date, so getTime compares times of day. For
                // example, 08:00 to 08:00 passes, but 22:00 to 06:00 is rejected, so a range
                // cannot cross midnight.
                DateFormat sdf = new SimpleDateFormat("HH:mm");

                try {
                    Date starDate = sdf.parse(starTime);
                    Date endDate = sdf.parse(endTime);
                    if (starDate.getTime() > endDate.getTime()){
                        T.showShort(context, R.string.alarm_message_set_time_select_time_error);
                        return;
                    }
                }catch (ParseException ex){
                    ex.printStackTrace();
                    T.showShort(context, R.string.alarm_message_plan_add_failed);
                    return;
                }

                if(delegate instanceof PushTimeConfigViewDelegate){
                    ((PushTimeConfigViewDelegate)delegate).savePushTime(starTime,endTime);
                }
                break;
            case R.id.ll_alarm_plan_delete_time:
                // Delete first asks for confirmation; deletePushTime runs only from the dialog's
                // onClick callback.
                final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if(delegate instanceof PushTimeConfigViewDelegate){
                            ((PushTimeConfigViewDelegate)delegate).deletePushTime();
                        }
                    }
                });

                break;
        }
    }

    /**
     * Shows or hides the check image for day i. Numbers outside 1 to 7 match no case and change
     * nothing, and the null checks allow calls before initViews has run.
     */
    public void setWeekSelect(int i,boolean isSelcet){

        switch (i){
            case 1:
                if(ivSelect1 !=null) ivSelect1.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 2:
                if(ivSelect2 !=null)ivSelect2.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 3:
                if(ivSelect3 !=null)ivSelect3.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 4:
                if(ivSelect4 !=null)ivSelect4.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 5:
                if(ivSelect5 !=null)ivSelect5.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 6:
                if(ivSelect6 !=null)ivSelect6.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
            case 7:
                if(ivSelect7 !=null)ivSelect7.setVisibility(isSelcet?View.VISIBLE:View.GONE);
                break;
        }
    }

    /**
     * Callbacks the view sends to its delegate; the controller implements them to own the day list
     * and the network calls.
     */
    public interface PushTimeConfigViewDelegate{
        void goBack();
        void onClickWeek(int i);
        void savePushTime(String sTime,String eTime);
        void deletePushTime();
    }
}
