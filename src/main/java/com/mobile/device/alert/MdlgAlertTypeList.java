/*
 * Shows a full-width popup that lists alert plans by their detail text and, in a second panel, the
 * guard models of one chosen plan. Rows are built in code with a 50 dp height and an id equal to
 * their index in the source list. All rows share the popup's single click handler, which passes
 * the tapped view to the registered OnItemClickListener. setOldAlertDisplay picks which panel is
 * visible, and a release above the scroll area dismisses the popup.
 */
package com.mobile.device.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.alertball.AlertPlanItem;

import java.util.List;

/**
 * 
 *         布防类型Dialog
 *
 */
public class MdlgAlertTypeList extends PopupWindow implements View.OnClickListener{
	private Context context = null;
	private View alertListPopView = null;
	private LinearLayout alertKindRootLl=null;
	private LinearLayout alertKindChildRootLl=null;
	
	private OnItemClickListener alertListOnClickListener=null;
	private List<AlertPlanItem> alertPlanItemList=null;
	
	/**
	 * The list must be non-null, since init iterates it at once; it is kept by reference for
	 * dynamicChildList.
	 */
	public MdlgAlertTypeList(Context context,List<AlertPlanItem> alertPlanItemList) {
		super(context);
		this.context=context;
		if(alertPlanItemList!=null){
			this.alertPlanItemList=alertPlanItemList;
		}
		init(context,alertPlanItemList);
		setPopupWindow();		
	}
	
	private void init(Context context,List<AlertPlanItem> alertPlanItemList){
		alertListPopView=LayoutInflater.from(context).inflate(R.layout.dlg_alert_typelist, null);
		alertKindRootLl=(LinearLayout) alertListPopView.findViewById(R.id.ll_alert_typelist_root);
		alertKindChildRootLl=(LinearLayout) alertListPopView.findViewById(R.id.ll_alert_childtypelist_root);
		dynamicList(alertPlanItemList);		
	}
	
	/**
	 * 动态添加布防类型列表，跳过自定义项
	 */
	private void dynamicList(List<AlertPlanItem> alertPlanItemList){
		
		for(int i=0;i<alertPlanItemList.size();i++){
			// Plans whose detail equals the custom-plan string are skipped, leaving gaps in the
			// ids: items A, custom, B give rows with ids 0 and 2, so ids still match list
			// positions.
			if(context.getResources().getString(R.string.device_videoplay_custom).equals(alertPlanItemList.get(i).getPlanDetail())){
				continue;
			}
			LinearLayout alertItemLl=new LinearLayout(context);
			TextView tv=new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setText(alertPlanItemList.get(i).getPlanDetail());
			tv.setTextColor(context.getResources().getColor(R.color.optiontext_color));
			tv.setTextSize(15f);
			alertItemLl.addView(tv);
			alertItemLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 50f)));
			alertItemLl.setGravity(Gravity.CENTER_VERTICAL);
			alertItemLl.setPaddingRelative(10, 0, 0, 0);
			// The id carries the list position to the click listener through the view.
			alertItemLl.setId(i);
			alertItemLl.setOnClickListener(this);	
			alertKindRootLl.addView(alertItemLl);
		}
	}
	
	/**
	 * 布防模式下  行为选择子菜单
	 * @param planId
	 */
	public void dynamicChildList(int planId){
		// Clearing first makes each call replace the previous plan's rows instead of appending to
		// them.
		alertKindChildRootLl.removeAllViews();
		// planId is a position in the plan list, such as a row id from the main panel.
		if(alertPlanItemList.get(planId).getGuardModels().size()!=0){			
			for(int i=0;i<alertPlanItemList.get(planId).getGuardModels().size();i++){
				LinearLayout alertItemLl=new LinearLayout(context);
				alertItemLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context, 50f)));
				alertItemLl.setGravity(Gravity.CENTER_VERTICAL);
				alertItemLl.setPaddingRelative(10, 0, 0, 0);
				TextView tv=new TextView(context);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setText(alertPlanItemList.get(planId).getGuardModels().get(i).getModelDesc());
				tv.setTextColor(context.getResources().getColor(R.color.optiontext_color));
				tv.setTextSize(15f);				
				alertItemLl.addView(tv);
				// Child row ids restart at 0, so they overlap main row ids, and the same click
				// handler receives both.
				alertItemLl.setId(i);
				alertItemLl.setOnClickListener(this);
				alertKindChildRootLl.addView(alertItemLl);
			}
		}		
	}

	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
        this.setContentView(alertListPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the window dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.alertListPopView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the scroll view's top, in the content's coordinates, dismisses
				// the popup; touches are consumed either way.
				int height = alertListPopView.findViewById(R.id.scr_alert_list).getTop();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) 
						MdlgAlertTypeList.this.dismiss();
				}
				return true;
			}
		});   
    }

	/**
	 * 设置布防模式及布防头显示
	 * @param bl true 布防模式 false布防头显示
	 */
	public void setOldAlertDisplay(boolean bl){
		// true shows the plan list and false the guard-model list; exactly one of the two is
		// visible.
		if(bl){
			alertKindRootLl.setVisibility(View.VISIBLE);
			alertKindChildRootLl.setVisibility(View.GONE);
		}else{
			alertKindRootLl.setVisibility(View.GONE);
			alertKindChildRootLl.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListenerData){
		alertListOnClickListener=onItemClickListenerData;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if(alertListOnClickListener!=null)
			alertListOnClickListener.setOnItemClick(v);
	}
	
	public interface OnItemClickListener{
		void setOnItemClick(View v);
	}
	

}
