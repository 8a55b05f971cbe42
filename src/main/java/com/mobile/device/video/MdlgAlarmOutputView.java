/*
 * A LinearLayout that inflates its own content and serves as the content of a bottom-anchored
 * PopupWindow listing alarm outputs through an AlarmOutputAdapter. It switches between the list
 * and a message text shown in its place: setAlarmOutputTextData shows the message, updateListData
 * goes back to the list with a new adapter. Enable taps come from the adapter into
 * onClickAlarmOutputEnable and go on to an MdlgAlarmOutputViewDelegate after a range check;
 * failures come back through setAlarmOutputEnableFailed. The close button hides the popup and
 * tells the delegate only in landscape.
 */
package com.mobile.device.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener,AlarmOutputAdapter.AlarmOutputAdapterDelegate{
	private AlarmOutputAdapter adapter;
	private PopupWindow alarmOutputPopWindow;
	private ListView alarmOutputLV;
	private ImageView closeImg;
	private Context context;
	private List<AlarmOutMsg> list;
	private TextView alarmOutputDataTxt;
	private RelativeLayout alarmOutputDataRl;
	private CircleProgressBarView circleProgressBarView;
	private MdlgAlarmOutputViewDelegate delegate;
	private LinearLayout alarmOutPutLL;
	private View view;
	
	/**
	 * Starts at -1, which matches no orientation, so until setCurOrientation runs the close button
	 * never notifies the delegate.
	 */
	private int curOrientation = -1;
	
	public MdlgAlarmOutputView(Context context,List<AlarmOutMsg> list) {
		super(context);
		this.context = context;
		// Passing this as root attaches the layout to this view, so the findViewById calls in
		// initViews search the inflated content.
		view = LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_alarm_output_view, this);
		this.list = list;
		initViews();
		addListener();
	}

	private void initViews() {
		closeImg = (ImageView) this.findViewById(R.id.img_close);
		alarmOutputLV = (ListView) this.findViewById(R.id.lv_alarm_output);
		alarmOutputDataTxt = (TextView) this.findViewById(R.id.txt_alarm_output_data);
		alarmOutputDataRl = (RelativeLayout) this.findViewById(R.id.rl_alarm_output_data);
		circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.circleProgressBarView);
		
		// The popup wraps this view itself and is focusable, so it takes focus while shown.
		alarmOutputPopWindow = new PopupWindow(this);
		alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		alarmOutputPopWindow.setFocusable(true);
		alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
		
		// Starts in list mode with the message text hidden.
		alarmOutputLV.setVisibility(VISIBLE);
		alarmOutputDataTxt.setVisibility(GONE);
		
		adapter = new AlarmOutputAdapter(context, list);
		adapter.setDelegate(this);
		alarmOutputLV.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void addListener(){
		closeImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			hidePopupWindow();
			// Only a landscape close reaches the delegate; in other orientations the popup is just
			// hidden.
			if(curOrientation == Configuration.ORIENTATION_LANDSCAPE)
				delegate.onClickCloseHorAlarmOutput();
			break;
		default:
			break;
		}
	}
	
	public void setCurOrientation(int curOrientation) {
		this.curOrientation = curOrientation;
	}
	
	public void showPopuWindow(View view,int height,int max,int x,int y){
		// A fresh view has no params yet, so defaults are made before height and full width are
		// applied.
		ViewGroup.LayoutParams param = getLayoutParams();
		if(param == null)
			param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		param.height = height;
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.setLayoutParams(param);
		alarmOutputPopWindow.setHeight(height);
		// The popup is max wide while this view fills it at MATCH_PARENT, anchored bottom centre
		// with zero offsets.
		alarmOutputPopWindow.setWidth(max);
		alarmOutputPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	public void hidePopupWindow() {
		// Dismissing only while showing makes repeated calls harmless.
		if (alarmOutputPopWindow.isShowing()) {
			alarmOutputPopWindow.dismiss();
		}
	}
	
	public interface MdlgAlarmOutputViewDelegate{
		void onClickAlarmOutputEnable(int position);
		void onClickCloseHorAlarmOutput();
	}
	
	public void setDelegate(MdlgAlarmOutputViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClickAlarmOutputEnable(int position) {
		// Drops taps on a null list or outside it, e.g. position 3 on a 3-item list never reaches
		// the delegate.
		if(null != list && position < list.size()){
			delegate.onClickAlarmOutputEnable(position);
		}
	}
	
	/**
	 * @param position
	 * @see：设置指定位置的报警输出开启失败
	 */
	public void setAlarmOutputEnableFailed(int position){
		// -1 is rejected, as is any index at or past the list size; other indexes go to the
		// adapter.
		if(position != -1 && position < list.size()){
			adapter.setAlarmOutputEnableFailed(position);
		}
	}

	public void hideCloseImg() {
		closeImg.setVisibility(View.GONE);
	}
	
	public void showCloseImg() {
		closeImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @param id
	 * 设置第一个页面比如获取菜单数据中,文本提升
	 */
	public void setAlarmOutputTextData(int id){
		// Message mode: the list is hidden and the text with its container shown; id is a string
		// resource id.
		alarmOutputLV.setVisibility(View.GONE);
		alarmOutputDataTxt.setVisibility(View.VISIBLE);
		alarmOutputDataRl.setVisibility(View.VISIBLE);
		
		alarmOutputDataTxt.setText(id);
	}
	
	/**
	 * @param list
	 * 刷新Listview数据
	 */
	public void updateListData(List<AlarmOutMsg> list){
		alarmOutputLV.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setVisibility(View.GONE);
		alarmOutputDataRl.setVisibility(View.GONE);
		
		this.list = list;
		// A new adapter is built for the given list and must get this view as delegate again, or
		// enable taps would stop reaching onClickAlarmOutputEnable.
		adapter = new AlarmOutputAdapter(context, list);
		adapter.setDelegate(this);
		alarmOutputLV.setAdapter(adapter);
	}
	
	public void showCircleProgressBarView(){
		circleProgressBarView.showProgressBar();
	}
	public void hideCircleProgressBarView(){
		circleProgressBarView.hideProgressBar();
	}
	
}
