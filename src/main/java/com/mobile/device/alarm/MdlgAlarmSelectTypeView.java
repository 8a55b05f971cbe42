/*
 * Shows a popup list of alarm types for filtering an alarm search. The adapter owns the list
 * contents. updateAlarmTypeList replaces them when given a non-empty list. A tap on an item
 * reaches onClickItem through the adapter's delegate, which hides the popup and hands the chosen
 * type to this view's own delegate. Each dismissal reports onClickTypeDissmiss. showPopupWindow
 * caps the popup height at half the screen.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: MdlgAlarmSelectTypeView
 * </p>
 * <p>
 * Description: 列表报警搜索条件控件
 * </p>
 */
public class MdlgAlarmSelectTypeView implements View.OnClickListener, AlarmTypeAdapter.AlarmTypeDelegate {

	private Context context;

	private RelativeLayout alarmSelectTypeRl;

	private PopupWindow alarmSelectTypePopupWindow;

	private MdlgAlarmSelectTypeViewDelegate delegate;

	// 报警类型列表
	private ListView listView;

	/**
	 * Created in initViews over the initially empty alarmTypeList; later lists reach it through
	 * update.
	 */
	private AlarmTypeAdapter alarmTypeAdapter;

	// 报警类型列表源
	private List<AlarmType> alarmTypeList = new ArrayList<AlarmType>();

	public MdlgAlarmSelectTypeView(Context context) {
		this.context = context;
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		alarmSelectTypeRl = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg_alarm_select_type_view, null);

		listView = (ListView) alarmSelectTypeRl
				.findViewById(R.id.alarm_select_type_list);

		alarmTypeAdapter = new AlarmTypeAdapter(context, alarmTypeList);

		listView.setAdapter(alarmTypeAdapter);
		alarmTypeAdapter.notifyDataSetChanged();
		// Registers this object so that item taps come back through onClickItem.
		alarmTypeAdapter.setDelegate(this);
		alarmSelectTypePopupWindow = new PopupWindow(alarmSelectTypeRl);
		alarmSelectTypePopupWindow.setFocusable(true);
		alarmSelectTypePopupWindow.setOutsideTouchable(false);
		alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		alarmSelectTypePopupWindow.setWidth(ScreenUtils
				.getScreenWidth(context));
		alarmSelectTypePopupWindow.setHeight(ScreenUtils
				.getScreenHeight(context) / 2);

		// Also fires when onClickItem hides the popup, so an item tap produces a dismiss callback
		// as well.
		alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (delegate != null) {
					delegate.onClickTypeDissmiss();
				}

			}
		});

	}

	/**
	 * 显示
	 */
	public void showPopupWindow(View parent) {
		// The cast needs the list's parent to be a RelativeLayout. MATCH_PARENT and WRAP_CONTENT
		// are negative values, so they pass the check and are used as they are. On a 1920-pixel
		// screen the cap is 960: a fixed height of 400 is kept, while 1200 becomes 960.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();

		// 高度不超过屏幕的一半
		if (layoutParams.height < ScreenUtils.getScreenHeight(context) / 2) {
			alarmSelectTypePopupWindow.setHeight(layoutParams.height);
		} else {
			alarmSelectTypePopupWindow
					.setHeight(ScreenUtils.getScreenHeight(context) / 2);
		}
		alarmSelectTypePopupWindow.showAsDropDown(parent, 1, 0);

	}

	/**
	 * 更新报警方式列表
	 * 
	 * @param alarmTypeList
	 */
	public void updateAlarmTypeList(List<AlarmType> alarmTypeList) {
		// A null or empty list is ignored and the current contents stay.
		if (alarmTypeList != null && alarmTypeList.size() > 0) {
			if (alarmTypeAdapter == null) {
				alarmTypeAdapter = new AlarmTypeAdapter(context, alarmTypeList);
				listView.setAdapter(alarmTypeAdapter);
			} else {
				alarmTypeAdapter.update(alarmTypeList);
			}

			alarmTypeAdapter.notifyDataSetChanged();
			// The delegate is set again so that an adapter created here also reports taps.
			alarmTypeAdapter.setDelegate(this);
		}
	}

	/**
	 * 隐藏
	 */
	public void hidePopupWindow() {
		if (alarmSelectTypePopupWindow.isShowing()) {
			alarmSelectTypePopupWindow.dismiss();
		}
	}

	public interface MdlgAlarmSelectTypeViewDelegate {

		public void onClickTypeItem(AlarmType alarmType);

		public void onClickTypeDissmiss();
	}

	public void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Hides the popup first, then passes the type to the delegate if one is set.
	 */
	@Override
	public void onClickItem(AlarmType alarmType) {

		hidePopupWindow();
		if (delegate != null) {
			delegate.onClickTypeItem(alarmType);
		}

	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// 当前点击的view的id
		int id_view = v.getId();
		// No case matches any id, so a click leaves everything unchanged.
		switch (id_view) {
		default:
			break;
		}
	}
}
