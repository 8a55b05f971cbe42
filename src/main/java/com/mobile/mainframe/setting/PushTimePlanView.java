/*
 * Custom view for the push-time plan screen. It inflates the layout, wires clicks on the back
 * arrow, the switch button, the add row and list items, and forwards each to a
 * PushTimePlanViewDelegate set by the owner. The owner pushes state back through setPushTimeEnable
 * and showTimeList, and switching on also asks the delegate for the list, so this view starts the
 * list fetch.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.mainframe.setting.bean.PushTime;

import java.util.List;

public class PushTimePlanView extends BaseView implements AdapterView.OnItemClickListener {
    private RelativeLayout rlTitleAlarmPlan;
    private ImageView imgDeviceGeneralBack;
    private TextView txtHostChannelTitle;
    private RelativeLayout llAlarmPlan;
    private ImageButton imgBtnAlarmPlan;
    private ListView lvAlarmPlan;
    private RelativeLayout llAlarmPlanAddTime;
    private boolean planEnableFlag;
    private PushPlanTimeListAdapter pushPlanTimeListAdapter;
    public CircleProgressBarView circleProgressBarView;

    public PushTimePlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself and keeps the root in view, which initViews searches for
        // each child.
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_alarm_plan_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        rlTitleAlarmPlan = (RelativeLayout) view
                .findViewById(R.id.rl_title_alarm_plan);
        imgDeviceGeneralBack = (ImageView) view
                .findViewById(R.id.img_device_general_back);
        txtHostChannelTitle = (TextView) view
                .findViewById(R.id.txt_host_channel_title);
        llAlarmPlan = (RelativeLayout) view.findViewById(R.id.ll_alarm_plan);
        imgBtnAlarmPlan = (ImageButton) view
                .findViewById(R.id.img_btn_alarm_plan);
        lvAlarmPlan = (ListView) view.findViewById(R.id.lv_alarm_plan);
        llAlarmPlanAddTime = (RelativeLayout) view.findViewById(R.id.ll_alarm_plan_add_time);
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgDeviceGeneralBack.setOnClickListener(this);
        // llAlarmPlan is registered too, but its id falls to the default branch in onClickListener
        // and does nothing.
        llAlarmPlan.setOnClickListener(this);
        imgBtnAlarmPlan.setOnClickListener(this);
        llAlarmPlanAddTime.setOnClickListener(this);
        lvAlarmPlan.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_btn_alarm_plan:
                // Every forward checks the delegate type, so with no delegate set, or one of
                // another type, the click is ignored.
                if (delegate instanceof PushTimePlanViewDelegate) {
                    ((PushTimePlanViewDelegate) delegate).setPushTimeEnable();
                }
                break;
            case R.id.img_device_general_back:
                if (delegate instanceof PushTimePlanViewDelegate) {
                    ((PushTimePlanViewDelegate) delegate).goBack();
                }
                break;
            case R.id.ll_alarm_plan_add_time:
                if (delegate instanceof PushTimePlanViewDelegate) {
                    ((PushTimePlanViewDelegate) delegate).onClickAddPushTimeBtn();
                }
                break;
            default:
                break;
        }
    }

    /**
     * flag is unboxed by the if, so null would throw. Off hides the list and add row with
     * INVISIBLE, which keeps their space in the layout. On shows them and asks the delegate for a
     * fresh list, which comes back through showTimeList.
     */
    public void setPushTimeEnable(Boolean flag) {
        planEnableFlag = flag;
        if (flag) {
            imgBtnAlarmPlan.setBackgroundResource(R.drawable.turn_on);
            lvAlarmPlan.setVisibility(VISIBLE);
            llAlarmPlanAddTime.setVisibility(VISIBLE);
            if (delegate instanceof PushTimePlanViewDelegate) {
                ((PushTimePlanViewDelegate) delegate).getPushTimeList();
            }
        } else {
            imgBtnAlarmPlan.setBackgroundResource(R.drawable.turn_off);
            lvAlarmPlan.setVisibility(INVISIBLE);
            llAlarmPlanAddTime.setVisibility(INVISIBLE);
        }
    }


    public void showTimeList(List<PushTime> pushTimes) {
        // The adapter is created and attached on the first call only; later calls pass the list to
        // it and notify, so the ListView keeps one adapter.
        if (pushPlanTimeListAdapter == null) {
            pushPlanTimeListAdapter = new PushPlanTimeListAdapter(context,pushTimes);
            lvAlarmPlan.setAdapter(pushPlanTimeListAdapter);
        } else {
            pushPlanTimeListAdapter.setPushTimes(pushTimes);
            pushPlanTimeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the raw row position; the controller checks it against its list before use.
        if (delegate instanceof PushTimePlanViewDelegate) {
            ((PushTimePlanViewDelegate) delegate).onClickPushTimeItem(position);
        }
    }

    /**
     * Callbacks the owning screen implements; PushTimePlanController implements them by starting a
     * request or an activity, or by finishing.
     */
    public interface PushTimePlanViewDelegate {
        void goBack();

        void setPushTimeEnable();

        void getPushTimeEnable();

        void getPushTimeList();

        void onClickAddPushTimeBtn();

        void onClickPushTimeItem(int index);
    }
}
