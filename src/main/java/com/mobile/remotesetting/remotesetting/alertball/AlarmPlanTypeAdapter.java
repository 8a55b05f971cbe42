/*
 * Feeds an expandable list in which each group is an AlertPlanItem and its children are that
 * item's guard models. Group rows show the plan type, the plan detail in brackets and a state
 * icon. Child rows show the model description and a state icon. Both icons depend on the row's own
 * enable flag and on the adapter-wide isOpenAlerPlanSwitch flag. The list and the flag are shared
 * by reference with the caller. updataList swaps both without notifying, so the caller must
 * request a redraw.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AlertPlanItem> alertPlanItems = null;
	/**
	 * Selects which icon an enabled row gets: true gives img_select, false gives img_unclickable.
	 * Disabled rows always get img_normal.
	 */
	private boolean isOpenAlerPlanSwitch=false;
	private boolean isPlanEventLogged = false;
	public AlarmPlanTypeAdapter(Context context,List<AlertPlanItem>  alertPlanItems,boolean isOpenAlerPlanSwitch) {
		super();
		this.context = context;
		this.alertPlanItems=alertPlanItems;
		this.isOpenAlerPlanSwitch=isOpenAlerPlanSwitch;
	}
	
	
	@Override
	public int getGroupCount() {
		// A null list yields zero groups, so the list view draws nothing and never asks for group
		// views.
		return alertPlanItems == null ? 0 : alertPlanItems.size();
	}
	/**
	 * 计算组中有多少条孩子
	 */
	@Override
	public int getChildrenCount(int groupPosition) {		
		// Counts the group's guard models. Returns 0 when the list is null or empty, or when the
		// item has no guard model list.
		return  alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null &&  alertPlanItems.get(groupPosition).getGuardModels().size() >= 0  ? alertPlanItems.get(groupPosition).getGuardModels().size() : 0;
	}
	/**
	 * 获得哪一组
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for a null or empty list. Otherwise returns the stored item, which may
		// itself be null.
		return alertPlanItems != null && alertPlanItems.size() > 0 ? alertPlanItems.get(groupPosition) : null;
		
	}
	/**
	 * 哪一组中得哪一个孩子
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Also returns null when the group's guard model list is null or empty, rather than
		// indexing into it.
		return  alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null  && alertPlanItems.get(groupPosition).getGuardModels().size() > 0 ? alertPlanItems.get(groupPosition).getGuardModels().get(childPosition) : null;
	}
	/**
	 * groupId 
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are simply positions, so an id names a slot in the list rather than a
		// particular plan.
		return alertPlanItems == null ? 0 : groupPosition;
	}
	/**
	 * childId
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are likewise the child position within its group, or 0 when the group has no
		// guard model list.
		return alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null ? childPosition : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Replaces the list reference and the switch flag only. Call notifyDataSetChanged afterwards
	 * or the visible rows keep their old icons and text.
	 */
	public void updataList(List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
		this.alertPlanItems = alertPlanItems;
		this.isOpenAlerPlanSwitch=isOpenAlerPlanSwitch;
	}
	
	/**
	 * 组
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// Fires the analytics event once per adapter, on the first group row bound.
		if (!isPlanEventLogged) {
			isPlanEventLogged = true;
			MobclickAgent.onEvent(context, "android_remote_alartplan",
					ViewMap.view(MfrmAlertPlanSelectController.class));
		}
		// The holder is cached in the view tag, so a recycled row skips the findViewById lookups
		// and only rebinds data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rs_group_item, null);
			holder = new GroupViewHolder();
			holder.alertPlanTypeTxt = (TextView) convertView
					.findViewById(R.id.tv_grouptype);
			holder.alertPlanDetailTxt = (TextView) convertView
					.findViewById(R.id.tv_detailnmae);
			holder.stateImg = (ImageView) convertView
					.findViewById(R.id.img_state);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// An empty list or a null item returns null instead of a row view.
		if(alertPlanItems != null && alertPlanItems.size() > 0){
			if(alertPlanItems.get(groupPosition) == null){
				return null;
			}
			AlertPlanItem item = alertPlanItems.get(groupPosition);
			if(item ==null){
				return null;
			}
			// Example: with the switch on and planEnable 1 the icon is img_select. With the switch
			// off and planEnable 1 it is img_unclickable. Any other planEnable value shows
			// img_normal in both cases.
			if(isOpenAlerPlanSwitch){
				if (item.getPlanEnable()==1) {
					// 表明Selected
					holder.stateImg.setImageResource(R.drawable.img_select);
				}  else {
					// 表明no-select
					holder.stateImg.setImageResource(R.drawable.img_normal);
				}
			}else{
				if (item.getPlanEnable()==1) {
					// 表明Selected
					holder.stateImg.setImageResource(R.drawable.img_unclickable);
				}  else {
					// 表明no-select
					holder.stateImg.setImageResource(R.drawable.img_normal);
				}
			}
			String alarmTypeType =  alertPlanItems.get(groupPosition).getPlanType();
			holder.alertPlanTypeTxt.setText(alarmTypeType);
			String alarmTypeDetail = alertPlanItems.get(groupPosition).getPlanDetail();
			// The detail is wrapped in brackets: "Daily" becomes "(Daily)". A null detail is
			// concatenated as "(null)".
			holder.alertPlanDetailTxt.setText("("+ alarmTypeDetail + ")");
		}else{
			return null;
		}
		return convertView;
	}
	/**
	 * 组中得孩子
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		   if (convertView == null) {
		    convertView = LayoutInflater.from(context).inflate(
		      R.layout.child_item, null);
		    holder = new ChildViewHolder();
		    holder.guardModelTxt = (TextView) convertView
		      .findViewById(R.id.tv_childnmae);
		    holder.guardmodelState = (ImageView) convertView
		      .findViewById(R.id.img_child_guardmodel_state);
		    holder.alertPlanModelRl = (RelativeLayout) convertView
		      .findViewById(R.id.rl_alert_plan_model);
		    holder.lineRl = (RelativeLayout) convertView
		      .findViewById(R.id.rl_line);
		    convertView.setTag(holder);
		   } else {
		    holder = (ChildViewHolder) convertView.getTag();
		   }
		   if( alertPlanItems != null && alertPlanItems.size()>0){
			   if( alertPlanItems.get(groupPosition) == null){
				return null;
			   }
			   AlertPlanItem item = alertPlanItems.get(groupPosition);
			   if(item == null){
				   return null;
			   }
			   List<GuardModel>guardModels= item.getGuardModels();
				 // Indexes guardModels by childPosition directly, relying on getChildrenCount
				 // having reported this same list's size.
				 if(guardModels != null && guardModels.size()>0){
					 GuardModel guardModel = guardModels.get(childPosition);
					 if( guardModel == null){
							return null;
					 }
					 // The model header block shows only on the first child. INVISIBLE on the
					 // other children keeps its space reserved instead of collapsing it.
					 if(childPosition == 0){
						 holder.alertPlanModelRl.setVisibility(View.VISIBLE);
					 }else{
						 holder.alertPlanModelRl.setVisibility(View.INVISIBLE);
					 }
					 // The separator line shows only under the last child and is GONE elsewhere.
					 // With three models, only childPosition 2 draws it.
					 if(childPosition == guardModels.size() - 1){
						 holder.lineRl.setVisibility(View.VISIBLE);
					 }else{
						 holder.lineRl.setVisibility(View.GONE);
					 }
					 // Applies the same icon rule as the group row, but reads the model's own
					 // modelEnable value.
					 if(isOpenAlerPlanSwitch){
						  if (guardModel.getModelEnable() == 1) {
						   // 表明Selected
						   holder.guardmodelState.setImageResource(R.drawable.img_select);
						  } else {
						   // 表明no-select
						   holder.guardmodelState.setImageResource(R.drawable.img_normal);
						  }
					 }else{
						 if (guardModel.getModelEnable() == 1) {
							   holder.guardmodelState.setImageResource(R.drawable.img_unclickable);
							  } else {
							   holder.guardmodelState.setImageResource(R.drawable.img_normal);
							  }
					 }
					 // Re-reads the same guard model through the list to get its description.
					 String guardModelDesc =  alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
					  holder.guardModelTxt.setText(guardModelDesc);
				 }else{
					 return null;
				 }
		   }else{
			   return null;
		   }
		   return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private class GroupViewHolder {
		private TextView alertPlanTypeTxt;
		private TextView alertPlanDetailTxt;
		private ImageView stateImg;

	}
	private class ChildViewHolder {
		private TextView guardModelTxt;
		private ImageView guardmodelState;
		private RelativeLayout alertPlanModelRl;
		private RelativeLayout lineRl;
	}
}
