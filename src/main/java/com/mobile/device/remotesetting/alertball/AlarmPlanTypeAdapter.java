/*
 * Shows alert plans as an expandable list: each plan is a group row with its type, its detail in
 * parentheses and an enabled-state icon, and each of the plan's guard models is a child row with
 * its description and its own state icon. One switch flag, set by the constructor or updataList,
 * picks the icon set for both levels, so turning it off greys out enabled entries instead of
 * hiding them. Rows are inflated once and reused through holder objects kept in each view's tag.
 * Binding the first group row also sends a one-time analytics event.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AlertPlanItem> alertPlanItems = null;
	private boolean isOpenAlerPlanSwitch = false;
	private boolean isPlanEventLogged = false;

	/**
	 * Keeps the caller's list object itself, so changes the caller makes to it show up on the next
	 * redraw.
	 */
	public AlarmPlanTypeAdapter(Context context, List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
		this.context = context;
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the expandable list shows nothing rather than failing.
		return alertPlanItems == null ? 0 : alertPlanItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the size of the group's guard-model list; a null or empty plan list or a
		// null guard list gives zero, and a plan with 3 guard models gives 3 child rows.
		return alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() >= 0 ? alertPlanItems.get(groupPosition).getGuardModels().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only for a null or empty list; an out-of-range position still throws from
		// List.get.
		return alertPlanItems != null && alertPlanItems.size() > 0 ? alertPlanItems.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() > 0 ? alertPlanItems.get(groupPosition).getGuardModels().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are simply row positions.
		return alertPlanItems == null ? 0 : groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null ? childPosition : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Only swaps the list reference and the switch flag; it does not call notifyDataSetChanged, so
	 * the caller must do that for the rows to redraw.
	 */
	public void updataList(List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		// Fires the analytics event once per adapter, on the first group row bound.
		if (!isPlanEventLogged) {
			isPlanEventLogged = true;
			MobclickAgent.onEvent(context, "android_remote_alartplan", ViewMap.view(MfrmAlertPlanSelectController.class));
		}
		// Inflated without a parent; the holder is created once per new view and stored in its
		// tag, so recycled views skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.alertPlanTypeTxt = (TextView) convertView.findViewById(R.id.tv_grouptype);
			groupViewHolder.alertPlanDetailTxt = (TextView) convertView.findViewById(R.id.tv_detailnmae);
			groupViewHolder.stateImg = (ImageView) convertView.findViewById(R.id.img_state);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		if (alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition) != null) {
			AlertPlanItem alertplanItem = alertPlanItems.get(groupPosition);
			if (alertplanItem == null) {
				return null;
			}
			// With the switch on, an enabled plan (planEnable 1) shows the selected icon; with it
			// off, the same plan shows the greyed unclickable icon, and a disabled plan shows the
			// normal icon in both cases.
			if (isOpenAlerPlanSwitch) {
				if (alertplanItem.getPlanEnable() == 1) {
					groupViewHolder.stateImg.setImageResource(R.drawable.img_select);
				} else {
					groupViewHolder.stateImg.setImageResource(R.drawable.img_normal);
				}
			} else {
				if (alertplanItem.getPlanEnable() == 1) {
					groupViewHolder.stateImg.setImageResource(R.drawable.img_unclickable);
				} else {
					groupViewHolder.stateImg.setImageResource(R.drawable.img_normal);
				}
			}
			String alarmTypeType = alertPlanItems.get(groupPosition).getPlanType();
			groupViewHolder.alertPlanTypeTxt.setText(alarmTypeType);
			String alarmTypeDetail = alertPlanItems.get(groupPosition).getPlanDetail();
			// The detail text d is shown as "(d)", so a null detail appears as "(null)".
			groupViewHolder.alertPlanDetailTxt.setText("(" + alarmTypeDetail + ")");
		} else {
			// Returning null instead of a view happens only when the list is null or empty or the
			// item is null.
			return null;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.guardModelTxt = (TextView) convertView.findViewById(R.id.tv_childnmae);
			childViewHolder.guardmodelState = (ImageView) convertView.findViewById(R.id.img_child_guardmodel_state);
			childViewHolder.alertPlanModelRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_model);
			childViewHolder.lineRl = (RelativeLayout) convertView.findViewById(R.id.rl_line);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		if (alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition) != null) {
			AlertPlanItem alertPlanItem = alertPlanItems.get(groupPosition);
			if (alertPlanItem == null) {
				return null;
			}
			List<GuardModel> guardModels = alertPlanItem.getGuardModels();
			if (guardModels != null && guardModels.size() > 0) {
				GuardModel guardModel = guardModels.get(childPosition);
				if (guardModel == null) {
					return null;
				}

				// Only the first child shows the model header block; INVISIBLE keeps its space on
				// the other children so their text stays aligned with the first.
				if (childPosition == 0) {
					childViewHolder.alertPlanModelRl.setVisibility(View.VISIBLE);
				} else {
					childViewHolder.alertPlanModelRl.setVisibility(View.INVISIBLE);
				}
				// The separator shows under the last child only and is GONE elsewhere; with 3
				// guard models, only childPosition 2 shows it.
				if (childPosition == guardModels.size() - 1) {
					childViewHolder.lineRl.setVisibility(View.VISIBLE);
				} else {
					childViewHolder.lineRl.setVisibility(View.GONE);
				}
				// Same icon rule as the group rows: enabled models (modelEnable 1) are selected
				// when the switch is on and greyed when it is off.
				if (isOpenAlerPlanSwitch) {
					if (guardModel.getModelEnable() == 1) {
						childViewHolder.guardmodelState.setImageResource(R.drawable.img_select);
					} else {
						childViewHolder.guardmodelState.setImageResource(R.drawable.img_normal);
					}
				} else {
					if (guardModel.getModelEnable() == 1) {
						childViewHolder.guardmodelState.setImageResource(R.drawable.img_unclickable);
					} else {
						childViewHolder.guardmodelState.setImageResource(R.drawable.img_normal);
					}
				}
				String guardModelDesc = alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
				childViewHolder.guardModelTxt.setText(guardModelDesc);

			} else {
				return null;
			}
		} else {
			return null;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so the list passes taps on them to its child-click listener.
		return true;
	}

	private class GroupViewHolder {
		TextView alertPlanTypeTxt;
		TextView alertPlanDetailTxt;
		ImageView stateImg;
	}

	private class ChildViewHolder {
		TextView guardModelTxt;
		ImageView guardmodelState;
		RelativeLayout alertPlanModelRl;
		RelativeLayout lineRl;
	}
}
