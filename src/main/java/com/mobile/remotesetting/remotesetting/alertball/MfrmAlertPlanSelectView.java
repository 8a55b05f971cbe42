/*
 * Shows alert plans as groups of an expandable list, with each plan's guard models as its
 * children, plus a master switch image, a back button and a save button. showAlarmGroup supplies
 * the plan list and the switch state. While the switch is on, tapping a plan or a guard model
 * selects it by setting its enable flag to 1 and every sibling's flag to 0, then refreshes the
 * adapter. Expanding a group collapses all the others. Back, switch and save taps are passed to
 * the delegate only when it implements MfrmAlarmPlanSelectViewDelegate.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

public class MfrmAlertPlanSelectView extends BaseView implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener{

    private ImageView backImg;
    private ImageView alertPlanSwitchImg;
    private TextView  alertPlanSwitchTxt;
    private ExpandableListView expandableListView;
    private AlarmPlanTypeAdapter adapter;
    private Button    saveBtn;
    private List<AlertPlanItem> alertPlanItems = null;
    private RelativeLayout alertPlanSwitchRl;
    /**
     * Set only by showAlarmGroup. While it is false, the group and child click handlers return
     * true, which consumes the tap, so plans cannot be opened or selected, and onGroupExpand does
     * nothing. Before the first showAlarmGroup it is false, so clicks never reach the still-null
     * alertPlanItems.
     */
    private boolean isOpenAlerPlanSwitch = false; //true  是展开组 显示下面的item列表

    public MfrmAlertPlanSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_alarmplan_select_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView)findViewById(R.id.img_back);
        alertPlanSwitchTxt = (TextView)findViewById(R.id.txt_alert_plan_switch_state);
        alertPlanSwitchImg = (ImageView)findViewById(R.id.img_alert_plan_switch_state);
        expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        saveBtn = (Button)findViewById(R.id.btn_save);
        alertPlanSwitchRl = (RelativeLayout)findViewById(R.id.rl_alert_plan_switch_state);
        // Passing null removes the default expand arrow drawn beside each group.
        expandableListView.setGroupIndicator(null);
        // Public so the owning controller can show and hide the progress bar directly.
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    /**
     * 设置预警计划总开关状态
     * @param bool
     */
    public void setAlertPlanSwitchState(boolean bool){
        // Only swaps the image. isOpenAlerPlanSwitch is not updated here, so click handling still
        // follows the value last passed to showAlarmGroup.
        if(bool){
            alertPlanSwitchImg.setImageResource(R.drawable.turn_on);  //展开的
        }else{
            alertPlanSwitchImg.setImageResource(R.drawable.turn_off); //收起
        }
    }

    public void showAlarmGroup(List<AlertPlanItem> alerPlanItemList,boolean isEnable){
        // A null list is ignored and the view keeps its previous items and switch state.
        if(alerPlanItemList != null){
            this.alertPlanItems = alerPlanItemList;
            this.isOpenAlerPlanSwitch = isEnable;
            setAlertPlanSwitchState(isOpenAlerPlanSwitch);
            // On the first call the adapter is created and each group whose planEnable is 1 is
            // expanded. Later calls only refresh the adapter with the new list and switch state,
            // so expansion is not recalculated.
            if(adapter == null){
                adapter = new AlarmPlanTypeAdapter(context,alertPlanItems,isOpenAlerPlanSwitch);
                expandableListView.setAdapter(adapter);
                for(int i = 0 ;i < alertPlanItems.size(); i++){
                    if(alertPlanItems.get(i).getPlanEnable() == 1){
                        expandableListView.expandGroup(i);
                    }
                }
            }else{
                adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        alertPlanSwitchImg.setOnClickListener(this);
        alertPlanSwitchRl.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {

        // The switch row and the switch image both lead to the same delegate callback.
        int id = view.getId();
        if (id == R.id.img_back) {
            if(delegate instanceof MfrmAlarmPlanSelectViewDelegate){
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_alert_plan_switch_state || id == R.id.img_alert_plan_switch_state) {
            if(delegate instanceof MfrmAlarmPlanSelectViewDelegate){
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onAlertPlanSwitchSetting();
            }
        } else if (id == R.id.btn_save) {
            if(delegate instanceof MfrmAlarmPlanSelectViewDelegate){
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickSave();
            }
        }
    }


    //如果预警计划总开关折叠，这所有的选项都无法选中
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPositon, long l) {
        // The return value tells ExpandableListView whether the tap was consumed; true blocks the
        // built-in expand or collapse toggle. With the switch on, false is returned so the group
        // still toggles after being selected. For example, flags [1,0,0] with group 2 tapped
        // become [0,0,1].
        boolean isExpan = true;

        if (isOpenAlerPlanSwitch){

            // The tapped plan is enabled first, and the loop below skips it, so exactly this plan
            // ends up at 1.
            if(alertPlanItems.get(groupPositon).getPlanEnable() == 0){
                alertPlanItems.get(groupPositon).setPlanEnable(1);
            }

            for(int i = 0; i < alertPlanItems.size(); i++){ //只能选中一个
                if(alertPlanItems.get(i).getPlanEnable() == 1 && i != groupPositon){
                    alertPlanItems.get(i).setPlanEnable(0);
                }
            }
            if(adapter != null){
                adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
                adapter.notifyDataSetChanged();
            }

            isExpan = false;
        }
        return isExpan;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
        // Same single-selection rule as onGroupClick, but only among the guard models of the
        // tapped group; guard models in other groups are left as they are. For example, flags
        // [0,1] with child 0 tapped become [1,0].
        boolean isExpan = true;
        if(isOpenAlerPlanSwitch){
            AlertPlanItem alertPlanItem = alertPlanItems.get(groupPos);
            List<GuardModel> guardModelList = alertPlanItem.getGuardModels();
            GuardModel guardModel = guardModelList.get(childPos);

            if(guardModel.getModelEnable() == 0){
                guardModel.setModelEnable(1);
            }

            for (int i = 0; i < guardModelList.size(); i++){ //只能选中一个
                if(guardModelList.get(i).getModelEnable() == 1 && i != childPos){
                    guardModelList.get(i).setModelEnable(0);
                }

            }

            if(adapter != null){
                adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
                adapter.notifyDataSetChanged();
            }

            isExpan = false;
        }

        return isExpan;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // With the switch on, at most one plan stays open, matching the single selected plan.
        if(isOpenAlerPlanSwitch){
            for (int i = 0; i < alertPlanItems.size(); i++) {
                if (i != groupPosition) {
                    expandableListView.collapseGroup(i);
                }
            }
        }
    }

    /**
     * Every call site checks the delegate's type first, so a delegate of any other type receives
     * none of these events.
     */
    public interface MfrmAlarmPlanSelectViewDelegate{
        void onClickBack(); //返回
        void onAlertPlanSwitchSetting(); //预警计划总开开关关事件
        void onClickSave(); //保存
    }

    public RsCircleProgressBarView rsCircleProgressBarView;
}
