/*
 * Shows alert plans as an expandable list of groups, each holding guard-model children, together
 * with an on/off switch image and save and back buttons. showAlarmGroup stores the caller's list
 * and switch flag, then either creates the adapter and expands the enabled plans or refreshes the
 * existing adapter. While the stored flag is true, clicking a group or child sets it as the single
 * enabled entry at its level, and expanding one group collapses the others. While the flag is
 * false, those clicks are consumed and nothing changes. The list is changed in place through the
 * stored reference, so the caller's list holds the selection when the delegate's onClickSave runs.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class MfrmAlertPlanSelectView extends BaseView implements
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupExpandListener {
	private ImageView backImg;
	private TextView alertPlanSwitchTxt;
	private ImageView alertPlanSwitchImg;

	private ExpandableListView expandableListView;
	/**
	 * Built once by the first showAlarmGroup call with a non-null list; later calls only pass it
	 * the new data.
	 */
	private AlarmPlanTypeAdapter adapter;
	private Button saveBtn;
	private RelativeLayout alertPlanSwitchRl;
	public CircleProgressBarView circleProgressBarView;

	public MfrmAlertPlanSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 报警计划列表 **/
	private List<AlertPlanItem> alertPlanItems = null;
	/** 报警计划开关 **/
	private boolean isOpenAlerPlanSwitch = false;

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alarmplan_select_view, this);
	}

	@Override
	public void initData(Object... values) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanSwitchTxt = (TextView) findViewById(R.id.txt_alert_plan_switch_state);
		alertPlanSwitchImg = (ImageView) findViewById(R.id.img_alert_plan_switch_state);
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		saveBtn = (Button) findViewById(R.id.btn_save);
		alertPlanSwitchRl = (RelativeLayout) findViewById(R.id.rl_alert_plan_switch_state);
		// Passing null removes the default expand arrow on group rows.
		expandableListView.setGroupIndicator(null);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/** 设置报警计划开关状态 **/
	public void setAlertPlanSwitchState(boolean isOpenAlerPlanSwitch) {
		if (isOpenAlerPlanSwitch) {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_on);
		} else {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_off);
		}
	}

	/** 显示分组和子列表 **/
	public void showAlarmGroup(List<AlertPlanItem> alarmItems,
			boolean isOpenAlerPlanSwitch) {
		// A null list is ignored completely, and the previous list, flag and image stay in place.
		if (alarmItems != null) {
			this.alertPlanItems = alarmItems;
			this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
			setAlertPlanSwitchState(this.isOpenAlerPlanSwitch);
			if (adapter == null) {
				adapter = new AlarmPlanTypeAdapter(context, this.alertPlanItems,
						this.isOpenAlerPlanSwitch);
				expandableListView.setAdapter(adapter);
				// Groups are auto-expanded only when the adapter is first created; refreshes keep
				// the user's current expansion state.
				for (int i = 0; i < this.alertPlanItems.size(); i++) {
					if (this.alertPlanItems.get(i).getPlanEnable() == 1) {
						expandableListView.expandGroup(i);
					}
				}
			} else {
				adapter.updataList(this.alertPlanItems,
						this.isOpenAlerPlanSwitch);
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
		switch (view.getId()) {
		case R.id.btn_save:
			if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate).onClickSave();
			}
			break;
		case R.id.rl_alert_plan_switch_state:
		case R.id.img_alert_plan_switch_state:
			if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate)
						.onAlertPlanSwitchSetting();
			}
			break;
		case R.id.img_back:
			if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Example with plans [1,0,0] and a click on group 2: plan 2 becomes 1 and the loop clears
		// plan 0, giving [0,0,1]. At most one plan is then enabled.
		if (isOpenAlerPlanSwitch) {
			if (alertPlanItems.get(groupPosition).getPlanEnable() == 0) {
				alertPlanItems.get(groupPosition).setPlanEnable(1);
			}
			for (int i = 0; i < alertPlanItems.size(); i++) {
				if (alertPlanItems.get(i).getPlanEnable() == 1
						&& i != groupPosition) {
					alertPlanItems.get(i).setPlanEnable(0);
				}
			}
			if (adapter != null) {
				adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
				adapter.notifyDataSetChanged();
			}
			// Returning false lets ExpandableListView do its default expand or collapse. Returning
			// true when the switch is off blocks it.
			return false;
		}
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (isOpenAlerPlanSwitch) {
			// groupPosition and childPosition index directly into the stored list and its guard
			// models, so the adapter must show them in the same order.
			AlertPlanItem alarmChildItem = alertPlanItems.get(groupPosition);
			List<GuardModel> guardModels = alarmChildItem.getGuardModels();
			GuardModel guardModel = guardModels.get(childPosition);
			if (guardModel.getModelEnable() == 0) {
				guardModel.setModelEnable(1);
			}
			for (int i = 0; i < guardModels.size(); i++) {
				if (guardModels.get(i).getModelEnable() == 1
						&& i != childPosition) {
					guardModels.get(i).setModelEnable(0);
				}
			}
			if (adapter != null) {
				adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
				adapter.notifyDataSetChanged();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Keeps at most one group open while the switch is on, which matches the single enabled
		// plan set in onGroupClick.
		if (isOpenAlerPlanSwitch) {
			for (int i = 0; i < alertPlanItems.size(); i++) {
				if (i != groupPosition) {
					expandableListView.collapseGroup(i);
				}
			}
		}
	}

	public interface MfrmAlarmPlanSelectViewDelegate {
		void onClickBack();

		void onClickSave();

		void onAlertPlanSwitchSetting();
	}
}
